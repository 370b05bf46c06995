/*
 * Reads and writes app settings in the private preferences file "zhx", with overloads that take a
 * Context or use MyApplication.getInstance().
 */
package zhx.application.util;

import android.content.Context;
import android.content.SharedPreferences;

import zhx.application.global.MyApplication;

/**
 * SharedPreferences 读写(文件 "zhx")；不带 Context 的方法使用 Application
 */
public class SharedPrefUtils {

    private static final String FILE_NAME = "zhx";

    static SharedPreferences sp(Context context) {
        // Going through the application context means the preferences do not depend on the
        // Activity or View context that was passed in.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static void removeString(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * The overloads without a Context use MyApplication.getInstance(), so they are meant for calls
     * made after the application object exists.
     */
    public static String getString(String key, String defValue) {
        return getString(MyApplication.getInstance(), key, defValue);
    }

    public static void putString(String key, String value) {
        putString(MyApplication.getInstance(), key, value);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp(MyApplication.getInstance()).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp(MyApplication.getInstance()).edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp(MyApplication.getInstance()).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp(MyApplication.getInstance()).edit().putInt(key, value).apply();
    }
}
