/*
 * Transfer stop with city and transfer time as Strings, read-only here and subclassed without
 * change by each response's segment type.
 */
package zhx.application.bean.flight;

import java.io.Serializable;

/** 中转信息 */
public class TransInfoBean implements Serializable {
    private String transCity;
    private String transTime;

    public String getTransCity() {
        return transCity;
    }

    public String getTransTime() {
        return transTime;
    }
}
