/*
 * Checks the user's login password with the server in place of the gesture check. The next button
 * sends the entered password as JSON to URL_CHECK_PWD under a loading dialog. A reply with code
 * "0" stores isPasswordRight = true in shared preferences and closes the screen; any other code
 * shows the server's msg, and request errors or replies that are not JSON show a wrong-password
 * toast.
 */
package zhx.application.activity.safe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import zhx.application.R;
import zhx.application.activity.BaseActivity;
import zhx.application.activity.TitleBar;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.JsonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;

/**
 * 用登录密码代替原手势密码校验(修改手势密码时)：校验通过置 isPasswordRight
 */
public class SafePwdSetActivity extends BaseActivity {

    /**
     * Plain launcher: it passes no extras and asks for no result.
     */
    public static void startSafePwdSet(Activity activity) {
        activity.startActivity(new Intent(activity, SafePwdSetActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_pwd_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, "验证登录密码");
        final EditText etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            // The text is sent as typed, without trimming.
            String password = etPassword.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtil.showShort(getString(R.string.stirng_p_pwd_input));
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("password", password);
            showNewLoading();
            RequestUtils.requestPost(GlobalConstants.URL_CHECK_PWD, JsonUtil.serialize(map), new BeanCallBack<String>() {
                @Override
                public void onError(Call call, Exception e) {
                    // Any request failure is reported with the same message as a wrong password.
                    dismissLoadingDialog();
                    ToastUtil.showShort("密码错误");
                }

                @Override
                public void onResponse(String response) {
                    dismissLoadingDialog();
                    try {
                        JSONObject rsObj = new JSONObject(response);
                        // optString returns an empty string when code or msg is missing, so a
                        // reply without them never throws here.
                        if (TextUtils.equals(rsObj.optString("code"), "0")) {
                            SharedPrefUtils.putBoolean("isPasswordRight", true);
                            finish();
                        } else {
                            ToastUtil.showShort(rsObj.optString("msg"));
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort("密码错误");
                    }
                }
            });
        });
    }
}
