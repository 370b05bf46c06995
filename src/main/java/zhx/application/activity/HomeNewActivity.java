/*
 * Runs the app's home screen. It shows an auto-scrolling banner built from a cached picture list,
 * wires the entry buttons to their screens, and may open a gesture or fingerprint lock check for
 * the logged-in user. It also asks the server whether to show a notice popup and, for a stored
 * user, whether the password must be changed. mUserName is read from shared preferences in
 * initData and again on every resume, and the click handlers use it to decide whether to route to
 * login. The unread-message badge is updated from resumeView and from EventBus events passed
 * through the Handler. onCreate must build mOptions and mImageLoader before initData hands them to
 * the pager adapter.
 */
package zhx.application.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.adapter.AdvertImagePagerAdapter;
import zhx.application.bean.CheckPwdResponse;
import zhx.application.bean.appupdate.IndexPics;
import zhx.application.bean.serviceproviders.ServiceLoginResponse;
import zhx.application.dialogfragment.safe.gesture.DialogLockCheckFragment;
import zhx.application.eventbus.EventCenter;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.manager.UserManager;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.CustomDialog;
import zhx.application.view.ServiceLoginDialog;
import zhx.application.view.autoscrollviewpager.AutoScrollViewPager;
import zhx.application.view.autoscrollviewpager.CirclePageIndicatorB;
import zhx.application.view.ticket.TicketQryView;
import zhx.application.zxing.activity.CaptureActivity;

/**
 * @Description: App 主页
 */

public class HomeNewActivity extends BaseActivity implements View.OnClickListener,DialogLockCheckFragment.CallBackSkip{


    /**
     * Page dots for the banner; attached to mViewPager in initData, so it follows the pager's
     * current page.
     */
    @BindView(R.id.indicator)
    CirclePageIndicatorB mIndicator;
    @BindView(R.id.viewPager)
    AutoScrollViewPager mViewPager;
    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.iv_home_read)
    ImageView ivHomeRead;
    @BindView(R.id.iv_home_unread)
    ImageView iv_home_unread;
    @BindView(R.id.iv_home_scan)
    ImageView ivHomeScan;
    @BindView(R.id.layout_ticket_qry)
    TicketQryView layout_ticket_qry;
    @BindView(R.id.phone_txt)
    TextView phone_txt;
    @BindView(R.id.insurance_iag)
    ImageView insurance_iag;

    /**
     * Request code for the scanner screen; onActivityResult checks it in the same switch as the
     * TicketQryView request codes.
     */
    public static final int REQ_QR_CODE = 11002;

    // ImageLoader及配置
    private DisplayImageOptions mOptions;
    /**
     * Shared ImageLoader instance. It is initialised in onCreate before the banner adapter
     * receives it.
     */
    private ImageLoader mImageLoader;
    /**
     * Stored login name. Null or empty means no user is logged in; resumeView reloads it from
     * preferences on each resume.
     */
    private String mUserName;
    private ServiceLoginDialog mServiceLoginDialog;
    /**
     * Read only by handler case 0, where true hides the unread badge.
     */
    private boolean isRead = true;
    /**
     * Compared with the "pushResult" intent extra in initView; on a match the read icon is hidden,
     * which also keeps the unread badge hidden.
     */
    private final static String DISMISS_PUSH_CENTER = "0"; //消失消息中心
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any async work starts, so EventCenter posts reach onEventMainThread
        // from the start.
        EventBus.getDefault().register(this);
        ArrayList<IndexPics> urlList = null;
        //绑定消息服务
        bindingMessageServer();
        // A missing, empty or failed image URL all show banner_hint. RGB_565 uses 2 bytes per
        // pixel instead of ARGB_8888's 4, which halves bitmap memory. Each banner fades in over
        // 300 ms.
        mOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.banner_hint)
                .showImageForEmptyUri(R.drawable.banner_hint)
                .showImageOnFail(R.drawable.banner_hint)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        mImageLoader = ImageLoader.getInstance();
        // Must run before initData, because the adapter uses this loader to display every banner
        // page.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // The banner list is cached as JSON under "indexPics". The TypeToken keeps the generic
        // element type, so Gson builds IndexPics objects rather than maps.
        String indexPics = SharedPrefUtils.getString(this, "indexPics", null);
        if(!TextUtils.isEmpty(indexPics)) {
            Gson gson = new Gson();
            urlList = gson.fromJson(indexPics, new TypeToken<ArrayList<IndexPics>>() {}.getType());
        }
        // A missing, empty or unparsable-to-empty list falls back to one bundled asset image, so
        // urlList.size() is never zero when initData takes a modulo by it.
        if (urlList == null || urlList.isEmpty()) {
            urlList = new ArrayList<>();
            IndexPics pics = new IndexPics();
            pics.setUrl("assets://banner_hint.png");
            urlList.add(pics);
        }
        // The lock check runs after the views and banner are set up, so the dialog fragment opens
        // over a populated page.
        initView();
        initData(urlList);
        setLockInfo();
        //查询疫情弹窗
        qryPopContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_new;
    }

    /**
     * 从服务端拿到信息，弹窗以显示此信息
     */
    private void qryPopContent() {
         // Posts an empty body. The response JSON carries "pop", and when it is true also "title"
         // and "content" for the dialog.
         String url = GlobalConstants.SEARCH_POP_CONTENT;//疫情信息
        //请求弹窗消息
        Log.i("mess:","疫情期间弹窗疫情期间弹窗疫情期间弹窗疫情期间弹窗疫情期间弹窗疫情期间弹窗");
       RequestUtils.requestPost(url, "", new BeanCallBack<String>() {
           @Override
           public void onError(Call call, Exception e) {

           }

           @Override
           public void onResponse(String response) {
               // If a key is missing, getBoolean or getString throws a JSONException, which is
               // caught, so no dialog appears. dismissLoadingDialog still runs whenever a response
               // arrives, including a null one, but not on onError.
               if (response != null) {
                   try {
                       JSONObject responseJSON = new JSONObject(response);
                       Boolean isPop = responseJSON.getBoolean("pop");
                       if (isPop) {
                           String title = responseJSON.getString("title");
                           String content = responseJSON.getString("content");
                           //弹窗
                           CustomDialog customDialog = new CustomDialog(HomeNewActivity.this, View.VISIBLE, View.GONE, 485, Gravity.LEFT);
                           // The ImmersionBar is bound to the dialog here and destroyed in the
                           // confirm handler, so the two calls must stay paired.
                           ImmersionBar.with(HomeNewActivity.this, customDialog).init();
                           customDialog.setTitle(title);
                           customDialog.setMessage(content);
                           customDialog.setLeftOnclickListener("确定", new CustomDialog.onLeftOnclickListener() {
                               @Override
                               public void onLeftClick() {
                                   customDialog.dismiss();
                                   ImmersionBar.with(HomeNewActivity.this, customDialog).destroy();
                               }
                           });
                           // The dialog cannot be closed by outside taps or back, so the confirm
                           // button is the only way out, and it also tears down the bar.
                           customDialog.setCanceledOnTouchOutside(false);
                           customDialog.setCancelable(false);
                           customDialog.show();
                       }
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }
               dismissLoadingDialog();
           }
       });
    }

    //设置手势密码及指纹密码
    private void setLockInfo(){
        // The lock check applies only when a user key exists. It opens if a gesture answer is
        // stored under userKey + "lock_answer_number" or the fingerprint flag "lock_finger_print"
        // + userKey is true. Note that the user key is a prefix in one key and a suffix in the
        // other.
        String userKey = UserManager.getUserKey();
        boolean showLockCheckPage = false;
        if(!TextUtils.isEmpty(userKey)) {
            String answerNumber = SharedPrefUtils.getString(userKey + "lock_answer_number", "");
            boolean openFingerPrint = SharedPrefUtils.getBoolean("lock_finger_print" + userKey, false);
            //显示登陆弹窗
            if (TextUtils.isEmpty(answerNumber) && !openFingerPrint) {
                showLockCheckPage = false;
            } else {
                showLockCheckPage = true;
            }
            if(showLockCheckPage) {
                // Makes the status bar transparent behind the lock page; onDismiss destroys this
                // bar when the fragment closes.
                ImmersionBar.with(this)
                        .titleBar(R.id.toolbar, false)
                        .transparentStatusBar()
                        .navigationBarColor(R.color.home_bg)
                        .init();
                // Passes this activity as the CallBackSkip: onSkip refreshes the page and
                // onDismiss releases the ImmersionBar.
                DialogLockCheckFragment.newDialogFragment(this);
            }
        }
    }

    @Subscribe
    public  void onEventMainThread(EventCenter eventCenter) {
        // Any EventCenter event is turned into handler message 1, which copies the read icon's
        // visibility onto the unread badge.
        handler.sendEmptyMessage(1);
    }
    /**
     * 初始化控件
     */
    private void initView() {
        // Passes this activity to the ticket view; its startActivityForResult results come back
        // through onActivityResult.
        layout_ticket_qry.initData(this);
        tvHome.setOnClickListener(this);
        ivHomeRead.setOnClickListener(this);
        iv_home_unread.setOnClickListener(this);
        ivHomeScan.setOnClickListener(this);
        insurance_iag.setOnClickListener(this);
        findViewById(R.id.tv_ticket_qry).setOnClickListener(this);
        findViewById(R.id.tv_business_give).setOnClickListener(this);
        findViewById(R.id.tv_service_give).setOnClickListener(this);
        findViewById(R.id.tv_internet_line).setOnClickListener(this);
        phone_txt.setOnClickListener(this);

        // Launches from a push notification can carry pushResult "0" to hide the read icon on
        // arrival.
        Intent intent = this.getIntent();
        if(DISMISS_PUSH_CENTER.equals(intent.getStringExtra("pushResult"))){
            ivHomeRead.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData(ArrayList<IndexPics> urlList){
        AdvertImagePagerAdapter pageAdapter = new AdvertImagePagerAdapter(HomeNewActivity.this, urlList, mImageLoader, mOptions);
        mViewPager.setAdapter(pageAdapter);
        mIndicator.setViewPager(mViewPager);
        // The banner advances every 3000 ms; onPause stops it and resumeView starts it again.
        mViewPager.setInterval(3000);
        mViewPager.startAutoScroll();
        // Picks a start index near the middle of the int range that is a multiple of the list
        // size. For 3 pictures, Integer.MAX_VALUE / 2 is 1073741823, the remainder is 0, and the
        // start is 1073741823. For 2 pictures the remainder is 1 and the start is 1073741822.
        mViewPager.setCurrentItem((Integer.MAX_VALUE / 2) - (Integer.MAX_VALUE / 2) % urlList.size());
        try {
            // The password check runs only when a username is stored. An IOException from it is
            // swallowed and leaves the page as is.
            mUserName = SharedPrefUtils.getString(this, "username", null);
            if (mUserName != null) {
                checkTimeOutHttp();
            }
        } catch (IOException e) {
        }
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_home: //立即登录
                // When someone is logged in the button does nothing; resumeView also hides it in
                // that case.
                if (mUserName == null) {
                    this.startActivity(new Intent(HomeNewActivity.this, LoginActivity.class));
                }
                break;
            case R.id.iv_home_read:
            case R.id.iv_home_unread: //消息中心
                this.startActivity(new Intent(HomeNewActivity.this, MessageCenter.class));
                break;
            case R.id.iv_home_scan: //扫码
                // checkWriteExternalPermission returns true when any of the three permissions is
                // missing. In that case all three are requested, and the scanner opens only if the
                // request emits true.
                final Intent intent = new Intent(HomeNewActivity.this, CaptureActivity.class);
                if(checkWriteExternalPermission()) {
                    RxPermissions.getInstance(HomeNewActivity.this)
                            .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        startActivityForResult(intent, REQ_QR_CODE);
                                    }
                                }
                            });
                }else{
                    startActivityForResult(intent, REQ_QR_CODE);
                }
                break;
            case R.id.tv_business_give: //商家
                startActivity(new Intent(HomeNewActivity.this, SupplierActivity.class));
                break;
            case R.id.tv_service_give: //地面服务
                startActivity(new Intent(HomeNewActivity.this, ServiceProvidersListActivity.class));
                break;
            case R.id.tv_ticket_qry: //验票查询
                startActivity(new Intent(HomeNewActivity.this, VerifyTicketActivity.class));
                break;
            case R.id.tv_internet_line: //国际航班推荐
                // Needs either a stored username or a fast-login session. Otherwise a
                // ServiceLoginDialog opens, and resumeView dismisses it once either login state
                // appears.
                if (TextUtils.isEmpty(SharedPrefUtils.getString(this, "username", null)) && !ServiceLoginResponse.getInstance().isFastLogin()) {
                    mServiceLoginDialog = new ServiceLoginDialog(mContext);
                    mServiceLoginDialog.setTargetActivity(12);
                    mServiceLoginDialog.setmNoticeText(getString(R.string.fast_login_intl_flight_rec));
                    mServiceLoginDialog.show();
                } else {
                    startActivity(new Intent(HomeNewActivity.this, IntlFlightRecActivity.class));
                }
                break;
            case R.id.phone_txt: //客服电话
                // If CALL_PHONE is not granted it is requested first, and the dialer opens only
                // when the request emits true.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    RxPermissions.getInstance(HomeNewActivity.this)
                            .request(Manifest.permission.CALL_PHONE)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    customerService();
                                }
                            });
                    break;
                } else {
                    customerService();
                }
                break;
            case R.id.insurance_iag:
                if (TextUtils.isEmpty(mUserName)) {
                    startActivity(new Intent(HomeNewActivity.this, LoginActivity.class));
                } else {
                    // The tokens travel to the H5 login page as a query-style "data" string with
                    // serviceType=INSURANCE.
                    final String device_token = SharedPrefUtils.getString(this, "DeviceToken", null);
                    final String access_token = SharedPrefUtils.getString(this, "AccessToken", null);
                    String data = "deviceToken=" + device_token + "&accessToken=" + access_token+"&serviceType=INSURANCE";
                    Intent intent_web = new Intent(HomeNewActivity.this, WebViewActivity.class).putExtra("url", GlobalConstants.H5_Login).putExtra("title", "保险专区") .putExtra("data", data);
                    startActivity(intent_web);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the banner timer while the page is not visible.
        mViewPager.stopAutoScroll();
    }

    private void resumeView(){
        // Reloaded on every resume so a login or logout made on another screen changes the login
        // button and click routing.
        mUserName = SharedPrefUtils.getString(this, "username", null);
        // 判断登录显示
        int loginVis = TextUtils.isEmpty(mUserName)?View.VISIBLE:View.GONE;
        tvHome.setVisibility(loginVis);
        mViewPager.startAutoScroll();
        // The two steps combine as follows. getMessageReads true gives GONE. false gives VISIBLE
        // only when the read icon is also visible. So the badge shows just for unread messages
        // while the read icon is on screen.
        int isReadVis = getMessageReads()?View.VISIBLE:View.GONE; // true 显示 已读
        if (isReadVis == View.GONE && ivHomeRead.getVisibility() == View.VISIBLE) {
            isReadVis = View.VISIBLE;
        }else{
            isReadVis = View.GONE;
        }
        iv_home_unread.setVisibility(isReadVis);
        try {
            // Any exception from reading the login state is ignored. A service login dialog still
            // showing is closed once a username or fast login exists.
            if (!TextUtils.isEmpty(SharedPrefUtils.getString(this, "username", null)) ||
                    ServiceLoginResponse.getInstance().isFastLogin()) {
                if (mServiceLoginDialog != null && mServiceLoginDialog.isShowing()) {
                    mServiceLoginDialog.dismiss();
                }
            }
        }catch(Exception e){}
        // Reloads ticket query history each time the page returns to the front.
        layout_ticket_qry.qryHistoryTicket();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the launcher home screen instead of finishing this activity, so
        // the home page stays alive behind it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }


    //更新未读消息提示
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // isRead true hides the badge; otherwise it shows only when the read icon is
                    // visible.
                    int unreadVis = isRead?View.GONE:View.VISIBLE; // true 不显示 未读
                    if (unreadVis == View.VISIBLE && ivHomeRead.getVisibility() == View.VISIBLE) {
                        unreadVis = View.VISIBLE;
                    }else{
                        unreadVis = View.GONE;
                    }
                    iv_home_unread.setVisibility(unreadVis);
                    break;
                case 1:
                    // 消息提醒
                    iv_home_unread.setVisibility(ivHomeRead.getVisibility()==View.VISIBLE?View.VISIBLE:View.GONE);
                    break;
            }
        }

    };

    /**
     * 校验密码是否需要修改
     */
    private void checkTimeOutHttp() throws IOException {
        // Sends an empty JSON body with the stored tokens as headers. A result of "0" opens the
        // change-password dialog; errors and other results are ignored.
        String url = GlobalConstants.CHECK_PASSWORD;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        OkHttpUtils.postString().url(url)
                .addHeader("DeviceToken", deviceToken)
                .addHeader("AccessToken", accessToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8")).content("").build()
                .execute(new BeanCallBack<CheckPwdResponse>() {
                    @Override
                    public void onResponse(CheckPwdResponse bean) {
                        if (bean != null && "0".equals(bean.getResult())) {
                            showStaleDatedDialog();
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }
    private void showStaleDatedDialog() {
        // The dialog layout is wrapped in a full-width LinearLayout with 30 px side padding, which
        // insets it from the screen edges.
        final Dialog dialog = new Dialog(HomeNewActivity.this, R.style.Theme_dialog);
        View dialogView = LayoutInflater.from(HomeNewActivity.this).inflate(R.layout.dialog_check_password, null);
        LinearLayout mLinearLayout = new LinearLayout(HomeNewActivity.this);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setPadding(30, 0, 30, 0);
        mLinearLayout.addView(dialogView);
        dialog.setContentView(mLinearLayout);
        dialog.setCanceledOnTouchOutside(true);
        Button exitBtn = (Button) dialogView.findViewById(R.id.dialog_exit);
        exitBtn.setClickable(true);
        exitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before cookies are cleared and appOut runs with this
                // activity.
                dialog.dismiss();
                clearCookies();
                appOut(HomeNewActivity.this);
            }
        });
        Button editPwdBtn = (Button) dialogView.findViewById(R.id.dialog_update_pwd);
        editPwdBtn.setClickable(true);
        editPwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(HomeNewActivity.this, EditPasswordNewActivity.class);
                // Passes the current login name to the password screen.
                intent.putExtra("userName", mUserName);
                startActivity(intent);
            }
        });
        dialog.show();
    }
    private boolean checkWriteExternalPermission(){
        // Returns true if any one of camera, read storage or write storage is not granted.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, including the ticket
        // ones.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode) {
            // City and airline results are handed to the ticket view with the returned intent.
            case TicketQryView.REQUEST_CODE_DEPARTURE_SITE: // 出发地
                layout_ticket_qry.setResultDepartCity(data,null);
                break;
            case TicketQryView.REQUEST_CODE_DESTINATION: // 目的地
                layout_ticket_qry.setResultArriveCity(data,null);
                break;
            case TicketQryView.REQUEST_CODE_AIRLINES: // 航空公司
                layout_ticket_qry.setResultCompany(data);
                break;
            // These codes carry no data; on an OK result they repeat the matching ticket view
            // action.
            case TicketQryView.REQUEST_DEP_SITE:
                layout_ticket_qry.clickDepSite();
                break;
            case TicketQryView.REQUEST_DEP_DATE:
                layout_ticket_qry.clickDepDate();
                break;
            case TicketQryView.REQUEST_ARR_SITE:
                layout_ticket_qry.clickArrSite();
                break;
            case TicketQryView.REQUEST_ARR_DATE:
                layout_ticket_qry.clickArrDate();
                break;
            case TicketQryView.REQUEST_QRY:
                layout_ticket_qry.clickQueryFlight();
                break;
            case TicketQryView.REQUEST_COMPANY:
                layout_ticket_qry.clickCompany();
                break;
            case REQ_QR_CODE:
                Bundle bundle = data.getExtras();
                break;

        }

    }

    @Override
    public void onSkip() {
        resumeView();
    }

    @Override
    public void onDismiss() {
        // Releases the ImmersionBar set up in setLockInfo when the lock fragment closes.
        ImmersionBar.with(this).destroy();
    }

    private void customerService() {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + "400-000-0000"));
        startActivity(intent);
    }
}
