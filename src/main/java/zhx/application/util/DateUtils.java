/*
 * Date helpers for the low-fare calendar: most methods delegate to DateUtil, and getDateAndWeek
 * labels today and tomorrow with string resources instead of a weekday.
 */
package zhx.application.util;

import android.content.Context;

import java.util.Date;

import zhx.application.R;

/**
 * 日期工具(低价日历)，日期串格式 yyyy-MM-dd
 */
public class DateUtils {

    public static String getCurrentDate() {
        return DateUtil.getToday();
    }

    /** 后一天 */
    public static String getDateAfter(String date) {
        return DateUtil.getNextDay(date);
    }

    /** 从 start 到 end 的天数 */
    public static int daysBetween(String start, String end) {
        Date s = DateUtil.strToDate(start, "yyyy-MM-dd");
        Date e = DateUtil.strToDate(end, "yyyy-MM-dd");
        // The millisecond difference is divided by one day and rounded, so a daylight-saving day
        // of 23 or 25 hours still counts as one; e.g. "2019-03-01" to "2019-03-03" gives 2.
        return (int) Math.round((e.getTime() - s.getTime()) / 86400000d);
    }

    /** date1 晚于 date2 返回 1，早于返回 -1，相同返回 0 */
    public static int compare_date(String date1, String date2) {
        return Integer.signum(DateUtil.strToDate(date1, "yyyy-MM-dd").compareTo(DateUtil.strToDate(date2, "yyyy-MM-dd")));
    }

    /** "MM-dd 周X"，今天/明天显示为 "今天"/"明天" */
    public static String getDateAndWeek(Context context, String date) {
        String week;
        // Strings are compared as text, so a date without zero padding, such as "2019-9-5", never
        // matches today.
        if (date.equals(getCurrentDate())) {
            week = context.getString(R.string.string_today);
        } else if (date.equals(getDateAfter(getCurrentDate()))) {
            week = context.getString(R.string.string_tomorrow);
        } else {
            week = DateUtil.getWhatDayWeek(date);
        }
        // substring(5) drops the "yyyy-" prefix, e.g. "2019-09-05" becomes "09-05" followed by the
        // label.
        return date.substring(5) + " " + week;
    }
}
