package zhx.application;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import zhx.application.util.MutiClickInUtil;
import zhx.application.util.SharedPrefUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.BackendServer;

/** Base of the job tests: starts the backend stand-in once and points the app's SERVER_URL setting at it. */
public abstract class BackendTest {

    static {
        if (System.getProperty("zhx.server.url") == null) {
            try {
                int port = BackendServer.start(0).getAddress().getPort();
                System.setProperty("zhx.server.url", "http://localhost:" + port + "/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The app's double-click guard keeps its last click time in a static, and each test's clock starts at the same time. */
    @Before
    public void forgetLastClick() {
        ReflectionHelpers.setStaticField(MutiClickInUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    /** Runs the main looper until the condition holds (answers from the stand-in arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** The next activity the given one started, or null. */
    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** POSTs JSON straight to the stand-in (setting up a test's state, not the job under test). */
    protected static JsonObject post(String path, String deviceToken, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("zhx.server.url") + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (deviceToken != null) c.setRequestProperty("DeviceToken", deviceToken);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 300 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Logs a user in the way LoginActivity leaves it: DeviceToken, AccessToken, username and user_key stored. */
    protected static String login(String userName, String password) throws Exception {
        String device = post("devicetoken", null, "{\"uuid\":\"test\"}").get("deviceToken").getAsString();
        JsonObject r = post("accesstoken", device,
                "{\"userName\":\"" + userName + "\",\"password\":\"" + password + "\",\"dxToken\":\"t\"}");
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "DeviceToken", device);
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "AccessToken", r.get("accessToken").getAsString());
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "username", userName);
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "user_key", r.get("userKey").getAsString());
        return r.get("accessToken").getAsString();
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }
}
