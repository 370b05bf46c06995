/*
 * Login-prompt dialog titled 温馨提示. Its left button opens LoginActivity with the stored target as
 * the "targetActivity" int extra, and its right button dismisses. Call setTargetActivity before
 * the user taps, because the extra is read at click time.
 */
package zhx.application.view;

import android.content.Context;
import android.content.Intent;

import zhx.application.LoginActivity;

/**
 * 提示未登录用户先登录：去登录时打开登录页，登录成功后跳转到 targetActivity
 */
public class ServiceLoginDialog extends CustomDialog {
    private int mTargetActivity;

    public ServiceLoginDialog(final Context context) {
        super(context);
        setTitle("温馨提示");
        setLeftOnclickListener("去登录", () -> {
            Intent intent = new Intent(context, LoginActivity.class);
            // The value is read when the button fires, not when the dialog is built, so it is 0 if
            // setTargetActivity was never called.
            intent.putExtra("targetActivity", mTargetActivity);
            context.startActivity(intent);
        });
        setRightOnclickListener("取消", () -> dismiss());
    }

    public void setTargetActivity(int targetActivity) {
        mTargetActivity = targetActivity;
    }

    public void setmNoticeText(String noticeText) {
        setMessage(noticeText);
    }
}
