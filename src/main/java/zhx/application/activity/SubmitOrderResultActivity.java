/*
 * Shows the result page of a submitted flight order in a WebView. It builds a form body from the
 * device and access tokens in shared preferences plus the order number from the launching intent,
 * then POSTs it to the H5 login URL. Links to hosts other than the app server open in a second
 * WebView stacked into detail_rl. Back, home and the hardware back key check that overlay
 * (mNewWebView) before the main view. On payment-return pages they instead call the page's giveUp
 * script, and the page can answer through the "Android" bridge's goPage to go home or step back.
 */
package zhx.application.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zhx.application.R;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;

/**
 * Back and home clicks arrive through onClick; the loading dialog (mAlertDialog) and its
 * show/dismiss helpers are inherited members.
 */
public class SubmitOrderResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private ImageView mIvHome;
    private WebView mWebView;
    /**
     * Overlay WebView for off-server links; null when no overlay is shown, and while non-null it
     * gets back navigation before mWebView does.
     */
    private WebView mNewWebView;
    private TextView mTvSubmitResultTitle;
    /**
     * Form-encoded body built in initData and sent once with postUrl when the activity starts.
     */
    private String mPostData;
    private RelativeLayout detail_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData uses mWebView and mTvSubmitResultTitle, which
        // initView looks up.
        initView();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                // These five URL fragments mark payment-return pages; there the button does no
                // native navigation and only runs giveUp('back') in the page, so anything further
                // happens only if the page calls goPage. evaluateJavascript needs API 19 or later,
                // so on older devices the tap does nothing on these pages.
                if (mWebView.getUrl() != null && (mWebView.getUrl().contains("/cmbRet/toResultPage.action") ||
                        mWebView.getUrl().contains("/cmbRet/cmbWapPayRtn") ||
                        mWebView.getUrl().contains("/cmbPay/appPayError") ||
                        mWebView.getUrl().contains("yeepay/appPayError") ||
                        mWebView.getUrl().contains("yeepay/yeepayWapReturn"))){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWebView.evaluateJavascript("javascript:giveUp('back')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if (value.equals("true")){
                                }
                            }
                        });
                    }
                }else {
                    // The overlay takes priority: step back through its history, or once it has
                    // none, remove it from the layout, destroy it and clear the field so the next
                    // press falls through to mWebView.
                    if (mNewWebView != null) {
                        if (mNewWebView.canGoBack()){
                            mNewWebView.goBack();
                        }else{
                            detail_rl.removeView(mNewWebView);
                            mNewWebView.destroy();
                            mNewWebView = null;
                        }
                    }else{
                        if (mWebView != null && mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            // With no history left in the main view, the user is sent to
                            // MainActivity and this activity is finished.
                            startActivity(new Intent(this, MainActivity.class));
                            finish();
                        }
                    }
                }
                break;
            case R.id.im_title_myHome:
                if (mWebView.getUrl() != null && (mWebView.getUrl().contains("/cmbRet/toResultPage.action") ||
                        mWebView.getUrl().contains("/cmbRet/cmbWapPayRtn") ||
                        mWebView.getUrl().contains("/cmbPay/appPayError") ||
                        mWebView.getUrl().contains("yeepay/appPayError") ||
                        mWebView.getUrl().contains("yeepay/yeepayWapReturn"))){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWebView.evaluateJavascript("javascript:giveUp('index')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                if (value.equals("true")){
                                }
                            }
                        });
                    }
                }else {
                    // Home closes the overlay in one step whatever its history; without an overlay
                    // it starts MainActivity but, unlike back, leaves this activity on the stack.
                    if (mNewWebView != null) {
                        detail_rl.removeView(mNewWebView);
                        mNewWebView.destroy();
                        mNewWebView = null;
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.im_title_back);
        mIvHome = (ImageView) findViewById(R.id.im_title_myHome);
        mTvSubmitResultTitle = findViewById(R.id.tv_submit_result_title);
        detail_rl = findViewById(R.id.detail_rl);

        //设置WebSettting属性
        mWebView = findViewById(R.id.wv_flight_price);//webview
        // JavaScript must be on for the result page and for the "Android" bridge registered below.
        mWebView.getSettings().setJavaScriptEnabled(true);//支持javascript
        mWebView.getSettings().setBuiltInZoomControls(true);//设置支持缩放按钮
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        mWebView.getSettings().setUseWideViewPort(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);//自动加载图片
        mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        // Both WebViews point their app cache at the same app-private "netCache" directory.
        String appCachePath = getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath() + "/webViewCache ";
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setDatabasePath(appCachePath);
        mWebView.getSettings().setDatabaseEnabled(true);//开启数据库存储 API 功能
        mWebView.getSettings().setDomStorageEnabled(true);//开启DOM storage API 功能
        mWebView.getSettings().setAllowFileAccess(false);
        // LOAD_NO_CACHE makes each load go to the network, so result pages always show current
        // order state even with the app cache enabled.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes WebAppInterface to page scripts as the global object Android, which lets the
        // page call goPage.
        mWebView.addJavascriptInterface(new WebAppInterface(this), "Android");


        //设置监听
        mIvBack.setOnClickListener(this);
        mIvHome.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //弹出对话框
        initAlertDialog(R.layout.dialog_loading);
        // Either token may be null; StringBuilder.append then writes the text "null", and no value
        // is URL-encoded.
        String deviceToken = SharedPrefUtils.getString(SubmitOrderResultActivity.this, "DeviceToken", null);
        String AccessToken = SharedPrefUtils.getString(SubmitOrderResultActivity.this, "AccessToken", null);


        // The trip type defaults to one-way when the extra is missing. Both branches build the
        // same body and differ only in the title prefix, one-way versus round trip. For example,
        // departure "A", destination "B", tokens D and T and order number 123 give the title "单程 A
        // - B" and the body deviceToken=D&accessToken=T&serviceType=orderFinish&arg0=123.
        if (getIntent().getBooleanExtra("isOneWay", true)) {
            String departureSite = getIntent().getStringExtra("departureSite");
            String destination = getIntent().getStringExtra("destination");
            mTvSubmitResultTitle.setText("单程" + " " + departureSite + " - " + destination);
            StringBuilder sb = new StringBuilder().append("deviceToken=").append(deviceToken)
                    .append("&accessToken=").append(AccessToken)
                    .append("&serviceType=orderFinish")
                    .append("&arg0=").append(getIntent().getStringExtra("GP_orderNum"));
            mPostData = sb.toString();
        } else {
            String departureSite = getIntent().getStringExtra("departureSite");
            String destination = getIntent().getStringExtra("destination");
            mTvSubmitResultTitle.setText("往返" + " " + departureSite + " - " + destination);
            StringBuilder sb = new StringBuilder().append("deviceToken=").append(deviceToken)
                    .append("&accessToken=").append(AccessToken)
                    .append("&serviceType=orderFinish")
                    .append("&arg0=").append(getIntent().getStringExtra("GP_orderNum"));
            mPostData = sb.toString();
        }
        //设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer with the number filled in instead of being loaded.
                // Returning true below means the WebView never loads a URL by itself, so each
                // branch has to load or hand off the URL explicitly.
                if (url.contains("tel:")){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url.trim()));
                    startActivity(intent);
                }else {
                    // 非本站地址在叠加的新 WebView 中打开
                    if (!(url.contains(GlobalConstants.SERVER_URL))) {
                        mNewWebView = new WebView(SubmitOrderResultActivity.this);
                        initNewWebView(mNewWebView);
                        detail_rl.addView(mNewWebView);
                        mNewWebView.loadUrl(url);
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The loading dialog appears on every page start in the main view; page-finish and
                // error callbacks close it.
                mAlertDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mAlertDialog.isShowing()) {
                    // Any exception from dismiss is swallowed, so the image-blocking reset below
                    // still runs.
                    try {
                        mAlertDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
                // Re-allows network image loading once the page has finished.
                mWebView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                if (mAlertDialog.isShowing()) {
                    mAlertDialog.dismiss();
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //handler调用cancel()取消加载，调用proceed()继续加载
                handler.cancel();
            }
        });
        //设置WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
// Progress is only logged, under FlightPriceActivity's tag.
Log.i(FlightPriceActivity.class.getSimpleName(), "newProgress：" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Once a page reports its title, it replaces the route title set in initData.
                mTvSubmitResultTitle.setText(title);
                super.onReceivedTitle(view, title);
            }
        });


        //加载网页
        mWebView.postUrl(GlobalConstants.H5_Login, mPostData.getBytes());
    }

    /**
     * Configures the overlay like mWebView, but without a database path and without the JavaScript
     * bridge, so overlay pages cannot call goPage. MATCH_PARENT layout makes the overlay cover the
     * main view inside detail_rl.
     */
    private void initNewWebView(final WebView newWebView) {
        newWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        //设置WebSettting属性
        newWebView.getSettings().setJavaScriptEnabled(true);//支持javascript
        newWebView.getSettings().setBuiltInZoomControls(true);//设置支持缩放按钮
        newWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
        newWebView.getSettings().setUseWideViewPort(false);
        newWebView.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        newWebView.getSettings().setLoadsImagesAutomatically(true);//自动加载图片
        newWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);//设置缓存大小
        String appCachePath = getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath() + "/webViewCache ";
        newWebView.getSettings().setAppCacheEnabled(true);//开启缓存
        newWebView.getSettings().setAppCachePath(appCachePath);

        newWebView.getSettings().setDatabaseEnabled(true);//开启数据库存储 API 功能
        newWebView.getSettings().setDomStorageEnabled(true);//开启DOM storage API 功能
        newWebView.getSettings().setAllowFileAccess(false);//禁止访问本地文件

        //每次到原始网站请求资源
        newWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Unlike the main view, the overlay keeps every non-tel navigation inside itself,
                // with no server check.
                if (url.contains("tel:")){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url.trim()));
                    startActivity(intent);
                }else{
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only pages under flightManage/alreadyFlight show a loading dialog here; it is
                // given the URL being loaded.
                if (url.indexOf("flightManage/alreadyFlight") != -1) {
                    showCancelLoading(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoadingDialog();
                // Reaching a flightManage/init page in the overlay finishes the whole activity,
                // not just the overlay.
                if (url.indexOf("flightManage/init") != -1) {
                    finish();
                }
                newWebView.getSettings().setBlockNetworkImage(false);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                dismissLoadingDialog();
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                dismissLoadingDialog();
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                dismissLoadingDialog();
                //handler调用cancel()取消加载，调用proceed()继续加载
                handler.cancel();
            }


        });
        //设置WebChromeClient
        newWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.i(FlightPriceActivity.class.getSimpleName(), "newProgress：" + newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTvSubmitResultTitle.setText(title);
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rules as the title back button. Each back press
        // returns true, so the default activity back behaviour never runs; other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.getUrl() != null && (mWebView.getUrl().contains("/cmbRet/toResultPage.action") ||
                    mWebView.getUrl().contains("/cmbRet/cmbWapPayRtn") ||
                    mWebView.getUrl().contains("/cmbPay/appPayError") ||
                    mWebView.getUrl().contains("yeepay/appPayError") ||
                    mWebView.getUrl().contains("yeepay/yeepayWapReturn"))){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript("javascript:giveUp('back')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            if (value.equals("true")){
                            }
                        }
                    });
                }
            }else {
                if (mNewWebView != null) {
                    if (mNewWebView != null && mNewWebView.canGoBack()){
                        mNewWebView.goBack();
                    } else{
                        detail_rl.removeView(mNewWebView);
                        mNewWebView.destroy();
                        mNewWebView = null;
                    }
                    return true;
                }

                // Reached only when there is no overlay; mWebView is not null-checked here because
                // initView always sets it before any key event.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * page takes the same values that giveUp receives above: "index" or "back".
         */
        @JavascriptInterface
        public void goPage(String page, String isCancelPay) {
            // Nothing happens unless isCancelPay is exactly "true". A null argument from script
            // throws a NullPointerException here.
            if (isCancelPay.equals("true")){
                if (page.equals("index")) {
                    Intent intent = new Intent();
                    intent.setClass(SubmitOrderResultActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Starting an activity and finishing are done directly from the bridge thread.
                    finish();
                } else if (page.equals("back")){
                    // WebView methods must be called on the UI thread, so the back step is posted
                    // there; with no history it does nothing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            }
                        }
                    });
                }
            }
        }
    }
}
