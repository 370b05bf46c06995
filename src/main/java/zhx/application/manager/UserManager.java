/*
 * Derives login state from shared preferences and clears stored user data on logout or a failed
 * lock check.
 */
package zhx.application.manager;

import zhx.application.global.MyApplication;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.TextUtils;

/**
 * 登录状态：登录时保存 username / AccessToken / user_key(见LoginActivity)
 */
public class UserManager {

    public static boolean isLogin() {
        // Logged in means a non-empty AccessToken; loginOut removes it, but user_key stays.
        return !TextUtils.isEmpty(SharedPrefUtils.getString("AccessToken", null));
    }

    public static String getUserKey() {
        return SharedPrefUtils.getString("user_key", "");
    }

    /** 退出登录 */
    public static void loginOut() {
        SharedPrefUtils.removeString(MyApplication.getInstance(), "username");
        SharedPrefUtils.removeString(MyApplication.getInstance(), "AccessToken");
    }

    /** 安全锁验证失败：清除当前用户的手势密码和指纹解锁设置 */
    public static void lockFailClearInfo() {
        String userKey = getUserKey();
        // With user_key u1 the keys are u1lock_answer_number and lock_finger_printu1; with no
        // saved key both reduce to the bare names.
        SharedPrefUtils.putString(userKey + "lock_answer_number", "");
        SharedPrefUtils.putBoolean("lock_finger_print" + userKey, false);
    }
}
