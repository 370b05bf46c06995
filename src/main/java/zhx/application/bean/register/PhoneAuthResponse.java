/*
 * Result of requesting a mobile code: the code ID, which later requests carry, and the mobile.
 */
package zhx.application.bean.register;

public class PhoneAuthResponse {
    private String mobileAuthCodeID;
    private String mobile;

    public String getMobileAuthCodeID() {
        return mobileAuthCodeID;
    }

    public String getMobile() {
        return mobile;
    }
}
