package zhx.application;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): hosts the app under Robolectric, starts the launcher activity the
 * manifest names, follows the screens it opens and prints each one, up to the main tabs.
 * The backend it talks to is the one -Dzhx.server.url points at.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("backend: " + System.getProperty("zhx.server.url"));
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        long end = System.currentTimeMillis() + 60000;
        while (next != null && System.currentTimeMillis() < end) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, next).setup().get();
            System.out.println("screen: " + cls.getSimpleName());
            next = null;
            while (next == null && !current.isFinishing() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                TabHost tabs = current.findViewById(android.R.id.tabhost);
                if (tabs != null && tabs.getCurrentView() != null) {
                    System.out.println("tab: " + tabs.getCurrentTabTag() + " " + tabs.getCurrentView().getContext().getClass().getSimpleName());
                    return;
                }
                next = shadowOf(current).getNextStartedActivity();
                if (next == null) Thread.sleep(50);
            }
        }
        throw new AssertionError("the main tabs were not reached");
    }
}
