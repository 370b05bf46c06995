/*
 * Carries a device's and app's details for a request, with the constructor as the only place any
 * field is set, since the class has no setters. Six fields have getters; osType, uiWidth,
 * uiHeight, clientId and pushToken are stored but no method here reads them back.
 */
package zhx.application.bean.devicetoken;

public class AppInfoRequest {
    private String osType;
    private String deviceType;
    private String osVersion;
    private String appVersion;
    private String uuid;
    private String channel;
    private int uiWidth;
    private int uiHeight;
    private String clientId;
    private String pushToken;
    private String lang;

    /**
     * Arguments are assigned in declaration order; uiWidth and uiHeight are the only int
     * parameters, so swapping two String arguments still compiles and silently mislabels values.
     */
    public AppInfoRequest(String osType, String deviceType, String osVersion, String appVersion, String uuid, String channel, int uiWidth, int uiHeight, String clientId, String pushToken, String lang) {
        this.osType = osType;
        this.deviceType = deviceType;
        this.osVersion = osVersion;
        this.appVersion = appVersion;
        this.uuid = uuid;
        this.channel = channel;
        this.uiWidth = uiWidth;
        this.uiHeight = uiHeight;
        this.clientId = clientId;
        this.pushToken = pushToken;
        this.lang = lang;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUuid() {
        return uuid;
    }

    public String getChannel() {
        return channel;
    }

    public String getLang() {
        return lang;
    }
}
