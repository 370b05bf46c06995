/*
 * Request for an email auth code. The two-argument constructor sets the identity token and email,
 * and setters cover the other fields. Email has no setter, so it is set only through that
 * constructor.
 */
package zhx.application.bean.register.emailauthcode;

public class EmailAuthRequest {
    private String identityToken;
    private String email;
    private String mobile;
    private String personalToken;
    private String authCodeType;

    public EmailAuthRequest() {
    }

    public EmailAuthRequest(String identityToken, String email) {
        this.identityToken = identityToken;
        this.email = email;
    }

    public void setIdentityToken(String identityToken) {
        this.identityToken = identityToken;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPersonalToken(String personalToken) {
        this.personalToken = personalToken;
    }

    public void setAuthCodeType(String authCodeType) {
        this.authCodeType = authCodeType;
    }
}
