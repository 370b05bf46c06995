/*
 * Account data returned to the app: user id, the personal token that several requests here carry,
 * mobile and email.
 */
package zhx.application.bean.register;

public class UserInfoResponse {
    private String userId;
    private String personalToken;
    private String mobile;
    private String email;

    public String getUserId() {
        return userId;
    }

    public String getPersonalToken() {
        return personalToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
