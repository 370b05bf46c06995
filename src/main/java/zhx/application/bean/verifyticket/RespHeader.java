/*
 * Ticket-check header exposing only a read-only message string.
 */
package zhx.application.bean.verifyticket;

import java.io.Serializable;

/** 验票应答头：未查到客票时 message 为原因 */
public class RespHeader implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }
}
