/*
 * Lets a user sign in with a user name and a password typed on a secure keyboard, then routes them
 * to the screen they came for. Clicking login first runs local checks: non-empty fields, an
 * accepted privacy policy and a stored 32-character device token. A verification dialog then runs,
 * and its token feeds loginRequest, which posts the credentials. On a normal success the access
 * token, user key and names go into shared preferences, a success dialog shows, and mThread waits
 * two seconds before mHandler picks the next activity from targetActivity, which initData read
 * from the launching intent. A reply coded 500050, on either the success or the error path, goes
 * through showStaleDatedDialog instead, which can extend the password or open the password editor.
 */
package zhx.application;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsafekb.safekeyboard.NKeyBoardTextField;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.activity.AddressMessageActivity;
import zhx.application.activity.BaseActivity;
import zhx.application.activity.ToBindingPhoneActivity;
import zhx.application.activity.ContactMessageActivity;
import zhx.application.activity.EditPasswordActivity;
import zhx.application.activity.EditPasswordNewActivity;
import zhx.application.activity.FlightsTowardReservationAcitivity;
import zhx.application.activity.ForgotPwdActivity;
import zhx.application.activity.IntlFlightRecActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.MyEvalueteActivity;
import zhx.application.activity.OrderQueryActivity;
import zhx.application.activity.PassengerMessageActivity;
import zhx.application.activity.RegisterActivity;
import zhx.application.activity.ServiceProviderEvaluateActivity;
import zhx.application.activity.WebViewActivity;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.accesstoken.LoginRequest;
import zhx.application.bean.accesstoken.LoginResponse;
import zhx.application.bean.selectcity.CityRequest;
import zhx.application.db.DBManager;
import zhx.application.fragment.dx.DialogDXFragment;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.manager.UserManager;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.JsonUtil;
import zhx.application.util.NetworkUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.ClearEditText;

/**
 * Acts as the click listener for every view wired in initView, dispatching by view id in onClick.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTvCancel;
	private TextView mTvUsername;
	private TextView mTvPassword, mTvVerifyCode;
    private ClearEditText mEtUserName;
	private NKeyBoardTextField mEtPassword;
	private ImageView mIvDelete;
	private Button mBtnLogin, mBtnRegister;
	private TextView mTvRetrievePassword;
	private ImageView mIvErrorInfo;
	private TextView mTvErrorInfo;
    /**
     * Filled by loginHttp from the inputs, then reused by loginRequest and by the password-editor
     * intent in showStaleDatedDialog.
     */
    private String mUserName, mPassword;
	/**
	 * Routing code for mHandler: -1 when the intent has no extras, and 0 when extras exist without
	 * the key, since getInt defaults to 0; both lead to MainActivity.
	 */
	private int targetActivity;
	/**
	 * Last login reply, kept so the expired-password dialog can finish login with its token; on
	 * the error path it is parsed from the error body.
	 */
	private LoginResponse loResponse;

    /**
     * Sent as the message's what value, but handleMessage routes on targetActivity alone and never
     * reads it.
     */
    private int FLAG_DISMISS = 1;
	private CheckBox mAgreeCheckbox;

	private TextView mPrivacyPolicyText;

	/**
	 * Created while the activity is constructed on the main thread, so it binds to that looper and
	 * the message from mThread runs its UI work there. Most branches start a target and finish
	 * this activity; 111 only finishes, and 99 returns RESULT_OK to the caller.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Closes any loading dialog before leaving this screen.
			dismissLoadingDialog();

			switch (targetActivity){
				case 0:
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					LoginActivity.this.finish();
					break;
				case 1:
					startActivity(new Intent(LoginActivity.this, PassengerMessageActivity.class));
					LoginActivity.this.finish();
					break;
				case 2:
				{
					Intent intent = new Intent(LoginActivity.this, OrderQueryActivity.class);
					// Order queries differ only in searchType: targetActivity 2 passes "ALL", 222
					// passes "W", 2222 passes "R" and 22 passes "S".
					intent.putExtra("searchType", "ALL");
					startActivity(intent);
					LoginActivity.this.finish();
				}
					break;
				case 3:
					startActivity(new Intent(LoginActivity.this, ContactMessageActivity.class));
					LoginActivity.this.finish();
					break;
				case 4:
					startActivity(new Intent(LoginActivity.this, AddressMessageActivity.class));
					LoginActivity.this.finish();
					break;
				case 8:
					startActivity(new Intent(LoginActivity.this, EditPasswordActivity.class));
					LoginActivity.this.finish();
					break;
				case 9:
					startActivity(new Intent(LoginActivity.this, ServiceProviderEvaluateActivity.class));
					LoginActivity.this.finish();
					break;
				case 10:
					startActivity(new Intent(LoginActivity.this, MyEvalueteActivity.class));
					LoginActivity.this.finish();
					break;
				case 222:
				{
					Intent intent = new Intent(LoginActivity.this, OrderQueryActivity.class);
					intent.putExtra("searchType", "W");
					startActivity(intent);
					LoginActivity.this.finish();
				}
					break;
				case 2222:
				{
					Intent intent = new Intent(LoginActivity.this, OrderQueryActivity.class);
					intent.putExtra("searchType", "R");
					startActivity(intent);
					LoginActivity.this.finish();
				}
					break;
				case 111:
					finish();
					break;

				case 12://国际改签
				{
					startActivity(new Intent(mContext, IntlFlightRecActivity.class));
					LoginActivity.this.finish();
				}
				break;

				case 13:
				{
					Intent intent = new Intent(mContext, FlightsTowardReservationAcitivity.class);
					// segType is "S" unless the launching intent carried a queryType extra.
					intent.putExtra("queryType", segType);
					startActivity(intent);
					LoginActivity.this.finish();
				}
				break;
				case 22:
				{
					Intent intent = new Intent(LoginActivity.this, OrderQueryActivity.class);
					intent.putExtra("searchType", "S");
					startActivity(intent);
					LoginActivity.this.finish();
				}
				break;
				case 99:
					setResult(Activity.RESULT_OK, new Intent());
					LoginActivity.this.finish();
					break;
				default:
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					LoginActivity.this.finish();
					break;
			}
		}
	};

	private String segType = "S";

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Any exception while binding views or reading extras is printed, and the activity stays
        // open with whatever had been set so far.
        try {
            initView();
            initData();
        }catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void onClick(View v) {
		hintKbTwo();
		switch (v.getId()) {
		case R.id.im_title_back:
			onBackPressed();
			break;
		case R.id.iv_delete:
			// Clearing the password also hides its delete icon.
			mEtPassword.setText("");
			mIvDelete.setVisibility(View.INVISIBLE);
			break;

		case R.id.btn_login:
			// Without a connection no request is sent and the error row shows a message; an
			// IOException from loginHttp is swallowed.
			if(NetworkUtil.isNetworkConnected(this)) {
				try {
					loginHttp();
				} catch (IOException e) {
				}
			}else{
				mIvErrorInfo.setVisibility(View.VISIBLE);
				mTvErrorInfo.setText("网络不可用，请确保链接网络再使用");
			}
			break;

		case R.id.btn_register:
            startActivity(new Intent(this, RegisterActivity.class));
			break;

		case R.id.tv_find_password:
			startActivity(new Intent(this, ForgotPwdActivity.class));
			break;
		case R.id.privacy_policy_text:
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", GlobalConstants.ZCXX);
			intent.putExtra("title", "隐私政策");
			startActivity(intent);
			break;
			default:
				break;
		}
	}

	public void initView() {
		mTvCancel = (TextView) findViewById(R.id.im_title_back);
		mTvUsername = (TextView) findViewById(R.id.tv_username);
		mTvPassword = (TextView) findViewById(R.id.tv_password1);
		mTvVerifyCode = (TextView) findViewById(R.id.tv_authcode);
		mEtUserName = (ClearEditText) findViewById(R.id.et_email);
		mEtPassword = (NKeyBoardTextField) findViewById(R.id.et_password);
		mIvDelete = (ImageView) findViewById(R.id.iv_delete);
		mBtnLogin = (Button) findViewById(R.id.btn_login);
		mBtnRegister = (Button) findViewById(R.id.btn_register);
		mIvErrorInfo = (ImageView) findViewById(R.id.iv_errorinfo);
		mTvErrorInfo = (TextView) findViewById(R.id.tv_erroy);
		mAgreeCheckbox = (CheckBox) findViewById(R.id.agree_checkbox);
		mPrivacyPolicyText = (TextView) findViewById(R.id.privacy_policy_text);

		//记住上次输入的用户名
		String userName = SharedPrefUtils.getString(LoginActivity.this, "loginname", null);
		// Null until a successful login has stored loginname, which is written from the reply's
		// email or mobile.
		if (userName != null) {
			mEtUserName.setText(userName);
		}

		// Each watcher recolours its label and reruns verify, which keeps the login button enabled
		// only while both fields hold non-blank text.
		mEtUserName.addTextChangedListener(new MyTextWatcher(mEtUserName));
		mEtPassword.addTextChangedListener(new MyTextWatcher(mEtPassword));

		mTvRetrievePassword = (TextView) findViewById(R.id.tv_find_password);

		mTvCancel.setOnClickListener(this);
		mIvDelete.setOnClickListener(this);
		mBtnLogin.setOnClickListener(this);
		mBtnRegister.setOnClickListener(this);
		mTvRetrievePassword.setOnClickListener(this);
		mPrivacyPolicyText.setOnClickListener(this);
	}

	private void initData() {
		targetActivity = -1;
		// Extras are read only when present, so a plain launch keeps targetActivity at -1 and
		// segType at its default.
		if(getIntent() != null && getIntent().getExtras() != null){
			targetActivity = getIntent().getExtras().getInt("targetActivity");
			if (getIntent().hasExtra("queryType")) {
				segType = getIntent().getStringExtra("queryType");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Drops stored city data every time the screen becomes visible; requestCityData refills it
        // after a normal successful login.
        DBManager.getInstance().clearAllCityInfo();
	}

	private void loginHttp() throws IOException {
        mUserName = mEtUserName.getText().toString().trim();
		// The password is read through the secure keyboard's own getter, while the watcher and
		// verify use getText.
		mPassword = mEtPassword.getNKeyboardText();

        // Checks run in order: name, then password, then the policy checkbox, then the device
        // token; the first failure returns without sending any request.
        if (TextUtils.isEmpty(mUserName)) {
			mTvUsername.setTextColor(getResources().getColorStateList(R.color.colorRed));
			mTvErrorInfo.setText("用户名不能为空。");
			mIvErrorInfo.setVisibility(View.VISIBLE);
			return;
		} else if (TextUtils.isEmpty(mPassword)) {
			mTvPassword.setTextColor(getResources().getColorStateList(R.color.colorRed));
			mTvErrorInfo.setText("密码不能为空。");
			mIvErrorInfo.setVisibility(View.VISIBLE);
			return;
		}

		if (!mAgreeCheckbox.isChecked()) {
			ToastUtil.showLong(LoginActivity.this, "请阅读并同意隐私政策");
			return;
		}

		String deviceToken = SharedPrefUtils.getString(LoginActivity.this, "DeviceToken", null);
		// The token must be exactly 32 characters long; null or any other length is reported as
		// failed initialisation.
		if (deviceToken == null || deviceToken.length() != 32) {
			mTvErrorInfo.setText("应用初始化失败。");
			mIvErrorInfo.setVisibility(View.VISIBLE);
			return;
		}
		// Login waits on the verification dialog: only onSuccess passes its token on to
		// loginRequest, and onFail just shows a toast.
		DialogDXFragment.newDialogFragment(this, new DialogDXFragment.DialogDXInterface() {
			@Override
			public void onSuccess(String token) {
				loginRequest(token);
			}

			@Override
			public void onFail() {
				ToastUtil.showShort(LoginActivity.this, getString(R.string.string_verification_failed));
			}
		});
	}

	/**
	 * 登录网络请求处理
	 */
	private void loginRequest(String dxToken) {

		// The button stays disabled from here until either callback re-enables it, so a second tap
		// cannot send another request meanwhile.
		String url = GlobalConstants.ACCESSTOKEN;
		LoginRequest mRequest = new LoginRequest(mUserName, mPassword, dxToken);
		String jsonString = JsonUtil.serialize(mRequest);

		showCancelLoading(url);
		mBtnLogin.setEnabled(false);

		RequestUtils.requestPost(url, jsonString, new BeanCallBack<LoginResponse>() {

			@Override
			public void onResponse(LoginResponse response) {

				// Runs first for every reply, including a null one or one coded 500050.
				bindingMessageServer();
				dismissLoadingDialog();
				mBtnLogin.setEnabled(true);

				// A null response leaves the screen as it is, with only the button re-enabled.
				if (response != null) {

					loResponse = response;

					//密码过期
					if(response.getCode()!= null && "500050".equals(response.getCode())){
						showStaleDatedDialog();
						return;
					}

					// The user key is stored for every reply not coded 500050. bindMobile "1"
					// opens ToBindingPhoneActivity with the name and token saved only under temp
					// keys, leaving username and AccessToken unset and mThread not started.
					SharedPrefUtils.putString(LoginActivity.this, "user_key", response.getUserKey());
					if(response.getBindMobile() != null && "1".equals(response.getBindMobile())){

						SharedPrefUtils.putString(LoginActivity.this, "tempusername", response.getEmail());
						SharedPrefUtils.putString(LoginActivity.this, "tempaccesstoken", response.getAccessToken());

						startActivity(new Intent(mContext, ToBindingPhoneActivity.class));
					}else {

						// Email takes priority: a reply with an email stores it as username and
						// loginname, otherwise the mobile number is used for both.
						if(response.getEmail() != null){
							SharedPrefUtils.putString(LoginActivity.this, "username", response.getEmail());
							SharedPrefUtils.putString(LoginActivity.this, "AccessToken", response.getAccessToken());
							SharedPrefUtils.putString(LoginActivity.this, "loginname", response.getEmail());

							show(R.layout.dialog_login_success);
						}else{
							SharedPrefUtils.putString(LoginActivity.this, "username", response.getMobile());
							SharedPrefUtils.putString(LoginActivity.this, "AccessToken", response.getAccessToken());
							SharedPrefUtils.putString(LoginActivity.this, "loginname", response.getMobile());

							show(R.layout.dialog_login_success);
						}
						// Starts the two-second delay after which mHandler routes by
						// targetActivity.
						mThread.start();
					}

					// Runs for both the phone-binding and the normal branch, but not for 500050,
					// which returned above.
					requestCityData();
				}
			}

			@Override
			public void onError(Call call, Exception e) {

                dismissLoadingDialog();
                mBtnLogin.setEnabled(true);
                try {

                    // The exception message is expected to hold the server's JSON error body; if
                    // Gson cannot parse it, the catch shows the connection message instead.
                    String errorMessage = e.getMessage();
                    Gson gson = new Gson();
                    ErrorMessage err = gson.fromJson(errorMessage, ErrorMessage.class);

                    if (err != null) {

						//密码过期
						if("500050".equalsIgnoreCase(err.getCode())){
							// The same body is parsed again as LoginResponse so the expired dialog
							// can read its token and user data.
							loResponse = gson.fromJson(errorMessage, LoginResponse.class);
							showStaleDatedDialog();
						}else {

                        	// 500010 turns the verification-code label red and 500008 turns both
                        	// the name and password labels red; other codes only show the server
                        	// message.
                        	if ("500010".equalsIgnoreCase(err.getCode())) {
								mTvVerifyCode.setTextColor(getResources().getColorStateList(R.color.colorRed));
							} else if ("500008".equalsIgnoreCase(err.getCode())) {
								mTvUsername.setTextColor(getResources().getColorStateList(R.color.colorRed));
								mTvPassword.setTextColor(getResources().getColorStateList(R.color.colorRed));
							}

							mTvErrorInfo.setText(err.getMessage());
							mIvErrorInfo.setVisibility(View.VISIBLE);
						}
					} else {

                        mTvErrorInfo.setText("登录失败，请重新登录。");
                        mIvErrorInfo.setVisibility(View.VISIBLE);
                    }
                } catch (Exception exception) {

                    mTvErrorInfo.setText("登录失败，请连接网络。");
                    mIvErrorInfo.setVisibility(View.VISIBLE);
                }
            }
        });
	}

    /**
     * Sleeps 2000 ms off the UI thread, then posts to mHandler, so the success dialog stays on
     * screen for two seconds before navigation.
     */
    private Thread mThread = new Thread() {

    	@Override
    	public void run() {
    		super.run();

			try {

				Thread.sleep(2000);
				Message message = mHandler.obtainMessage();
				message.what = FLAG_DISMISS;
				mHandler.sendMessage(message);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

    	}
	};

	/**
	 * 注册动态输入框变化监听
	 *
	 */
	private class MyTextWatcher implements TextWatcher {

		/**
		 * The watched field; its id picks which label and icon onTextChanged updates.
		 */
		private TextView et;

		public MyTextWatcher(TextView et) {
			this.et = et;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// A label returns to the normal colour once its field is non-blank; clearing the field
			// does not turn it red again.
			switch (et.getId()) {
			case R.id.et_email:
				if (!TextUtils.isEmpty(mEtUserName.getText().toString().trim())) {
					mTvUsername.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
				}
				break;
			case R.id.et_password:
				if (!TextUtils.isEmpty(mEtPassword.getText().toString().trim())) {
					mIvDelete.setVisibility(View.VISIBLE);
					mTvPassword.setTextColor(getResources().getColorStateList(R.color.colorWelcome));
				} else {
					mIvDelete.setVisibility(View.INVISIBLE);
				}
				break;
			}

			// Runs for both fields on every change, so the button state always reflects both
			// inputs.
			verify();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * 验证输入信息
	 *
	 */
	private void verify() {
		// 判断输入框是否均不为空
		if (!"".equals(mEtUserName.getText().toString().trim()) && !"".equals(mEtPassword.getText().toString().trim())) {
			// Enabling also clears the error row, so an earlier message disappears once both
			// fields are filled.
			mBtnLogin.setEnabled(true);
			mTvErrorInfo.setText("");
			mIvErrorInfo.setVisibility(View.INVISIBLE);
		} else {
			mBtnLogin.setEnabled(false);
		}
	}

	private void showStaleDatedDialog(){

		// Wraps dialog_check_password in a LinearLayout with 30-pixel side padding so the content
		// spans the dialog width inside margins.
		final Dialog dialog = new Dialog(this, R.style.Theme_dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_check_password, null);

		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setPadding(30, 0, 30, 0);
		linearLayout.addView(view);

		dialog.setContentView(linearLayout);
		dialog.setCanceledOnTouchOutside(true);

		Button exitBtn = (Button) view.findViewById(R.id.dialog_exit);
		exitBtn.setClickable(true);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();

				// Fires the extend request and carries on without waiting; its callbacks do
				// nothing, so the stored token is used whatever the server answers.
				extendPassword();
				// With no token in the reply the dialog just closes, after extendPassword has
				// already shown its toast.
				if (loResponse.getAccessToken() == null) {
					return;
				}

				// Repeats the storage steps from onResponse, but this path does not call
				// requestCityData.
				SharedPrefUtils.putString(LoginActivity.this, "user_key", loResponse.getUserKey());
				if(loResponse.getBindMobile() != null && "1".equals(loResponse.getBindMobile())){

					SharedPrefUtils.putString(LoginActivity.this, "tempusername", loResponse.getEmail());
					SharedPrefUtils.putString(LoginActivity.this, "tempaccesstoken", loResponse.getAccessToken());

					startActivity(new Intent(mContext, ToBindingPhoneActivity.class));
				}else {

					if(loResponse.getEmail() != null){
						SharedPrefUtils.putString(LoginActivity.this, "username", loResponse.getEmail());
						SharedPrefUtils.putString(LoginActivity.this, "AccessToken", loResponse.getAccessToken());
						SharedPrefUtils.putString(LoginActivity.this, "loginname", loResponse.getEmail());

						show(R.layout.dialog_login_success);
					}else{
						SharedPrefUtils.putString(LoginActivity.this, "username", loResponse.getMobile());
						SharedPrefUtils.putString(LoginActivity.this, "AccessToken", loResponse.getAccessToken());
						SharedPrefUtils.putString(LoginActivity.this, "loginname", loResponse.getMobile());

						show(R.layout.dialog_login_success);
					}
					mThread.start();
				}
			}
		});

		Button updatePwd = (Button) view.findViewById(R.id.dialog_update_pwd);
		updatePwd.setClickable(true);
		updatePwd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(LoginActivity.this, EditPasswordNewActivity.class);
				// Passes the name the user typed, not the email or mobile from the reply.
				intent.putExtra("userName", mUserName);
				startActivity(intent);
			}
		});

		dialog.show();
	}

	/**
	 * Posts an empty JSON body with DeviceToken and AccessToken headers; a device token that is
	 * not 32 characters long, or a missing access token, produces a toast and no request.
	 */
	public void extendPassword(){
		String url = GlobalConstants.EXTENDPASSWORD;

		String deviceToken = SharedPrefUtils.getString(LoginActivity.this, "DeviceToken",  null);
		if (deviceToken == null || deviceToken.length() != 32) {
			ToastUtil.showShort(LoginActivity.this, "获取设备信息失败，请重新启动应用。");
			return;
		}

		String accessToken = loResponse.getAccessToken();
		if (accessToken == null) {
			ToastUtil.showShort(LoginActivity.this, "获取登录信息失败，请重新登录。");
			return;
		}

		OkHttpUtils
				.postString()
				.url(url)
				.addHeader("DeviceToken", deviceToken)
				.addHeader("AccessToken", accessToken)
				.mediaType(MediaType.parse("application/json; charset=utf-8"))
				.content("")
				.build()
				.execute(new BeanCallBack<String>() {

					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(String response) {

					}
				});
	}

	@Override
	public void onBackPressed() {
		// Back always leads to MainActivity, not to whichever screen launched login.
		startActivity(new Intent(LoginActivity.this, MainActivity.class));
		finish();
	}

	/**
	 * Logs the current user out through UserManager, opens login and finishes the caller; pressing
	 * back from login then lands in MainActivity through onBackPressed.
	 */
	public static void startLogin(Activity context) {

		UserManager.loginOut();
		context.startActivity(new Intent(context, LoginActivity.class));
		context.finish();
	}

    /**
     * 获取城市数据
     */
    private void requestCityData() {

		String cityUrl = GlobalConstants.CITIES;
		// The stored version value, or an empty string when none has been saved, is sent as the
		// request's version.
		String cityVersionUserId =  SharedPrefUtils.getString("cities_version_userid", "");
		Log.i("当前版city版本", cityVersionUserId);
		CityRequest request = new CityRequest();
		request.setVersion(cityVersionUserId);
		String jsonString = JsonUtil.serialize(request);
		RequestUtils.requestPost(cityUrl, jsonString, new BeanCallBack<String>() {
			@Override
			public void onError(Call call, Exception e) {
				Log.i("登录城市列表数据：", "获取失败");
			}

			@Override
			public void onResponse(String response) {
				Log.i("登录城市列表数据：", "获取成功");
				// Skips the database write if the activity is already finishing when the reply
				// arrives, for example after mHandler has navigated away.
				if (!isFinishing()) {
					DBManager.getInstance().saveCityInfo(response, false);
				}
			}
		});
	}
}
