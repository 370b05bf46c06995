package zhx.application;

import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ShadowTabHost never starts a tab's activity; with these shadows TabHost and its TabSpec run their
 * real code, so MainActivity's tabs are hosted through LocalActivityManager as on a device.
 * Use: @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSdkSandbox.class}).
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /** ActivityThread asks the package manager for the SDK sandbox, which Robolectric's does not answer. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so no intent counts as a sandbox activity and ActivityThread keeps its
            // ordinary launch path.
            return false;
        }
    }
}
