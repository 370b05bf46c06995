/*
 * Checks the user's login password before a gesture pattern is set. clickNext reads the secure
 * keyboard field, posts {"password": ...} as JSON to URL_CHECK_PWD and shows a loading dialog
 * until the reply arrives. On code "0" it opens DialogGestureSetFragment. When that reports
 * success, the stored LockCallBack is told and this dialog closes. Any other code shows the
 * server's message.
 */
package zhx.application.dialogfragment.safe.gesture;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.appsafekb.safekeyboard.NKeyBoardTextField;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

import zhx.application.R;
import zhx.application.common.interf.LockCallBack;
import zhx.application.common.utils.toolbar.ToolbarUtils;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.JsonUtil;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.LoadingDialog;

public class SafePwdSetFragment extends BaseDialogFragment  {
    @BindView(R.id.et_password)
    NKeyBoardTextField et_password;

    private LockCallBack mLockCallBack;
    /**
     * Holds the loading dialog so both the error and response paths can close it.
     */
    private Dialog dialog;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_gesture_pwd_set;
    }

    @Override
    protected void initEventAndData() {
        ToolbarUtils.setToolBar(mActivity, this, getString(R.string.pl_pattern_lock));
    }

    @OnClick({R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                clickNext();
                break;
        }
    }

    private void clickNext() {
        String safePwd = et_password.getNKeyboardText();
        // Empty input stops here, before any request or loading dialog.
        if (TextUtils.isEmpty(safePwd)) {
            ToastUtil.showShort(getString(R.string.stirng_p_pwd_input));
            return;
        }
        final String url = GlobalConstants.URL_CHECK_PWD;
        dialog = new LoadingDialog(mActivity);
        dialog.show();
        Map map = new HashMap();
        map.put("password",safePwd);
        RequestUtils.requestPost(url, JsonUtil.serialize(map), new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // Every request failure shows the same fixed text, whatever the cause.
                if (dialog != null) dialog.dismiss();
                ToastUtil.showShort( "密码错误");
            }

            @Override
            public void onResponse(String response)  {
                try {
                    JSONObject rsObj = new JSONObject(response);
                    String code = rsObj.optString("code");
                    // optString turns a numeric code into text, so both "0" and 0 in the JSON pass
                    // this check.
                    if (TextUtils.equals(code, "0")) {
                        DialogGestureSetFragment.newDialogFragment(mActivity, new LockCallBack() {
                            @Override
                            public void setSuccess() {
                                if(mLockCallBack != null)
                                    mLockCallBack.setSuccess();
                                dismiss();
                            }
                        });
                    } else {
                        String msg = rsObj.optString("msg");
                        ToastUtil.showShort(msg);
                    }
                } catch (Exception ignored) {
                } finally {
                    if (dialog != null) dialog.dismiss();
                }
            }
        });
    }

    public static void newDialogFragment(AppCompatActivity activity, LockCallBack gestureCallBack) {
        SafePwdSetFragment dialogFragment = new SafePwdSetFragment();
        // With a null callback the field stays unset, and success from the set dialog only closes
        // this one.
        if (gestureCallBack != null) dialogFragment.setLockCallBack(gestureCallBack);
        dialogFragment.show(activity.getSupportFragmentManager(), SafePwdSetFragment.class.getSimpleName());
    }

    public void setLockCallBack(LockCallBack lockCallBack) {
        this.mLockCallBack = lockCallBack;
    }

}
