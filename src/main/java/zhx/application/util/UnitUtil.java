/*
 * Converts dp to px through ScreenUtil.
 */
package zhx.application.util;

import android.content.Context;

/**
 * dp 转 px
 */
public class UnitUtil {

    public static int dp2px(Context context, float dpValue) {
        return ScreenUtil.dip2px(context, dpValue);
    }
}
