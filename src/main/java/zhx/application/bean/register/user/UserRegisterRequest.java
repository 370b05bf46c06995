/*
 * Final registration request carrying the identity token, a password, and a mobile or email code
 * with its code ID. The four-argument constructor fills the email route. The email fields have no
 * setters, so the no-argument constructor plus setters can only fill the mobile route.
 */
package zhx.application.bean.register.user;

public class UserRegisterRequest {
    private String identityToken;
    private String mobileAuthCode;
    private String mobileAuthCodeID;
    private String emailAuthCode;
    private String emailAuthCodeID;
    private String password;

    public UserRegisterRequest() {
    }

    /**
     * Argument order is code ID before code, the reverse of the field order.
     */
    public UserRegisterRequest(String identityToken, String emailAuthCodeID, String emailAuthCode, String password) {
        this.identityToken = identityToken;
        this.emailAuthCodeID = emailAuthCodeID;
        this.emailAuthCode = emailAuthCode;
        this.password = password;
    }

    public void setIdentityToken(String identityToken) {
        this.identityToken = identityToken;
    }

    public void setMobileAuthCode(String mobileAuthCode) {
        this.mobileAuthCode = mobileAuthCode;
    }

    public void setMobileAuthCodeID(String mobileAuthCodeID) {
        this.mobileAuthCodeID = mobileAuthCodeID;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
