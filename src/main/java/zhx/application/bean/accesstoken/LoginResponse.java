/*
 * Login reply read through getters: a result code, the user key and access token, and bindMobile,
 * email and mobile strings, filled by field-level parsing since there are no setters.
 */
package zhx.application.bean.accesstoken;

public class LoginResponse {
    private String code;
    private String userKey;
    private String bindMobile;
    private String email;
    private String mobile;
    private String accessToken;

    public String getCode() {
        return code;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
