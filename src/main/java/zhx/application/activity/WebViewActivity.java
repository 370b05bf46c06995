/*
 * Shows a web page in an embedded WebView with JavaScript and DOM storage on. It loads the
 * intent's url, posting the bytes of the data extra as the request body when that extra is
 * present. If no title extra was passed, each page title the browser reports is copied into the
 * bar. Back steps through page history before leaving the screen.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import zhx.application.R;

/**
 * 网页：加载 url(有 data 时以 POST 提交)，标题 title(无标题时用网页标题)
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String title = getIntent().getStringExtra("title");
        final TextView tvTitle = findViewById(R.id.tv_title);
        TitleBar.init(this, title);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            webView.postUrl(url, data.getBytes());
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
