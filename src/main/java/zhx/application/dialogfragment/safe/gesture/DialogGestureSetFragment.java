/*
 * Dialog that sets a gesture lock by asking for the pattern twice. The first accepted draw is kept
 * and installed as the GestureLockViewGroup's expected answer, so the view itself judges the
 * second draw. A match saves the pattern under the user's key, calls the callback and closes after
 * half a second; a mismatch or an exceeded limit clears the first draw and starts over. Every
 * reset and the dismiss run through one Handler that is emptied when the view is destroyed.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import zhx.application.R;
import zhx.application.common.interf.LockCallBack;
import zhx.application.common.utils.toolbar.ToolbarUtils;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.manager.UserManager;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.gesture.GestureLockViewGroup;

/**
 * 设置手势密码：绘制两次，一致时保存为 <userKey>lock_answer_number
 */
public class DialogGestureSetFragment extends BaseDialogFragment implements GestureLockViewGroup.OnGestureLockViewListener {
    private TextView tv_gesture_title;
    private GestureLockViewGroup gesture_view;
    /**
     * Empty until the first draw is accepted, and its emptiness tells which of the two draws is
     * current.
     */
    private String lastGestureString = "";
    private final Handler mHandler = new Handler();
    private LockCallBack mLockCallBack;

    public static void newDialogFragment(AppCompatActivity activity, LockCallBack lockCallBack) {
        DialogGestureSetFragment dialogFragment = new DialogGestureSetFragment();
        dialogFragment.mLockCallBack = lockCallBack;
        dialogFragment.show(activity.getSupportFragmentManager(), DialogGestureSetFragment.class.getSimpleName());
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_gesture_update;
    }

    @Override
    protected void initEventAndData() {
        animStyleId = R.style.DialogBaseAnimation;
        ToolbarUtils.setToolBar(mActivity, this, getString(R.string.pl_pattern_lock));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_gesture_title = view.findViewById(R.id.tv_gesture_title);
        gesture_view = view.findViewById(R.id.gesture_view);
        view.findViewById(R.id.tv_valid_login).setVisibility(View.GONE);
        tv_gesture_title.setText(getString(R.string.pl_gesture_password));
        gesture_view.setOnGestureLockViewListener(this);
    }

    @Override
    public void onFourCountError() {
        tv_gesture_title.setText(Html.fromHtml(getString(R.string.string_gesture_four)));
        resetLater();
    }

    @Override
    public void onGestureBoolean(boolean isAnswerRight, int errorCount, String pwd) {
        if (!isAnswerRight) {
            drawAgain();
        } else if (TextUtils.isEmpty(lastGestureString)) {
            //第一次绘制，请再次绘制确认
            lastGestureString = pwd;
            // pwd is a comma-separated list, as the split shows; e.g. "1,2,3,6" becomes four
            // answer entries for the confirming draw.
            gesture_view.setAnswer(pwd.split(","));
            tv_gesture_title.setText(getString(R.string.again_draw_password));
            resetLater();
        } else {
            //两次手势密码设置一致
            ToastUtil.showShort("设置成功");
            SharedPrefUtils.putString(UserManager.getUserKey() + "lock_answer_number", pwd);
            if (mLockCallBack != null) mLockCallBack.setSuccess();
            // The delay lets the toast and the final pattern show before closing, and
            // onDestroyView drops it if the view goes first.
            mHandler.postDelayed(this::dismissAllowingStateLoss, 500);
        }
    }

    @Override
    public void onUnmatchedExceedBoundary() {
        drawAgain();
    }

    //与第一次绘制不一致，重新设置
    private void drawAgain() {
        tv_gesture_title.setText(Html.fromHtml(getString(R.string.string_gesture_again)));
        lastGestureString = "";
        // Replaces the answer set at the first draw, so the next accepted draw is taken as a fresh
        // first one.
        gesture_view.setAnswer(new String[]{""});
        resetLater();
    }

    private void resetLater() {
        // Waits 500 ms so the drawn pattern stays visible before it is cleared.
        mHandler.postDelayed(() -> gesture_view.reset(), 500);
    }

    @Override
    public void onDestroyView() {
        // Removes pending resets and the dismiss so none of them touches views after they are
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
