/*
 * Rejects clicks that come less than one second after the last accepted click, using a single
 * timestamp shared by all callers.
 */
package zhx.application.util;

/**
 * 防止连续点击
 */
public class MutiClickInUtil {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /** 距上次点击不足 1 秒时返回 true */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        // Only accepted clicks move the timestamp, so rapid taps do not extend the window: clicks
        // at 0, 600 and 1100 ms give accepted, rejected, accepted.
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
