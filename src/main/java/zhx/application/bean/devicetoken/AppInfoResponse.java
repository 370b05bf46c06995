/*
 * Two public, mutable Strings with no accessors; each is null until assigned.
 */
package zhx.application.bean.devicetoken;

public class AppInfoResponse {
    public String deviceToken;
    public String ykKey;
}
