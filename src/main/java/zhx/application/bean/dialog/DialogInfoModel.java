/*
 * Holds a prompt or confirm dialog's text and dismissal flags; the two shorter constructors
 * delegate to the three-argument one, which sets only content, isTouchSide and isCancel, so other
 * public fields keep Java defaults (null, 0, false) until assigned directly.
 */
package zhx.application.bean.dialog;

import java.io.Serializable;

/** 提示/确认对话框的内容与行为 */
public class DialogInfoModel implements Serializable {
    public String title;
    public String content;
    public String confirmString;
    public String cancelString;
    public int confirmColorId;
    public int gravity;
    public boolean isShowHtml;
    public boolean isTouchSide;
    public boolean isCancel;

    public DialogInfoModel(String content) {
        this(content, true, true);
    }

    /**
     * Both flags take the single cancelable value.
     */
    public DialogInfoModel(String content, boolean cancelable) {
        this(content, cancelable, cancelable);
    }

    public DialogInfoModel(String content, boolean isTouchSide, boolean isCancel) {
        this.content = content;
        this.isTouchSide = isTouchSide;
        this.isCancel = isCancel;
    }
}
