/*
 * Serializable pairing of a U.S. state's display name and code, set only by the constructor and
 * exposed through getters with no setters.
 */
package zhx.application.bean;

import java.io.Serializable;

/** 美国州（名称、代码） */
public class AmericaBean implements Serializable {
    private String name;
    private String code;

    public AmericaBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
