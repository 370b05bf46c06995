/*
 * Runs a registration screen that registers an account by mobile number or by email address, with
 * tv_type_regis switching between the two through regisType. Registration takes two steps. The
 * send button checks the address, starts a TimeCountUtil and posts a code request; a successful
 * reply stores the server's auth-code ID. The register button then checks every field again and
 * posts that ID with the typed code and password. Every request needs a 32-character DeviceToken
 * from SharedPrefUtils, sent as a header, and carries the IdentityToken from the launching intent.
 * Text watchers recolour labels and enable the register button, and Handler/Thread pairs delay
 * navigation after a result.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsafekb.safekeyboard.NKeyBoardTextField;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.register.PhoneAuthResponse;
import zhx.application.bean.register.emailauthcode.EmailAuthRequest;
import zhx.application.bean.register.emailauthcode.EmailAuthResponse;
import zhx.application.bean.register.user.UserRegisterRequest;
import zhx.application.bean.register.user.UserRegisterResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TimeCountUtil;

public class RegisterEmailAuthActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled from the email-code response. It is reset to empty in initView, and registerUserHttp
     * will not submit while it is null or empty.
     */
    private String emailAuthCodeID;
    /**
     * Read once in initView from the "IdentityToken" intent extra and copied into every request
     * body, so it is null if the launching intent lacks that extra.
     */
    private String identityToken;
    /**
     * One shared error line for every validation and network failure; each new message replaces
     * the one before.
     */
    private TextView tv_send_email_code_error;
    private EditText et_email_auth_code;
    /**
     * Despite its name, holds either the phone number or the email address, depending on
     * regisType.
     */
    private EditText et_email_auth_name;
    private NKeyBoardTextField password_one;
    private NKeyBoardTextField password_two;
    private Button bt_register;
    private Button bt_send;
    private ImageView im_delete;
    private ImageView im_delete2;
    private ImageView iv_errorinfo;
    private TextView tv_send_email_name;
    private TextView tv_email_code;
    private TextView tv_register_email_password1;
    private TextView tv_register_email_password2;
    private TextView tv_type_regis;
    private String backEmail;
    private String backMobile;
    /**
     * Never set in initView, so it starts as null; registerUserByPhoneHttp checks for both null
     * and empty before allowing a phone registration.
     */
    private String mobileAuthCodeID;
    /**
     * A new instance is created on each valid send click. It is null until the first one, which is
     * why changeRegistType and onDestroy check it before cancelling.
     */
    private TimeCountUtil timer;
    /**
     * The what value posted by both delay threads; the handlers clear flag only when a message
     * carries it.
     */
    private int FLAG_DISMISS = 1;
    private boolean flag = false;
    /**
     * onClick treats any value other than 1 as phone registration; tv_type_regis flips it between
     * 0 and 1.
     */
    private int regisType = 0; //0 手机号注册 1 邮箱注册


    /**
     * Layout id given to BaseActivity; every findViewById call in initView depends on the ids
     * declared in this layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_emall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView needs the views of getLayoutId to exist once super.onCreate has returned, so it
        // must stay after that call.
        initView();

    }


    /**
     * 初始化
     */
    private void initView() {
        identityToken = getIntent().getStringExtra("IdentityToken");
        // Both start as empty strings rather than null, so the email path's null-or-empty check
        // sees a known value until a code response arrives.
        backEmail = "";
        emailAuthCodeID = "";
        tv_send_email_code_error = (TextView) findViewById(R.id.tv_send_email_code_err);
        et_email_auth_code = (EditText) findViewById(R.id.et_email_auth_code);
        et_email_auth_name = (EditText) findViewById(R.id.et_send_email_name);
        password_one = (NKeyBoardTextField) findViewById(R.id.et_register_email_password1);
        password_two = (NKeyBoardTextField) findViewById(R.id.et_register_email_password2);
        ImageView im_register_email_back = (ImageView) findViewById(R.id.im_title_back);
        ImageView im_register_email_home = (ImageView) findViewById(R.id.im_title_myHome);
        bt_register = (Button) findViewById(R.id.bt_emall_verify);
        bt_send = (Button) findViewById(R.id.bt_email_send);
        bt_send.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        im_register_email_back.setOnClickListener(this);
        im_register_email_home.setOnClickListener(this);
        // Each watcher keeps the view it watches so onTextChanged can switch on that view's id;
        // every change to these four fields ends in verify().
        et_email_auth_name.addTextChangedListener(new MyTextWatcher(et_email_auth_name));
        et_email_auth_code.addTextChangedListener(new MyTextWatcher(et_email_auth_code));
        password_one.addTextChangedListener(new MyTextWatcher(password_one));
        password_two.addTextChangedListener(new MyTextWatcher(password_two));
        iv_errorinfo = (ImageView) findViewById(R.id.iv_errorinfo);
        im_delete = (ImageView) findViewById(R.id.iv_delete);
        im_delete2 = (ImageView) findViewById(R.id.im_delete2);
        tv_type_regis = (TextView) findViewById(R.id.tv_type_regis);
        tv_type_regis.setOnClickListener(this);
        im_delete.setOnClickListener(this);
        im_delete2.setOnClickListener(this);
        tv_send_email_name = (TextView) findViewById(R.id.tv_send_email_name);
        tv_email_code = (TextView) findViewById(R.id.tv_email_code);
        tv_register_email_password1 = (TextView) findViewById(R.id.tv_register_email_password1);
        tv_register_email_password2 = (TextView) findViewById(R.id.tv_register_email_password2);
        et_email_auth_name.addTextChangedListener(new MyTextWatcher(et_email_auth_name));
        et_email_auth_code.addTextChangedListener(new MyTextWatcher(et_email_auth_code));
        password_one.addTextChangedListener(new MyTextWatcher(password_one));
        password_two.addTextChangedListener(new MyTextWatcher(password_two));
    }

    @Override
    public void onClick(View v) {
        // One listener serves the title icons, the send and register buttons, the two delete icons
        // and the mode toggle, all told apart by view id.
        switch (v.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:  //返回首页
                // Opens MainActivity and finishes this screen, so Back from the home screen does
                // not return to a half-filled form.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.bt_email_send://发送验证码
                // Trimmed before checking, so an input of only spaces counts as empty; in phone
                // mode this field holds the phone number.
                String name = et_email_auth_name.getText().toString().trim();
                // In email mode, an empty or malformed address shows the error and leaves onClick
                // before any timer is created; break and return have the same effect here.
                if (regisType == 1) {
                    if ("".equals(name)) {
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_send_email_code_error.setText("请输入邮箱地址");
                        tv_send_email_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        break;
                    }
                    if (!CommonUtil.emailFormat(name)) {
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_send_email_code_error.setText("邮箱地址输入错误，请重新输入");
                        tv_send_email_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        return;
                    }
                    try {
                        // The timer is created and started before the request because
                        // sendEmailCodeHttp and sendPhonelCodeHttp call timer.onFinish or
                        // timer.cancel on their failure paths; calling them first would leave
                        // timer null or stale there.
                        timer = new TimeCountUtil(this, 60000, 1000, bt_send);
                        timer.start();
                        sendEmailCodeHttp();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if ("".equals(name)) {
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_send_email_code_error.setText("请输入手机号");
                        tv_send_email_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        break;
                    }
                    if (!CommonUtil.phoneNumberFormat(name)) {
                        iv_errorinfo.setVisibility(View.VISIBLE);
                        tv_send_email_code_error.setText("手机号输入错误，请重新输入");
                        tv_send_email_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                        return;
                    }
                    try {
                        timer = new TimeCountUtil(this, 60000, 1000, bt_send);
                        timer.start();
                        sendPhonelCodeHttp();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.bt_emall_verify://注册
                // The mode decides which endpoint is used. Any exception from the request setup is
                // printed and swallowed, so the screen stays as it was.
                try {
                    if (regisType == 1) {
                        registerUserHttp();
                    } else {
                        registerUserByPhoneHttp();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_delete:
                // Clearing the text also fires the watcher, which hides the icon for empty text;
                // the explicit setVisibility covers the same case directly.
                password_one.setText("");
                im_delete.setVisibility(View.INVISIBLE);
                break;
            case R.id.im_delete2:
                password_two.setText("");
                im_delete2.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_type_regis:
                // Toggles between phone (0) and email (1) and then rebuilds the form for the new
                // mode.
                if (regisType == 0) {
                    regisType = 1;
                } else {
                    regisType = 0;
                }
                changeRegistType(regisType);
                break;
            default:
                break;
        }
    }

    /**
     * Clears all four inputs, and through the watchers this re-runs verify and disables the
     * register button. It then stops any countdown and swaps labels and hints. emailAuthCodeID and
     * mobileAuthCodeID are left as they are across switches.
     */
    private void changeRegistType(int regisType) {
        et_email_auth_name.setText("");
        et_email_auth_code.setText("");
        password_one.setText("");
        password_two.setText("");
        // timer is still null if no code was ever requested.
        if (timer != null) {
            timer.cancel();
        }
        // Resets the send button label, since the cancelled countdown does not finish on its own.
        bt_send.setText("点击发送");
        if (regisType == 0) {
            tv_send_email_name.setText("手机号");
            tv_type_regis.setText(R.string.txt_user_register_email);
            et_email_auth_name.setHint("请输入您的手机号");
            et_email_auth_code.setHint("手机验证码");
        } else {
            tv_send_email_name.setText("邮箱");
            tv_type_regis.setText(R.string.txt_user_register_phone);
            et_email_auth_name.setHint("注册箱不能为工作邮箱");
            et_email_auth_code.setHint(R.string.tv_forgotpwd2_tips);
        }
    }


    /**
     * 验证邮箱、邮箱验证码、密码和确认密码是否为空
     */
    private void verify() {
        // Register is enabled only when all four fields are non-empty after trimming and the code
        // is exactly 6 characters. For example, "12345" keeps it disabled, and "123456" with both
        // passwords typed enables it. The passwords are read with getText here, but the register
        // methods read them with getNKeyboardText.
        if ("".equals(et_email_auth_name.getText().toString().trim()) || "".equals(password_one.getText().toString().trim())
                || "".equals(password_two.getText().toString().trim()) || "".equals(et_email_auth_code.getText().toString().trim())
                || et_email_auth_code.getText().toString().trim().length() != 6) {
            bt_register.setEnabled(false);
        } else {
            bt_register.setEnabled(true);
            // Enabling also clears the shared error line and hides its icon, so a stale validation
            // message disappears once the form is complete.
            tv_send_email_code_error.setText("");
            iv_errorinfo.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 手机号注册
     *
     * @throws IOException
     */
    public void registerUserByPhoneHttp() throws IOException {
        // Checks run in a fixed order: phone empty, phone format, code ID present, code length,
        // password empty, password format, confirmation empty, match. The first failure colours
        // its label red, sets the shared message and returns without any request.
        String name = et_email_auth_name.getText().toString().trim();
        String pass1 = password_one.getNKeyboardText();
        String pass2 = password_two.getNKeyboardText();
        String authCode = et_email_auth_code.getText().toString().trim();

        if ("".equals(name)) {
            tv_send_email_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("请输入手机号");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if (!CommonUtil.phoneNumberFormat(name)) {
            tv_send_email_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("手机号输入错误");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        // mobileAuthCodeID is set only by a successful sendPhonelCodeHttp response, so the user
        // must request a code before registering.
        if (mobileAuthCodeID == null || "".equals(mobileAuthCodeID)) {
            tv_email_code.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("请先获取手机验证码");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        // The code must be exactly 6 characters. Only length is checked here; its content is left
        // to the server.
        if ("".equals(authCode) || authCode.length() != 6) {
            tv_email_code.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("手机验证码错误，请重新输入");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if ("".equals(pass1)) {
            tv_register_email_password1.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("请输入密码");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        // The accepted pattern is defined in CommonUtil.passwordFormat; the message shown
        // describes it to the user.
        if (!CommonUtil.passwordFormat(pass1)) {
            tv_register_email_password1.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("密码为8-16位数字，且是数字或字母或符号的至少两者组合，区分大小写，请重新输入");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if ("".equals(pass2)) {
            tv_register_email_password2.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("请输入确认密码");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        // The confirmation is only compared; only pass1 goes into the request.
        if (!pass1.equals(pass2)) {
            tv_register_email_password1.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_register_email_password2.setTextColor(getResources().getColorStateList(R.color.colorRed));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_send_email_code_error.setText("两次密码不一致，请重新输入");
            return;
        }
        // The default is null, so a missing preference takes the same path as a wrong-length
        // token.
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // Passes only for a non-null token of exactly 32 characters. Anything else shows the
        // restart-and-update message and sends nothing.
        if (deviceToken != null && (deviceToken == null || deviceToken.length() == 32)) {
            String mRegisterPhoneUrl = GlobalConstants.REGISTER_PHONE;
            // The phone request is filled through setters with the identity token, typed code,
            // code ID and password; the email path uses a four-argument constructor instead.
            UserRegisterRequest request = new UserRegisterRequest();
            request.setIdentityToken(identityToken);
            request.setMobileAuthCode(authCode);
            request.setMobileAuthCodeID(mobileAuthCodeID);
            request.setPassword(pass1);
            String regisPhoneUser = new Gson().toJson(request);
            // The loading dialog shown here is dismissed first in both callbacks, before any other
            // UI change.
            showNewLoading();
            OkHttpUtils
                    .postString()
                    .url(mRegisterPhoneUrl)
                    .addHeader("DeviceToken", deviceToken)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(regisPhoneUser)
                    .build()
                    .execute(new BeanCallBack<UserRegisterResponse>() {
                        // The exception message is parsed as an ErrorMessage JSON. Code 500016
                        // shows the failure dialog and starts mFailThread, which returns to
                        // RegisterActivity after 3000 ms; any other code shows the server's
                        // message on the error line.
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            try {
                                String errorMessage = e.getMessage();
                                ErrorMessage errorJson = new Gson().fromJson(errorMessage, ErrorMessage.class);
                                if (errorJson != null) {
                                    if ("500016".equals(errorJson.getCode())) {
                                        showFailDialog();
                                        mFailThread.start();
                                    } else {
                                        iv_errorinfo.setVisibility(View.VISIBLE);
                                        tv_send_email_code_error.setText(errorJson.getMessage());
                                    }
                                } else {
                                    // Gson returns null for a null or empty message, which lands
                                    // here. The countdown is finished and a generic failure is
                                    // shown.
                                    timer.onFinish();
                                    iv_errorinfo.setVisibility(View.VISIBLE);
                                    tv_send_email_code_error.setText("注册失败，请重新操作！");
                                }
                            } catch (Exception e1) {
                                iv_errorinfo.setVisibility(View.VISIBLE);
                                tv_send_email_code_error.setText("注册失败，请重新操作！");
                            }
                        }

                        @Override
                        public void onResponse(UserRegisterResponse response) {
                            dismissLoadingDialog();
                            if (response != null) {
                                showSuccessDialog();
                            }
                        }
                    });
        } else {
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_send_email_code_error.setText("请重新启动应用，进行更新！！");
        }

    }

    /**
     * 邮箱注册
     */
    public void registerUserHttp()
            throws IOException {
        // Same check order as the phone path, but for an email address and emailAuthCodeID.
        String name = et_email_auth_name.getText().toString().trim();
        String pass1 = password_one.getNKeyboardText();
        String pass2 = password_two.getNKeyboardText();
        String authCode = et_email_auth_code.getText().toString().trim();

        if ("".equals(name)) {
            tv_send_email_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("请输入邮箱地址");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        // Besides the format check, addresses longer than 31 characters are rejected; a
        // 32-character address that emailFormat accepts still fails here.
        if (!CommonUtil.emailFormat(name) || name.length() > 31) {
            tv_send_email_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("邮箱地址输入错误，请重新输入");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if (emailAuthCodeID == null || "".equals(emailAuthCodeID)) {
            tv_email_code.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("请先获取邮箱验证码");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if ("".equals(authCode) || authCode.length() != 6) {
            tv_email_code.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("邮箱验证码错误，请重新输入");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if ("".equals(pass1)) {
            tv_register_email_password1.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("请输入密码");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if (!CommonUtil.passwordFormat(pass1)) {
            tv_register_email_password1.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("密码为8-16位数字，且是数字或字母或符号的至少两者组合，区分大小写，请重新输入");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if ("".equals(pass2)) {
            tv_register_email_password2.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_send_email_code_error.setText("请输入确认密码");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if (!pass1.equals(pass2)) {
            tv_register_email_password1.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tv_register_email_password2.setTextColor(getResources().getColorStateList(R.color.colorRed));
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_send_email_code_error.setText("两次密码不一致，请重新输入");
            return;
        }
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        if (deviceToken != null && (deviceToken == null || deviceToken.length() == 32)) {
            String mRegisterUserUrl = GlobalConstants.REGISTER_USER;
            // Argument order must match UserRegisterRequest's constructor: identity token, email
            // code ID, typed code, password.
            UserRegisterRequest request = new UserRegisterRequest(identityToken, emailAuthCodeID, authCode, pass1);
            String regisUser = new Gson().toJson(request);
            showNewLoading();
            OkHttpUtils
                    .postString()
                    .url(mRegisterUserUrl)
                    .addHeader("DeviceToken", deviceToken)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(regisUser)
                    .build()
                    .execute(new BeanCallBack<UserRegisterResponse>() {
                        // Same error routing as the phone registration: 500016 goes to the failure
                        // dialog and delayed return, other codes show the server message, and null
                        // or unparseable input shows the generic text.
                        @Override
                        public void onError(Call call, Exception e) {
                            dismissLoadingDialog();
                            try {
                                String errorMessage = e.getMessage();
                                ErrorMessage errorJson = new Gson().fromJson(errorMessage, ErrorMessage.class);
                                if (errorJson != null) {
                                    if ("500016".equals(errorJson.getCode())) {
                                        showFailDialog();
                                        mFailThread.start();
                                    } else {
                                        iv_errorinfo.setVisibility(View.VISIBLE);
                                        tv_send_email_code_error.setText(errorJson.getMessage());
                                    }
                                } else {
                                    timer.onFinish();
                                    iv_errorinfo.setVisibility(View.VISIBLE);
                                    tv_send_email_code_error.setText("注册失败，请重新操作！");
                                }
                            } catch (Exception e1) {
                                iv_errorinfo.setVisibility(View.VISIBLE);
                                tv_send_email_code_error.setText("注册失败，请重新操作！");
                            }
                        }

                        @Override
                        public void onResponse(UserRegisterResponse response) {
                            dismissLoadingDialog();
                            if (response != null) {
                                // Uses the email-specific success layout; its button also leads to
                                // LoginActivity.
                                showSuccessDialogE();
                            }
                        }
                    });
        } else {
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_send_email_code_error.setText("请重新启动应用，进行更新！！");
        }
    }

    /**
     * 获取手机号的验证码
     */
    public void sendPhonelCodeHttp() throws IOException {
        // The token is checked first. On failure the countdown started by onClick is finished, and
        // the method returns before reading the input.
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        if (deviceToken == null || (deviceToken != null && deviceToken.length() != 32)) {
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_send_email_code_error.setText("请重新启动应用，进行更新！！");
            timer.onFinish();
            return;
        }
        // These checks repeat the ones in onClick, because this public method can also be called
        // directly.
        String auth_name = et_email_auth_name.getText().toString().trim();
        if ("".equals(auth_name)) {
            tv_send_email_code_error.setText("请输入手机号");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        if (!CommonUtil.phoneNumberFormat(auth_name)) {
            tv_send_email_code_error.setText("手机号输入错误，请重新输入");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        String mSendPhoneCodeUrl = GlobalConstants.REGISTER_PHONELAUTH;
        // The phone request reuses EmailAuthRequest, filled through setMobile instead of an email
        // address.
        EmailAuthRequest request = new EmailAuthRequest();
        request.setMobile(auth_name);
        request.setIdentityToken(identityToken);
        String sendPhoneCode = new Gson().toJson(request);
        // The same URL string is passed to showCancelLoading and set as the request tag, which
        // links the cancelable dialog to this request.
        showCancelLoading(mSendPhoneCodeUrl);
        OkHttpUtils
                .postString()
                .url(mSendPhoneCodeUrl)
                .addHeader("DeviceToken", deviceToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(sendPhoneCode)
                .tag(mSendPhoneCodeUrl)
                .build()
                .execute(new BeanCallBack<PhoneAuthResponse>() {
                    // Any failure colours the name label red and shows the icon. The message comes
                    // from the server JSON when Gson can read it, and a generic phone-send failure
                    // otherwise.
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            tv_send_email_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                            iv_errorinfo.setVisibility(View.VISIBLE);
                            String errorMessage = e.getMessage();
                            ErrorMessage errorJson = new Gson().fromJson(errorMessage, ErrorMessage.class);
                            if (errorJson != null) {
                                tv_send_email_code_error.setText(errorJson.getMessage());
                            } else {
                                tv_send_email_code_error.setText("发送验证码到手机失败，请重新操作！！");
                            }
                        } catch (Exception e1) {
                            tv_send_email_code_error.setText("发送验证码到手机失败，请重新操作！！");
                        } finally {
                            // Runs after every error branch, including a parse exception. It stops
                            // the countdown and turns the button back into an enabled resend
                            // button.
                            timer.cancel();
                            bt_send.setText("重新发送");
                            bt_send.setEnabled(true);
                        }
                    }

                    @Override
                    public void onResponse(final PhoneAuthResponse response) {
                        dismissLoadingDialog();
                        if (response != null) {
                            mobileAuthCodeID = response.getMobileAuthCodeID();
                            backMobile = response.getMobile();
                            showithShutUp(R.layout.dialog_send_phone_code_success, new View.OnClickListener() {
                                public void onClick(View v) {
                                    // dialog is the BaseActivity field holding the dialog that
                                    // showithShutUp just opened.
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 发送邮箱验证码
     *
     * @throws IOException
     */
    public void sendEmailCodeHttp() throws IOException {
        // Same structure as the phone version: token check, input checks, then a tagged POST to
        // the email-auth endpoint.
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);

        if (deviceToken == null || (deviceToken != null && deviceToken.length() != 32)) {
            iv_errorinfo.setVisibility(View.VISIBLE);
            tv_send_email_code_error.setText("请重新启动应用，进行更新！！");
            timer.onFinish();
            return;
        }

        String auth_name = et_email_auth_name.getText().toString().trim();
        if ("".equals(auth_name)) {
            tv_send_email_code_error.setText("请输入邮箱地址");
            iv_errorinfo.setVisibility(View.VISIBLE);
            return;
        }
        // The same 31-character limit as registerUserHttp; a rejected address also finishes the
        // countdown started in onClick.
        if (!CommonUtil.emailFormat(auth_name) || auth_name.length() > 31) {
            tv_send_email_code_error.setText("邮箱地址输入错误，请重新输入");
            iv_errorinfo.setVisibility(View.VISIBLE);
            timer.onFinish();
            return;
        }
        String mSendEmailCodeUrl = GlobalConstants.REGISTER_EMAILAUTH;
        // Constructor order is identity token then address.
        EmailAuthRequest request = new EmailAuthRequest(identityToken, auth_name);
        String sendCode = new Gson().toJson(request);
        showCancelLoading(mSendEmailCodeUrl);
        OkHttpUtils
                .postString()
                .url(mSendEmailCodeUrl)
                .addHeader("DeviceToken", deviceToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(sendCode)
                .tag(mSendEmailCodeUrl)
                .build()
                .execute(new BeanCallBack<EmailAuthResponse>() {
                    // Same handling as the phone send, but with the email-specific fallback
                    // message.
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            tv_send_email_name.setTextColor(getResources().getColorStateList(R.color.colorRed));
                            iv_errorinfo.setVisibility(View.VISIBLE);
                            String errorMessage = e.getMessage();
                            ErrorMessage errorJson = new Gson().fromJson(errorMessage, ErrorMessage.class);
                            if (errorJson != null) {
                                tv_send_email_code_error.setText(errorJson.getMessage());
                            } else {
                                tv_send_email_code_error.setText("发送验证码到邮箱失败，请重新操作！！");
                            }
                        } catch (Exception e1) {
                            tv_send_email_code_error.setText("发送验证码到邮箱失败，请重新操作！！");
                        } finally {
                            // Always runs, so the button is available again for another attempt
                            // after any failure.
                            timer.cancel();
                            bt_send.setText("重新发送");
                            bt_send.setEnabled(true);
                        }
                    }

                    // The stored emailAuthCodeID lets registerUserHttp pass its code-ID check.
                    @Override
                    public void onResponse(final EmailAuthResponse response) {
                        dismissLoadingDialog();
                        if (response != null) {
                            emailAuthCodeID = response.getEmailAuthCodeID();
                            backEmail = response.getEmail();
                            showSendEnailCodeSuccessDialog();
                        }
                    }
                });
    }


    /**
     * 延时结束后跳转到登录页
     */
    private Handler mHandler = new Handler() {

        // The handler is built during activity construction with the no-argument constructor, so
        // it runs messages on the main thread, where starting activities and dismissing dialogs is
        // allowed. Every message leads to LoginActivity; FLAG_DISMISS only also clears flag.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FLAG_DISMISS) {
                flag = false;
            }
            dismissLoadingDialog();
            startActivity(new Intent(RegisterEmailAuthActivity.this, LoginActivity.class));
            RegisterEmailAuthActivity.this.finish();
        }
    };

    private Handler mFailHandler = new Handler() {

        // Same as mHandler, but it returns to RegisterActivity; it receives the message posted by
        // mFailThread after a 500016 error.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FLAG_DISMISS) {
                flag = false;
            }
            dismissLoadingDialog();
            startActivity(new Intent(RegisterEmailAuthActivity.this, RegisterActivity.class));
            finish();
        }
    };

    /**
     * 延时后跳转到登录页的线程
     */
    private Thread mThread = new Thread() {

        // Waits 3000 ms off the main thread and then posts FLAG_DISMISS to mHandler, so the move
        // to LoginActivity happens on the main thread.
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(3000);
                Message message = mHandler.obtainMessage();
                message.what = FLAG_DISMISS;
                mHandler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
                dismissLoadingDialog();
            }
        }
    };

    /**
     * 注册失败时自动跳转的延时线程
     */
    private Thread mFailThread = new Thread() {

        // Started from the register onError for code 500016. It waits 3000 ms and then hands
        // control to mFailHandler so navigation runs on the main thread.
        @Override
        public void run() {
            super.run();
            try {
                Thread.sleep(3000);
                Message message = mFailHandler.obtainMessage();
                message.what = FLAG_DISMISS;
                mFailHandler.sendMessage(message);
            } catch (InterruptedException e) {
                e.printStackTrace();
                dismissLoadingDialog();
            }

        }
    };

    /**
     * 注册失败提示
     */
    private void showFailDialog() {

        // The dialog gets no click handling here; leaving the screen is done by mFailThread.
        show(R.layout.dialog_register_failure);

    }

    /**
     * 注册成功
     */
    private void showSuccessDialog() {

        // The button opens LoginActivity and finishes this screen, so Back does not return to the
        // completed form.
        showithShutUp(R.layout.dialog_register_success, new View.OnClickListener() {
            public void onClick(View v) {
                RegisterEmailAuthActivity.this.startActivity(new Intent(RegisterEmailAuthActivity.this, LoginActivity.class));
                finish();
            }
        });

    }

    private void showSuccessDialogE() {

        showithShutUp(R.layout.dialog_register_sucess_email, new View.OnClickListener() {
            public void onClick(View v) {
                RegisterEmailAuthActivity.this.startActivity(new Intent(RegisterEmailAuthActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    private void showSendEnailCodeSuccessDialog() {
        // show returns the inflated dialog view, so the OK button is looked up inside it, not in
        // the activity layout.
        View view = show(R.layout.dialog_send_emailcoder_success);
        Button mOkBtn = (Button) view.findViewById(R.id.dialog_success_ok);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Only onTextChanged does any work; the other two callbacks are empty.
     */
    private class MyTextWatcher implements TextWatcher {

        private EditText et;

        public MyTextWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Switches on the watched view's id. Non-empty text resets that field's label from red
            // to colorWelcome; empty text leaves the colour as it is. The password cases also show
            // or hide their delete icons.
            switch (et.getId()) {
                case R.id.et_send_email_name:
                    if (!"".equals(et_email_auth_name.getText().toString().trim())) {
                        tv_send_email_name.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.et_email_auth_code:
                    if (!"".equals(et_email_auth_code.getText().toString().trim())) {
                        tv_email_code.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.et_register_email_password1:
                    if (!"".equals(password_one.getText().toString().trim())) {
                        tv_register_email_password1.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                        im_delete.setVisibility(View.VISIBLE);
                    } else {
                        im_delete.setVisibility(View.INVISIBLE);
                    }
                    break;
                case R.id.et_register_email_password2:
                    if (!"".equals(password_two.getText().toString().trim())) {
                        tv_register_email_password2.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                        im_delete2.setVisibility(View.VISIBLE);
                    } else {
                        im_delete2.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            // Runs on every change to any watched field, keeping the register button's enabled
            // state current.
            verify();    //验证是否为空
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running countdown before teardown; timer is null if no code was ever
        // requested.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
