/*
 * Hosts the app's bottom tab bar: four embedded activities run inside one TabHost through a
 * LocalActivityManager, and custom tab views switch between them via selectTab, which swaps icons
 * and bold text. On each resume it registers the device with the server unless a 32-character
 * token is already stored, asking at most once for phone-state permission. It also caches holiday
 * calendar data once at creation. Create, pause and resume events are passed on to the embedded
 * activities, and successful activity results are passed on only while the flight or home tab is
 * showing.
 */
package zhx.application.activity;

import android.Manifest;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.MediaType;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.bean.appupdate.appUpdateUtil;
import zhx.application.bean.devicetoken.AppInfoRequest;
import zhx.application.bean.devicetoken.AppInfoResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.manager.LocationManager;
import zhx.application.manager.UserManager;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.service.GTPushService;
import zhx.application.service.OwnIntentService;
import zhx.application.util.CommonUtil;
import zhx.application.util.MD5Encoder;
import zhx.application.util.PermissionsChecker;
import zhx.application.util.ScreenUtil;
import zhx.application.util.SharedPrefUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the phone-state permission prompt; onRequestPermissionsResult checks for
     * it.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;

    /**
     * Indexes accepted by selectTab; any other value falls to its default case and changes
     * nothing.
     */
    private static final int INDEX_HOME_DYNAMIC = 1;
    private static final int INDEX_HOME_PAGE = 2;
    private static final int INDEX_HOME_HELP = 3;
    private static final int INDEX_HOME_PERSON = 4;

    private PermissionsChecker mPermissionsChecker;
    //电话权限只请求一次，拒绝后不再于每次onResume时反复弹出
    private boolean phoneStateAsked = false;

    @BindView(android.R.id.tabhost)
    TabHost tabhost;
    @BindView(R.id.iv_flight)
    ImageView ivFlight;
    @BindView(R.id.tv_flight)
    TextView tvFlight;
    @BindView(R.id.iv_help)
    ImageView ivHelp;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.iv_mine)
    ImageView ivMine;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.tab_flight)
    LinearLayout tabFlight;
    @BindView(R.id.tab_home)
    ImageView tabHome;
    @BindView(R.id.tab_mine)
    LinearLayout tabMine;
    @BindView(R.id.tab_help)
    LinearLayout tabHelp;

    /**
     * Runs the four tab activities inside this one; it must be created and given the saved state
     * before tabhost.setup, and it receives pause and resume calls from this activity's own
     * lifecycle methods.
     */
    private LocalActivityManager mLocalActivityManager;



    /**
     * Tag strings for the tabs; onActivityResult compares the current tag against these and looks
     * embedded activities up by the same strings.
     */
    public static final String TAB_HOME = "tabHome";
    public static final String TAB_FLIGHT = "tabFlight";
    public static final String TAB_HELP = "tabHelp";
    public static final String TAB_MINE = "tabMine";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionsChecker = new PermissionsChecker(this);
        PushManager.getInstance().initialize(this.getApplicationContext(), GTPushService.class);

        //如果希望SDK运行在你自己的service里面，可以调用如下的方法
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), OwnIntentService.class);

        mLocalActivityManager = new LocalActivityManager(this,false);
        // dispatchCreate has to run before setup below, because a TabHost whose tab contents are
        // intents needs a LocalActivityManager that has already been created.
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        tabhost.setup(mLocalActivityManager);
        // The first tab added becomes current as soon as it is added, so the flight tab's activity
        // is started before the switch to home below.
        addTab(TAB_FLIGHT, FlightDynamicsActivity.class);
        addTab(TAB_HOME, HomeNewActivity.class);
        addTab(TAB_HELP, HelpCenterActivity.class);
        addTab(TAB_MINE, MineCenterNewActivity.class);
        // Selecting home directly does not call resetTab, so the tab icons start out as the layout
        // sets them.
        tabhost.setCurrentTabByTag(TAB_HOME);
        tabHome.setOnClickListener(this);
        tabFlight.setOnClickListener(this);
        tabHelp.setOnClickListener(this);
        tabMine.setOnClickListener(this);

        findViewById(R.id.ll_my_order).setOnClickListener(this);
        // The request runs in the background; its result only lands in shared preferences.
        initHolidayData();

        appUpdateUtil.setFirstPrivacyPolicyStart(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_main;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent delivered to this running activity sends the user back to the home tab
        // without recreating the embedded activities.
        selectTab(INDEX_HOME_PAGE);
    }

    private void addTab(String tag, Class<?> className) {
        TabHost.TabSpec spec = tabhost.newTabSpec(tag);
        spec.setIndicator(tag);// 不显示图片
        Intent intent = new Intent(getApplicationContext(), className);
        // Every tab receives the pushResult extra from the intent that launched MainActivity; when
        // that extra is absent, the tab gets a null value under the same key.
        intent.putExtra("pushResult", getIntent().getStringExtra("pushResult"));
        spec.setContent(intent);
        tabhost.addTab(spec);
    }

    /**
     * Returns the three tabs that have icons to their normal image and plain text; the home tab is
     * a bare image with no selected state, so it is left alone.
     */
    private void resetTab() {
        ivFlight.setImageResource(R.drawable.tab_flight_normal);
        ivHelp.setImageResource(R.drawable.tab_help_normal);
        ivMine.setImageResource(R.drawable.tab_mine_normal);
        tvFlight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvHelp.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        tvMine.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * Each case resets first, so exactly one of flight, help or mine ends up highlighted, and home
     * clears all highlights. Exceptions from the tab host or the views are swallowed, leaving
     * whatever state was reached.
     */
    private void selectTab(int tab) {
        try {
            switch (tab) {

                case INDEX_HOME_DYNAMIC:
                    resetTab();
                    tabhost.setCurrentTabByTag(TAB_FLIGHT);
                    ivFlight.setImageResource(R.drawable.tab_flight_selected);
                    tvFlight.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;

                case INDEX_HOME_HELP:
                    resetTab();
                    tabhost.setCurrentTabByTag(TAB_HELP);
                    ivHelp.setImageResource(R.drawable.tab_help_selected);
                    tvHelp.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;

                case INDEX_HOME_PERSON:
                    resetTab();
                    tabhost.setCurrentTabByTag(TAB_MINE);
                    ivMine.setImageResource(R.drawable.tab_mine_selected);
                    tvMine.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    break;

                case INDEX_HOME_PAGE:
                    resetTab();
                    tabhost.setCurrentTabByTag(TAB_HOME);
                    break;

                default:
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_flight:
                selectTab(INDEX_HOME_DYNAMIC);
                break;
            case R.id.tab_home:
                selectTab(INDEX_HOME_PAGE); // 2
                break;
            case R.id.tab_help:
                selectTab(INDEX_HOME_HELP); // 3
                break;
            case R.id.tab_mine:
                selectTab(INDEX_HOME_PERSON); // 4
                break;
            case R.id.ll_my_order: {
                clickMyOrder();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Logged-in users go to the full order list with searchType ALL; others are sent to login with
     * targetActivity set to 2.
     */
    private void clickMyOrder() {
        if(UserManager.isLogin()){
            Intent intent = new Intent(this, OrderQueryActivity.class);
            intent.putExtra("searchType", "ALL");
            startActivity(intent);
        }else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("targetActivity", 2);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; any other result code stops after the base class
        // has seen it.
        if (resultCode == RESULT_OK) {
            if(requestCode == 222){
                // For request code 222 the location is reinitialized no matter which tab is
                // showing, before the result is forwarded.
                LocationManager.getInstance().initLocation();
            }
            // The result is forwarded only to the flight and home tabs; when help or mine is
            // current it stops here. The literal tags match TAB_FLIGHT and TAB_HOME.
            if (TextUtils.equals(tabhost.getCurrentTabTag(), TAB_FLIGHT)) {
                FlightDynamicsActivity subActivity = (FlightDynamicsActivity) mLocalActivityManager.getActivity("tabFlight");
                subActivity.onActivityResult(requestCode, resultCode, data);
            } else if (TextUtils.equals(tabhost.getCurrentTabTag(), TAB_HOME)) {
                HomeNewActivity subActivity = (HomeNewActivity) mLocalActivityManager.getActivity("tabHome");
                subActivity.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onPause() {
        try {
            // Pauses the embedded activities before this one and tells them whether the host is
            // finishing; a failure is logged so super.onPause still runs.
            mLocalActivityManager.dispatchPause(isFinishing());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Token retrieval and child resume are wrapped separately, so an exception in the first
        // cannot keep the embedded activities from resuming.
        try {
            retrieveDevicetoken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mLocalActivityManager.dispatchResume();
        } catch (Exception ignored) {
        }
        super.onResume();
    }

    private void retrieveDevicetoken() {
        // A stored token of exactly 32 characters counts as registered and ends the work; a null
        // or empty value, or one of another length such as 20 characters, falls through to a new
        // request.
        String token = SharedPrefUtils.getString(this, "DeviceToken", null);
        if (!TextUtils.isEmpty(token)) {
            if (token.length() == 32)
                return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
            // The prompt is shown at most once per instance of this activity. After a denial,
            // every later resume just returns and sends nothing; once permission is granted, a
            // later onResume reaches the network call.
            if (!phoneStateAsked) {
                phoneStateAsked = true;
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            }
            return;
        }
        String url = GlobalConstants.DEVICETOKEN;
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the MD5 of the telephony device id leaves the device.
        String deviceID = MD5Encoder.encode(telephonyManager.getDeviceId());
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);
        String version = Build.VERSION.RELEASE;
        String deviceType = "phone";
        if (!CommonUtil.isPhone(this)) {
            deviceType = "tablet";
        }
        String channelName = CommonUtil.getAppMetaData(this, "CHANNEL_NAME");
        // The JSON body carries the platform, device class, OS release, app version, hashed id,
        // channel (empty when the metadata is missing), screen size and locale.
        AppInfoRequest appInfoRequest = new AppInfoRequest("ANDROID", deviceType,
                version, CommonUtil.getAppVersionName(this),
                deviceID, channelName == null ? "" : channelName,
                width, height,
                null, null, "zh_CN");

        Gson gson = new Gson();
        String appInfoRequestStr = gson.toJson(appInfoRequest);

        OkHttpUtils.postString()
                .url(url)
                .addHeader("DeviceToken", "")
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(appInfoRequestStr)
                .build()
                .execute(new BeanCallBack<AppInfoResponse>() {
                    @Override
                    public void onResponse(AppInfoResponse response) {
                        // The token is stored whatever its length, so one that is not 32
                        // characters causes another registration on the next resume.
                        SharedPrefUtils.putString(MainActivity.this, "DeviceToken", response.deviceToken);

                        // 设置user_key
                        String userKey = SharedPrefUtils.getString(MainActivity.this,"user_key",null);
                        // user_key and AppVersion are written only when absent, so the values from
                        // the first successful registration are kept.
                        if (TextUtils.isEmpty(userKey)) {
                            SharedPrefUtils.putString(MainActivity.this,"user_key",response.ykKey);
                        }

                        // 设置AppVersion
                        String appVersion = SharedPrefUtils.getString(MainActivity.this,"AppVersion",null);
                        if (TextUtils.isEmpty(appVersion)) {
                            SharedPrefUtils.putString(MainActivity.this, "AppVersion", CommonUtil.getAppVersionName(MainActivity.this));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });

    }

    private void initHolidayData(){
        RequestUtils.requestGet(GlobalConstants.UEL_DATE_CALENDAR, "", new BeanCallBack<String>() {

            @Override
            public void onResponse(String response) {
                // Empty responses are skipped so an earlier cached holidayInfo value survives;
                // this check uses the app's own TextUtils, not Android's.
                if(!zhx.application.util.TextUtils.isEmpty(response)) {
                    SharedPrefUtils.putString("holidayInfo",response);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0) {
                int temp = grantResults[0];
            }
        }
    }
}
