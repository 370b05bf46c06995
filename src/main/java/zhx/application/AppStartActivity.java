/*
 * Runs the launch screen: a two-second sliding bar and staggered logo fades play while network
 * calls register the device, fetch app-version, bank, home-picture and loyalty data, and ask
 * whether a push message is pending. onResume starts the chain. With no stored 32-character device
 * token, or when the stored app version differs from the installed one, initViewHttp registers
 * first and then calls appUpdateHttp; otherwise appUpdateHttp runs directly. redirectTo is the
 * meeting point: it acts only once both the slide animation and the data step have finished,
 * whichever comes last. It then either offers an optional update dialog or caches data and opens
 * the next screen.
 */
package zhx.application;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;

import zhx.application.activity.AnimationActivity;
import zhx.application.activity.BaseActivity;
import zhx.application.activity.MainActivity;
import zhx.application.bean.Bank;
import zhx.application.bean.appupdate.AppVersion;
import zhx.application.bean.appupdate.BankData;
import zhx.application.bean.appupdate.DataUpdate;
import zhx.application.bean.appupdate.DataUpdateRequest;
import zhx.application.bean.appupdate.DataUpdateResponse;
import zhx.application.bean.appupdate.FfpInfo;
import zhx.application.bean.appupdate.IndexPics;
import zhx.application.bean.devicetoken.AppInfoRequest;
import zhx.application.bean.devicetoken.AppInfoResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.util.AppUtil;
import zhx.application.util.CommonUtil;
import zhx.application.util.JsonUtil;
import zhx.application.util.MD5Encoder;
import zhx.application.util.NetworkUtil;
import zhx.application.util.SDCardUtil;
import zhx.application.util.ScreenUtil;
import zhx.application.util.SharedPrefUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;
import zhx.application.view.CustomUpdateDialog;

public class AppStartActivity extends BaseActivity{
    private ImageView progressImg=null;
    /**
     * Set only when the sliding translate animation ends. It is one of the two conditions
     * redirectTo waits for.
     */
    private boolean isAlphaAnimationEnd=false;
    /**
     * Set once the data step is over, whether it succeeded or failed, so that the splash never
     * waits on a failed request. Each callback checks it first, so redirectTo is reached from only
     * one of them.
     */
    private boolean isUpdated = false;
    /**
     * True when the server reports an available version that is not the latest. redirectTo then
     * shows the optional update dialog before navigating.
     */
    private boolean hasUpdateVersion = false;
    /**
     * Guards redirectTo so that its dialog or navigation happens at most once, even though the
     * animation end, the data response and the push check all call it.
     */
    private boolean isRedirected = false;
    private AppVersion mAppVersion;
    private String mDeviceToken;
    private BankData mBankData;
    private ArrayList<IndexPics> mIndexPicList;
    private ArrayList<FfpInfo> mFfpInfoList;
    /**
     * True when the stored AppVersion differs from the installed version name. After registration
     * this makes the installed version overwrite the stored one.
     */
    private boolean updateFlag = false;
    /**
     * Stays null until startActivity builds the next-screen intent. A non-null value then stops a
     * second navigation.
     */
    private Intent intent;
    //推送结果
    private String pushResult="0";
    private final static int MAX_PROGRESS = 100;// 最大进度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is presumably applied by BaseActivity through getLayoutId, so views are
        // looked up only after super.onCreate. The animation starts before any network result
        // exists.
        super.onCreate(savedInstanceState);
        progressImg = findViewById(R.id.progress_image);
       // Starts the slide and the logo fades. Their end flips isAlphaAnimationEnd, which
       // redirectTo needs.
       startAnimal();
        // Fire-and-forget request. It is sent only for a logged-in user and does not affect
        // navigation.
        searchHistory();
        if (!isTaskRoot()) {
            // 不是任务栈根且由桌面图标启动时，直接关闭，避免重复启动
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

   private void closeAndroidPDialog(){
       try {
           Class aClass = Class.forName("android.content.pm.PackageParser$Package");
           Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
           declaredConstructor.setAccessible(true);
       } catch (Exception e) {
           e.printStackTrace();
       }
       try {
           Class cls = Class.forName("android.app.ActivityThread");
           Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
           declaredMethod.setAccessible(true);
           Object activityThread = declaredMethod.invoke(null);
           Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
           mHiddenApiWarningShown.setAccessible(true);
           mHiddenApiWarningShown.setBoolean(activityThread, true);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }
    /**
     * Slides the progress image from one full screen width off the left edge to its laid-out
     * position over 2000 ms. The logo images are revealed along the way.
     */
    private void startAnimal(){
        //新建移动动画
        Display display = getWindowManager().getDefaultDisplay();
        //获取屏幕宽度
        int displayWidth=0;
        displayWidth = display.getWidth();
        TranslateAnimation translateAnimation=new TranslateAnimation(
                 Animation.ABSOLUTE,-displayWidth//最左侧
                ,Animation.ABSOLUTE,0,//最右侧
                Animation.RELATIVE_TO_SELF,0,//顶部
                Animation.RELATIVE_TO_SELF,0//底部
        );
         //设置动画播放时间
        translateAnimation.setDuration(2000);
         //动画结束的时候停止在动画播放后的状态
        translateAnimation.setFillAfter(true);
        //不停留在执行前的位置
        translateAnimation.setFillBefore(false);
        progressImg.startAnimation(translateAnimation);
        //加入一个动画播放监听
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Marks the animation half of redirectTo's condition and tries to redirect. If the
                // data step already finished, navigation happens here.
                isAlphaAnimationEnd=true;
                progressImg.clearAnimation();
                redirectTo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //依次出来的图标动画
        ImageView logo1=findViewById(R.id.logo1);
        ImageView logo2=findViewById(R.id.logo2);
        ImageView logo3=findViewById(R.id.logo3);
        ImageView logo4=findViewById(R.id.logo4);
       ImageView logo5=findViewById(R.id.logo5);
        // The delays come out to 600, 900, 1150, 1350 and 1600 ms, so all five logos are visible
        // before the 2000 ms slide ends.
        setAlphaAnima(logo1,600);
        setAlphaAnima(logo2,300+600);
        setAlphaAnima(logo3,250+900);
        setAlphaAnima(logo4,200+1150);
        setAlphaAnima(logo5,250+1350);
    }
    private void setAlphaAnima(final View view, long time){
        // A Handler built on the main thread posts to the main looper, so setAlpha runs on the UI
        // thread after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            view.setAlpha(1);
            }
        },time);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_start;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first. The network chain is started here rather than
        // in onCreate.
        starApp();
    }
    private void starApp(){
        // Offline, the data step is skipped entirely, and MainActivity opens at once with the
        // default pushResult of "0".
        if(	!(NetworkUtil.isNetworkConnected(this))){
            ToastUtil.showShort(this,"网络不可用，确保网络已连接。");
            Intent intent=new Intent(AppStartActivity.this,MainActivity.class);
            intent.putExtra("pushResult",pushResult);
            startActivity(intent);
            finish();
           return;
        }
        mDeviceToken = SharedPrefUtils.getString(this,"DeviceToken","");
        // Only a 32-character token counts as valid. Anything else is cleared and the device
        // re-registers, with an empty DeviceToken header.
        if (TextUtils.isEmpty(mDeviceToken)||mDeviceToken.length() != 32){
            updateFlag = false;
            mDeviceToken = "";
            initViewHttp();
        } else {
            //判断应用是否有更新
            String appVersion = SharedPrefUtils.getString(this, "AppVersion", null);
            String versionName = CommonUtil.getAppVersionName(this);
            // A version change is detected only if a version was stored before. A fresh install
            // with a valid token but no stored version takes the else branch.
            if (appVersion != null && versionName != null && !appVersion.equalsIgnoreCase(versionName)) {
                //有更新
                updateFlag = true;
                //执行终端初始化接口，更新后调用接口1
                initViewHttp();
            }  else {
                //无更新
                try {
                    appUpdateHttp(mDeviceToken);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: if data arrives at 800 ms, isUpdated is true but the animation is not done, so
     * nothing happens. The animation end at 2000 ms then redirects.
     */
    private void redirectTo() {
        if(isUpdated&&isAlphaAnimationEnd&&!isRedirected) {
            isRedirected = true;
            if(hasUpdateVersion) {
                //非强制更新
                final CustomUpdateDialog customUpdateDialog = new CustomUpdateDialog(AppStartActivity.this);
                if (!TextUtils.isEmpty(mAppVersion.getDescription())) {
                    customUpdateDialog.setDescStr(mAppVersion.getDescription());
                } else {
                    customUpdateDialog.setDescStr("部分功能优化升级，您可立即或稍后进行版本更新！");
                }
                customUpdateDialog.setVersionStr(getString(R.string.find_new_version) + mAppVersion.getLatestVersion());
                customUpdateDialog.setLeftOnclickListener("立即更新", new CustomUpdateDialog.onLeftOnclickListener() {
                    @Override
                    public void onLeftClick() {
                        customUpdateDialog.dismiss();
                        String url = mAppVersion.getDownloadUrl();
                        // Takes everything after the last slash of the download URL as the file
                        // name, so "a/b/app.apk" gives "app.apk".
                        String downLoadFileSubPath = url.substring(mAppVersion.getDownloadUrl().lastIndexOf("/") + 1);
                        String path = SDCardUtil.getCachePath(AppStartActivity.this,"GPDownload") + downLoadFileSubPath;
                        // If a previously downloaded APK is found in the GPDownload cache, it is
                        // installed without downloading again, and this screen closes.
                        if (isFileExist(path)) {   //本地存在新版本的apk文件，直接安装
                            installApk(SDCardUtil.getCachePath(AppStartActivity.this,"GPDownload") + File.separator + downLoadFileSubPath);
                            finish();
                        } else {   //不存在，去下载
                            downLoadApk(mAppVersion.getDownloadUrl(), downLoadFileSubPath);
                        }
                    }
                });
                customUpdateDialog.setRightOnclickListener("取消", new CustomUpdateDialog.onRightOnclickListener() {
                    @Override
                    public void onRightClick() {
                        customUpdateDialog.dismiss();
                        // Declining the optional update still saves the downloaded bank and
                        // loyalty data before continuing, the same as the no-update branch.
                        updateBankData();
                        startActivity();
                    }
                });
                customUpdateDialog.show();
            }else{
                updateBankData();
                startActivity();
            }

        }
    }
    /**
     * Saves the home pictures, or removes the old entry when none came back, so the next screen
     * reads current data. It then opens either MainActivity or AnimationActivity and finishes this
     * screen.
     */
    private void startActivity(){
        //缓存首页图片
        try {
            if(mIndexPicList != null) {
                // Serialization errors are swallowed so that caching can never block navigation.
                SharedPrefUtils.putString(AppStartActivity.this,"indexPics", JsonUtil.serialize(mIndexPicList));
            }else{
                SharedPrefUtils.removeString(AppStartActivity.this,"indexPics");
            }
        }catch (Exception e){
        }
        // Defaults to false, so a device with no stored flag is treated as a first launch and sent
        // to AnimationActivity.
        boolean notFirst=SharedPrefUtil.getNotFirst(this, false);
        if(intent == null) {
            if (notFirst) {//非第一次进来
                intent = new Intent(AppStartActivity.this, MainActivity.class);
                intent.putExtra("pushResult",pushResult);
                startActivity(intent);
                finish();
            } else {
                intent = new Intent(AppStartActivity.this, AnimationActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
    /**
     * Registers this install with the server. It sends platform, phone or tablet type, OS release,
     * app version, an encoded device identifier, channel, screen size and locale. On success it
     * saves the returned device token and goes on to appUpdateHttp.
     */
    public void initViewHttp(){
        String url = GlobalConstants.DEVICETOKEN;
        // The device identifier is passed through MD5Encoder before it goes into the request.
        String enCode = MD5Encoder.encode(AppUtil.getImei());
        int uiWidth = ScreenUtil.getScreenWidth(AppStartActivity.this);
        int uiHeight = ScreenUtil.getScreenHeight(AppStartActivity.this);
        String osVersion = android.os.Build.VERSION.RELEASE;
        String uiDevicetype = "";
        if (!CommonUtil.isPhone(AppStartActivity.this)) {
            uiDevicetype = "tablet";
        } else {
            uiDevicetype = "phone";
        }
        //渠道名称
        String channelName = CommonUtil.getAppMetaData(AppStartActivity.this,"CHANNEL_NAME");
        // A missing CHANNEL_NAME meta-data entry is sent as an empty string rather than null.
        if(channelName == null){
            channelName = "";
        }

        AppInfoRequest appInfoRequest=new AppInfoRequest("ANDROID",uiDevicetype,osVersion, CommonUtil.getAppVersionName(this),
                    enCode, channelName, uiWidth, uiHeight, null, null, "zh_CN");
        Gson gson=new Gson();
        String s = gson.toJson(appInfoRequest);
        Log.i("jx-info",appInfoRequest.getAppVersion());
        Log.i("jx-info",appInfoRequest.getChannel());
        Log.i("jx-info",appInfoRequest.getDeviceType());
        Log.i("jx-info",appInfoRequest.getLang());
        Log.i("jx-info",appInfoRequest.getUuid());
        Log.i("jx-info",appInfoRequest.getOsVersion());
        // mDeviceToken is empty here on first registration, because starApp cleared it.
        OkHttpUtils.postString().url(url).addHeader("DeviceToken",mDeviceToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(s)
                .build().execute(new BeanCallBack<AppInfoResponse>() {

            @Override
            public void onError(Call call, Exception e) {
                Log.e("jx-info-onError",e.toString());
                // A failed registration ends the data step without data. The splash can then
                // proceed with no version check and no push check.
                if (!isUpdated) {
                    isUpdated = true;
                    redirectTo();
                }
            }

            @Override
            public void onResponse(AppInfoResponse responseStatus) {
                // The new token replaces the stored one and is also kept in mDeviceToken.
                // appUpdateHttp and checkMessagePush send it as a header.
                SharedPrefUtils.putString(AppStartActivity.this,"DeviceToken",responseStatus.deviceToken);
                //本地没有user_key时才存储
                if(TextUtils.isEmpty(SharedPrefUtils.getString(AppStartActivity.this, "user_key", null))) {
                    SharedPrefUtils.putString(AppStartActivity.this, "user_key", responseStatus.ykKey);
                }
                mDeviceToken = responseStatus.deviceToken;
                //判断SharedPrefUtils中是否有AppVersion，没有记录当前版本号到SharedPrefUtils中
                String appVersion = SharedPrefUtils.getString(AppStartActivity.this, "AppVersion", null);
                // After an app update the stored version is always refreshed. Otherwise it is
                // written only the first time, so a missing value gets filled.
                if(updateFlag) {
                    //更新后将当前版本存储
                    SharedPrefUtils.putString(AppStartActivity.this,"AppVersion", CommonUtil.getAppVersionName(AppStartActivity.this));
                }else if(appVersion == null) {
                    SharedPrefUtils.putString(AppStartActivity.this, "AppVersion", CommonUtil.getAppVersionName(AppStartActivity.this));
                }
                try {
                    appUpdateHttp(mDeviceToken);
                } catch (IOException e) {
                }
            }
        });
    }
    /**
     * Asks the server for changes to three data sets. The response fills mAppVersion,
     * mIndexPicList, mFfpInfoList and possibly mBankData. Either callback ends the data step,
     * except when the app version is no longer available.
     */
    public void appUpdateHttp(String deviceToken) throws IOException {
        // Only a 32-character token is sent. Any other value returns before a request is made, and
        // no callback runs.
        if (deviceToken == null || deviceToken.length()!=32){
            return;
        }
        String url = GlobalConstants.APPUPDATE;
        //获取上次更新的时间
        String lastUpdateTime = SharedPrefUtils.getString(this,"lastUpdateTime",null);
        // The stored time must have exactly 14 characters. Otherwise the fixed fallback of the
        // same form is used, which requests the full bank list.
        if (lastUpdateTime == null || lastUpdateTime.length() != 14){
            lastUpdateTime = "19700101000000";
        }
        List<DataUpdate> dataUpdateList = new ArrayList<>();
        dataUpdateList.add(new DataUpdate("bank", lastUpdateTime));
        // Home pictures and loyalty data always use the fixed fallback time, so they are requested
        // in full on every launch.
        dataUpdateList.add(new DataUpdate("indexPics", "19700101000000"));
        dataUpdateList.add(new DataUpdate("ffpinfo", "19700101000000"));
        DataUpdateRequest dataUpdateRequest = new DataUpdateRequest();
        dataUpdateRequest.setDataUpdate(dataUpdateList);
        Gson gson = new Gson();
        String content = gson.toJson(dataUpdateRequest);
        OkHttpUtils.postString().url(url).addHeader("DeviceToken",deviceToken)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .build().execute(new BeanCallBack<DataUpdateResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showShort(AppStartActivity.this,e.getMessage());
                if (!isUpdated) {
                    isUpdated = true;
                    redirectTo();
                }
            }

            // checkMessagePush runs after this block whether the body was null, threw, or forced
            // an update.
            @Override
            public void onResponse(DataUpdateResponse responseStatus) {
                if(responseStatus != null) {
                    try {
                        mAppVersion = responseStatus.getAppVersion();
                        mIndexPicList = responseStatus.getIndexPics();
                        mFfpInfoList = responseStatus.getFfpInfos();
                        // A missing version object is treated as usable. bankData is kept only in
                        // this branch, so an unavailable version never updates the bank cache.
                        if(mAppVersion == null || mAppVersion.isAvailable()) {
                            //应用可用（无版本信息时照常进入）
                            mBankData = responseStatus.getBankData();
                            // An available but outdated version sets hasUpdateVersion, which makes
                            // redirectTo show the optional dialog.
                            if (mAppVersion != null && !mAppVersion.isLatestVersion()) {
                                hasUpdateVersion = true;
                            }
                            if (!isUpdated) {
                                isUpdated = true;
                                redirectTo();
                            }
                        }else{
                            // The version is no longer usable, so the dialog hides its cancel
                            // button and isUpdated is left false. The splash cannot move on, and
                            // the only way out is the update.
                            final CustomUpdateDialog customUpdateDialog = new CustomUpdateDialog(AppStartActivity.this);
                            customUpdateDialog.setRightVisible(View.GONE);
                            if (!TextUtils.isEmpty(mAppVersion.getDescription())) {
                                customUpdateDialog.setDescStr(mAppVersion.getDescription());
                            }
                            customUpdateDialog.setVersionStr(getString(R.string.find_new_version) + mAppVersion.getLatestVersion());
                            customUpdateDialog.setLeftOnclickListener("立即更新", new CustomUpdateDialog.onLeftOnclickListener() {
                                @Override
                                public void onLeftClick() {
                                    customUpdateDialog.dismiss();
                                    dealWithNewVersion();
                                }
                            });
                            customUpdateDialog.show();

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                //查询是否有消息推送
                checkMessagePush();

            }
        });
    }

    /**
     * Installs the cached APK named after the last part of the download URL, or downloads it when
     * no file exists there.
     */
    private void dealWithNewVersion() {
        String downLoadFileSubPath = null;
        if (mAppVersion != null) {
            downLoadFileSubPath = mAppVersion.getDownloadUrl().substring(mAppVersion.getDownloadUrl().lastIndexOf("/") + 1);
        }
        String path = SDCardUtil.getCachePath(this,"GPDownload") + downLoadFileSubPath;
        if (isFileExist(path)) {   //本地存在新版本的apk文件，直接安装
            installApk(SDCardUtil.getCachePath(this,"GPDownload") + File.separator + downLoadFileSubPath);
            finish();
        } else {   //不存在，去下载
            downLoadApk(mAppVersion.getDownloadUrl(), downLoadFileSubPath);
        }
    }

    /**
     * Sends the device token and the push SDK's client id, using an empty string when there is
     * none. The "result" field of the JSON reply becomes pushResult, which is passed on to
     * MainActivity.
     */
    public void checkMessagePush(){
        String url = GlobalConstants.CHECK_MSG_PUSH;
        String cid = PushManager.getInstance().getClientid(this);
        if(TextUtils.isEmpty(cid)){
            cid = "";
        }
        OkHttpUtils.get().url(url)
                .addHeader("DeviceToken",mDeviceToken)
                .addHeader("clientid",cid)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failure only shows a toast. pushResult keeps its "0" default.
                ToastUtil.showShort(AppStartActivity.this,e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                if(s != null) {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = jsonParser.parse(s).getAsJsonObject();
                    JsonElement jsonElement = jsonObject.get("result");
                    // Expects a JSON object with a string-convertible "result" field. Any other
                    // shape throws inside the callback.
                    pushResult = jsonElement.getAsString();
                    // If redirectTo has already run, this call does nothing. Only a result that
                    // arrives before redirection reaches MainActivity.
                    redirectTo();
                }
            }
        });
    }

    /**
     * Merges the server's bank changes into the cached map, keyed by cardbin, and saves the last
     * update time that the next launch sends. It then stores loyalty info once.
     */
    private void updateBankData(){
        //自动更新银行券信息
        if (mBankData != null && mBankData.isHasUpdate()) {
            //1.缓存最后更新时间
            SharedPrefUtils.putString(AppStartActivity.this,"lastUpdateTime",mBankData.getUpdateTime());
            //2.缓存银行券
            List<Bank> newBanks = mBankData.getBanks();
            if (newBanks != null) {
                String strBanks = SharedPrefUtils.getString(AppStartActivity.this,"bank", null);
                Map<String, Bank> bankTm = null;
                if (strBanks != null) {
                    //已存在banks记录 进行更新操作
                    Type type = new TypeToken<Map<String, Bank>>(){}.getType();
                    bankTm = (Map<String, Bank>) JsonUtil.deserialize(strBanks,type);
                    for (int i = 0; newBanks != null && i < newBanks.size(); i++) {
                        Bank b = newBanks.get(i);
                        // Example: cached {A,B}, received A with isUpdate "1", B with isDelete
                        // "1", and new C. The result is A replaced, B removed, C added. A known
                        // cardbin with neither flag set is left as it was.
                        if (bankTm.containsKey(b.getCardbin())) {
                            if (b.getIsUpdate() != null && b.getIsUpdate().equalsIgnoreCase("1")) {
                                bankTm.put(b.getCardbin(), b);
                            } else if (b.getIsDelete() != null && b.getIsDelete().equalsIgnoreCase("1")) {
                                bankTm.remove(b.getCardbin());
                            }
                        } else {
                            // A cardbin not yet cached is added whatever its flags say.
                            bankTm.put(b.getCardbin(), b);
                        }
                    }
                } else {
                    bankTm = new HashMap<>();
                    for (int i = 0; newBanks != null && i < newBanks.size(); i++) {
                        Bank b = newBanks.get(i);
                        bankTm.put(b.getCardbin(), b);
                    }
                }
                if (bankTm != null) {
                    SharedPrefUtils.putString(AppStartActivity.this,"bank",JsonUtil.serialize(bankTm));
                }
            }
        }
        // Loyalty info is written only when nothing is stored yet. Later responses never replace
        // it here.
        if(mFfpInfoList != null && SharedPrefUtils.getString(AppStartActivity.this,"ffpinfo",null) == null){
            //不存在，只存储首次获取的
            SharedPrefUtils.putString(AppStartActivity.this,"ffpinfo",JsonUtil.serialize(mFfpInfoList));
        }
    }

    private boolean isFileExist(String filePath){
        File file = new File(filePath);
        return file.exists();
    }
    /**
     * Downloads the APK into the GPDownload cache under fileName and shows a 0 to 100 progress
     * dialog. When the download ends, it tries to install the file and finishes this screen.
     */
    private void downLoadApk(String url, String fileName){


        /** 弹出进度条 */
        final ProgressDialog mProgressDialog = new ProgressDialog(AppStartActivity.this);
        mProgressDialog.setIcon(R.mipmap.ic_launcher);
        mProgressDialog.setTitle("正在下载新版本");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(MAX_PROGRESS);

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(SDCardUtil.getCachePath(this,"GPDownload"), fileName) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showShort(AppStartActivity.this, "新版本下载失败，请稍后重试。");
                        // Removes any partly written file so that a later attempt does not find it
                        // and try to install an incomplete APK.
                        new File(SDCardUtil.getCachePath(AppStartActivity.this,"GPDownload"), fileName).delete();
                    }

                    @Override
                    public void onResponse(File file) {
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // The dialog is first shown on the first progress callback, not before the
                        // request starts.
                        mProgressDialog.show();
                        if (progress > 0) {
                            // The progress fraction is scaled to the 100-step maximum. For
                            // example, 0.37 gives 37.
                            mProgressDialog.setProgress((int) (MAX_PROGRESS * progress));
                        } else {
                            mProgressDialog.setProgress(0);
                        }
                    }

                    // The download library calls onAfter after both success and error. The install
                    // is attempted only if the file exists, and the screen finishes either way.
                    @Override
                    public void onAfter() {
                        String apkPath = SDCardUtil.getCachePath(AppStartActivity.this,"GPDownload") + File.separator + fileName;
                        if (isFileExist(apkPath))
                            installApk(apkPath);

                        mProgressDialog.dismiss();
                        finish();
                    }


                });
    }
    /*** 安装apk*/
    private void installApk(String absolutePath) {
        // Hands the APK to the system package installer. NEW_TASK lets the installer start as its
        // own task even though this screen is finishing.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //Android 7.0需要用FileProvider适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //7.0以上
            // "mc.myapplication.fileProvider"即是在清单文件中配置的authorities
            Uri contentUri = FileProvider.getUriForFile(AppStartActivity.this, "mc.myapplication.fileProvider", new File(absolutePath));
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(absolutePath)), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
    /**
     * Posts an empty body with the stored device and access tokens, only for a user who has an
     * access token. Both callbacks are empty, so the result and any error are ignored.
     */
    private void searchHistory() {
        String searchHistoryUrl = GlobalConstants.SEARCH_HISTORY_FLIGHT;
        String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        String requestJson = "";
        String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        if (TextUtils.isEmpty(accessToken)) {
            return;
        }
        try {
            OkHttpUtils.postString().url(searchHistoryUrl)
                    .addHeader("DeviceToken", deviceToken).addHeader("AccessToken", accessToken)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(requestJson).build().execute(new BeanCallBack<String>() {

                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String o) {


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
