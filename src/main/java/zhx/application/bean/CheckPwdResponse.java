/*
 * Holds the single result string of a password check, read through getResult.
 */
package zhx.application.bean;

public class CheckPwdResponse {
    private String result;

    public String getResult() {
        return result;
    }
}
