/*
 * Shows the first-launch guide; its start button records that the guide has been seen, opens
 * MainActivity and finishes so Back does not return here.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;

import zhx.application.R;
import zhx.application.util.SharedPrefUtil;

/**
 * 首次启动引导页：记下已看过引导，进入首页
 */
public class AnimationActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_animation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_start).setOnClickListener(v -> {
            SharedPrefUtil.setNotFirst(this, true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
