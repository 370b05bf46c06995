/*
 * Fills the help center tab with the shared rules page, using its own title and help text and
 * without back or home buttons.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.view.View;

import zhx.application.R;

/**
 * 帮助中心(首页"帮助"标签页)：购票、退改签与客服说明
 */
public class HelpCenterActivity extends ShowRulesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are written to the intent before super.onCreate runs, so the inherited setup
        // already sees them.
        getIntent().putExtra("title", getString(R.string.a_help_center)).putExtra("message", getString(R.string.a_help_text));
        super.onCreate(savedInstanceState);
        // 标签页内不需要返回、首页按钮
        findViewById(R.id.im_title_back).setVisibility(View.GONE);
        findViewById(R.id.im_title_myHome).setVisibility(View.GONE);
    }
}
