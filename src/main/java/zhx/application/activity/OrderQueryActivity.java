/*
 * Shows the user's order list in a WebView by posting the device token, access token, service type
 * ORDERLIST and the intent's "searchType" as a form to GlobalConstants.H5_Login, then lets the
 * user browse the pages that follow. The WebViewClient callbacks share netStatus and isInitUrl:
 * netStatus switches the screen between the error panel and the WebView, and isInitUrl turns a
 * later return to the login URL into a re-login dialog. The toolbar back button and the hardware
 * back key run the same history logic, which depends on a 32-character stored access token.
 * dialog1 holds the single custom dialog made by show1, and dissmissDialog closes it together with
 * the base class's loading dialog.
 */
package zhx.application.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

public class OrderQueryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Panel with the retry button, shown instead of the WebView when a main-frame load fails.
     */
    private LinearLayout ll_order_query_error;
    private WebView webView;
    private ImageView im_title_myHome;
    private TextView tv_title;
    /**
     * Order type from the launching intent; it becomes the orderType value in postData.
     */
    private String mSearchType;
    /**
     * Form body kept so the retry button can post the same request to the login URL again.
     */
    private String postData;
    //加载网页失败标记
    private boolean netStatus = false;
    /**
     * Set true by every onPageFinished and cleared by back navigation and by a retry re-post, so
     * the first post to the login URL never opens the re-login dialog; only a later redirect to it
     * does.
     */
    private boolean isInitUrl = false;

    /**
     * The one dialog show1 manages; dissmissDialog closes it when a load ends, and reLogin3
     * detaches its dialog from this field so that one stays open.
     */
    private Dialog dialog1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads the status bar against the toolbar; keyboardEnable makes the bar adjust when the
        // soft keyboard opens.
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    /**
     * 显示自定义布局的弹窗
     */
    protected RelativeLayout show1(int id) {
        // Inflated with a null parent, so the root layout parameters in the XML file are not
        // applied.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
                .inflate(id, null);

        // Any dialog1 still showing is closed first, because the field can hold only one dialog
        // and would otherwise lose track of it.
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
        dialog1 = new AlertDialog.Builder(this).create();
        // Not cancelable, so the back key cannot close it; only dissmissDialog or a button handler
        // can.
        dialog1.setCancelable(false);
        dialog1.show();
        Window w = dialog1.getWindow();
        // Content is set after show(), once AlertDialog has built its window, so the inflated
        // layout replaces the default dialog content.
        w.setContentView(layout);
        return layout;
    }


    /**
     * 重新登录
     */
    @Override
    protected void reLogin3(final Activity activity, final int flag) {

        RelativeLayout layout = show1(R.layout.dialog_relogin);
        // The local reference lets the button close this dialog after the field is cleared.
        final Dialog reLoginDialog = dialog1;
        dialog1 = null; // 加载完成时只关闭加载框，不关闭重新登录框

        Button reLoginBt = (Button) layout.findViewById(R.id.dialog_relogin_ok);

        reLoginBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Order: close the dialog, clear cookies, open LoginActivity with the flag as
                // "targetActivity", delete the stored username and token, then finish the given
                // activity.
                reLoginDialog.dismiss();
                clearCookies();

                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("targetActivity", flag);
                startActivity(intent);

                SharedPrefUtils.removeString(OrderQueryActivity.this, "username");
                SharedPrefUtils.removeString(OrderQueryActivity.this, "AccessToken");
                activity.finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Runs before the handling of every button click.
        hintKbTwo();
        switch (v.getId()) {
            case R.id.iv_back://返回
                String token = SharedPrefUtils.getString(this, "AccessToken", null);
                isInitUrl = false;
                // The token counts only when it is non-null and exactly 32 characters long; with
                // no token, back leaves the screen and skips the page history.
                if (token != null && token.length() == 32) {
                    if (webView.canGoBack()) {

                        final String url = webView.getUrl();
                        // These three upgrade pages open the loading dialog and still go back;
                        // progress 100 or a load error closes it through dissmissDialog.
                        if (url.contains("/upgrade/reprice.action")) {
                            show1(R.layout.dialog_loading);
                        }
                        if (url.contains("upgrade/reshop.action")) {
                            show1(R.layout.dialog_loading);
                        }
                        if (url.contains("upgrade/reshopInit.action")) {
                            show1(R.layout.dialog_loading);
                        }
                        // On payment or rebook pages back recreates the activity, which runs
                        // onCreate again and posts the order list request from the start instead
                        // of stepping back in history.
                        if (url.contains("/cmbPay/appPayUrl.action")) {
                            recreate();
                            return;
                        }
                        if (url.contains("/upgrade/rebook.action")) {
                            recreate();
                            return;
                        }
                        if (url.contains("netpay.cmbchina.com/mobile-card/BaseHttp.dll?PrePayWap")) {
                            recreate();
                            return;
                        }
                        webView.goBack(); // 后退
                    } else {
                        // No history left, so back leaves the screen.
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.im_title_myHome:
                //返回首页
                startActivity(new Intent(OrderQueryActivity.this, MainActivity.class));
                finish();
                break;
            case R.id.bt_retry:
                ll_order_query_error.setVisibility(View.INVISIBLE);
                showCancelLoading(getClass().getName());
                // Reload only for a non-login URL that contains "action?", e.g.
                // ".../list.action?id=1"; any other URL, including the login URL, posts the saved
                // form again.
                if (webView.getUrl().indexOf(GlobalConstants.H5_Login) == -1 && webView.getUrl().indexOf("action?") != -1) {
                    webView.reload();
                } else {
                    // Cleared so the page start caused by this re-post does not count as being
                    // sent back to login.
                    isInitUrl = false;
                    webView.postUrl(GlobalConstants.H5_Login, postData.getBytes());
                }

                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rules as the toolbar back button; true is returned every time to consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //表示按返回键
            String token = SharedPrefUtils.getString(this, "AccessToken", null);
            isInitUrl = false;
            if (token != null && token.length() == 32) {
                if (webView.canGoBack()) {

                    final String url = webView.getUrl();
                    if (url.contains("/upgrade/reprice.action")) {
                        show1(R.layout.dialog_loading);
                    }
                    if (url.contains("upgrade/reshop.action")) {
                        show1(R.layout.dialog_loading);
                    }
                    if (url.contains("upgrade/reshopInit.action")) {
                        show1(R.layout.dialog_loading);
                    }
                    if (url.contains("/cmbPay/appPayUrl.action")) {
                        recreate();
                        return true;
                    }
                    if (url.contains("/upgrade/rebook.action")) {
                        recreate();

                        return true;
                    }
                    if (url.contains("netpay.cmbchina.com/mobile-card/BaseHttp.dll?PrePayWap")) {
                        recreate();
                        return true;
                    }
                    webView.goBack(); // 后退
                } else {
                    finish();
                }
                return true;
            } else {
                finish();
                return true;
            }
        }
        // Any key other than back gets the base behaviour.
        return super.onKeyDown(keyCode, event); //其他默认
    }


    private void initView() {
        mSearchType = getIntent().getStringExtra("searchType");
        tv_title = (TextView) findViewById(R.id.tv_toolbar_title);

        ll_order_query_error = (LinearLayout) findViewById(R.id.ll_order_query_error);
        Button bt_retry = (Button) findViewById(R.id.bt_retry);
        bt_retry.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.wv_order_query);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setLoadsImagesAutomatically(true);//设置加载图片
        // 1024 * 1024 * 8 = 8,388,608 bytes.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);// 设置缓冲大小，8M
        String appCachePath = this.getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath() + "/webViewCache ";
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAllowFileAccess(true); //设置可以访问文件
        webView.getSettings().setDomStorageEnabled(true); //开启 DOM storage 功能
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        im_title_myHome = (ImageView) findViewById(R.id.im_title_myHome);

        iv_back.setOnClickListener(this);
        im_title_myHome.setOnClickListener(this);
        // Hidden until onPageFinished sees a URL that shows it.
        im_title_myHome.setVisibility(View.INVISIBLE);
        final String deviceToken = SharedPrefUtils.getString(this, "DeviceToken", null);
        final String accessToken = SharedPrefUtils.getString(this, "AccessToken", null);
        // The base class loading dialog stays up until progress reaches 100 or a load fails.
        showCancelLoading(getClass().getName());
        // Concatenation turns a missing token into the text "null"; with searchType "1" the body
        // ends "&serviceType=ORDERLIST&orderType=1".
        postData = "deviceToken=" + deviceToken + "&accessToken=" + accessToken + "&serviceType=ORDERLIST&orderType=" + mSearchType;
        webView.postUrl(GlobalConstants.H5_Login, postData.getBytes());

        webView.setWebViewClient(new WebViewClient() {

            // 复写shouldOverrideUrlLoading()方法，使得打开网页时不调用系统浏览器， 而是在本WebView中显示
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果打电话，则直接拨打电话
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL only opens the dialer with the number filled in, and the user
                    // must still press call.
                    Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                    phoneIntent.setData(Uri.parse(url.trim()));
                    startActivity(phoneIntent);
                } else {
                    // Every other URL loads in this WebView; returning true tells the WebView the
                    // app handled the navigation.
                    view.loadUrl(url);
                }
                return true;
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时拒绝加载
                handler.cancel();
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Old form of the error callback.
                super.onReceivedError(view, errorCode, description, failingUrl);
                dissmissDialog();
                // From Android 6.0 the request-based overload below handles errors, so here this
                // one only closes the dialogs and does not repeat the error handling.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                netStatus = true;
                ToastUtil.showShort(OrderQueryActivity.this, description);
                ll_order_query_error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dissmissDialog();
                // Sub-resource failures such as images or scripts close the dialogs but leave the
                // page visible.
                if (!request.isForMainFrame()) {
                    return;
                }
                netStatus = true;
                // The toast always says "超时", whatever the actual error was.
                ToastUtil.showShort(OrderQueryActivity.this, "超时");
                ll_order_query_error.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                //判断是否展示返回首页
                if (url.indexOf("flightManage/init") != -1) {
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                } else if (url.indexOf("action?") != -1 || url.indexOf("https://netpay.cmbchina.com") != -1) {
                    im_title_myHome.setVisibility(View.VISIBLE);
                } else {
                    im_title_myHome.setVisibility(View.INVISIBLE);
                }
                if (!netStatus) {
                    // The login and success URLs keep the WebView hidden even when the load
                    // succeeded.
                    if (url.indexOf(GlobalConstants.H5_Login) != -1 || url.indexOf(GlobalConstants.H5_SUCCESSURL_URLLOCATION) != -1) {
                        ll_order_query_error.setVisibility(View.INVISIBLE);
                        webView.setVisibility(View.INVISIBLE);
                    } else {
                        ll_order_query_error.setVisibility(View.INVISIBLE);
                        webView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_order_query_error.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }
                // Reset after every page, so an error affects only the load it happened in;
                // marking isInitUrl here arms the re-login check for later loads.
                netStatus = false;
                isInitUrl = true;
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The login URL starting after an earlier page has finished means the session was
                // sent back to login, so the page is hidden and the re-login dialog opens with
                // flag 2.
                if (isInitUrl && -1 != url.indexOf(GlobalConstants.H5_Login)) {
                    ll_order_query_error.setVisibility(View.INVISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                    reLogin3(OrderQueryActivity.this, 2);
                }
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Only calls super, which by default does not resend the form.
                super.onFormResubmission(view, dontResend, resend);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Full progress closes both the base loading dialog and dialog1.
                if (newProgress == 100) {
                    dissmissDialog();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (title.indexOf("https://netpay.cmbchina.com") != -1) {
                    tv_title.setText("支付");

                } else {
                    if (title.indexOf("https://") == -1 && !title.equalsIgnoreCase("网页无法打开")) {
                        tv_title.setText(title);
                    } else {
                        tv_title.setText("网络异常");
                        ToastUtil.showLong(OrderQueryActivity.this, title);
                    }
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants double the requested space, e.g. 4 MB required gives an 8 MB quota.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }

        });

    }

    private void dissmissDialog() {
        // The base loading dialog closes first, then dialog1 if it is showing; the re-login dialog
        // is no longer in dialog1, so it stays open.
        dismissLoadingDialog();
        if (dialog1 != null && dialog1.isShowing()) {
            dialog1.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // 页面出错时也能正常刷新处理
        if (netStatus) {
            webView.reload();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //避免WebView因为内存问题引起的崩溃
        try {
            if (webView != null) {
                // The WebView is taken out of its parent before it is destroyed, then loading is
                // stopped, JavaScript is turned off, and the history, view and child views are
                // cleared.
                ViewParent parent = webView.getParent();
                if (parent != null) {

                    ((ViewGroup) parent).removeView(webView);
                }
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.destroy();
                // The field is set to null after destroy, so the null check above skips the
                // teardown if it runs again; any exception in the teardown is ignored.
                webView = null;
            }
        } catch (Exception e) {

        }
    }
}
