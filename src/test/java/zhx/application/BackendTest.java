package zhx.application;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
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

    /**
     * SEQ starts at an offset taken from nanoTime, so id numbers made in different runs against
     * the same backend are unlikely to repeat.
     */
    protected static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 500));

    static {
        // A server is started only when no URL was given. Port 0 lets the system pick a free port,
        // which is then put into the property.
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
        // Half of Long.MIN_VALUE, because now minus Long.MIN_VALUE would overflow to a negative
        // gap. Halving keeps the gap positive and huge, so the first click is never seen as a
        // double click.
        ReflectionHelpers.setStaticField(MutiClickInUtil.class, "lastClickTime", Long.MIN_VALUE / 2);
    }

    /** Runs the main looper until the condition holds (answers from the stand-in arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // Each wait has its own 15-second limit and checks the condition after every looper pass,
        // sleeping 20 ms between passes.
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
        // Runs tasks posted during setup, so the returned activity has finished its start-up work.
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
        // Codes of 300 and above are read from the error stream. The body must be a JSON object,
        // and an empty body makes Scanner.next throw.
        try (InputStream in = c.getResponseCode() < 300 ? c.getInputStream() : c.getErrorStream()) {
            return JsonParser.parseString(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** POSTs body as type (GETs when body is null) with the stored tokens, following redirects; returns the answer's text. */
    protected static String call(String url, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("DeviceToken", SharedPrefUtils.getString(RuntimeEnvironment.getApplication(), "DeviceToken", ""));
        c.setRequestProperty("AccessToken", SharedPrefUtils.getString(RuntimeEnvironment.getApplication(), "AccessToken", ""));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The error stream is used only from 400 up, because 3xx answers are followed
        // automatically. The "\\A" delimiter reads the whole body as one token.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** A JSON request with the stored tokens, as the app's RequestUtils sends it (setting up a test's state). */
    protected static JsonObject api(String path, String json) throws Exception {
        return JsonParser.parseString(call(System.getProperty("zhx.server.url") + path, json, "application/json")).getAsJsonObject();
    }

    /**
     * Calls a static method of the stand-in's class that serves: it runs in the class loader that first initialised
     * BackendTest, Robolectric's sandbox, or the system class loader when the runner initialises test classes (JUnitCore).
     */
    protected static Object backend(String method, String arg) throws Exception {
        Class<?> c = Class.forName(BackendServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        // A null static server field means the system-loader copy never started one. The class in
        // this loader is then the one that serves.
        if (ReflectionHelpers.getStaticField(c, "server") == null) c = BackendServer.class;
        return c.getMethod(method, String.class).invoke(null, arg);
    }

    /** The stand-in's last code to a mobile or e-mail. */
    protected static String lastCode(String target) throws Exception {
        return (String) backend("lastCode", target);
    }

    /** A valid 18-digit resident id (check digit included) born on the given yyyyMMdd. */
    protected static String idNumber(String birth) {
        // The 6 fixed digits, the 8-digit birth date and a 3-digit sequence (SEQ mod 1000) make up
        // the 17 digits before the check character.
        String body = "110105" + birth + String.format("%03d", SEQ.incrementAndGet() % 1000);
        int sum = 0;
        // Digit i is weighted by 2^(17-i) mod 11. The first weight is 131072 mod 11 = 7 and the
        // last is 2.
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        // The weighted sum mod 11 indexes the check table; for example, remainder 2 gives X.
        return body + "10X98765432".charAt(sum % 11);
    }

    /** A device registered with the stand-in and stored the way AppStartActivity leaves it (no user logged in). */
    protected static String device() throws Exception {
        // Registers a fresh device and stores its token where RequestUtils and call() read it.
        String token = post("devicetoken", null, "{\"uuid\":\"test\"}").get("deviceToken").getAsString();
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "DeviceToken", token);
        return token;
    }

    /** Registers an account through the stand-in's API: identity, then an SMS code to the mobile and the password. */
    protected static String register(String surname, String givenName, String idType, String idNumber, String mobile, String password)
            throws Exception {
        String identity = post("register_identity", null, "{\"surnameZh\":\"" + surname + "\",\"givennameZh\":\"" + givenName + "\",\"idType\":\""
                + idType + "\",\"idNumber\":\"" + idNumber + "\",\"bankCode\":\"628288\",\"dxToken\":\"t\"}").get("identityToken").getAsString();
        // The SMS code is never seen by the client. lastCode asks the server for the code it last
        // issued to that mobile.
        String codeId = post("register_phonelauth", null, "{\"identityToken\":\"" + identity + "\",\"mobile\":\"" + mobile + "\"}")
                .get("mobileAuthCodeID").getAsString();
        post("register_phone", null, "{\"identityToken\":\"" + identity + "\",\"mobileAuthCodeID\":\"" + codeId
                + "\",\"mobileAuthCode\":\"" + lastCode(mobile) + "\",\"password\":\"" + password + "\"}");
        return mobile;
    }

    /** Logs a user in the way LoginActivity leaves it: DeviceToken, AccessToken, username and user_key stored. */
    protected static String login(String userName, String password) throws Exception {
        // Every login registers a new device first, so each login gets its own DeviceToken.
        JsonObject r = post("accesstoken", device(),
                "{\"userName\":\"" + userName + "\",\"password\":\"" + password + "\",\"dxToken\":\"t\"}");
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "AccessToken", r.get("accessToken").getAsString());
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "username", userName);
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "user_key", r.get("userKey").getAsString());
        return r.get("accessToken").getAsString();
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    protected static void click(View v) {
        v.performClick();
        // Idles the main looper after the click so work posted by the handler runs before the test
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
