/*
 * Opens domestic flight booking in a WebView by POSTing the chosen flight and cabin to the H5
 * gateway with serviceType=flightPrice. The body is a form-encoded query holding the device and
 * access tokens from SharedPrefUtils, the trip type and whichever KEYS extras the intent carries.
 * Links stay inside the WebView except tel: links, which open the dialer. The back key walks the
 * WebView history before it closes the activity.
 */
package zhx.application.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zhx.application.R;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;

/**
 * 国内机票预订：所选航班舱位经 H5 网关(serviceType=flightPrice)进入 H5 的价格确认、下单与支付页
 */
public class FlightPriceActivity extends BaseActivity {

    /**
     * Intent extra names copied straight into the POST body under the same names; the "Back" ones
     * carry the return leg of a round trip.
     */
    private static final String[] KEYS = {"departureSite", "destination", "depCityCode", "arrCityCode", "depDate",
            "flightNo", "cabin", "totalPrice", "depDateBack", "flightNoBack", "cabinBack"};
    private WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flight_price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing "isOneWay" extra counts as one way, which affects both the title and the value
        // sent to H5.
        boolean isOneWay = intent.getBooleanExtra("isOneWay", true);
        TitleBar.init(this, (isOneWay ? "单程" : "往返") + " " + intent.getStringExtra("departureSite")
                + " - " + intent.getStringExtra("destination"));
        Uri.Builder postData = new Uri.Builder()
                .appendQueryParameter("deviceToken", SharedPrefUtils.getString(this, "DeviceToken", null))
                .appendQueryParameter("accessToken", SharedPrefUtils.getString(this, "AccessToken", null))
                .appendQueryParameter("serviceType", "flightPrice")
                .appendQueryParameter("isOneWay", String.valueOf(isOneWay));
        for (String key : KEYS) {
            // Extras that are absent are skipped, so a one-way booking sends no return-leg fields.
            if (intent.getStringExtra(key) != null) {
                postData.appendQueryParameter(key, intent.getStringExtra(key));
            }
        }
        mWebView = findViewById(R.id.wv_flight_price);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches means the WebView never handles navigation
                // itself. tel: links are passed to the system dialer, and every other URL is
                // reloaded in this same WebView.
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading dialog opened before postUrl is closed when each page finishes,
                // including later in-page navigations.
                dismissLoadingDialog();
            }
        });
        showNewLoading();
        // getEncodedQuery produces "a=1&b=2"-style text, which postUrl sends as the request body
        // to the H5 login gateway.
        mWebView.postUrl(GlobalConstants.H5_Login, postData.build().getEncodedQuery().getBytes());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through H5 pages, and only closes the activity once the
        // WebView has no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
