package zhx.application.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;
import zhx.application.BackendTest;
import zhx.application.util.SharedPrefUtils;

/** Job tests of the "mine" area: a fresh account per test, plus the start-up data the screens read. */
abstract class MineBase extends BackendTest {

    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 500));

    /** A valid 18-digit resident id (check digit included) born on the given yyyyMMdd. */
    static String idNumber(String birth) {
        String body = "110105" + birth + String.format("%03d", SEQ.incrementAndGet() % 1000);
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return body + "10X98765432".charAt(sum % 11);
    }

    /** Registers 吕/小红 with a new mobile through the stand-in, logs in and stores bank/ffp data as the start-up does. */
    static void newUser() throws Exception {
        String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000);
        String token = post("register_identity", null, "{\"surnameZh\":\"吕\",\"givennameZh\":\"小红\",\"idType\":\"sfz\",\"idNumber\":\""
                + idNumber("19850312") + "\",\"bankCode\":\"628288\",\"dxToken\":\"t\"}").get("identityToken").getAsString();
        String codeId = post("register_phonelauth", null, "{\"identityToken\":\"" + token + "\",\"mobile\":\"" + mobile + "\"}")
                .get("mobileAuthCodeID").getAsString();
        post("register_phone", null, "{\"identityToken\":\"" + token + "\",\"mobileAuthCodeID\":\"" + codeId
                + "\",\"mobileAuthCode\":\"" + BackendServer.lastCode(mobile) + "\",\"password\":\"Test1234\"}");
        login(mobile, "Test1234");
        JsonObject sync = post("appupdate", SharedPrefUtils.getString(RuntimeEnvironment.getApplication(), "DeviceToken", null), "{}");
        Map<String, JsonObject> banks = new HashMap<>();
        for (var b : sync.getAsJsonObject("bankData").getAsJsonArray("banks")) banks.put(b.getAsJsonObject().get("cardbin").getAsString(), b.getAsJsonObject());
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "bank", new Gson().toJson(banks));
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "ffpinfo", sync.get("ffpInfos").toString());
    }

    /** A registered device, stored the way AppStartActivity leaves it (no user logged in). */
    static void device() throws Exception {
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "DeviceToken",
                post("devicetoken", null, "{\"uuid\":\"mine\"}").get("deviceToken").getAsString());
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
