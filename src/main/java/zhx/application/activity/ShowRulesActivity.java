/*
 * Shows a titled screen of plain text taken from the launching intent's "title" and "message"
 * extras, so subclasses can write those extras before onCreate and reuse it with fixed text.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.widget.TextView;

import zhx.application.R;

/**
 * 规则说明：标题 title，正文 message
 */
public class ShowRulesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_rules;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_message)).setText(getIntent().getStringExtra("message"));
    }
}
