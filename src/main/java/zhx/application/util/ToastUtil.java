/*
 * Shows toasts with a given Context or with MyApplication.getInstance().
 */
package zhx.application.util;

import android.content.Context;
import android.widget.Toast;

import zhx.application.global.MyApplication;

/**
 * Toast 提示
 */
public class ToastUtil {

    public static void showShort(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(String message) {
        show(MyApplication.getInstance(), message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    public static void show(Context context, String message, int duration) {
        // Every call creates and shows a new toast.
        Toast.makeText(context, message, duration).show();
    }
}
