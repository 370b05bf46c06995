package zhx.application.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zhx.application.AppStartActivity;
import zhx.application.BackendTest;
import zhx.application.activity.AnimationActivity;
import zhx.application.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest extends BackendTest {

    /** Job 1: a first start registers the device, syncs the data and leads to the guide. */
    @Test
    public void firstStartRegistersDeviceAndOpensGuide() {
        AppStartActivity splash = start(AppStartActivity.class, intent(AppStartActivity.class));
        Intent[] next = new Intent[1];
        waitUntil("the splash to move on", () -> (next[0] = nextStarted(splash)) != null);
        assertEquals(AnimationActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(32, SharedPrefUtils.getString(splash, "DeviceToken", "").length());
        assertTrue(SharedPrefUtils.getString(splash, "bank", "").length() > 2);
    }
}
