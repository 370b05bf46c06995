/*
 * Lock screen that must be passed before a logged-in user continues, using fingerprint or gesture.
 * initEventAndData picks fingerprint when its flag is set for the user and otherwise loads the
 * stored pattern into the gesture view. Without a user key it opens login. The fingerprint dialog
 * reports back through setFingerSuccess: 1 closes this dialog and 3 falls back to the gesture
 * view. Skipping or switching account clears lock data and logs out.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.common.utils.dialog.DialogUtils;
import zhx.application.dialogfragment.alert.DialogAlertFragment;
import zhx.application.dialogfragment.safe.DialogFingerSetFragment;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.manager.UserManager;
import zhx.application.util.AnimationUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.view.gesture.GestureLockViewGroup;

public class DialogLockCheckFragment extends BaseDialogFragment implements GestureLockViewGroup.OnGestureLockViewListener, DialogFingerSetFragment.FingerPrintCallBack{
    @BindView(R.id.gesture_view)
    GestureLockViewGroup gesture_view;
    @BindView(R.id.tv_gesture_message)
    TextView tv_gesture_message;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_finger_alert)
    TextView tv_finger_alert;

    private Handler mHandler;
    /**
     * Set from the hosting activity in newDialogFragment. Only onSkip is called in this class.
     */
    private CallBackSkip mCallBackSkip;

    public DialogLockCheckFragment() {
        mHandler = new Handler();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_lock_check;
    }

    @Override
    protected void initEventAndData() {
        String userKey = UserManager.getUserKey();
        if(!TextUtils.isEmpty(userKey)) {
            String answer = SharedPrefUtils.getString(userKey + "lock_answer_number", "");
            // This key puts the user key after the prefix, while the pattern key puts it before
            // the suffix.
            boolean finger = SharedPrefUtils.getBoolean("lock_finger_print" + userKey, false);

            if(finger)
                reflushFingerView();
            else
                reflushGestureView(answer);
            toolbar.setVisibility(View.INVISIBLE);
        } else {
            LoginActivity.startLogin(mActivity);
        }
    }

    @OnClick({R.id.tv_finger_alert, R.id.tv_skip, R.id.tv_other_login})
    public void onClick(View v) {
        switch (v.getId()) {
            // Both this case and tv_skip clear lock data and log out. They differ only in whether
            // login opens or the skip callback runs.
            case R.id.tv_other_login:   //其他账号登入
                UserManager.lockFailClearInfo();
                UserManager.loginOut();
                LoginActivity.startLogin(mActivity);
                dismiss();
                break;
            case R.id.tv_skip:
                UserManager.lockFailClearInfo();
                UserManager.loginOut();
                if(mCallBackSkip != null)
                    mCallBackSkip.onSkip();
                dismiss();
                break;
            case R.id.tv_finger_alert:   //再次验证指纹
                // Opens the fingerprint check again, with this fragment receiving the result.
                DialogFingerSetFragment.newDialogFragmentCheck(mActivity,this);
                break;
        }
    }

    @Override
    public void onFourCountError() {
        tv_gesture_message.setText(Html.fromHtml(getString(R.string.string_gesture_four)));
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gesture_view.reset();
            }
        },500);
    }

    @Override
    public void onUnmatchedExceedBoundary() {
        errorGoLogin();
    }

    @Override
    public void onGestureBoolean(boolean isAnswerRight, int errorCount, String pwd) {
        if (isAnswerRight) {
            //手势密码验证正确
            setGestureRight();
        } else {
            //手势密码验证错误
            setGestureWrong(errorCount);
        }
    }

    public static void newDialogFragment(AppCompatActivity activity) {
        if (UserManager.isLogin()) {
            DialogLockCheckFragment dialogLockCheckFragment = new DialogLockCheckFragment();
            // The activity is cast to CallBackSkip without a check, so any caller must implement
            // that interface.
            dialogLockCheckFragment.setCallBackSkip((CallBackSkip) activity);
            dialogLockCheckFragment.setArguments(dialogLockCheckFragment.getBundle());
            dialogLockCheckFragment.showFragment(activity, DialogLockCheckFragment.class.getSimpleName());
        }
    }

    private Bundle getBundle() {
        Bundle bundle = new Bundle();
        // Both flags are false and are passed as arguments before the dialog is shown.
        bundle.putBoolean("touch_outside", false);
        bundle.putBoolean("cancelable", false);
        return bundle;
    }

    private void reflushGestureView(String answer) {
        // With no stored pattern, the answer becomes {""}.
        String [] answers = answer.split(",");
        gesture_view.setAnswer(answers);
        gesture_view.setOnGestureLockViewListener(this);
        gesture_view.setVisibility(View.VISIBLE);
        // Hides the fingerprint retry link. This method also runs when the user switches from
        // fingerprint to gesture.
        tv_finger_alert.setVisibility(View.GONE);
    }

    private void reflushFingerView() {
        DialogFingerSetFragment.newDialogFragmentCheck(mActivity, this);
    }

    //手势密码验证成功
    private void setGestureRight(){
        // Waits 400 ms before closing, so the last drawing stays briefly visible.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        },400);
    }

    //手势密码验证错误
    private void setGestureWrong(int errorCount) {
        String tipString = getString(R.string.pw_error_n_input);
        // The error count fills the format slot, for example "3".
        tv_gesture_message.setText(String.format(tipString, "" + errorCount));
        AnimationUtils.startAnimalShake(tv_gesture_message, 600L);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gesture_view.reset();
            }
        },500);
    }

    //验证错误，返回去登入
    private void errorGoLogin() {
        DialogInfoModel dialogInfoModel = new DialogInfoModel(getString(R.string.gesture_password_novalid), false, false);
        DialogUtils.showDialogAlert(mActivity, dialogInfoModel, new DialogAlertFragment.DialogAlertInterface() {
            @Override
            public void confirm() {
                UserManager.lockFailClearInfo();
                LoginActivity.startLogin(mActivity);
            }
        });
    }

    //设置是否指纹验证成功
    @Override
    public void setFingerSuccess(int isSuccess) {
        // Values other than 1 and 3 leave the dialog open with the fingerprint retry link still
        // showing.
        if(isSuccess == 1)  //指纹验证成功
            dismiss();
        else if(isSuccess == 3)  //改为手势解锁
        {
            String userKey = UserManager.getUserKey();
            String answer = SharedPrefUtils.getString(userKey + "lock_answer_number", "");
            reflushGestureView(answer);
        }
    }

    @Override
    public void onDestroyView() {
        // Removes pending reset and close runnables so they cannot run against destroyed views.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public interface CallBackSkip {
        void onSkip();
        void onDismiss();
    }

    public void setCallBackSkip(CallBackSkip callBackSkip) {
        this.mCallBackSkip = callBackSkip;
    }
}
