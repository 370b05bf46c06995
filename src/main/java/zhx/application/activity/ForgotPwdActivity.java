/*
 * Resets a forgotten password in two steps: a code is requested for the account, then the code and
 * a new password are submitted. Both buttons read the account from etUserName through userName()
 * and send JSON through post(). The isReset flag decides how the shared callback reacts. Sending
 * the code starts a 60-second TimeCountUtil countdown on the button before the request is made,
 * and a failed code request ends that countdown early. A successful reset closes the screen.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;
import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TimeCountUtil;
import zhx.application.util.ToastUtil;

/**
 * 找回密码：验证码发送到账号绑定的手机或邮箱，凭验证码设置新密码
 */
public class ForgotPwdActivity extends BaseActivity {

    private EditText etUserName;
    /**
     * Created only by the send-code click. It is always set before a send-code error reaches
     * onError, because post(..., false) is called only after the timer is assigned.
     */
    private TimeCountUtil timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgot_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, "找回密码");
        etUserName = findViewById(R.id.et_user_name);
        final EditText etAuthCode = findViewById(R.id.et_auth_code);
        final EditText etNewPassword = findViewById(R.id.et_new_password);
        final EditText etRepeatPassword = findViewById(R.id.et_repeat_password);
        final Button btSendCode = findViewById(R.id.bt_send_code);
        btSendCode.setOnClickListener(v -> {
            if (TextUtils.isEmpty(userName())) {
                ToastUtil.showShort(mContext, "请输入注册的手机号或邮箱");
                return;
            }
            // 60000 ms total with 1000 ms ticks, which gives 60 one-second countdown steps on
            // btSendCode.
            timer = new TimeCountUtil(this, 60000, 1000, btSendCode);
            timer.start();
            JsonObject request = new JsonObject();
            request.addProperty("userName", userName());
            post(GlobalConstants.FORGOT_PWD_CODE, request, false);
        });
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String authCode = etAuthCode.getText().toString().trim();
            String newPassword = etNewPassword.getText().toString().trim();
            // Checks run in a fixed order: missing account or code, then a mismatch between the
            // two passwords, then the format rule in CommonUtil.passwordFormat. Only the first
            // failing rule is shown.
            if (TextUtils.isEmpty(userName()) || TextUtils.isEmpty(authCode)) {
                ToastUtil.showShort(mContext, "请输入账号和验证码");
            } else if (!newPassword.equals(etRepeatPassword.getText().toString().trim())) {
                ToastUtil.showShort(mContext, "两次输入的新密码不一致");
            } else if (!CommonUtil.passwordFormat(newPassword)) {
                ToastUtil.showShort(mContext, "新密码须为8-16位，由字母、数字、符号中至少两种组成");
            } else {
                JsonObject request = new JsonObject();
                request.addProperty("userName", userName());
                request.addProperty("authCode", authCode);
                request.addProperty("newPassword", newPassword);
                // Both entries were trimmed before comparing and sending, so surrounding spaces
                // are not part of the new password.
                post(GlobalConstants.FORGOT_PWD, request, true);
            }
        });
    }

    private String userName() {
        return etUserName.getText().toString().trim();
    }

    /**
     * isReset is true for the password reset and false for the code request. The DeviceToken
     * header falls back to an empty string when none is stored.
     */
    private void post(String url, JsonObject request, final boolean isReset) {
        hintKbTwo();
        showNewLoading();
        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", SharedPrefUtils.getString(this, "DeviceToken", ""))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(request.toString())
                .build()
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        if (!isReset) {
                            // Only the code request has a running countdown, so only that failure
                            // ends it and lets the user ask again.
                            timer.onFinish();
                        }
                        try {
                            // The exception message is parsed as an ErrorMessage JSON body. A
                            // message that is not such JSON, or that parses to null, lands in the
                            // catch and shows the generic network-failure text.
                            ToastUtil.showShort(mContext, new Gson().fromJson(e.getMessage(), ErrorMessage.class).getMessage());
                        } catch (Exception e1) {
                            ToastUtil.showShort(mContext, "网络连接失败");
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        if (isReset) {
                            ToastUtil.showShort(mContext, "密码已重置，请重新登录");
                            // After a successful reset the screen closes so the user can log in
                            // with the new password.
                            finish();
                        } else {
                            ToastUtil.showShort(mContext, "验证码已发送至账号绑定的手机或邮箱");
                        }
                    }
                });
    }
}
