/*
 * Copies the ruleTitle and noticeUrl extras into title and url before super.onCreate, so the web
 * page screen starts with them already on the intent.
 */
package zhx.application.activity;

import android.os.Bundle;

/**
 * 须知网页：标题 ruleTitle，网址 noticeUrl
 */
public class ShowNoticeRulesActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getIntent().getStringExtra("ruleTitle"))
                .putExtra("url", getIntent().getStringExtra("noticeUrl"));
        super.onCreate(savedInstanceState);
    }
}
