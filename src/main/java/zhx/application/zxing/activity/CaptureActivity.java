package zhx.application.zxing.activity;

import android.os.Bundle;

import zhx.application.R;
import zhx.application.activity.ShowRulesActivity;

/**
 * Stand-in for the zxing QR-code scanner screen: no camera can be had here, so it shows that
 * nothing can be scanned and returns no scan (RESULT_CANCELED).
 */
public class CaptureActivity extends ShowRulesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.a_scan)).putExtra("message", getString(R.string.a_scan_unavailable));
        super.onCreate(savedInstanceState);
    }
}
