package zhx.application.activity;

import android.os.Bundle;

import zhx.application.R;

/**
 * 申请升级
 */
public class UpgradesActivity extends ShowRulesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.a_upgrades)).putExtra("message", getString(R.string.a_upgrades_text));
        super.onCreate(savedInstanceState);
    }
}
