/*
 * Security settings screen that shows either the set-gesture or the change-gesture entry, and
 * labels the fingerprint entry as on or off. Its state comes from shared preferences keyed by the
 * current user key: a non-empty "<userKey>lock_answer_number" means a gesture exists, and
 * "lock_finger_print<userKey>" holds the fingerprint flag. Each dialog it opens gets refresh as
 * its callback, and onResume refreshes too, so the entries follow changes made elsewhere.
 */
package zhx.application.activity.safe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import zhx.application.R;
import zhx.application.activity.BaseActivity;
import zhx.application.activity.TitleBar;
import zhx.application.dialogfragment.safe.DialogFingerSetFragment;
import zhx.application.dialogfragment.safe.gesture.DialogGestureUpdateFragment;
import zhx.application.dialogfragment.safe.gesture.SafePwdSetFragment;
import zhx.application.manager.UserManager;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;

/**
 * 安全设置：设置/修改手势密码，开启/关闭指纹解锁
 */
public class SafeSetActivity extends BaseActivity {

    private View tvGestureSet;
    private View tvGestureUpdate;
    private TextView tvFinger;

    public static void startSafeSet(Activity activity) {
        activity.startActivity(new Intent(activity, SafeSetActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, "安全设置");
        tvGestureSet = findViewById(R.id.tv_gesture_set);
        tvGestureUpdate = findViewById(R.id.tv_gesture_update);
        tvFinger = findViewById(R.id.tv_finger);
        // refresh is handed to each dialog so the entries can be redrawn when that dialog calls
        // back.
        tvGestureSet.setOnClickListener(v -> SafePwdSetFragment.newDialogFragment(this, this::refresh));
        tvGestureUpdate.setOnClickListener(v -> DialogGestureUpdateFragment.newDialogFragment(this, this::refresh));
        tvFinger.setOnClickListener(v -> DialogFingerSetFragment.newDialogFragment(this, isFingerRight -> refresh()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        String userKey = UserManager.getUserKey();
        // The two keys place the user key differently: first for the gesture key, last for the
        // fingerprint key.
        boolean hasGesture = !TextUtils.isEmpty(SharedPrefUtils.getString(userKey + "lock_answer_number", ""));
        // Exactly one of the two gesture entries is visible at a time.
        tvGestureSet.setVisibility(hasGesture ? View.GONE : View.VISIBLE);
        tvGestureUpdate.setVisibility(hasGesture ? View.VISIBLE : View.GONE);
        tvFinger.setText(SharedPrefUtils.getBoolean("lock_finger_print" + userKey, false) ? "指纹解锁：已开启(点击关闭)" : "指纹解锁：未开启(点击开启)");
    }
}
