/*
 * Lets the user bind a phone number to the account, or change it when any non-zero inputType is
 * passed, using two server round trips. Tapping send validates the number, starts a 60-second
 * countdown on the send button and posts a code request. A successful response stores the code ID
 * and the echoed mobile in phoneAuthCodeID and backMobile. Tapping verify then requires the typed
 * number to equal backMobile and posts the code with that ID. Both requests need a stored
 * 32-character DeviceToken plus a temporary access token, and a text watcher re-runs verify() on
 * every edit to toggle the verify button.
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

public class ToBindingPhoneActivity extends BaseActivity {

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

    /**
     * Created anew on each send tap that passes validation, and null until then;
     * sendPhonelCodeHttp and its callbacks call it, so it must exist before that method runs.
     */
    private TimeCountUtil timer;
    //激活码的id
    private String phoneAuthCodeID;
    //用户id
    private String userId;
    //Token关联
    private String personalToken;
    //输入类型 0：绑定用户，1：修改用户
    private int inputType = 0;

    private String identityToken;

    /**
     * Mobile number echoed by the code-request response; binDingPhoneHttp refuses to bind unless
     * the current input equals it, so editing the number after requesting a code forces a new
     * request.
     */
    private String backMobile;

    @Override
    protected int getLayoutId() {
        // Layout resource handed to BaseActivity.
        return R.layout.activity_binding_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras from the launching Intent; personalToken and userId stay null if absent and are
        // copied into both request bodies as they are.
        personalToken = getIntent().getStringExtra("personalToken");
        userId = getIntent().getStringExtra("userId");
        // Defaults to 0 (bind); any other value shows the change-phone title and makes bind
        // failures show a dialog instead of inline text.
        inputType = getIntent().getIntExtra("inputType", 0);

        // One watcher per field, so the verify button's enabled state follows every keystroke in
        // either field.
        etSendPhoneName.addTextChangedListener(new MyTextWatcher(etSendPhoneName));
        etPhoneAuthCode.addTextChangedListener(new MyTextWatcher(etPhoneAuthCode));

        if (inputType == 0) {
            tvTitle.setText("绑定手机");
        } else {
            tvTitle.setText("修改手机");
        }
    }

    /**
     * Single handler for the four click-bound views; the binding class routes their clicks here.
     */
    @OnClick({R.id.im_title_back, R.id.im_title_myHome, R.id.bt_phone_send, R.id.bt_phone_verify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                // Opens MainActivity and closes this screen.
                startActivity(new Intent(ToBindingPhoneActivity.this, MainActivity.class));
                finish();
                break;

            case R.id.bt_phone_send:
                // A failing check only shows the error icon and text and turns the phone label
                // red; no countdown starts and no request is sent.
                String phone = etSendPhoneName.getText().toString().trim();

                if (phone.equals("")) {
                    ivErrorinfo.setVisibility(View.VISIBLE);
                    tvSendPhoneCodeErr.setText("请输入手机号");
                    tvSendPhoneName.setTextColor(getResources().getColorStateList(R.color.colorRed));
                } else if (!CommonUtil.phoneNumberFormat(phone)) {
                    ivErrorinfo.setVisibility(View.VISIBLE);
                    tvSendPhoneCodeErr.setText("手机号输入错误，请重新输入");
                    tvSendPhoneName.setTextColor(getResources().getColorStateList(R.color.colorRed));

                } else {
                    try {
                        /**
                         * 启动倒计时
                         */
                        timer = new TimeCountUtil(ToBindingPhoneActivity.this, 60000, 1000, btPhoneSend);
                        // Started before the request so sendPhonelCodeHttp and its callbacks have
                        // a timer to end or cancel; 60000 ms total with a 1000 ms tick, bound to
                        // the send button.
                        timer.start();

                        /**
                         * 请求发送手机验证码的数据
                         */
                        sendPhonelCodeHttp();

                    } catch (IOException e) {
                        // Only reached through the IOException that sendPhonelCodeHttp declares.
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.bt_phone_verify:
                // No pre-check here; binDingPhoneHttp validates its own inputs.
                binDingPhoneHttp();
                break;

        }
    }

    /**
     * 验证成功与否
     */
    private void verify() {
        // Enables verify only when the phone is non-empty and passes CommonUtil.phoneNumberFormat
        // and the trimmed code has exactly 6 characters; e.g. "12345" keeps it disabled while
        // "123456" enables it.
        String phone = etSendPhoneName.getText().toString().trim();
        String verifyCode = etPhoneAuthCode.getText().toString().trim();

        if ("".equals(phone) ||
                "".equals(verifyCode)
                || (verifyCode.length() != 6)
                || !CommonUtil.phoneNumberFormat(phone)) {
            btPhoneVerify.setEnabled(false);
        } else {
            btPhoneVerify.setEnabled(true);
            //清空
            tvSendPhoneCodeErr.setText("");
            ivErrorinfo.setVisibility(View.INVISIBLE);
        }
    }

    public void sendPhonelCodeHttp() throws IOException {
        // Reads both tokens from shared preferences on each call, so a token stored after the
        // activity opened is still picked up.
        String deviceToken = SharedPrefUtils.getString(ToBindingPhoneActivity.this, "DeviceToken", null);
        // Proceeds only with a non-null DeviceToken of exactly 32 characters; null or any other
        // length goes to the else branch asking for an app restart.
        if (deviceToken != null && (deviceToken == null || deviceToken.length() == 32)) {
            String temptoken = SharedPrefUtils.getString(ToBindingPhoneActivity.this, "tempaccesstoken", null);
            if (temptoken == null) {
                // Missing temporary token: shows a toast and ends the countdown started by onClick
                // through timer.onFinish(), then sends nothing.
                ToastUtil.showShort(ToBindingPhoneActivity.this, "获取登录信息失败，请重新登录。");
                timer.onFinish();
                return;
            }
            String phone = etSendPhoneName.getText().toString().trim();

            // Repeats onClick's checks; these branches only show the error and leave the running
            // timer alone.
            if (phone.equals("")) {
                tvSendPhoneCodeErr.setText("请输入手机号");
                ivErrorinfo.setVisibility(View.VISIBLE);
            } else if (!CommonUtil.phoneNumberFormat(phone)) {
                tvSendPhoneCodeErr.setText("手机号输入错误，请重新输入");
                ivErrorinfo.setVisibility(View.VISIBLE);
            } else {
                // Code request body carries the mobile, personalToken and type "mobile"; both
                // tokens go in headers.
                final String url = GlobalConstants.GETNOTECODE;
                //请求体
                EmailAuthRequest emailAuthRequest = new EmailAuthRequest();
                emailAuthRequest.setMobile(phone);
                //客户端传token
                emailAuthRequest.setPersonalToken(personalToken);
                //设置验证码的类型
                emailAuthRequest.setAuthCodeType("mobile");

                final String reqBody = new Gson().toJson(emailAuthRequest);

                //pb框加载
                showNewLoading();

                // The loading dialog shown just above is dismissed first in both callbacks.
                OkHttpUtils
                        .postString()
                        .url(url)
                        .addHeader("DeviceToken", deviceToken)
                        .addHeader("AccessToken", temptoken)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(reqBody)
                        .build()
                        .execute(new BeanCallBack<PhoneAuthResponse>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                //隐藏进度条
                                dismissLoadingDialog();
                                try {
                                    tvSendPhoneName.setTextColor(getResources().getColorStateList(R.color.colorRed));
                                    ivErrorinfo.setVisibility(View.VISIBLE);
                                    // The exception message is parsed as ErrorMessage JSON; a null
                                    // result or a parse exception falls back to the generic
                                    // failure text.
                                    String body = e.getMessage();
                                    ErrorMessage errorMessage = new Gson().fromJson(body, ErrorMessage.class);
                                    if (errorMessage != null) {
                                        tvSendPhoneCodeErr.setText(errorMessage.getMessage());
                                    } else {
                                        tvSendPhoneCodeErr.setText("发送验证码到手机失败，请重新操作！！");
                                    }
                                } catch (Exception es) {
                                    tvSendPhoneCodeErr.setText("发送验证码到手机失败，请重新操作！！");

                                } finally {
                                    //失败重新发送验证码
                                    //时间清零
                                    timer.cancel();
                                    // After cancelling the countdown, the send button is
                                    // relabelled and re-enabled so a new code can be requested at
                                    // once.
                                    btPhoneSend.setText("重新发送");
                                    btPhoneSend.setEnabled(true);
                                }
                            }

                            @Override
                            public void onResponse(PhoneAuthResponse response) {
                                //隐藏进度条
                                dismissLoadingDialog();
                                if (null != response) {
                                    ivErrorinfo.setVisibility(View.GONE);
                                    tvSendPhoneCodeErr.setText("");
                                    // Both values feed binDingPhoneHttp: the ID goes into the bind
                                    // request and the mobile gates it.
                                    phoneAuthCodeID = response.getMobileAuthCodeID();
                                    backMobile = response.getMobile();

                                    // The confirmation dialog's button only dismisses it; the
                                    // countdown keeps running.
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
        } else {
            // Token missing or of the wrong length: shows the restart message and ends the
            // countdown.
            ivErrorinfo.setVisibility(View.VISIBLE);
            tvSendPhoneCodeErr.setText("请重新启动应用，进行更新！！");
            timer.onFinish();
        }
    }

    /**
     * 请求发送邮件验证码接口成功后dialog
     */
    private void showSendEnailCodeSuccessDialog() {
        // Inflates the success layout through BaseActivity's show and makes its OK button dismiss
        // the dialog.
        View view = show(R.layout.dialog_send_emailcoder_success);
        Button easySubButton = (Button) view.findViewById(R.id.dialog_success_ok);
        easySubButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 绑定手机
     */
    public void binDingPhoneHttp() {
        // Checks in order: empty phone, empty code, then phone equal to backMobile; backMobile is
        // null until a code request succeeds, so the third check blocks binding until then, and a
        // number typed after the send also fails it.
        String phone = etSendPhoneName.getText().toString().trim();
        String verifyCode = etPhoneAuthCode.getText().toString().trim();
        if (phone.equals("")) {
            tvSendPhoneName.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tvSendPhoneCodeErr.setText("请输入手机号");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if (verifyCode.equals("")) {
            tvSendPhoneName.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tvSendPhoneCodeErr.setText("请输入手机验证码");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if (!phone.equals(backMobile)) {
            ivErrorinfo.setVisibility(View.VISIBLE);
            tvSendPhoneCodeErr.setText("请点击获取验证码！");
            return;
        }
        // Same token gate as sendPhonelCodeHttp, but no timer is touched on these paths.
        String deviceToken = SharedPrefUtils.getString(ToBindingPhoneActivity.this, "DeviceToken", null);
        if (deviceToken != null && (deviceToken == null || deviceToken.length() == 32)) {
            String temptoken = SharedPrefUtils.getString(ToBindingPhoneActivity.this, "tempaccesstoken", null);
            if (temptoken == null) {
                ToastUtil.showShort(ToBindingPhoneActivity.this, "获取登录信息失败，请重新登录。");
                return;
            }
            // Bind request carries the user id, type "mobile", the typed code, its ID from the
            // send response and personalToken.
            final String url = GlobalConstants.UPDATEUSERINFO;

            //请求体
            BindingEmailPhoneRequest bindingPhoneRequest = new BindingEmailPhoneRequest();
            //参数用户id
            bindingPhoneRequest.setId(userId);
            //类型
            bindingPhoneRequest.setAuthCodeType("mobile");
            //验证码
            bindingPhoneRequest.setMobileAuthCode(verifyCode);
            //验证码ID
            bindingPhoneRequest.setMobileAuthCodeID(phoneAuthCodeID);
            //Token
            bindingPhoneRequest.setPersonalToken(personalToken);

            final String reqBody = new Gson().toJson(bindingPhoneRequest);
            //显示进度条
            showNewLoading();
            OkHttpUtils
                    .postString()
                    .url(url)
                    .addHeader("DeviceToken", deviceToken)
                    .addHeader("AccessToken", temptoken)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(reqBody)
                    .build()
                    .execute(new BeanCallBack<BindingEmailPhoneResponse>() {

                        @Override
                        public void onError(Call call, Exception e) {
                            //隐藏进度条
                            dismissLoadingDialog();
                            // Bind mode shows the server message inline; change mode always shows
                            // the update-error dialog, whatever the error.
                            if (inputType == 0) {
                                try {
                                    String body = e.getMessage();
                                    ErrorMessage errorMessage = new Gson().fromJson(body, ErrorMessage.class);
                                    if (errorMessage != null) {
                                        ivErrorinfo.setVisibility(View.VISIBLE);
                                        tvSendPhoneCodeErr.setText(errorMessage.getMessage());
                                    } else {
                                        // Safe to reach timer here: binding only gets this far
                                        // once backMobile is set, which needs a send response, and
                                        // every send creates the timer first.
                                        timer.onFinish();
                                        ivErrorinfo.setVisibility(View.VISIBLE);
                                        tvSendPhoneCodeErr.setText("绑定失败");
                                    }
                                } catch (Exception es) {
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
                            //隐藏进度条
                            dismissLoadingDialog();
                            if (null != response) {
                                // The success dialog's button opens MineCenterActivity, then
                                // copies tempusername into username and loginname and
                                // tempaccesstoken into AccessToken, then opens MainActivity; this
                                // screen itself is not finished.
                                showithShutUp(R.layout.dialog_binging_ok, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(ToBindingPhoneActivity.this, MineCenterActivity.class));
                                        dialog.dismiss();
                                        //将缓存在临时的用户，保存
                                        SharedPrefUtils.putString(ToBindingPhoneActivity.this, "username", SharedPrefUtils.getString(ToBindingPhoneActivity.this, "tempusername", null));
                                        SharedPrefUtils.putString(ToBindingPhoneActivity.this, "AccessToken", SharedPrefUtils.getString(ToBindingPhoneActivity.this, "tempaccesstoken", null));
                                        //用户姓名也替换掉
                                        SharedPrefUtils.putString(ToBindingPhoneActivity.this, "loginname", SharedPrefUtils.getString(ToBindingPhoneActivity.this, "tempusername", null));
                                        startActivity(new Intent(ToBindingPhoneActivity.this, MainActivity.class));
                                    }
                                });
                            }
                        }
                    });

        } else {
            // Token missing or of the wrong length: only the restart message is shown.
            ivErrorinfo.setVisibility(View.VISIBLE);
            tvSendPhoneCodeErr.setText("请重新启动应用，进行更新！！");

        }
    }

    /**
     * Holds its own field so one class can serve both inputs and pick which label to recolour.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText et;

        public MyTextWatcher(EditText et) {
            super();
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-blank input resets that field's label to colorWelcome, undoing e.g. the red set
            // on the phone label by a validation error; verify() then runs for either field.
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
            verify();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    protected void onDestroy() {
        // timer stays null until the first send tap, so the check avoids cancelling a countdown
        // that never started.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
