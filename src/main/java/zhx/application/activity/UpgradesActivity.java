/*
 * Opens the order query screen with searchType set to "T" on its intent, written before the
 * parent's onCreate runs.
 */
package zhx.application.activity;

import android.os.Bundle;

/**
 * 申请升级：已出票的订单，在订单详情中申请升舱
 */
public class UpgradesActivity extends OrderQueryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("searchType", "T");
        super.onCreate(savedInstanceState);
    }
}
