package zhx.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): hosts the app under Robolectric, starts the launcher activity the
 * manifest names, follows the screens it opens (tapping through the first-run guide) and prints each one, up to the
 * main tabs.
 * The backend it talks to is the one -Dzhx.server.url points at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSdkSandbox.class})
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("backend: " + System.getProperty("zhx.server.url"));
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        // There is one 60-second budget for the whole walk. Running out, or a screen finishing
        // without starting another, ends in the AssertionError below.
        long end = System.currentTimeMillis() + 60000;
        while (next != null && System.currentTimeMillis() < end) {
            // Follows the chain of intents: each started intent names the next activity class to
            // build and set up.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("screen: " + cls.getSimpleName());
            View start = current.findViewById(R.id.btn_start); // the first-run guide waits for its button
            // Clicking here lets the guide start its next screen, which the walk then follows.
            if (start != null) start.performClick();
            next = shadowOf(current).getNextStartedActivity();
            // Keeps running the main looper until the screen starts another activity, finishes, or
            // the tabs appear. Timed starts and network answers need this time.
            while (next == null && !current.isFinishing() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                TabHost tabs = current.findViewById(android.R.id.tabhost);
                if (tabs != null && tabs.getCurrentView() != null) {
                    // The tab's content view carries a context that may be wrapped. Unwrapping
                    // ContextWrappers finds the activity that hosts the tab.
                    Context tab = ((ViewGroup) tabs.getCurrentView().findViewById(android.R.id.content)).getChildAt(0).getContext();
                    while (!(tab instanceof Activity)) tab = ((ContextWrapper) tab).getBaseContext();
                    System.out.println("tab: " + tabs.getCurrentTabTag() + " " + tab.getClass().getSimpleName());
                    // Reaching the first visible tab ends the walk successfully.
                    return;
                }
                next = shadowOf(current).getNextStartedActivity();
                if (next == null) Thread.sleep(50);
            }
        }
        throw new AssertionError("the main tabs were not reached");
    }
}
