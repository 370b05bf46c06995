package zhx.application.mine;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import zhx.application.BackendTest;
import zhx.application.util.SharedPrefUtils;

/** Job tests of the "mine" area: a fresh account per test, plus the start-up data the screens read. */
abstract class MineBase extends BackendTest {

    /** Registers 吕/小红 with a new mobile through the stand-in, logs in and stores bank/ffp data as the start-up does. */
    static void newUser() throws Exception {
        // The mobile is "139" plus 8 zero-padded digits. The digits are microseconds plus a
        // counter, mod 100000000, so two calls in the same microsecond still differ. For example,
        // a remainder of 4567 gives "13900004567".
        String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000 + SEQ.incrementAndGet()) % 100000000);
        login(register("吕", "小红", "sfz", idNumber("19850312"), mobile, "Test1234"), "Test1234");
        // The appupdate answer carries the bank and frequent-flyer lists. Banks are stored as a
        // JSON map keyed by cardbin; ffpInfos is stored as received.
        JsonObject sync = post("appupdate", SharedPrefUtils.getString(RuntimeEnvironment.getApplication(), "DeviceToken", null), "{}");
        Map<String, JsonObject> banks = new HashMap<>();
        for (var b : sync.getAsJsonObject("bankData").getAsJsonArray("banks")) banks.put(b.getAsJsonObject().get("cardbin").getAsString(), b.getAsJsonObject());
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "bank", new Gson().toJson(banks));
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "ffpinfo", sync.get("ffpInfos").toString());
    }
}
