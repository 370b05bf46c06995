/*
 * Asks a signed-in user to re-enter their current password in a secure keyboard field and checks
 * it with the server before moving on. onCreate reads the launch extras (personal token, user id,
 * input type, user type), and a text watcher keeps the delete icon and Next button in step with
 * the field. Pressing Next posts the password to one of two endpoints, chosen by userType. For
 * "account", the reply's statusCode decides whether DeleteAccountActivity opens; for any other
 * type, any non-null reply opens the email or phone binding screen and forwards the extras. Both
 * requests need the stored device and access tokens and handle errors the same way.
 */
package zhx.application.activity;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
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

import com.appsafekb.safekeyboard.NKeyBoardTextField;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.register.CheckPasswordRequest;
import zhx.application.global.GlobalConstants;
import zhx.application.util.CommonUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;
import zhx.application.util.ToastUtil;

public class OldPassWordInputActivity  extends BaseActivity {

    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;
    @BindView(R.id.tv_password_old)
    TextView tvPasswordOld;
    @BindView(R.id.password)
    NKeyBoardTextField password;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.iv_errorinfo)
    ImageView ivErrorinfo;
    @BindView(R.id.tv_editpaw_error)
    TextView tvEditpawError;
    @BindView(R.id.sl_center)
    ScrollView slCenter;
    @BindView(R.id.keyboardview1)
    KeyboardView keyboardview1;
    @BindView(R.id.ll_editpassword)
    LinearLayout llEditpassword;


    private String personalToken;
    private String userId;
    /**
     * Defaults to 1 when the launching Intent lacks the extra, and is passed unchanged to the
     * binding screens.
     */
    private int inputType = 1;
    /**
     * Read from the Intent with no default; it picks the endpoint on Next and, on the first
     * endpoint, which screen opens next.
     */
    private String userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read once here and reused by both requests and by the Intents that open
        // the following screens.
        personalToken = getIntent().getStringExtra("personalToken");
        userId = getIntent().getStringExtra("userId");
        inputType = getIntent().getIntExtra("inputType", 1);

        userType = getIntent().getStringExtra("userType");
        // With the watcher attached, every edit re-runs the delete-icon and Next-button checks.
        password.addTextChangedListener(new MyTextWatcher(password));
    }

    /**
     * Only onTextChanged does work. The icon test uses the trimmed view text, while verify reads
     * getNKeyboardText, so the two checks read different sources.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText editText;

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only changes in the password field touch the label colour and the delete icon;
            // verify runs for any field this watcher is attached to.
            if (editText.getId() == R.id.password) {
                if (!"".equals(password.getText().toString().trim())) {
                    // The label colour changes once text exists and is not changed back when the
                    // field empties.
                    tvPasswordOld.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.INVISIBLE);
                }
            }
            verify();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Back closes this screen, home opens MainActivity and then closes this one, delete empties
     * the field, and Next picks an endpoint.
     */
    @OnClick({R.id.im_title_back, R.id.im_title_myHome, R.id.iv_delete, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(OldPassWordInputActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.iv_delete:
                // The field is an EditText, so setText("") also fires the watcher, which re-runs
                // verify.
                password.setText("");
                ivDelete.setVisibility(View.INVISIBLE);
                break;
            case R.id.bt_next:
                // Only the exact string "account" uses the second endpoint; every other value,
                // including "email", uses the first.
                if(userType.equals("account")){
                    checkPassWordHttp2();
                }else {
                    checkPassWordHttp();
                }


                break;
        }

    }

    /**
     * Checks run in order and stop at the first failure: device token present and exactly 32
     * characters, access token present, password non-empty, then password accepted by
     * CommonUtil.passwordFormat. Token failures show a toast and password failures show an inline
     * error.
     */
    private void checkPassWordHttp() {
        String url = GlobalConstants.CHECKPASSWORD;

        String deviceToken = SharedPrefUtils.getString(OldPassWordInputActivity.this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(OldPassWordInputActivity.this,"AccessToken", null);
        // A missing token, or one of any other length such as 31 characters, stops here before any
        // network call.
        if (deviceToken == null || deviceToken.length()!=32){
            ToastUtil.showShort(OldPassWordInputActivity.this, "获取设备信息失败，请重新启动应用。");
            return;
        }
        if (accessToken == null){
            ToastUtil.showShort(OldPassWordInputActivity.this, "获取登录信息失败，请重新登录。");
            return;
        }
        if (TextUtils.isEmpty(password.getNKeyboardText())) {
            tvEditpawError.setText("密码不能为空，请确认重输");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }else if(!CommonUtil.passwordFormat(password.getNKeyboardText())) {
            tvEditpawError.setText("密码格式不正确");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }

        // The body is the user id, the typed password and the personal token, serialised by Gson.
        CheckPasswordRequest checkPassword = new CheckPasswordRequest();
        checkPassword.setId(userId);
        checkPassword.setPassword(password.getNKeyboardText());//用户输入的旧密码
        checkPassword.setPersonalToken(personalToken);
        String checkPasswordJson = new Gson().toJson(checkPassword);
        // The same URL is passed to the loading dialog and used as the request tag below.
        showCancelLoading(url);
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken",deviceToken)
                .addHeader("AccessToken",accessToken)
                .mediaType(MediaType .parse("application/json; charset=utf-8"))
                .content(checkPasswordJson)
                .tag(url)
                .build()
                .execute(new StringCallback() {

                    // The exception message is parsed as a JSON ErrorMessage. Code "1" or "2", or
                    // one specific message text, calls reLogin2 with 5, and every parsed error
                    // then shows its server message. If parsing throws, a generic wrong-password
                    // text is shown.
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            // The icon is shown before parsing, so it stays visible even when
                            // parsing fails or Gson returns null for a null message.
                            ivErrorinfo.setVisibility(View.VISIBLE);
                            String exception = e.getMessage();
                            ErrorMessage errorMessage = new Gson().fromJson(exception,ErrorMessage.class);
                            if(errorMessage!=null){
                                if(errorMessage.getCode().equals("1") || errorMessage.getCode().equals("2") || (errorMessage.getMessage() != null && errorMessage .getMessage().equals("非法访问"))){
                                    reLogin2(OldPassWordInputActivity.this,5);

                                }else if(errorMessage.getCode().equalsIgnoreCase("500008")){
                                    // 不做处理
                                }
                                if (errorMessage!=null) {
                                    tvEditpawError.setText(errorMessage.getMessage());
                                }else {
                                    tvEditpawError.setText("密码错误。");
                                }
                            }
                        } catch (Exception e1) {
                            tvEditpawError.setText("密码错误。");
                        }

                    }

                    // Any non-null body counts as success here; its content is not inspected.
                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        if(response!=null){
                            // "email" opens the email binding screen and any other value opens the
                            // phone one; both get the same three extras.
                            if (userType.equals("email")){
                                Intent  intent = new Intent(OldPassWordInputActivity.this, BindingEmailActivity.class);
                                intent.putExtra("personalToken", personalToken);
                                intent.putExtra("userId", userId);
                                intent.putExtra("inputType", inputType);
                                startActivity(intent);
                            }else {
                                Intent  intent = new Intent(OldPassWordInputActivity.this, BindingPhoneActivity.class);
                                intent.putExtra("personalToken", personalToken);
                                intent.putExtra("userId", userId);
                                intent.putExtra("inputType", inputType);
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * A non-empty keyboard text enables Next and clears any earlier error text and icon. An empty
     * text only disables Next and leaves any shown error in place.
     */
    private void verify() {
        String content = password.getNKeyboardText();
        if (!"".equals(content)) {
            tvEditpawError.setText("");
            btNext.setEnabled(true);
            ivErrorinfo.setVisibility(View.INVISIBLE);
        } else {
            btNext.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout resource for this screen.
        return R.layout.activity_old_pass_word_input;
    }


    /**
     * Uses the same checks, headers and error handling as checkPassWordHttp, but the body carries
     * only the password and the reply is read as JSON.
     */
    private void checkPassWordHttp2() {
        String url = GlobalConstants.CHECKPASSWORD2;

        String deviceToken = SharedPrefUtils.getString(OldPassWordInputActivity.this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(OldPassWordInputActivity.this,"AccessToken", null);
        if (deviceToken == null || deviceToken.length()!=32){
            ToastUtil.showShort(OldPassWordInputActivity.this, "获取设备信息失败，请重新启动应用。");
            return;
        }
        if (accessToken == null){
            ToastUtil.showShort(OldPassWordInputActivity.this, "获取登录信息失败，请重新登录。");
            return;
        }
        if (TextUtils.isEmpty(password.getNKeyboardText())) {
            tvEditpawError.setText("密码不能为空，请确认重输");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }else if(!CommonUtil.passwordFormat(password.getNKeyboardText())) {
            tvEditpawError.setText("密码格式不正确");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }
        String checkPasswordJson = null;
        try {
            // For example, typing abc123 produces the body {"password":"abc123"}.
            checkPasswordJson = new JSONObject().put("password",password.getNKeyboardText()).toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showCancelLoading(url);
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken",deviceToken)
                .addHeader("AccessToken",accessToken)
                .mediaType(MediaType .parse("application/json; charset=utf-8"))
                .content(checkPasswordJson)
                .tag(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        try {
                            ivErrorinfo.setVisibility(View.VISIBLE);
                            String exception = e.getMessage();
                            ErrorMessage errorMessage = new Gson().fromJson(exception,ErrorMessage.class);
                            if(errorMessage!=null){
                                if(errorMessage.getCode().equals("1") || errorMessage.getCode().equals("2") || (errorMessage.getMessage() != null && errorMessage .getMessage().equals("非法访问"))){
                                    reLogin2(OldPassWordInputActivity.this,5);

                                }else if(errorMessage.getCode().equalsIgnoreCase("500008")){
                                    // 不做处理
                                }
                                if (errorMessage!=null) {
                                    tvEditpawError.setText(errorMessage.getMessage());
                                }else {
                                    tvEditpawError.setText("密码错误。");
                                }
                            }
                        } catch (Exception e1) {
                            tvEditpawError.setText("密码错误。");
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        dismissLoadingDialog();
                        if(response!=null){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // statusCode must equal the string "0" to go on. With "0",
                                // DeleteAccountActivity opens; any other value shows the reply's
                                // errorMessage inline. A body that is not valid JSON is only
                                // logged.
                                String resultCode = (String) jsonObject.get("statusCode");
                                if (!resultCode.equals("0")) {// 错误
                                    String erroResult = (String) jsonObject.get("errorMessage");
                                    tvEditpawError.setText(erroResult);
                                } else {
                                    Intent  intent = new Intent(OldPassWordInputActivity.this, DeleteAccountActivity.class);
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }
}
