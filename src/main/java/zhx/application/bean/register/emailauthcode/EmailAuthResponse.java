/*
 * Result of sending an email code: its code ID and an email field.
 */
package zhx.application.bean.register.emailauthcode;

public class EmailAuthResponse {
    private String emailAuthCodeID;
    private String email;

    public String getEmailAuthCodeID() {
        return emailAuthCodeID;
    }

    public String getEmail() {
        return email;
    }
}
