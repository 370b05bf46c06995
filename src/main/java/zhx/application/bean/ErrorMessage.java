/*
 * Server error payload with a code and a message, both strings readable only through getters.
 */
package zhx.application.bean;

/** 服务端错误信息 */
public class ErrorMessage {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
