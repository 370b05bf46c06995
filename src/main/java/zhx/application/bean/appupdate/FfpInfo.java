/*
 * Read-only code and name pair, as listed in DataUpdateResponse's ffpInfos.
 */
package zhx.application.bean.appupdate;

public class FfpInfo {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
