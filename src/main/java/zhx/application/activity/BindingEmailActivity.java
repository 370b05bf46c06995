/*
 * Binds or changes the user's email in two steps. A send request mails a code to the typed
 * address, then a verify request submits that code with its ID to update the user. The send reply
 * leaves emailAuthCodeID and backEmail in fields. Verify refuses to run until the box text equals
 * backEmail, so a send must succeed first and the address must not change afterwards. Both
 * requests carry personalToken from the intent, and failures from either go through showError,
 * which writes to the one error TextView.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import okhttp3.Call;
import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.register.BindingEmailPhoneRequest;
import zhx.application.bean.register.BindingEmailPhoneResponse;
import zhx.application.bean.register.emailauthcode.EmailAuthRequest;
import zhx.application.bean.register.emailauthcode.EmailAuthResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.CommonUtil;
import zhx.application.util.TimeCountUtil;

/**
 * 绑定邮箱 / 修改邮箱(同绑定手机，验证码类型 email)
 */
public class BindingEmailActivity extends BaseActivity {

    private EditText etEmail;
    private EditText etEmailAuthCode;
    private Button btEmailSend;
    private TextView tvEmailErr;
    //用户基本信息唯一凭证
    private String personalToken;
    private String userId;
    //inputType 0:绑定邮箱，1：修改邮箱
    private int inputType;
    //邮箱验证码的唯一标识符及获取验证码接口返回的邮箱
    private String emailAuthCodeID;
    private String backEmail;
    /**
     * Countdown shown on the send button; a new one is built on every send and the current one is
     * cancelled in onDestroy.
     */
    private TimeCountUtil timer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personalToken = getIntent().getStringExtra("personalToken");
        userId = getIntent().getStringExtra("userId");
        // A missing extra falls back to 0, the binding title; in this class inputType only picks
        // the title.
        inputType = getIntent().getIntExtra("inputType", 0);
        TitleBar.init(this, inputType == 0 ? "绑定邮箱" : "修改邮箱");
        etEmail = findViewById(R.id.et_email);
        etEmailAuthCode = findViewById(R.id.et_email_auth_code);
        btEmailSend = findViewById(R.id.bt_email_send);
        tvEmailErr = findViewById(R.id.tv_email_err);
        btEmailSend.setOnClickListener(v -> sendEmailCodeHttp());
        findViewById(R.id.bt_email_verify).setOnClickListener(v -> bindingEmailHttp());
    }

    /**
     * 获取邮箱验证码
     */
    private void sendEmailCodeHttp() {
        String email = etEmail.getText().toString().trim();
        // When the check fails, an empty box gets the enter-email prompt and any other text gets
        // the wrong-format prompt, and no request is made.
        if (!CommonUtil.emailFormat(email)) {
            tvEmailErr.setText(email.equals("") ? "请输入邮箱" : "邮箱输入错误，请重新输入");
            return;
        }
        EmailAuthRequest request = new EmailAuthRequest(null, email);
        request.setPersonalToken(personalToken);
        request.setAuthCodeType("email");
        // 60000 ms in all with a 1000 ms tick, so the button counts down over 60 one-second steps;
        // it starts before the reply arrives.
        timer = new TimeCountUtil(this, 60000, 1000, btEmailSend);
        timer.start();
        showNewLoading();
        RequestUtils.requestPost(GlobalConstants.GETNOTECODE, new Gson().toJson(request), new BeanCallBack<EmailAuthResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                showError(e, "发送验证码到邮箱失败，请重新操作！！");
                // After a failed send the timer's finish step runs at once instead of waiting out
                // the 60 seconds.
                timer.onFinish();
            }

            @Override
            public void onResponse(EmailAuthResponse response) {
                dismissLoadingDialog();
                tvEmailErr.setText("");
                // Kept for the verify step: the ID goes into the update request, and the returned
                // address is what the box must still match.
                emailAuthCodeID = response.getEmailAuthCodeID();
                backEmail = response.getEmail();
                showithShutUp(R.layout.dialog_send_emailcoder_success, v -> dialog.dismiss());
            }
        });
    }

    private void bindingEmailHttp() {
        String email = etEmail.getText().toString().trim();
        String authCode = etEmailAuthCode.getText().toString().trim();
        if (authCode.equals("")) {
            tvEmailErr.setText("请输入邮箱验证码");
            return;
        }
        //判断返回验证码的邮箱和用户输入的邮箱是否一致
        if (!email.equals(backEmail)) {
            // Also reached when no send has succeeded yet, since backEmail is then null and
            // equals(null) is false.
            tvEmailErr.setText("请点击获取验证码！");
            return;
        }
        BindingEmailPhoneRequest request = new BindingEmailPhoneRequest();
        request.setId(userId);
        request.setAuthCodeType("email");
        request.setEmailAuthCode(authCode);
        request.setEmailAuthCodeID(emailAuthCodeID);
        request.setPersonalToken(personalToken);
        showNewLoading();
        RequestUtils.requestPost(GlobalConstants.UPDATEUSERINFO, new Gson().toJson(request), new BeanCallBack<BindingEmailPhoneResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                showError(e, "绑定失败");
            }

            @Override
            public void onResponse(BindingEmailPhoneResponse response) {
                dismissLoadingDialog();
                showithShutUp(R.layout.dialog_binging_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The personal center opens and this screen closes only once the success
                        // dialog is dismissed.
                        startActivity(new Intent(BindingEmailActivity.this, MineCenterActivity.class));
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Reads the exception message as ErrorMessage JSON. Code "1" calls reLogin2 with 5, and any
     * other code shows the server's message. A message that is not such JSON falls to
     * defaultMessage, and so does a null message, since Gson returns null for it and getCode then
     * throws inside the try.
     */
    private void showError(Exception e, String defaultMessage) {
        dismissLoadingDialog();
        try {
            ErrorMessage errorMessage = new Gson().fromJson(e.getMessage(), ErrorMessage.class);
            if ("1".equals(errorMessage.getCode())) {
                reLogin2(mContext, 5);
            } else {
                tvEmailErr.setText(errorMessage.getMessage());
            }
        } catch (Exception e1) {
            tvEmailErr.setText(defaultMessage);
        }
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
