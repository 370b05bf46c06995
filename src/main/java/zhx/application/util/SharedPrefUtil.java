/*
 * Reads and writes the flag that the guide screen has been seen, in the same preferences file as
 * SharedPrefUtils through its package-level sp method.
 */
package zhx.application.util;

import android.content.Context;

/**
 * 首次启动标记(与 SharedPrefUtils 同一文件)
 */
public class SharedPrefUtil {

    private static final String NOT_FIRST = "notFirst";

    /** 是否已不是第一次进入应用(引导页看过之后为 true) */
    public static boolean getNotFirst(Context context, boolean defValue) {
        return SharedPrefUtils.sp(context).getBoolean(NOT_FIRST, defValue);
    }

    public static void setNotFirst(Context context, boolean notFirst) {
        SharedPrefUtils.sp(context).edit().putBoolean(NOT_FIRST, notFirst).apply();
    }
}
