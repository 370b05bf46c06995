/*
 * Drives the start-up flow under Robolectric: the splash screen, the guide screen and the main
 * screen with its tabs. It uses the start, intent, nextStarted and waitUntil helpers inherited
 * from BackendTest. Robolectric records the intents an activity starts instead of launching them,
 * so each test starts the next screen itself from the recorded intent. Shared preferences link the
 * screens, so the second half of the tab test depends on what its first half stored.
 */
package zhx.application.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import zhx.application.AppStartActivity;
import zhx.application.BackendTest;
import zhx.application.R;
import zhx.application.RealTabHost;
import zhx.application.activity.AnimationActivity;
import zhx.application.activity.HomeNewActivity;
import zhx.application.activity.MainActivity;
import zhx.application.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends BackendTest {

    /** A first start registers the device, syncs the data and leads to the guide. */
    @Test
    public void firstStartRegistersDeviceAndOpensGuide() {
        AppStartActivity splash = start(AppStartActivity.class, intent(AppStartActivity.class));
        Intent[] next = new Intent[1];
        // The one-element array lets the polling lambda keep the intent it found, since a lambda
        // may only capture effectively final locals.
        waitUntil("the splash to move on", () -> (next[0] = nextStarted(splash)) != null);
        assertEquals(AnimationActivity.class.getName(), next[0].getComponent().getClassName());
        // Registration shows as a 32-character device token saved in preferences; without one, the
        // fallback default fails the check.
        assertEquals(32, SharedPrefUtils.getString(splash, "DeviceToken", "").length());
        // The synced bank data must be longer than two characters, so an empty or near-empty
        // stored value fails.
        assertTrue(SharedPrefUtils.getString(splash, "bank", "").length() > 2);
    }

    /** The guide's button opens the main screen on the home tab; from then on the splash goes straight there. */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSdkSandbox.class})
    public void afterTheGuideStartsOpenTheHomeTab() {
        AppStartActivity splash = start(AppStartActivity.class, intent(AppStartActivity.class));
        Intent[] next = new Intent[1];
        waitUntil("the guide", () -> (next[0] = nextStarted(splash)) != null);
        AnimationActivity guide = start(AnimationActivity.class, next[0]);
        guide.findViewById(R.id.btn_start).performClick();
        // Runs the work the click posted to the main looper, so the guide's start of the main
        // screen is recorded before nextStarted reads it.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity main = start(MainActivity.class, nextStarted(guide));
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals(MainActivity.TAB_HOME, tabs.getCurrentTabTag());
        // The first view in the tab's content must have a HomeNewActivity as its context, which
        // shows that the home tab embeds that activity.
        assertTrue(((ViewGroup) tabs.getCurrentView().findViewById(android.R.id.content)).getChildAt(0).getContext() instanceof HomeNewActivity);
        waitUntil("the holiday calendar", () -> SharedPrefUtils.getString(main, "holidayInfo", "").startsWith("["));

        // A new splash in the same test sees the preferences left by the first run, so it skips
        // the guide.
        AppStartActivity again = start(AppStartActivity.class, intent(AppStartActivity.class));
        waitUntil("the splash to move on", () -> (next[0] = nextStarted(again)) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].hasExtra("pushResult"));
        TabHost mainTabs = start(MainActivity.class, next[0]).findViewById(android.R.id.tabhost); // the unread flag reaches the home tab
        // The pushResult extra must reach the intent of the activity embedded in the home tab
        // unchanged.
        assertEquals(next[0].getStringExtra("pushResult"), ((HomeNewActivity) ((ViewGroup) mainTabs.getCurrentView().findViewById(android.R.id.content)).getChildAt(0).getContext()).getIntent().getStringExtra("pushResult"));
    }

    /** Without a network the splash says so and opens the main screen (once, also after its animation) without registering the device. */
    @Test
    public void withoutNetworkTheSplashOpensTheMainScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppStartActivity splash = start(AppStartActivity.class, intent(AppStartActivity.class));
        assertEquals("网络不可用，确保网络已连接。", ShadowToast.getTextOfLatestToast());
        // There is no waiting here: the main screen is started during the splash's own start-up.
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // Advancing the looper by three seconds lets any delayed start, such as one after the
        // splash animation, run; a second recorded intent would fail the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted(splash));
        assertTrue(splash.isFinishing());
        assertEquals("", SharedPrefUtils.getString(splash, "DeviceToken", ""));
    }
}
