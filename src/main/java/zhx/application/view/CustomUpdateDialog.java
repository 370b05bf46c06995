/*
 * A CustomDialog for app updates: the title shows the version, the message shows the notes, and
 * back or an outside touch cannot close it.
 */
package zhx.application.view;

import android.content.Context;

/**
 * 版本更新弹窗：标题为新版本号，内容为更新说明；强制更新时隐藏右侧(取消)按钮
 */
public class CustomUpdateDialog extends CustomDialog {

    public CustomUpdateDialog(Context context) {
        super(context);
        // With setCancelable(false), the dialog can only be closed through its buttons.
        setCancelable(false);
    }

    public void setVersionStr(String version) {
        setTitle(version);
    }

    public void setDescStr(String desc) {
        setMessage(desc);
    }

    public void setRightVisible(int visibility) {
        // E.g. View.GONE hides the right button for a required update.
        mRightBtn.setVisibility(visibility);
    }
}
