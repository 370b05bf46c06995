/*
 * Response body of the message list call, holding the ImeTripMessage entries returned by
 * getMessages.
 */
package zhx.application.bean;

import java.util.List;

/** 消息列表接口的返回 */
public class MessageHttpBean {
    private List<ImeTripMessage> messages;

    public List<ImeTripMessage> getMessages() {
        return messages;
    }
}
