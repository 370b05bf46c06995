/*
 * Reads screen size and visible window area and converts dp to px.
 */
package zhx.application.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 弹窗高度：屏幕除去状态栏的可见高度 */
    public static int getPopupHeight(Activity activity) {
        Rect frame = new Rect();
        // The visible frame's top edge lies below the status bar, so subtracting it from the
        // screen height leaves the space under the status bar.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return getScreenHeight(activity) - frame.top;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel; at density 3.0, 1.5 dp is 4.5 + 0.5 = 5.0, which
        // gives 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
