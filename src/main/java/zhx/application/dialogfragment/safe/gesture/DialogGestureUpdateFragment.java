/*
 * Lets a user replace their gesture pattern in three stages: draw the stored pattern (or prove
 * identity with the login password), draw a new pattern, then draw it again to confirm. The stored
 * pattern is read from shared preferences under the user key plus "lock_answer_number", split on
 * commas and given to GestureLockViewGroup as the expected answer. The view reports each attempt
 * through the listener methods. Two fields track the stage: isValidGestureRight flips once the old
 * pattern is accepted, and lastGestureString holds the first drawing of the new one. Delayed UI
 * steps share one Handler, which is cleared in onDestroyView.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.safe.SafePwdSetActivity;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.common.interf.LockCallBack;
import zhx.application.common.utils.dialog.DialogUtils;
import zhx.application.common.utils.toolbar.ToolbarUtils;
import zhx.application.dialogfragment.alert.DialogAlertFragment;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.manager.UserManager;
import zhx.application.util.AnimationUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.gesture.GestureLockViewGroup;

public class DialogGestureUpdateFragment extends BaseDialogFragment implements GestureLockViewGroup.OnGestureLockViewListener {
    @BindView(R.id.tv_gesture_title)
    TextView tv_gesture_title;
    @BindView(R.id.gesture_view)
    GestureLockViewGroup gesture_view;
    @BindView(R.id.tv_valid_login)
    TextView tv_valid_login;
    /**
     * Empty means the first drawing of the new pattern is still missing. Non-empty means that
     * drawing is now the expected answer, so the next correct drawing confirms it.
     */
    private String lastGestureString = "";
    /**
     * False while the old pattern is being checked. It becomes true once, in setGestureRight, and
     * is never set back in this class.
     */
    private boolean isValidGestureRight = false;
    private Handler mHandler;
    private LockCallBack mGestureCallBack;

    public DialogGestureUpdateFragment() {
        mHandler = new Handler();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_gesture_update;
    }

    @Override
    protected void initEventAndData() {
        animStyleId = R.style.DialogBaseAnimation;
        ToolbarUtils.setToolBar(mActivity, this, getString(R.string.change_pattern_password));
        String answer = SharedPrefUtils.getString(UserManager.getUserKey() + "lock_answer_number", "");
        // With no stored pattern the listener is never attached, so drawings produce no callbacks
        // and only the login-password route can move the flow forward.
        if (!TextUtils.isEmpty(answer)) {
            String [] answers = answer.split(",");
            gesture_view.setAnswer(answers);
            gesture_view.setOnGestureLockViewListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on return from SafePwdSetActivity, which onClick starts after setting passwordType
        // to 2. isPasswordRight is cleared before acting, so one true value is used only once.
        int passwordType = SharedPrefUtils.getInt("passwordType", 0);
        boolean isPasswordRight = SharedPrefUtils.getBoolean("isPasswordRight", false);
        if (isPasswordRight) {
            SharedPrefUtils.putBoolean("isPasswordRight", false);
            //判断安全密码
            if (passwordType == 2) {
                tv_valid_login.setVisibility(View.GONE);
                // An empty string works here because, while isValidGestureRight is false,
                // setGestureRight ignores the pattern and only marks the old-pattern stage as
                // passed.
                setGestureRight("");
            }
        }
    }

    @Override
    public void onFourCountError() {
        tv_gesture_title.setText(Html.fromHtml(getString(R.string.string_gesture_four)));
        // The reset waits 500 ms so the user sees the drawn pattern together with the message
        // before it is cleared.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gesture_view.reset();
            }
        },500);
    }

    @Override
    public void onUnmatchedExceedBoundary() {
        tv_gesture_title.setText("");
        errorGoLogin();
    }

    @Override
    public void onGestureBoolean(boolean isAnswerRight, int errorCount, String pwd) {
        if (isAnswerRight) {
            setGestureRight(pwd);
        } else {
            setGestureWrong(errorCount);
        }
    }

    public void setGestureCallBack(LockCallBack gestureCallBack) {
        this.mGestureCallBack = gestureCallBack;
    }

    public static void newDialogFragment(AppCompatActivity activity, LockCallBack gestureCallBack) {
        DialogGestureUpdateFragment dialogFragment = new DialogGestureUpdateFragment();
        if (gestureCallBack != null) dialogFragment.setGestureCallBack(gestureCallBack);
        dialogFragment.show(activity.getSupportFragmentManager(), DialogGestureUpdateFragment.class.getSimpleName());
    }

    //手势密码验证成功,设置新手势密码
    private  void setGestureRight(final String turePwd){
        if(!isValidGestureRight) {
            isValidGestureRight = true;
            //手势匹配正确
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_gesture_title.setText(getString(R.string.pl_gesture_password));
                    gesture_view.setAnswer(new String[]{""});
                    gesture_view.reset();
                }
            },500);
        } else if(TextUtils.isEmpty(lastGestureString))  {
            lastGestureString = turePwd;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The value is read inside the runnable, so it sees lastGestureString as it
                    // stands 500 ms later.
                    String [] answers = lastGestureString.split(",");
                    gesture_view.setAnswer(answers);
                    tv_gesture_title.setText(getString(R.string.again_draw_password));
                    gesture_view.reset();
                }
            },500);
        } else {
            //两次手势密码设置一致
            ToastUtil.showShort(getString(R.string.edit_success));
            SharedPrefUtils.putString(UserManager.getUserKey() + "lock_answer_number", turePwd);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 500);
        }
    }

    //手势密码验证错误
    private void setGestureWrong(int errorCount) {
        if(!isValidGestureRight) {
            // Before the old pattern is accepted, a miss only shows the error count and clears the
            // drawing.
            cancelGestureWrong(errorCount);
        } else {
            tv_gesture_title.setText(Html.fromHtml(getString(R.string.string_gesture_again)));
            // A mismatch during confirmation throws away the first drawing. "".split(",") gives
            // {""}, the same answer set after the old pattern was accepted, so the user starts the
            // new pattern again.
            lastGestureString = "";
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String [] answers = lastGestureString.split(",");
                    gesture_view.setAnswer(answers);
                    gesture_view.reset();
                }
            },500);
        }
    }

    //验证错误提示
    private void cancelGestureWrong(int errorCount) {
        String preString = getString(R.string.pl_gesture_password_pre);
        // Fills two slots in the formatted string, the prefix text and the error count as a string
        // (for example "2"), and then renders the result as HTML.
        tv_gesture_title.setText(Html.fromHtml(String.format(getString(R.string.string_gesture_error), preString, "" + errorCount)));
        AnimationUtils.startAnimalShake(tv_gesture_title, 600L);
        gesture_view.reset();
    }

    //验证错误，返回去登入
    private void errorGoLogin() {
        DialogInfoModel dialogInfoModel = new DialogInfoModel(getString(R.string.gesture_password_novalid), false, false);
        // Only confirm is handled: it clears the stored lock data and opens the login screen. This
        // dialog itself stays in place.
        DialogUtils.showDialogAlert(mActivity, dialogInfoModel, new DialogAlertFragment.DialogAlertInterface() {
            @Override
            public void confirm() {
                UserManager.lockFailClearInfo();
                LoginActivity.startLogin(mActivity);
            }
        });
    }

    @Override
    public void dismiss() {
        // Every dismiss() also reaches onDismiss, so the callback does not show whether the
        // pattern was actually changed.
        if(mGestureCallBack != null) mGestureCallBack.setSuccess();
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Drops pending 500 ms runnables so none of them touch views after the views are
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // onDismiss runs on every close route, including dismissAllowingStateLoss in
        // setGestureRight, which skips the dismiss override.
        if(mGestureCallBack != null) mGestureCallBack.setSuccess();
        super.onDismiss(dialog);
    }

    @OnClick({R.id.tv_valid_login})
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.tv_valid_login){   // 使用登陆密码校验
            // Value 2 is the marker onResume checks to skip the old-pattern stage.
            SharedPrefUtils.putInt("passwordType", 2);
            SafePwdSetActivity.startSafePwdSet(mActivity);
        }
    }
}
