/*
 * Converts dp to px using the system display density.
 */
package zhx.application.util;

import android.content.res.Resources;

/**
 * dp 转 px(系统显示参数)
 */
public class DisplayUtil {

    public static int dp2px(float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel; at density 2.0, 10.3 dp is 20.6
        // + 0.5 = 21.1, which gives 21.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
