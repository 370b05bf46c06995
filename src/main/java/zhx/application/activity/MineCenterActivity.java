/*
 * Account settings screen that fetches the logged-in user's details from the server and uses them
 * to fill the phone and email rows. Each row's click target depends on the response: an empty
 * value leads to a bind screen, a set value leads to OldPassWordInputActivity to verify before
 * changing it. The password row instead checks the stored username and goes to login or
 * EditPasswordActivity. getUserInfo runs in onCreate and again on every onResume after the first,
 * so returning from a bind or change screen refreshes the rows. Authentication errors from the
 * server send the user through reLogin2.
 */
package zhx.application.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.register.UserInfoResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 我的设置界面
 */
public class MineCenterActivity extends BaseActivity {

    @BindView(R.id.im_title_back)
    ImageView imTitleBack;
    @BindView(R.id.bt_forgot_resend)
    ImageView btForgotResend;
    @BindView(R.id.ll_forgot_pwd)
    LinearLayout llForgotPwd;
    @BindView(R.id.ly_password_config)
    LinearLayout lyPasswordConfig;
    @BindView(R.id.ly_phone_config)
    LinearLayout lyPhoneConfig;
    @BindView(R.id.ly_email_config)
    LinearLayout lyEmailConfig;
    @BindView(R.id.ly_account_cancel)
    LinearLayout lyAccountCancel;
    @BindView(R.id.tv_phone_text)
    TextView tvPhoneText;
    @BindView(R.id.tv_email_text)
    TextView tvEmailText;
    /**
     * Taken from the last successful response; the click listeners read these fields when clicked,
     * so they always pass the latest values.
     */
    private String personalToken;
    private String userId;
    /**
     * False until the first onResume; prevents fetching twice when the activity starts.
     */
    boolean resume = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_center;
    }

    @Override
    protected void onResume() {
        // Launch: onCreate fetches and the first onResume only sets the flag; coming back from a
        // child screen later, onResume fetches again.
        if (resume) {
            getUserInfo();
        } else {
            resume = true;
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getUserInfo();

    }

    /**
     * The phone, email and account-cancel rows are not bound here; they get listeners in
     * onResponse only after a successful fetch.
     */
    @OnClick({R.id.im_title_back, R.id.ly_password_config})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_title_back:
                finish();
                break;
            case R.id.ly_password_config:

                String username = SharedPrefUtils.getString(this, "username", null);

                // A null username is treated as logged out; targetActivity 5 is passed to
                // LoginActivity.
                if (username == null) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    intent.putExtra("targetActivity", 5);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, EditPasswordActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requires a DeviceToken of exactly 32 characters and a non-null AccessToken; otherwise it
     * shows a toast and sends nothing. The body is {"userName": <stored username>}; with no stored
     * username, JSONObject.put with null removes the key, so the body becomes {}.
     */
    public void getUserInfo() {
        String url = GlobalConstants.GETLOGINUSER;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);

        if (deviceToken == null || deviceToken.length() != 32) {
            ToastUtil.showShort(this, "获取设备信息失败，请重新启动应用。");
            return;
        }

        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);

        if (accessToken == null) {
            ToastUtil.showShort(this, "获取登录信息失败，请重新登录。");
            return;
        }


        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("userName", SharedPrefUtils.getString(this, "username", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestBody = requestJson.toString();

        // The loading dialog is given the same url that tags the request below.
        showCancelLoading(url);
        OkHttpUtils
                .postString()
                .url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(requestBody)
                .tag(url)
                .build()
                .execute(new BeanCallBack<UserInfoResponse>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissLoadingDialog();
                        // The exception message is parsed as a JSON ErrorMessage. Codes "1" and
                        // "2" or the message "非法访问" trigger reLogin2 with 5, and code 500008 does
                        // nothing. Gson returns null for an empty message, which gives the generic
                        // toast. Non-JSON text, or a null code reaching equalsIgnoreCase, throws
                        // into the catch, which shows the same toast.
                        try {
                            String exceptionMessage = e.getMessage();
                            Gson gson = new Gson();
                            ErrorMessage msg = gson.fromJson(exceptionMessage, ErrorMessage.class);

                            if (msg != null) {
                                if ("1".equals(msg.getCode())
                                        || "2".equals(msg.getCode())
                                        || (msg.getMessage() != null && "非法访问".equals(msg.getMessage()))) {
                                    reLogin2(MineCenterActivity.this, 5);
                                } else if (msg.getCode().equalsIgnoreCase("500008")) {
                                }
                            } else {
                                ToastUtil.showShort(MineCenterActivity.this, "获取用户信息失败，请稍后重试。");
                            }
                        } catch (Exception e1) {
                            ToastUtil.showShort(MineCenterActivity.this, "获取用户信息失败，请稍后重试。");
                        }
                    }

                    @Override
                    public void onResponse(UserInfoResponse response) {
                        dismissLoadingDialog();
                        // A null response only closes the dialog; the rows keep their previous
                        // text and listeners.
                        if (response != null) {
                            personalToken = response.getPersonalToken();
                            userId = response.getUserId();

                            // Account cancellation always goes through verification: inputType 1
                            // with userType "account".
                            lyAccountCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MineCenterActivity.this, OldPassWordInputActivity.class);
                                    intent.putExtra("userId", userId);
                                    intent.putExtra("inputType", 1);
                                    intent.putExtra("userType", "account");
                                    intent.putExtra("personalToken", personalToken);
                                    startActivity(intent);
                                }
                            });

                            // An empty mobile shows "未绑定" in grey and opens the bind screen with
                            // inputType 0; a set number is shown in dark text and opens
                            // verification with type and userType "mobile" and inputType 1.
                            if (response.getMobile().equals("")) {
                                tvPhoneText.setText("未绑定");
                                tvPhoneText.setTextColor(Color.parseColor("#b3b3b3"));
                                lyPhoneConfig.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MineCenterActivity.this, BindingPhoneActivity.class);
                                        intent.putExtra("personalToken", personalToken);
                                        intent.putExtra("userId", userId);
                                        intent.putExtra("inputType", 0);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                tvPhoneText.setText(response.getMobile());
                                tvPhoneText.setTextColor(Color.parseColor("#4a4a4a"));
                                lyPhoneConfig.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MineCenterActivity.this, OldPassWordInputActivity.class);
                                        intent.putExtra("type", "mobile");
                                        intent.putExtra("userId", userId);
                                        intent.putExtra("inputType", 1);
                                        intent.putExtra("userType", "mobile");
                                        intent.putExtra("personalToken", personalToken);
                                        startActivity(intent);
                                    }
                                });
                            }

                            // Same rules as the phone row: an empty email opens
                            // BindingEmailActivity, a set one opens verification with type and
                            // userType "email".
                            if (response.getEmail().equals("")) {
                                tvEmailText.setText("未绑定");
                                tvEmailText.setTextColor(Color.parseColor("#b3b3b3"));
                                lyEmailConfig.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MineCenterActivity.this, BindingEmailActivity.class);
                                        intent.putExtra("personalToken", personalToken);
                                        intent.putExtra("userId", userId);
                                        intent.putExtra("inputType", 0);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                tvEmailText.setText(response.getEmail());
                                tvEmailText.setTextColor(Color.parseColor("#4a4a4a"));
                                lyEmailConfig.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(MineCenterActivity.this, OldPassWordInputActivity.class);
                                        intent.putExtra("type", "email");
                                        intent.putExtra("inputType", 1);
                                        intent.putExtra("userType", "email");
                                        intent.putExtra("personalToken", personalToken);
                                        intent.putExtra("userId", userId);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                });

    }
}
