/*
 * Immutable login request with user name, password and dxToken; with no getters, its values are
 * read only at field level, for example by a serializer.
 */
package zhx.application.bean.accesstoken;

public class LoginRequest {
    private String userName;
    private String password;
    private String dxToken;

    public LoginRequest(String userName, String password, String dxToken) {
        this.userName = userName;
        this.password = password;
        this.dxToken = dxToken;
    }
}
