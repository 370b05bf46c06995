/*
 * One entry of a data-update request, naming a data type and its last update time, both fixed by
 * the constructor.
 */
package zhx.application.bean.appupdate;

public class DataUpdate {
    private String dataType;
    private String lastUpdateTime;

    public DataUpdate(String dataType, String lastUpdateTime) {
        this.dataType = dataType;
        this.lastUpdateTime = lastUpdateTime;
    }
}
