/*
 * Personal center screen: it shows the logged-in user's phone number or a 登录 prompt, and turns
 * taps on its rows into navigation. Most rows send a user with no stored username to LoginActivity
 * first. The username stored under the shared-prefs key username is read in onCreate and again in
 * every onResume. It decides the branch each tap takes and whether the exit and safety rows are
 * visible. getUserInfo posts that username with the device and access tokens and writes the
 * returned mobile into tvPhoneText, or starts a re-login on certain error codes. The back key
 * sends the app to the home screen rather than closing this screen.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import zhx.application.activity.safe.SafeSetActivity;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.register.UserInfoResponse;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * @name 功能：个人中心 <br>
 * 描述：进入应用之后，选择 <br>
 */
public class MineCenterNewActivity extends BaseActivity {

    /**
     * Message entry, bound as an ImageView. A tap opens MessageCenter.
     */
    @BindView(R.id.tv_message_new)
    ImageView imMessage;
    /**
     * Holds the mobile number from the user-info response, or 登录 when no username is stored or the
     * response has no number.
     */
    @BindView(R.id.tv_phone_text)
    TextView tvPhoneText;
    /**
     * Opens the safety settings. Set INVISIBLE, still taking its space, while no username is
     * stored.
     */
    @BindView(R.id.ll_safe_layout)
    LinearLayout ll_safe_layout;
    @BindView(R.id.mine_person_info)
    LinearLayout lyPersonInfo;
    @BindView(R.id.mine_order_info)
    LinearLayout lyOrderInfo; // 订单信息
    @BindView(R.id.mine_my_eval)
    LinearLayout lyMyEval; // 我的评价
    @BindView(R.id.mine_upset)
    LinearLayout lyUpset; // 申请升级
    @BindView(R.id.mine_supplier)
    LinearLayout lySupplier;
    @BindView(R.id.mine_person)
    LinearLayout lyPerson; // 乘机人信息
    @BindView(R.id.mine_linkman)
    LinearLayout lyLinkman; // 联系人信息
    @BindView(R.id.mine_address)
    LinearLayout lyAddress; // 我的地址
    @BindView(R.id.mine_about)
    LinearLayout lyAbout; // 关于我们
    /**
     * Logout row, hidden like ll_safe_layout while no username is stored. A tap opens the quit
     * dialog.
     */
    @BindView(R.id.mine_exit)
    LinearLayout lyExit;

    /**
     * True until a request is sent, so only the first getUserInfo call after start, or after a
     * logged-out check, shows the cancelable loading dialog. Later refreshes run without it.
     */
    private boolean isFirstRequestUserInfo = true;
    /**
     * Null or empty means logged out; this is the test every click branch and getUserInfo apply.
     */
    private String mUserNameInfo; // 用户登录名信息

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_center_new;
    }

    @Override
    protected void onResume() {
        // Reread on each resume, so a login or logout done on another screen updates the visible
        // rows and the click branches when the user returns here.
        mUserNameInfo = SharedPrefUtils.getString(this, "username", null);
        if (TextUtils.isEmpty(mUserNameInfo)) {
            lyExit.setVisibility(View.INVISIBLE);
            ll_safe_layout.setVisibility(View.INVISIBLE);
        } else {
            lyExit.setVisibility(View.VISIBLE);
            ll_safe_layout.setVisibility(View.VISIBLE);
        }
        super.onResume();
        // On a fresh start this is the second request. onCreate already sent one with the loading
        // dialog and turned the flag false, so this call runs silently.
        getUserInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The super call comes first because getUserInfo below writes to tvPhoneText, which must
        // already be set.
        super.onCreate(savedInstanceState);
        // Read here as well because the getUserInfo call below runs before onResume.
        mUserNameInfo = SharedPrefUtils.getString(this, "username", null);
        // 获取登录用户信息
        getUserInfo();
    }

    /**
     * One handler serves every clickable view in the layout, including the three order shortcuts
     * that have no field of their own.
     */
    @OnClick({R.id.tv_message_new, R.id.mine_person_info, R.id.mine_order_info, R.id.mine_my_eval, R.id.mine_upset, R.id.mine_supplier, R.id.mine_person, R.id.mine_linkman, R.id.mine_address, R.id.mine_about,R.id.mine_exit,R.id.ll_safe_layout,R.id.order_to_pay_layout,
            R.id.order_processing_layout,
            R.id.order_no_fly_layout})
    public void onClick(View v) {
        // Shared by the all-orders case. The other cases build their own local intents.
        Intent i1;
        // Dispatches on the tapped view's id. An id with no case does nothing.
        switch (v.getId()) {
            case R.id.tv_message_new:
                startActivity(new Intent(MineCenterNewActivity.this,MessageCenter.class));
                break;
            case R.id.ll_safe_layout:
                SafeSetActivity.startSafeSet(MineCenterNewActivity.this);
                break;
            case R.id.mine_person_info:
                // With no username this opens LoginActivity with no extra. Otherwise it opens the
                // account screen MineCenterActivity.
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    Intent i = new Intent();
                    i.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    startActivity(i);
                }else{
                    startActivity(new Intent(this,MineCenterActivity.class));
                }

                break;
            case R.id.order_to_pay_layout://代付款
                // Each order shortcut follows the same pattern. Logged out, it opens LoginActivity
                // with a targetActivity number. Logged in, it opens OrderQueryActivity with a
                // searchType: S here, DW for processing, ER for failed, and ALL for the full list.
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    Intent i = new Intent();
                    i.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    i.putExtra("targetActivity",22);
                    startActivity(i);
                }else{
                    Intent intent1=new Intent(this,OrderQueryActivity.class);
                    intent1.putExtra("searchType", "S");
                    startActivity(intent1);
                }

                break;
            case R.id.order_processing_layout://出票中
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    Intent i = new Intent();
                    i.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    i.putExtra("targetActivity",222);
                    startActivity(i);
                }else{
                    Intent intent1=new Intent(this,OrderQueryActivity.class);
                    intent1.putExtra("searchType", "DW");
                    startActivity(intent1);
                }

                break;
            case R.id.order_no_fly_layout://出票失败
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    Intent i = new Intent();
                    i.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    i.putExtra("targetActivity",2222);
                    startActivity(i);
                }else{
                    Intent intent1=new Intent(this,OrderQueryActivity.class);
                    intent1.putExtra("searchType", "ER");
                    startActivity(intent1);
                }

                break;
            case R.id.mine_order_info:
                // 查询所有的订单情况
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    Intent i = new Intent();
                    i.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    i.putExtra("targetActivity",2);
                    startActivity(i);
                }else{
                    i1 = new Intent(MineCenterNewActivity.this, OrderQueryActivity.class);
                    // Same OrderQueryActivity as the shortcuts, but with ALL as the searchType.
                    i1.putExtra("searchType", "ALL");
                    startActivity(i1);
                }

                break;
            case R.id.mine_my_eval:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    Intent i = new Intent();
                    i.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    i.putExtra("targetActivity",10);
                    startActivity(i);
                }else{
                    startActivity(new Intent(MineCenterNewActivity.this, MyEvalueteActivity.class));
                }

                break;
            case R.id.mine_upset:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    Intent i = new Intent();
                    i.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    i.putExtra("targetActivity",2222);
                    startActivity(i);
                }else{
                    startActivity(new Intent(MineCenterNewActivity.this, UpgradesActivity.class));
                }

                break;
            // The supplier and about screens open without a login check.
            case R.id.mine_supplier:
                startActivity(new Intent(this, SupplierActivity.class));
                break;
            case R.id.mine_person:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    Intent i = new Intent();
                    i.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    i.putExtra("targetActivity",1);
                    startActivity(i);
                } else {
                    startActivity(new Intent(MineCenterNewActivity.this, PassengerMessageActivity.class));
                }
                break;
            case R.id.mine_linkman:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    Intent i = new Intent();
                    i.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    i.putExtra("targetActivity",3);
                    startActivity(i);
                } else {
                    startActivity(new Intent(MineCenterNewActivity.this, ContactMessageActivity.class));
                }
                break;
            case R.id.mine_address:
                if (TextUtils.isEmpty(mUserNameInfo)) {
                    Intent i = new Intent();
                    i.setClass(MineCenterNewActivity.this, LoginActivity.class);
                    i.putExtra("targetActivity",4);
                    startActivity(i);
                } else {
                    startActivity(new Intent(MineCenterNewActivity.this, AddressMessageActivity.class));
                }
                break;
            case R.id.mine_about:
                startActivity(new Intent(MineCenterNewActivity.this, ContactUsActivity.class));
                break;
            case R.id.mine_exit:
                // Logging out happens only through the dialog's OK button.
                showQuitDialog();
                break;
        }
    }

    /**
     * Cancel only dismisses the dialog. OK dismisses it, logs out through appOut, sets fast login
     * off on the ServiceLoginResponse instance and opens LoginActivity.
     */
    private void showQuitDialog() {
        RelativeLayout rl = show(R.layout.dialog_quit);
        Button okBtn = (Button) rl.findViewById(R.id.dialog_ok);
        Button cancelBtn = (Button) rl.findViewById(R.id.dialog_cancel);


        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                appOut(MineCenterNewActivity.this);
                ServiceLoginResponse.getInstance().setFastLogin(false);
                Intent i1 = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(i1);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    // 获取用户信息
    public void getUserInfo() {
        // Logged-out path: shows 登录 with no network call, and sets the flag back so the next
        // request after a login shows the loading dialog again.
        if (TextUtils.isEmpty(mUserNameInfo)) {
            tvPhoneText.setText("登录");
            isFirstRequestUserInfo = true;
            return;
        } else {
            final String url = GlobalConstants.GETLOGINUSER;
            String mDeviceTokenStr = SharedPrefUtils.getString(this, "DeviceToken",
                    null);
            // The device token must be present and exactly 32 characters long. Otherwise a toast
            // appears and no request is sent.
            if (mDeviceTokenStr == null || mDeviceTokenStr.length() != 32) {
                ToastUtil.showShort(MineCenterNewActivity.this, "获取设备信息失败，请重新启动应用。");
                return;
            }

            String AccessToken = SharedPrefUtils.getString(this, "AccessToken",
                    null);
            // The access token is only checked for presence, not length.
            if (AccessToken == null) {
                ToastUtil.showShort(MineCenterNewActivity.this, "获取登录信息失败，请登录。");
                return;
            }

            // The request body is a JSON object with the single key userName set to the stored
            // username.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userName", mUserNameInfo);
            } catch (JSONException e) {
            }

            String mJsonStr = jsonObject.toString();
            // Evaluated before the flag is cleared, so the dialog appears only for the first
            // request in a run.
            if (isFirstRequestUserInfo) {
                showCancelLoading(url);
            }

            isFirstRequestUserInfo = false;
            // POSTs the JSON with both tokens as headers. It is tagged with url, the same value
            // given to showCancelLoading above.
            OkHttpUtils
                    .postString()
                    .url(url)
                    .addHeader("DeviceToken", mDeviceTokenStr)
                    .addHeader("AccessToken", AccessToken)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(mJsonStr).tag(url)// 统一标识，方便多次请求的取消
                    .build()
                    .execute(new BeanCallBack<UserInfoResponse>() {

                        @Override
                        public void onError(Call arg0, Exception e) {
                            // Dismissed first, on every error, whether or not the parsing below
                            // succeeds.
                            dismissLoadingDialog();

                            try {// 自定义异常信息
                                // The exception message is expected to hold the server's error
                                // JSON. If it does not parse, Gson throws and the catch below
                                // drops the error without a toast.
                                String errMsg = e.getMessage();
                                ErrorMessage errorMessage = new Gson().fromJson(
                                        errMsg, ErrorMessage.class);

                                if (errorMessage != null) {
                                    // Code 1 or 2, or the message 非法访问, sends the user to log in
                                    // again through reLogin2. Any other parsed error is only
                                    // toasted.
                                    if ("1".equals(errorMessage.getCode()) || "2".equals(errorMessage.getCode()) || ((errorMessage.getMessage() != null) && "非法访问".equals(errorMessage.getMessage()))) {
                                        reLogin2(MineCenterNewActivity.this, 5);
                                    } else {
                                        ToastUtil.showShort(MineCenterNewActivity.this, errorMessage.getMessage());
                                        errorMessage.getCode().equalsIgnoreCase("500008");
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onResponse(UserInfoResponse response) {
                            dismissLoadingDialog();
                            // A null response leaves the text as it was. An empty mobile falls
                            // back to 登录.
                            if (response != null) {
                                if (TextUtils.isEmpty(response.getMobile())) {
                                    tvPhoneText.setText("登录");
                                } else {
                                    tvPhoneText.setText(response.getMobile());
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens the launcher home screen and consumes the event, so this activity is not
        // finished. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent home = new Intent();

            home.setAction(Intent.ACTION_MAIN);

            home.addCategory(Intent.CATEGORY_HOME);

            startActivity(home);

            return true;

        }

        return super.onKeyDown(keyCode, event);

    }
}
