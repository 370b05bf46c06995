/*
 * Read-only order placement result: a success flag plus orderNoLocal and errorMessage strings,
 * filled by field-level population since there are no setters.
 */
package zhx.application.bean;

public class OrderReusltResponse {
    private boolean success;
    private String orderNoLocal;
    private String errorMessage;

    public boolean getSuccess() {
        return success;
    }

    public String getOrderNoLocal() {
        return orderNoLocal;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
