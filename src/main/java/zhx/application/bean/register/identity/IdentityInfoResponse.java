/*
 * Returns the identity token that later registration requests carry.
 */
package zhx.application.bean.register.identity;

public class IdentityInfoResponse {
    private String identityToken;

    public String getIdentityToken() {
        return identityToken;
    }
}
