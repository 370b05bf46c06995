/*
 * Version check result parsed with Gson. @SerializedName maps the JSON key isLatestVersion to the
 * field latest, while the getter keeps the name isLatestVersion.
 */
package zhx.application.bean.appupdate;

import com.google.gson.annotations.SerializedName;

/** 版本信息：available 应用可用；isLatestVersion 是否已是最新；latestVersion 最新版本号 */
public class AppVersion {
    private boolean available;
    /**
     * Without this annotation Gson would look for a key named latest, and the flag would stay
     * false.
     */
    @SerializedName("isLatestVersion")
    private boolean latest;
    private String latestVersion;
    private String description;
    private String downloadUrl;

    public boolean isAvailable() {
        return available;
    }

    public boolean isLatestVersion() {
        return latest;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
