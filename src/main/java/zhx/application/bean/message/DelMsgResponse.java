/*
 * Result of deleting a message, exposing only its string code.
 */
package zhx.application.bean.message;

public class DelMsgResponse {
    private String code;

    public String getCode() {
        return code;
    }
}
