/*
 * Write-only request body for binding an email or phone number. It carries the user id, a personal
 * token, an auth code type, and for mobile and email each a code plus its code ID. Each code ID
 * has a namesake field in PhoneAuthResponse or EmailAuthResponse.
 */
package zhx.application.bean.register;

public class BindingEmailPhoneRequest {
    private String id;
    private String authCodeType;
    private String mobileAuthCode;
    private String mobileAuthCodeID;
    private String emailAuthCode;
    private String emailAuthCodeID;
    private String personalToken;

    public void setId(String id) {
        this.id = id;
    }

    public void setAuthCodeType(String authCodeType) {
        this.authCodeType = authCodeType;
    }

    public void setMobileAuthCode(String mobileAuthCode) {
        this.mobileAuthCode = mobileAuthCode;
    }

    public void setMobileAuthCodeID(String mobileAuthCodeID) {
        this.mobileAuthCodeID = mobileAuthCodeID;
    }

    public void setEmailAuthCode(String emailAuthCode) {
        this.emailAuthCode = emailAuthCode;
    }

    public void setEmailAuthCodeID(String emailAuthCodeID) {
        this.emailAuthCodeID = emailAuthCodeID;
    }

    public void setPersonalToken(String personalToken) {
        this.personalToken = personalToken;
    }
}
