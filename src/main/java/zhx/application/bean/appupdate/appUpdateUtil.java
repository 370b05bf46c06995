/*
 * Writes the first-launch privacy-policy flag to shared preferences through SharedPrefUtils under
 * a fixed key.
 */
package zhx.application.bean.appupdate;

import zhx.application.util.SharedPrefUtils;

/** 记录隐私政策是否已在首次启动时确认 */
public class appUpdateUtil {
    private static final String KEY_FIRST_PRIVACY_POLICY = "firstPrivacyPolicyStart";

    public static void setFirstPrivacyPolicyStart(boolean isStart) {
        SharedPrefUtils.putBoolean(KEY_FIRST_PRIVACY_POLICY, isStart);
    }
}
