/*
 * Write-only request pairing a user id and personal token with a password to be checked.
 */
package zhx.application.bean.register;

public class CheckPasswordRequest {
    private String id;
    private String password;
    private String personalToken;

    public void setId(String id) {
        this.id = id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPersonalToken(String personalToken) {
        this.personalToken = personalToken;
    }
}
