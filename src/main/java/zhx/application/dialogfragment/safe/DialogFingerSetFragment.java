/*
 * Runs a fingerprint prompt dialog in two modes chosen by a boolean argument: a setting mode,
 * where a successful scan flips the user's stored fingerprint-lock flag, and a check mode, which
 * may also offer a gesture-password button. The static entry points do nothing unless a user is
 * logged in; they build the fragment and start a scan through the FingerPrintCore singleton, and
 * the dialog is shown from onStartAuthenticateResult once the scan has started. Every dismissal
 * cancels the scan and reports isFingerRight to the optional callback. Coming back from a pause
 * restarts the scan without showing a second dialog.
 */
package zhx.application.dialogfragment.safe;

import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.bean.dialog.DialogInfoModel;
import zhx.application.common.fingerprint.FingerPrintCore;
import zhx.application.common.utils.dialog.DialogUtils;
import zhx.application.dialogfragment.alert.DialogAlertFragment;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.manager.UserManager;
import zhx.application.util.AnimationUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;

/**
 * 指纹手势操作界面
 */
public class DialogFingerSetFragment extends BaseDialogFragment {
    /**
     * Argument key whose boolean selects check mode (true) or setting mode (false).
     */
    private static final String KEY_ISFROM_CHECK = "isFromCheck";

    /**
     * Starts at 2, so any dismissal that is not a successful scan or a press of the gesture button
     * reports 2.
     */
    private int isFingerRight = 2; /*1.右  2.错误 3.去输入手势密码*/

    @BindView(R.id.tv_info_title)
    TextView tv_info_title;
    @BindView(R.id.tv_lock_gesture)
    TextView tv_lock_gesture;

    private FingerPrintCallBack mFingerPrintCallBack;
    /**
     * Set at the first pause, so onResume restarts the scan only on later resumes and not on the
     * first one.
     */
    private boolean isFromPaused = false; /*从下一页面返回到当前界面*/


    @Override
    protected void initEventAndData() {
        dialogRatio = 0.75;
        // The gesture option stays visible only in check mode and only when a gesture answer is
        // stored under the user key followed by "lock_answer_number".
        boolean isFromCheck = getArguments().getBoolean(KEY_ISFROM_CHECK, false);
        String lockAnswerNumber = SharedPrefUtils.getString(UserManager.getUserKey() + "lock_answer_number", "");
        if (!isFromCheck || TextUtils.isEmpty(lockAnswerNumber)) {
            tv_lock_gesture.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_lock_gesture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel leaves isFingerRight unchanged, so the callback normally receives 2.
                dismiss();
                break;
            case R.id.tv_lock_gesture:
                // Set before dismiss so that onDismiss reports 3 to the callback.
                isFingerRight = 3;
                dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle arguments = getArguments();
        // A null fragment is passed on, so the restarted scan can never show this dialog a second
        // time.
        if (arguments != null && isFromPaused) {
            boolean isFromCheck = arguments.getBoolean(KEY_ISFROM_CHECK);
            initFingerAuth(mActivity, null, isFromCheck);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getArguments() != null) {
            isFromPaused = true;
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // The scan is stopped on every dismissal, whatever caused it, and only then is
        // isFingerRight reported.
        FingerPrintCore.getInstance().cancelAuthenticate();
        if (mFingerPrintCallBack != null) {
            mFingerPrintCallBack.setFingerSuccess(isFingerRight);
        }
        super.onDismiss(dialog);
    }

    //手指指纹设置界面
    public static void newDialogFragment(AppCompatActivity appCompatActivity, FingerPrintCallBack fingerPrintCallBack) {
        // With no logged-in user nothing is created and the callback is never called.
        if (UserManager.isLogin()) {
            DialogFingerSetFragment dialogFingerSetFragment = new DialogFingerSetFragment();
            dialogFingerSetFragment.setArguments(dialogFingerSetFragment.getArgumentBundle(false));
            if (fingerPrintCallBack != null) {
                dialogFingerSetFragment.setFingerPrintCallBack(fingerPrintCallBack);
            }
            // The fragment is not shown here; initFingerAuth shows it once the scan has started.
            dialogFingerSetFragment.initFingerAuth(appCompatActivity, dialogFingerSetFragment, false);
        }
    }

    //手指指纹验证界面
    public static void newDialogFragmentCheck(AppCompatActivity appCompatActivity, FingerPrintCallBack fingerPrintCallBack) {
        if (UserManager.isLogin()) {
            DialogFingerSetFragment dialogFingerSetFragment = new DialogFingerSetFragment();
            dialogFingerSetFragment.setArguments(dialogFingerSetFragment.getArgumentBundle(true));
            if (fingerPrintCallBack != null) {
                dialogFingerSetFragment.setFingerPrintCallBack(fingerPrintCallBack);
            }
            dialogFingerSetFragment.initFingerAuth(appCompatActivity, dialogFingerSetFragment, true);
        }
    }

    private Bundle getArgumentBundle(boolean isFromCheck) {
        Bundle bundle = new Bundle();
        // Touching outside never closes this dialog.
        bundle.putBoolean("touch_outside", false);
        bundle.putString("style", "alertDialog");
        bundle.putBoolean(KEY_ISFROM_CHECK, isFromCheck);
        return bundle;
    }

    /**
     * Registers a result listener with the FingerPrintCore singleton, then sets isFirst and starts
     * a delayed scan; the listener is registered before startDelay so that the start result can
     * reach it.
     */
    public void initFingerAuth(final AppCompatActivity appCompatActivity, final DialogFingerSetFragment dialogFingerSetFragment, final boolean isFromCheck) {
        FingerPrintCore.getInstance().setFingerprintManager(new FingerPrintCore.IFingerprintResultListener() {
            /**
             * 指纹识别成功回调
             * 1.在不是验证的状态下   为成功改变状态 1在0间切换
             * 验证状态下
             */
            @Override
            public void onAuthenticateSuccess() {
                // Only in setting mode, and only while the fragment is attached, since getString
                // needs it, is the flag under "lock_finger_print" plus the user key toggled: false
                // or missing becomes true with the opened toast, and true becomes false with the
                // closed toast.
                if (!isFromCheck && isAdded()) {
                    String userKey = UserManager.getUserKey();
                    if (SharedPrefUtils.getBoolean("lock_finger_print" + userKey, false)) {
                        SharedPrefUtils.putBoolean("lock_finger_print" + userKey, false);
                        ToastUtil.showShort(getString(R.string.close_success_string));
                    } else {
                        SharedPrefUtils.putBoolean("lock_finger_print" + userKey, true);
                        ToastUtil.showShort(getString(R.string.open_success_string));
                    }
                }
                // Set in both modes before dismiss so that onDismiss reports 1.
                isFingerRight = 1;
                dismiss();
            }

            @Override
            public void onAuthenticateFailed(int helpId, String errString) {
                // Skipped once the activity is gone or the title view is unbound.
                if (mActivity != null && tv_info_title != null) {
                    // Help codes 1001, 1002 and 1003 leave the title unchanged; any other failure
                    // shows the try-again text and shakes the title, passing 600 to the shake.
                    if (helpId != 1001 && helpId != 1002 && helpId != 1003) {
                        tv_info_title.setText(getString(R.string.try_again));
                        AnimationUtils.startAnimalShake(tv_info_title, 600L);
                    }
                }
            }

            /** 操作错误次数超限 */
            @Override
            public void onAuthenticateError(int errMsgId) {
                // Only the lockout error is handled. If the fingerprint lock is on for this user,
                // confirming the alert calls lockFailClearInfo and starts LoginActivity; otherwise
                // confirming finishes the activity.
                if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT && mActivity != null) {
                    if (SharedPrefUtils.getBoolean("lock_finger_print" + UserManager.getUserKey(), false)) {
                        DialogInfoModel model = new DialogInfoModel(getString(R.string.password_Invalid), false, false);
                        DialogUtils.showDialogAlert(mActivity, model, new DialogAlertFragment.DialogAlertInterface() {
                            @Override
                            public void confirm() {
                                UserManager.lockFailClearInfo();
                                LoginActivity.startLogin(mActivity);
                            }
                        });

                    } else {
                        DialogUtils.showDialogAlert(mActivity, new DialogInfoModel(getString(R.string.too_many_errors_not_vail), false), new DialogAlertFragment.DialogAlertInterface() {
                            @Override
                            public void confirm() {
                                mActivity.finish();
                            }
                        });
                    }
                }
            }

            /**启动指纹扫描结果*/
            @Override
            public void onStartAuthenticateResult(boolean isSuccess) {
                // The dialog is shown only when a fragment was passed in, the start succeeded and
                // isFirst is still set; onResume passes null, so it never shows it. A failed start
                // only shows a toast.
                if (dialogFingerSetFragment != null && isSuccess && FingerPrintCore.getInstance().isFirst) {
                    dialogFingerSetFragment.showFragment(appCompatActivity, DialogFingerSetFragment.class.getSimpleName());
                } else if (!isSuccess) {
                    ToastUtil.showShort("启动指纹失败");
                }

            }
        });
        // isFirst is set just before the scan starts, so it is already true by the time the start
        // result is checked.
        FingerPrintCore.getInstance().isFirst = true;
        FingerPrintCore.getInstance().startDelay();
    }

    /**
     * 校验是否输入正确信息
     */
    public interface FingerPrintCallBack {
        /**
         * Receives 1 for a successful scan, 3 when the gesture button was pressed, and 2 for any
         * other dismissal.
         */
        void setFingerSuccess(int isFingerRight);
    }

    public void setFingerPrintCallBack(FingerPrintCallBack fingerPrintCallBack) {
        mFingerPrintCallBack = fingerPrintCallBack;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.dialog_finger_print;
    }
}
