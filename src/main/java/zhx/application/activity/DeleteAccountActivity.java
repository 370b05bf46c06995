/*
 * Account-deletion screen: the user asks for a verification code, types the six-character code and
 * submits it to delete the account. Butter Knife injects the views, and onClick routes the send
 * and verify buttons to sendemaillCodeHttp and binDingemailHttp. Each request first reads
 * DeviceToken and AccessToken from shared preferences, then posts a JSON body through OkHttpUtils
 * and reports problems in the error text and icon. A TimeCountUtil countdown on the send button
 * starts before the code request and is cancelled when a request fails, which re-enables the
 * button. A successful deletion shows a dialog whose click calls reLogin.
 */
package zhx.application.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TimeCountUtil;
import zhx.application.util.ToastUtil;
import zhx.application.view.ClearEditText;

public class DeleteAccountActivity extends BaseActivity{

    /**
     * Created anew on each send tap and null until the first one, which is why the deletion
     * callback checks it before cancelling.
     */
    private TimeCountUtil timer;
    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.im_title_myHome)
    ImageView imTitleMyHome;
    @BindView(R.id.tv_send_email_name)
    TextView tvSendemailName;
    @BindView(R.id.et_send_email_name)
    TextView etSendemailName;
    @BindView(R.id.tv_email_code)
    TextView tvemailCode;
    @BindView(R.id.et_email_auth_code)
    ClearEditText etemailAuthCode;
    @BindView(R.id.bt_email_send)
    Button btemailSend;
    @BindView(R.id.bt_email_verify)
    Button btemailVerify;
    @BindView(R.id.iv_errorinfo)
    ImageView ivErrorinfo;
    @BindView(R.id.tv_send_email_code_err)
    TextView tvSendemailCodeErr;

    private String sucessEmail = "";
    /**
     * Login name read from the "username" preference; whether it contains "@" decides the
     * loginType sent with the code request.
     */
    private String userId;
    private String emailAuthCodeID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no "username" preference is stored.
        userId = SharedPrefUtils.getString(this, "username", null);
        etSendemailName.setText(userId);
        // Only the code field gets a watcher, so the verify button's state follows that field
        // alone.
        etemailAuthCode.addTextChangedListener(new MyTextWatcher(etemailAuthCode));
    }

    @OnClick({R.id.bt_email_send, R.id.bt_email_verify, R.id.im_title_back, R.id.im_title_myHome})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_email_send:
                // 60000 ms in 1000 ms ticks gives a 60-second countdown on the send button,
                // started before the request so the countdown covers the wait.
                timer = new TimeCountUtil(this, 60000, 1000, btemailSend);
                timer.start();
                sendemaillCodeHttp();
                break;
            case R.id.bt_email_verify:
                binDingemailHttp();
                break;
            case R.id.im_title_back:
                finish();
                break;
            case R.id.im_title_myHome:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }


    /**
     * Watcher keyed by the watched field's id: it colors that field's label once non-blank text
     * appears, then runs verify after every change.
     */
    private class MyTextWatcher implements TextWatcher {
        private EditText et;

        public MyTextWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Only et_email_auth_code is registered in onCreate, so the other case runs only if
            // this watcher is attached to that field as well.
            switch (et.getId()) {
                case R.id.et_send_email_name:
                    if (!charSequence.toString().trim().equals("")) {
                        tvSendemailName.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
                case R.id.et_email_auth_code:
                    if (!charSequence.toString().trim().equals("")) {
                        tvemailCode.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
                    }
                    break;
            }
            verify();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Enables verify only when the trimmed code is exactly six characters: " 123456 " passes,
     * while "12345" or "1234567" keep the button disabled. Enabling also clears any error shown.
     */
    private void verify() {
        if ("".equals(etemailAuthCode.getText().toString().trim())
                || etemailAuthCode.getText().toString().trim().length() != 6) {
            btemailVerify.setEnabled(false);
        } else {
            btemailVerify.setEnabled(true);
            tvSendemailCodeErr.setText("");
            ivErrorinfo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * send email code request
     **/
    public void sendemaillCodeHttp() {
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        // The DeviceToken must be exactly 32 characters; otherwise no request is sent and an error
        // asking to restart the app is shown.
        if (deviceToken == null || deviceToken.length() != 32) {
            ivErrorinfo.setVisibility(View.VISIBLE);
            tvSendemailCodeErr.setText("请重新启动应用，进行更新！！");
            return;
        }
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        // Without an AccessToken there is no login session, so a toast asks the user to log in
        // again.
        if (accessToken == null) {
            ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
            return;
        }
        String url = GlobalConstants.GETAUTHCODE;
        String content = null;
        try {
            JSONObject param = new JSONObject();
            param.put("loginType", userId.contains("@") ? "email" : "tel");
            content = param.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same url is also used as the request tag below.
        showCancelLoading(url);
        BeanCallBack<String> callBack = new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                // The exception message is parsed as an ErrorMessage JSON body. A null result or
                // any exception falls back to a fixed failure text.
                try {
                    tvSendemailName.setTextColor(getResources().getColorStateList(R.color.colorRed));
                    ivErrorinfo.setVisibility(View.VISIBLE);
                    String error = e.getMessage();
                    Gson gson = new Gson();
                    ErrorMessage errorMessage = gson.fromJson(error, ErrorMessage.class);
                    if (errorMessage != null) {
                        tvSendemailCodeErr.setText(errorMessage.getMessage());
                    } else {
                        tvSendemailCodeErr.setText("发送验证码到邮箱失败，请重新操作！！");
                    }
                } catch (Exception es) {
                    tvSendemailCodeErr.setText("发送验证码到邮箱失败，请重新操作！！");
                } finally {
                    // Runs on every error path, so the countdown stops and the send button is
                    // usable again for a retry.
                    timer.cancel();
                    btemailSend.setText("重新发送");
                    btemailSend.setEnabled(true);
                }
            }


            @Override
            public void onResponse(String response) {
                //取消进度条
                dismissLoadingDialog();
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // statusCode "0" means success. Any other value shows the server's
                        // errorMessage and resets the send button just as onError does.
                        if (!((String) json.get("statusCode")).equals("0")){
                            String statue = (String) json.get("errorMessage");
                            tvSendemailCodeErr.setText(statue);
                            //取消验证码获取，变为可用状态
                            timer.cancel();
                            btemailSend.setText("重新发送");
                            btemailSend.setEnabled(true);
                        } else {
                            // On success the error is cleared and the countdown keeps running.
                            ivErrorinfo.setVisibility(View.GONE);
                            tvSendemailCodeErr.setText("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        };
        // Both tokens go as headers and the body is JSON.
        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .tag(url)
                .build()
                .execute(callBack);
    }

    /**
     * Dialog built with the inherited show helper; its OK button only dismisses it.
     */
    private void showSendEnailCodeSuccessDialog() {
        Button ok = show(R.layout.dialog_send_emailcoder_success).findViewById(R.id.dialog_success_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Its OK button dismisses the dialog and opens MineCenterActivity.
     */
    private void showBindingEnailSuccessDialog() {
        Button ok = show(R.layout.dialog_binging_ok).findViewById(R.id.dialog_success_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(new Intent(DeleteAccountActivity.this, MineCenterActivity.class));
            }
        });
    }


    public void binDingemailHttp() {
        String authcode = etemailAuthCode.getText().toString().trim();
        // Checked again here, so an empty code is refused even if this method is reached while the
        // button is enabled.
        if (authcode.equals("")) {
            tvSendemailName.setTextColor(getResources().getColorStateList(R.color.colorRed));
            tvSendemailCodeErr.setText("请输入验证码");
            ivErrorinfo.setVisibility(View.VISIBLE);
            return;
        }
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        if (deviceToken == null || deviceToken.length() != 32) {
            ivErrorinfo.setVisibility(View.VISIBLE);
            tvSendemailCodeErr.setText("请重新启动应用，进行更新！！");
            return;
        }
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        if (accessToken == null) {
            ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
            return;
        }

        String url = GlobalConstants.DELETEACCOUNT;

        String content = null;
        try {
            JSONObject param = new JSONObject();
            // The body carries only the code, and the two token headers are the other values sent.
            param.put("code", authcode);
            content = param.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the code request, this uses showNewLoading, and the request below sets no tag.
        showNewLoading();

        BeanCallBack<String> callBack = new BeanCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                // Shows a fixed failure text and does not parse the error body.
                ivErrorinfo.setVisibility(View.VISIBLE);
                tvSendemailCodeErr.setText("注销账户失败，请重新操作！！");
            }

            @Override
            public void onResponse(String response) {
                //取消进度条
                dismissLoadingDialog();
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        if (!((String) json.get("statusCode")).equals("0")){
                            String statue = (String) json.get("errorMessage");
                            tvSendemailCodeErr.setText(statue);
                            //取消验证码获取，变为可用状态
                            if(timer!=null){
                                timer.cancel();
                                btemailSend.setText("重新发送");
                                btemailSend.setEnabled(true);
                            }
                        } else {
                            // On success a dialog from showithShutUp appears, and its click hands
                            // mContext to reLogin.
                            showithShutUp(R.layout.dialog_account_sucess, new View.OnClickListener(){
                                @Override
                                public void onClick(View view) {
                                   reLogin(mContext);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .build()
                .execute(callBack);
    }

}
