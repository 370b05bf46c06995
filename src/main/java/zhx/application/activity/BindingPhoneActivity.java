/*
 * Lets a logged-in user bind a mobile number to the account, or change it, through two JSON POST
 * requests. Intent extras supply personalToken, userId and inputType; inputType 0 titles the
 * screen for binding and any other value for changing. Pressing send checks the number, starts a
 * countdown on the send button and requests a code; a successful reply stores the code ID and the
 * number it was sent to. The verify button is enabled only by the text watchers when both fields
 * look complete, and the bind request also needs the typed number to equal the stored one, so a
 * code request must succeed before binding can be submitted.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.register.BindingEmailPhoneRequest;
import zhx.application.bean.register.BindingEmailPhoneResponse;
import zhx.application.bean.register.PhoneAuthResponse;
import zhx.application.bean.register.emailauthcode.EmailAuthRequest;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TimeCountUtil;
import zhx.application.util.ToastUtil;
import zhx.application.view.ClearEditText;

/**
 * 绑定手机
 */
public class BindingPhoneActivity extends BaseActivity {


    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;
    @BindView(R.id.tv_send_phone_name)
    TextView tvSendPhoneName;
    @BindView(R.id.et_send_phone_name)
    ClearEditText etSendPhoneName;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.et_phone_auth_code)
    ClearEditText etPhoneAuthCode;
    @BindView(R.id.bt_phone_send)
    Button btPhoneSend;
    @BindView(R.id.bt_phone_verify)
    Button btPhoneVerify;
    @BindView(R.id.ll_rigister_emaill)
    LinearLayout llRigisterEmaill;
    @BindView(R.id.iv_errorinfo)
    ImageView ivErrorinfo;
    @BindView(R.id.tv_send_phone_code_err)
    TextView tvSendPhoneCodeErr;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sl_center)
    ScrollView slCenter;
    //手机号验证码的唯一标识符
    private String phoneAuthCodeID;
    //用户基本信息唯一凭证
    private String personalToken;
    /**
     * Created anew on every valid send press, and ended by the request's failure paths or by
     * onDestroy.
     */
    private TimeCountUtil timer;

    private String userId;//用户id
    // 获取验证码接口返回的手机号
    private String backMobile;
    //inputType 0:绑定手机，1：修改手机号
    private int inputType = 0;
    private String identityToken;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves the string fields null, and inputType falls back to 0, the
        // binding mode.
        personalToken = getIntent().getStringExtra("personalToken");
        userId = getIntent().getStringExtra("userId");
        inputType = getIntent().getIntExtra("inputType", 0);
        // One watcher class serves both fields and tells them apart by view id.
        etSendPhoneName.addTextChangedListener(new MyTextWatcher(etSendPhoneName));
        etPhoneAuthCode.addTextChangedListener(new MyTextWatcher(etPhoneAuthCode));
        if (inputType == 0){
            tvTitle.setText("绑定手机");
        }else {
            tvTitle.setText("修改手机");
        }

    }

    @OnClick({R.id.im_title_back, R.id.im_title_myHome, R.id.bt_phone_send, R.id.bt_phone_verify})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_phone_send:
                //启动倒计时。。。
                String phone = etSendPhoneName.getText().toString().trim();
                // Checked here before the timer starts, so an empty or malformed number never
                // starts a countdown; these checks also turn the label red, which the matching
                // checks in sendPhonelCodeHttp do not.
                if (phone.equals("")) {
                    ivErrorinfo.setVisibility(View.VISIBLE);
                    tvSendPhoneCodeErr.setText("请输入手机号");
                    tvSendPhoneName.setTextColor(getResources().getColorStateList(R.color.colorRed));
                    return;
                }
                if (!CommonUtil.phoneNumberFormat(phone)) {
                    ivErrorinfo.setVisibility(View.VISIBLE);
                    tvSendPhoneCodeErr.setText("手机号输入错误，请重新输入");
                    tvSendPhoneName.setTextColor(getResources().getColorStateList(R.color.colorRed));
                    return;
                } else {
                    //设置倒计时
                    try {
                        // 60000 ms total with 1000 ms ticks gives 60 ticks on btPhoneSend; the
                        // timer is started before the request so the button is already counting
                        // while the call runs.
                        timer = new TimeCountUtil(this, 60000, 1000, btPhoneSend);
                        timer.start();
                        sendPhonelCodeHttp();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.bt_phone_verify:
                //此处信息需要向后台提交修改
                binDingPhoneHttp();
                break;
        }
    }


    //验证非空
    private void verify() {
        // The button is enabled only when the number is non-blank and passes phoneNumberFormat,
        // and the trimmed code has exactly 6 characters; for example "12345" keeps it disabled and
        // "123456" enables it and clears any error line.
        if ("".equals(etSendPhoneName.getText().toString().trim()) ||
                "".equals(etPhoneAuthCode.getText().toString().trim()) ||
                etPhoneAuthCode.getText().toString().trim().length() != 6 ||
                !CommonUtil.phoneNumberFormat(etSendPhoneName.getText().toString().trim())) {
            btPhoneVerify.setEnabled(false);
        } else {
            btPhoneVerify.setEnabled(true);
            tvSendPhoneCodeErr.setText("");
            ivErrorinfo.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 获取手机验证码
     */
    public void sendPhonelCodeHttp() throws IOException {
        // The device token must be exactly 32 characters; null or any other length stops the
        // request with a restart message.
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        if (deviceToken == null || deviceToken != null && deviceToken.length() != 32) {
            ivErrorinfo.setVisibility(View.VISIBLE);
            tvSendPhoneCodeErr.setText("请重新启动应用，进行更新！！");
            // Ends the countdown started in onClick, so the send button does not stay locked after
            // an early return.
            timer.onFinish();
            return;
        }
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        if (accessToken == null) {
            ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
            timer.onFinish();
            return;
        }
        String phone = etSendPhoneName.getText().toString().trim();
        // These returns leave the timer running, but when called from onClick they cannot trigger
        // because the same checks already passed there.
        if (phone.equals("")) {
            tvSendPhoneCodeErr.setText("请输入手机号");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if (!CommonUtil.phoneNumberFormat(phone)) {
            tvSendPhoneCodeErr.setText("手机号输入错误，请重新输入");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }
        String url = GlobalConstants.GETNOTECODE;
        // The code request reuses EmailAuthRequest with authCodeType set to "mobile".
        EmailAuthRequest request = new EmailAuthRequest();
        request.setMobile(phone);
        request.setPersonalToken(personalToken);
        request.setAuthCodeType("mobile");
        Gson gson = new Gson();
        String content = gson.toJson(request);
        // The loading dialog shown here is dismissed first thing in both callbacks.
        showNewLoading();
        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .build()
                .execute(new BeanCallBack<PhoneAuthResponse>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            tvSendPhoneName.setTextColor(getResources().getColorStateList(R.color.colorRed));
                            ivErrorinfo.setVisibility(View.VISIBLE);
                            String message = e.getMessage();
                            // The exception message is parsed as an ErrorMessage JSON body; a null
                            // result shows the generic failure text, and unparseable text lands in
                            // the catch with the same text.
                            ErrorMessage errorMessage = new Gson().fromJson(message, ErrorMessage.class);
                            if (errorMessage != null) {
                                tvSendPhoneCodeErr.setText(errorMessage.getMessage());
                            } else {
                                tvSendPhoneCodeErr.setText("发送验证码到手机失败，请重新操作！！");
                            }
                        } catch (Exception e1) {

                            tvSendPhoneCodeErr.setText("发送验证码到手机失败，请重新操作！！");
                        } finally {
                            // Whatever the parsing did, the countdown is stopped and the button is
                            // re-enabled with a resend label.
                            timer.cancel();
                            btPhoneSend.setText("重新发送");
                            btPhoneSend.setEnabled(true);
                        }
                    }

                    @Override
                    public void onResponse(PhoneAuthResponse response) {
                        dismissLoadingDialog();
                        if (response != null) {
                            ivErrorinfo.setVisibility(View.GONE);
                            tvSendPhoneCodeErr.setText("");
                            // These two values are what binDingPhoneHttp relies on; a null
                            // response leaves any earlier values in place.
                            phoneAuthCodeID = response.getMobileAuthCodeID();
                            backMobile = response.getMobile();
                            showithShutUp(R.layout.dialog_send_phone_code_success, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });

    }

    //发送邮箱验证码成功对话框
    private void showSendEnailCodeSuccessDialog() {
        Button butFinish = (Button) show(R.layout.dialog_send_emailcoder_success).findViewById(R.id.dialog_success_ok);
        butFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks run in order: number, code, match with the number the code was sent to, then the
     * stored tokens, each stopping at the first failure with its own message.
     */
    public void binDingPhoneHttp() {
        String phone = etSendPhoneName.getText().toString().trim();
        String authCode = etPhoneAuthCode.getText().toString().trim();
        if (phone.equals("")) {
            tvSendPhoneName.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tvSendPhoneCodeErr.setText("请输入手机号");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if (authCode.equals("")) {
            tvSendPhoneName.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tvSendPhoneCodeErr.setText("请输入手机验证码");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }

        //判断返回验证码的手机号和用户输入的手机号是否一致
        if (!phone.equals(backMobile)) {
            ivErrorinfo.setVisibility(View.VISIBLE);
            tvSendPhoneCodeErr.setText("请点击获取验证码！");
            return;
        }


        // Same token checks as the code request, but here no timer is touched.
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        if (deviceToken == null || deviceToken != null && deviceToken.length() != 32) {
            ivErrorinfo.setVisibility(View.VISIBLE);
            tvSendPhoneCodeErr.setText("请重新启动应用，进行更新！！");
            return;
        }
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        if (accessToken == null) {
            ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
            return;
        }
        String url = GlobalConstants.UPDATEUSERINFO;
        BindingEmailPhoneRequest request = new BindingEmailPhoneRequest();
        // The request carries no phone number field, only the user id, the typed code, the code ID
        // from the send step and the personal token.
        request.setId(userId);
        request.setAuthCodeType("mobile");//验证码类型，固定传“mobile”
        request.setMobileAuthCode(authCode);//手机验证码
        request.setMobileAuthCodeID(phoneAuthCodeID);//手机验证码唯一标识
        request.setPersonalToken(personalToken);
        Gson gson = new Gson();
        String content = gson.toJson(request);
        showNewLoading();
        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .build()
                .execute(new BeanCallBack<BindingEmailPhoneResponse>() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        // Failure handling depends on mode: binding shows the server message
                        // inline, changing shows an error dialog instead.
                        if (inputType == 0) {
                            try {
                                String message = e.getMessage();
                                ErrorMessage errorMessage = new Gson().fromJson(message, ErrorMessage.class);
                                if (errorMessage != null) {
                                    ivErrorinfo.setVisibility(View.VISIBLE);
                                    tvSendPhoneCodeErr.setText(errorMessage.getMessage());
                                } else {
                                    // When the error message parses to null, only the countdown is
                                    // ended and no error text is shown.
                                    timer.onFinish();
                                }
                            } catch (Exception e1) {
                                ivErrorinfo.setVisibility(View.VISIBLE);
                                tvSendPhoneCodeErr.setText("绑定失败");
                            }
                        } else {
                            showithShutUp(R.layout.dialog_update_phone_error, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }

                    @Override
                    public void onResponse(BindingEmailPhoneResponse response) {
                        dismissLoadingDialog();
                        if (response != null) {
                            // Both modes open MineCenterActivity when the dialog's button is
                            // pressed; this activity itself is not finished.
                            if (inputType == 0) {
                                showithShutUp(R.layout.dialog_binging_ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(BindingPhoneActivity.this, MineCenterActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                // Only in change mode is the returned mobile saved under the
                                // "username" preference.
                                SharedPrefUtils.putString(BindingPhoneActivity.this, "username", response.getMobile());
                                showithShutUp(R.layout.dialog_update_phone_success, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(BindingPhoneActivity.this, MineCenterActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });

                            }
                        }
                    }
                });

    }


    /**
     * Only onTextChanged does any work: a non-blank field recolors its label from the red error
     * color, and every change re-runs verify.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText et;

        public MyTextWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            switch (et.getId()) {
                case R.id.et_send_phone_name:
                    if (!s.toString().trim().equals("")) {
                        tvSendPhoneName.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.et_phone_auth_code:
                    if (!s.toString().trim().equals("")) {
                        tvPhoneCode.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
            }
            // Runs on each keystroke in either field, so the verify button tracks both fields at
            // once.
            verify();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onDestroy() {
        // timer is still null if send was never pressed; cancelling stops further ticks on a
        // finished screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
