package zhx.application.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.lang.reflect.Field;
import java.time.Duration;

import zhx.application.BackendTest;
import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.HomeNewActivity;
import zhx.application.common.fingerprint.FingerPrintCore;
import zhx.application.manager.UserManager;
import zhx.application.util.SharedPrefUtils;

/** Unlocking the app with gesture / fingerprint when the home screen opens; skip or switch account. */
@RunWith(RobolectricTestRunner.class)
public class LockUnlockTest extends BackendTest {

    /** A user with a gesture lock gets the lock pad over home and is let in by drawing it. */
    @Test
    public void gestureUnlocksHome() throws Exception {
        HomeNewActivity home = lockedHome("1,2,3,6", false);
        DialogFragment lock = dialog(home, "DialogLockCheckFragment");
        // With the fingerprint lock off, the pad shows no fingerprint hint.
        assertEquals(View.GONE, lock.getView().findViewById(R.id.tv_finger_alert).getVisibility());
        draw(lock.getView().findViewById(R.id.gesture_view), 1, 2, 3, 6);
        assertNull(dialog(home, "DialogLockCheckFragment"));
        assertFalse(home.isFinishing());
        assertTrue(UserManager.isLogin());
        assertEquals("1,2,3,6", lockAnswer());
    }

    /** Pad rules as the lock reacts: fewer than 4 points costs no try, order matters, the 5th miss ends in re-login. */
    @Test
    public void padRulesAndTriesUsedUp() throws Exception {
        HomeNewActivity home = lockedHome("1,2,3,6", false);
        View lock = dialog(home, "DialogLockCheckFragment").getView();
        TextView message = lock.findViewById(R.id.tv_gesture_message);
        // Three points are too few. This costs no try, as the next miss still leaves four.
        draw(lock.findViewById(R.id.gesture_view), 1, 2, 3);
        assertEquals("至少连接4个点，请重新绘制", message.getText().toString());
        // The same points in reverse order count as a wrong gesture.
        draw(lock.findViewById(R.id.gesture_view), 6, 3, 2, 1);
        assertEquals("密码错误，还可输入4次", message.getText().toString());
        // Three more misses, so four in all, leave one try.
        for (int i = 0; i < 3; i++) draw(lock.findViewById(R.id.gesture_view), 1, 2, 3, 5);
        assertEquals("密码错误，还可输入1次", message.getText().toString());
        // The fifth miss replaces the pad with the re-login alert.
        draw(lock.findViewById(R.id.gesture_view), 1, 2, 3, 5);
        View alert = dialog(home, "DialogAlertFragment").getView();
        assertEquals("手势密码已失效，请重新登录", ((TextView) alert.findViewById(R.id.tv_msginfo)).getText().toString());
        tap(alert.findViewById(R.id.tv_confirm));
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        // Running out of tries clears the stored gesture and logs the user out.
        assertEquals("", lockAnswer());
        assertFalse(UserManager.isLogin());
    }

    /** "跳过" logs out and clears the lock but stays on home; "其他方式登录" leads to the login screen. */
    @Test
    public void skipOrOtherAccount() throws Exception {
        HomeNewActivity home = lockedHome("1,2,3,6", false);
        tap(dialog(home, "DialogLockCheckFragment").getView().findViewById(R.id.tv_skip));
        assertNull(dialog(home, "DialogLockCheckFragment"));
        assertFalse(home.isFinishing());
        assertFalse(UserManager.isLogin());
        assertEquals("", lockAnswer());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_home).getVisibility());

        // 跳过 logged the user out, so lockedHome logs in and stores the gesture again.
        home = lockedHome("1,2,3,6", false);
        tap(dialog(home, "DialogLockCheckFragment").getView().findViewById(R.id.tv_other_login));
        Intent next = nextStarted(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Unlike 跳过, 其他方式登录 closes home.
        assertTrue(home.isFinishing());
        assertFalse(UserManager.isLogin());
        assertEquals("", lockAnswer());
    }

    /** Fingerprint lock: a matching finger lets the user in; after a miss the user may switch to the gesture. */
    @Test
    public void fingerprintUnlockOrSwitchToGesture() throws Exception {
        ShadowFingerprintManager finger = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        // The sensor is set up before the core is reset, so the new core sees it.
        forgetFingerPrintCore();

        HomeNewActivity home = lockedHome("1,2,3,6", true);
        // When unlocking, the fingerprint dialog offers a switch to the gesture.
        assertEquals(View.VISIBLE, dialog(home, "DialogFingerSetFragment").getView().findViewById(R.id.tv_lock_gesture).getVisibility());
        finger.authenticationSucceeds();
        idle();
        assertNull(dialog(home, "DialogFingerSetFragment"));
        assertNull(dialog(home, "DialogLockCheckFragment"));

        home = lockedHome("1,2,3,6", true);
        View check = dialog(home, "DialogFingerSetFragment").getView();
        finger.authenticationFails();
        idle();
        assertEquals("再试一次", ((TextView) check.findViewById(R.id.tv_info_title)).getText().toString());
        tap(check.findViewById(R.id.tv_lock_gesture));
        View lock = dialog(home, "DialogLockCheckFragment").getView();
        // After switching from the fingerprint, the pad shows no fingerprint hint.
        assertEquals(View.GONE, lock.findViewById(R.id.tv_finger_alert).getVisibility());
        draw(lock.findViewById(R.id.gesture_view), 1, 2, 3, 6);
        assertNull(dialog(home, "DialogLockCheckFragment"));
    }

    /** Logs the demo user in, stores the lock settings and opens home (letting delayed starts run). */
    private static HomeNewActivity lockedHome(String gesture, boolean finger) throws Exception {
        loginWithGesture(gesture);
        // The fingerprint key puts the user key after "lock_finger_print", while the gesture key
        // puts it before "lock_answer_number". Both must match the app's own keys exactly.
        SharedPrefUtils.putBoolean("lock_finger_print" + UserManager.getUserKey(), finger);
        HomeNewActivity home = start(HomeNewActivity.class, intent(HomeNewActivity.class));
        idle();
        return home;
    }

    /** Logs the demo user in with the given gesture stored as its lock. */
    static void loginWithGesture(String gesture) throws Exception {
        login("demo@example.com", "Demo1234");
        SharedPrefUtils.putString(UserManager.getUserKey() + "lock_answer_number", gesture);
    }

    static String lockAnswer() {
        // Returns "" when no gesture is stored, which is how the tests see that a lock was
        // cleared.
        return SharedPrefUtils.getString(UserManager.getUserKey() + "lock_answer_number", "");
    }

    /** The core keeps the FingerprintManager of the application it was first made in. */
    static void forgetFingerPrintCore() throws Exception {
        // The field is found by name, so renaming sInstance makes this throw NoSuchFieldException.
        Field instance = FingerPrintCore.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // sInstance is static, so the target object is null.
        instance.set(null, null);
    }

    static DialogFragment dialog(FragmentActivity a, String tag) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void idle() {
        // Advances the main looper's clock by one second and runs what falls due. Anything posted
        // with a longer delay does not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A click, then a second of the clock for what it posts with a delay. */
    static void tap(View v) {
        v.performClick();
        idle();
    }

    /** Draws a gesture over the pad's 3x3 cells (points 1-9, row by row) and lets the pad's reactions run. */
    static void draw(View pad, int... points) {
        // Needs a laid-out pad, since a width of 0 puts every point at the origin.
        float cell = pad.getWidth() / 3f;
        // All events carry one timestamp, so the pad must not depend on time passing between
        // points.
        long t = SystemClock.uptimeMillis();
        // The loop runs once more than there are points: DOWN on the first point, MOVE on each
        // later one, then UP on the last. For 1,5,9,8 that is DOWN@1, MOVE@5, MOVE@9, MOVE@8,
        // UP@8.
        for (int i = 0; i <= points.length; i++) {
            // Clamps the index so the final UP reuses the last point.
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Aims at the centre of the point's cell. For point 6, the column is 5 % 3 = 2 and the
            // row is 5 / 3 = 1, giving x = 2.5 cells and y = 1.5 cells.
            MotionEvent e = MotionEvent.obtain(t, t, action, cell * ((p - 1) % 3 + 0.5f), cell * ((p - 1) / 3 + 0.5f), 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }
}
