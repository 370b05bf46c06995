/*
 * Robolectric tests of the lock settings screen. Each test logs in, optionally with a stored
 * gesture, opens the settings screen, and reaches its dialogs by fragment tag through the shared
 * helpers. `tap` and `draw` run the main looper for a second after each action, so a toast, a
 * title change or a dismissed dialog can be asserted right away. The stored gesture is read back
 * as comma-joined point numbers, and an empty string means nothing is saved.
 */
package zhx.application.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zhx.application.safe.LockUnlockTest.dialog;
import static zhx.application.safe.LockUnlockTest.draw;
import static zhx.application.safe.LockUnlockTest.forgetFingerPrintCore;
import static zhx.application.safe.LockUnlockTest.idle;
import static zhx.application.safe.LockUnlockTest.lockAnswer;
import static zhx.application.safe.LockUnlockTest.loginWithGesture;
import static zhx.application.safe.LockUnlockTest.tap;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import zhx.application.BackendTest;
import zhx.application.R;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.activity.safe.SafePwdSetActivity;
import zhx.application.activity.safe.SafeSetActivity;
import zhx.application.manager.UserManager;
import zhx.application.util.SharedPrefUtils;

/** Managing the security lock (set gesture, change gesture, toggle fingerprint). */
@RunWith(RobolectricTestRunner.class)
public class LockManageTest extends BackendTest {

    /** From 我的 → 安全设置 the user confirms the login password and draws a new gesture twice. */
    @Test
    public void setGestureFromMineCenter() throws Exception {
        login("demo@example.com", "Demo1234");
        MineCenterNewActivity mine = start(MineCenterNewActivity.class, intent(MineCenterNewActivity.class));
        tap(mine.findViewById(R.id.ll_safe_layout));
        SafeSetActivity safe = start(SafeSetActivity.class, nextStarted(mine));
        // No gesture is stored yet, so only the set entry is offered.
        assertEquals(View.GONE, safe.findViewById(R.id.tv_gesture_update).getVisibility());
        tap(safe.findViewById(R.id.tv_gesture_set));
        // Setting a gesture first asks for the login password in a dialog.
        enterPassword(safe, "Demo1234");
        // The pad appears only after the password is checked, hence the wait.
        waitUntil("the gesture pad", () -> dialog(safe, "DialogGestureSetFragment") != null);
        // Lets the new dialog lay out, so the pad has a width for the touch coordinates.
        idle();
        View set = dialog(safe, "DialogGestureSetFragment").getView();
        // Points count row by row from the top left: 1 top left, 5 centre, 9 bottom right, 8
        // bottom middle.
        draw(set.findViewById(R.id.gesture_view), 1, 5, 9, 8);
        assertEquals("请再次绘制手势密码", ((TextView) set.findViewById(R.id.tv_gesture_title)).getText().toString());
        draw(set.findViewById(R.id.gesture_view), 1, 5, 9, 8);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // The two matching drawings are saved as the point numbers joined by commas.
        assertEquals("1,5,9,8", lockAnswer());
        assertNull(dialog(safe, "DialogGestureSetFragment"));
        // Once a gesture exists, the set entry is hidden and the change entry is shown.
        assertEquals(View.VISIBLE, safe.findViewById(R.id.tv_gesture_update).getVisibility());
        assertEquals(View.GONE, safe.findViewById(R.id.tv_gesture_set).getVisibility());
    }

    /** Setting: an empty or wrong login password stops; a second drawing that differs starts the setting over; a rotation keeps the pad working. */
    @Test
    public void setGestureRules() throws Exception {
        login("demo@example.com", "Demo1234");
        // Built through a controller so the activity can be recreated later in the test.
        ActivityController<SafeSetActivity> c = Robolectric.buildActivity(SafeSetActivity.class, intent(SafeSetActivity.class)).setup();
        SafeSetActivity before = c.get();
        tap(before.findViewById(R.id.tv_gesture_set));
        // An empty password is refused with a toast.
        enterPassword(before, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        enterPassword(before, "Wrong999");
        // A wrong password takes a server round trip, so the toast is awaited.
        waitUntil("the server's answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed password leaves no pad open.
        assertNull(dialog(before, "DialogGestureSetFragment"));
        enterPassword(before, "Demo1234");
        waitUntil("the gesture pad", () -> dialog(before, "DialogGestureSetFragment") != null);
        c.recreate(); // a rotation: the pad is made again, without its caller's callback
        idle();
        // After recreate the controller holds a new activity, and the pad must be looked up on it.
        SafeSetActivity safe = c.get();
        View set = dialog(safe, "DialogGestureSetFragment").getView();
        TextView title = set.findViewById(R.id.tv_gesture_title);
        draw(set.findViewById(R.id.gesture_view), 1, 2, 3, 6);
        draw(set.findViewById(R.id.gesture_view), 1, 2, 3, 5);
        assertEquals("与上次绘制不一致，请重新绘制", title.getText().toString());
        // A mismatch saves nothing, so the stored value is still the empty default.
        assertEquals("", lockAnswer());
        // After a mismatch this drawing counts as the first one again.
        draw(set.findViewById(R.id.gesture_view), 1, 2, 3, 5);
        assertEquals("请再次绘制手势密码", title.getText().toString());
        draw(set.findViewById(R.id.gesture_view), 1, 2, 3, 5);
        assertEquals("1,2,3,5", lockAnswer());
        // The pad closes itself once the gesture is saved.
        assertNull(dialog(safe, "DialogGestureSetFragment"));
    }

    /** Changing: the old gesture must be drawn first (a miss counts down), then the new one twice. */
    @Test
    public void changeGestureWithOldGesture() throws Exception {
        // Starts with 1,2,3,6 stored, so the change entry is available.
        SafeSetActivity safe = safeSetWithGesture("1,2,3,6");
        tap(safe.findViewById(R.id.tv_gesture_update));
        View update = dialog(safe, "DialogGestureUpdateFragment").getView();
        TextView title = update.findViewById(R.id.tv_gesture_title);
        draw(update.findViewById(R.id.gesture_view), 7, 8, 9, 6);
        // One wrong drawing of the old gesture leaves four tries.
        assertEquals("密码错误，还可输入4次", title.getText().toString());
        draw(update.findViewById(R.id.gesture_view), 1, 2, 3, 6);
        assertEquals("请绘制新的手势密码", title.getText().toString());
        // The new gesture may be the same pattern that was wrong as the old one.
        draw(update.findViewById(R.id.gesture_view), 7, 8, 9, 6);
        assertEquals("请再次绘制手势密码", title.getText().toString());
        draw(update.findViewById(R.id.gesture_view), 7, 8, 9, 6);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7,8,9,6", lockAnswer());
        assertNull(dialog(safe, "DialogGestureUpdateFragment"));
    }

    /** Changing without the old gesture: the login password (SafePwdSetActivity) stands in for it. */
    @Test
    public void changeGestureWithLoginPassword() throws Exception {
        loginWithGesture("1,2,3,6");
        ActivityController<SafeSetActivity> c = Robolectric.buildActivity(SafeSetActivity.class, intent(SafeSetActivity.class)).setup();
        SafeSetActivity safe = c.get();
        tap(safe.findViewById(R.id.tv_gesture_update));
        View update = dialog(safe, "DialogGestureUpdateFragment").getView();
        // This link opens a separate password screen instead of drawing the old gesture.
        tap(update.findViewById(R.id.tv_valid_login));
        Intent next = nextStarted(safe);
        assertEquals(SafePwdSetActivity.class.getName(), next.getComponent().getClassName());
        // Pauses and stops the settings screen as it would be when covered by the password screen.
        c.pause().stop();
        SafePwdSetActivity pwd = start(SafePwdSetActivity.class, next);
        ((TextView) pwd.findViewById(R.id.et_password)).setText("Wrong999");
        tap(pwd.findViewById(R.id.btn_next));
        waitUntil("the server's answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the password screen open.
        assertFalse(pwd.isFinishing());
        ((TextView) pwd.findViewById(R.id.et_password)).setText("Demo1234");
        tap(pwd.findViewById(R.id.btn_next));
        waitUntil("the password check", pwd::isFinishing);
        // Brings the same settings activity back; it was not recreated, so the earlier dialog view
        // is still the one on screen.
        c.restart().start().resume();
        idle();
        // After the password passes, the old-gesture step is skipped and the link is hidden.
        assertEquals(View.GONE, update.findViewById(R.id.tv_valid_login).getVisibility());
        assertEquals("请绘制新的手势密码", ((TextView) update.findViewById(R.id.tv_gesture_title)).getText().toString());
        draw(update.findViewById(R.id.gesture_view), 3, 5, 7, 8);
        draw(update.findViewById(R.id.gesture_view), 3, 5, 7, 8);
        assertEquals("3,5,7,8", lockAnswer());
    }

    /** Fingerprint switch: a matching finger turns it on, the next one off; without a sensor it cannot start. */
    @Test
    public void toggleFingerprint() throws Exception {
        // Resets the shared fingerprint core so it is built against this test's manager.
        forgetFingerPrintCore();
        ShadowFingerprintManager finger = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        SafeSetActivity safe = safeSetWithGesture("1,2,3,6");
        TextView state = safe.findViewById(R.id.tv_finger);
        // The shadow reports no hardware until it is set, so the switch fails with a toast and no
        // dialog.
        tap(state);
        assertEquals("启动指纹失败", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(safe, "DialogFingerSetFragment"));

        finger.setIsHardwareDetected(true);
        // One enrolled print makes the manager ready to authenticate.
        finger.setDefaultFingerprints(1);
        // Two passes: the first success turns the switch on, the second turns it off.
        for (boolean on : new boolean[]{true, false}) {
            tap(state);
            // When the fingerprint setting is changed, the dialog hides the link for switching to
            // the gesture.
            assertEquals(View.GONE, dialog(safe, "DialogFingerSetFragment").getView().findViewById(R.id.tv_lock_gesture).getVisibility());
            finger.authenticationSucceeds();
            // Lets the success callback run and close the dialog.
            idle();
            assertNull(dialog(safe, "DialogFingerSetFragment"));
            // The default is the opposite of the expected value, so a missing key fails the check
            // instead of passing.
            assertEquals(on, SharedPrefUtils.getBoolean("lock_finger_print" + UserManager.getUserKey(), !on));
            assertEquals(on ? "指纹解锁已开启" : "指纹解锁已关闭", ShadowToast.getTextOfLatestToast());
            assertTrue(state.getText().toString().contains(on ? "已开启" : "未开启"));
        }
    }

    private static SafeSetActivity safeSetWithGesture(String gesture) throws Exception {
        loginWithGesture(gesture);
        // With a gesture already stored, the screen opens with the change entry.
        return start(SafeSetActivity.class, intent(SafeSetActivity.class));
    }

    /** Types the login password into SafePwdSetFragment and presses 下一步. */
    private static void enterPassword(SafeSetActivity safe, String password) {
        // Throws if the password dialog is not showing, since the tag lookup returns null.
        View pwd = dialog(safe, "SafePwdSetFragment").getView();
        ((TextView) pwd.findViewById(R.id.et_password)).setText(password);
        // tap also runs a second of the main looper, so a local toast is ready when this returns.
        tap(pwd.findViewById(R.id.btn_next));
    }
}
