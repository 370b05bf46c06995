/*
 * Counts down on a verification-code button: it stays disabled and shows the seconds left, then is
 * enabled again when the count ends.
 */
package zhx.application.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码发送按钮倒计时
 */
public class TimeCountUtil extends CountDownTimer {

    private final Activity mActivity;
    private final Button mButton;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        mActivity = activity;
        mButton = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Integer division drops the fraction, e.g. 59999 ms left shows "59秒后重新获取".
        mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    /** 计时结束或被调用方直接调用时恢复按钮 */
    @Override
    public void onFinish() {
        // cancel stops any further ticks, so calling onFinish directly ends the count as well.
        cancel();
        // The button is not touched once its Activity is finishing.
        if (mActivity.isFinishing()) return;
        mButton.setEnabled(true);
        mButton.setText("重新获取验证码");
    }
}
