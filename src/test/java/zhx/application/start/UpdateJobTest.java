package zhx.application.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import zhx.application.AppStartActivity;
import zhx.application.BackendTest;
import zhx.application.R;
import zhx.application.activity.AnimationActivity;
import zhx.application.util.SDCardUtil;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.CustomUpdateDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateJobTest extends BackendTest {

    /** Starts the splash of an installed app of the given version; returns the update dialog it shows. */
    private static Dialog updateDialogOf(String versionName, AppStartActivity[] splash) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        splash[0] = start(AppStartActivity.class, intent(AppStartActivity.class));
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof CustomUpdateDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString().endsWith("4.0.8"));
        return d;
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A version below the server's minimum must update: only "立即更新", which downloads the APK and opens the installer. */
    @Test
    public void tooOldVersionMustDownloadAndInstallUpdate() {
        AppStartActivity[] splash = new AppStartActivity[1];
        Dialog d = updateDialogOf("3.9.0", splash);
        assertEquals(View.GONE, d.findViewById(R.id.btn_dialog_right).getVisibility());
        assertEquals("修复已知问题，提升稳定性。", ((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString());
        assertNull(nextStarted(splash[0]));
        click(d, R.id.btn_dialog_left);
        Intent[] install = new Intent[1];
        waitUntil("the installer", () -> (install[0] = nextStarted(splash[0])) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString().endsWith("zhx-app-release.apk"));
        assertTrue(new File(SDCardUtil.getCachePath(splash[0], "GPDownload"), "zhx-app-release.apk").length() > 0);
        assertTrue(splash[0].isFinishing());
    }

    /** A failed download (here: the download folder can't be made) says so and opens no installer. */
    @Test
    public void failedDownloadOpensNoInstaller() throws Exception {
        File dir = new File(SDCardUtil.getCachePath(RuntimeEnvironment.getApplication(), "GPDownload"));
        assertTrue(dir.delete() && dir.createNewFile());
        AppStartActivity[] splash = new AppStartActivity[1];
        click(updateDialogOf("3.9.0", splash), R.id.btn_dialog_left);
        waitUntil("the failure", () -> "新版本下载失败，请稍后重试。".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(splash[0]));
    }

    /** An optional update (older than latest, not below minimum) can be put off (asked once): "取消" goes on into the app with the data synced. */
    @Test
    public void optionalUpdateCanBePutOff() {
        AppStartActivity[] splash = new AppStartActivity[1];
        Dialog d = updateDialogOf("4.0.1", splash);
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_dialog_right).getVisibility());
        long until = System.currentTimeMillis() + 1000; // the push check's answer comes after the update's
        waitUntil("a second", () -> System.currentTimeMillis() > until);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        click(d, R.id.btn_dialog_right);
        Intent next = nextStarted(splash[0]);
        assertEquals(AnimationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPrefUtils.getString(splash[0], "bank", "").contains("628288"));
    }
}
