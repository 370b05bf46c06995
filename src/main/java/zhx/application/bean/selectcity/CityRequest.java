/*
 * Request carrying the caller's city data version string.
 */
package zhx.application.bean.selectcity;

public class CityRequest {
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }
}
