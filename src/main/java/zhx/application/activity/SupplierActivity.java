/*
 * Reuses the rules screen for supplier text by writing two string resources into its own intent.
 */
package zhx.application.activity;

import android.os.Bundle;

import zhx.application.R;

/**
 * 商家
 */
public class SupplierActivity extends ShowRulesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.a_supplier)).putExtra("message", getString(R.string.a_supplier_text));
        // The extras are written before this call because ShowRulesActivity.onCreate reads them to
        // fill the title and message.
        super.onCreate(savedInstanceState);
    }
}
