/*
 * Result of the binding call, exposing only a mobile field.
 */
package zhx.application.bean.register;

public class BindingEmailPhoneResponse {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
