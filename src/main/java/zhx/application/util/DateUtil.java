/*
 * Parses, formats and compares "yyyy-MM-dd" dates with SimpleDateFormat in the China locale, and
 * derives weekday labels, adjacent days and durations. Parsing goes through strToDate, which
 * returns null on bad input. The string helpers return "" or the input unchanged when parsing
 * fails, but compareDate, addDays and getBetweenMinute use the parsed Date directly.
 */
package zhx.application.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，日期串格式 yyyy-MM-dd
 */
public class DateUtil {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1: Sunday is 1, so it maps to index 0, "周日", and
     * Saturday (7) maps to index 6.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Creates a new formatter on each call, so callers never share a SimpleDateFormat instance.
     */
    private static SimpleDateFormat ymd() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    public static String getToday() {
        return ymd().format(new Date());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 当前月份(1-12) */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts from 0 (January is 0), hence the +1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static Date stringToDate(String date, String format) throws ParseException {
        return new SimpleDateFormat(format, Locale.CHINA).parse(date);
    }

    /** 同 stringToDate，解析失败返回 null */
    public static Date strToDate(String date, String format) {
        try {
            return stringToDate(date, format);
        } catch (ParseException e) {
            return null;
        }
    }

    /** 星期，如 "周一" */
    public static String getWeek2(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** yyyy-MM-dd 的星期，如 "周一" */
    public static String getWhatDayWeek(String date) {
        Date d = strToDate(date, "yyyy-MM-dd");
        return d == null ? "" : getWeek2(d);
    }

    /** yyyy-MM-dd 转 "MM月dd日 周X" */
    public static String getDateAndWeek(String date) {
        Date d = strToDate(date, "yyyy-MM-dd");
        return d == null ? "" : new SimpleDateFormat("MM月dd日", Locale.CHINA).format(d) + " " + getWeek2(d);
    }

    /** yyyy-MM-dd 转 "MM月dd日" */
    public static String strToStr(String date) {
        Date d = strToDate(date, "yyyy-MM-dd");
        return d == null ? date : new SimpleDateFormat("MM月dd日", Locale.CHINA).format(d);
    }

    /** 规范为 yyyy-MM-dd(如 2019-9-5 转 2019-09-05)；无法解析时原样返回 */
    public static String formatDate(String date) {
        Date d = date == null ? null : strToDate(date, "yyyy-MM-dd");
        // A null date, or one that cannot be parsed, comes back unchanged; a parsed date is
        // formatted again, so the month and day get two digits.
        return d == null ? date : ymd().format(d);
    }

    /** date1 不晚于 date2 时为 true */
    public static boolean compareDate(String date1, String date2) {
        // Equal dates give true, because only a date strictly after date2 gives false; e.g.
        // "2019-09-05" against "2019-09-05" is true.
        return !strToDate(date1, "yyyy-MM-dd").after(strToDate(date2, "yyyy-MM-dd"));
    }

    /** 出发日期 depDate 不晚于 arrDate 时为 true */
    public static boolean isFitDate(String depDate, String arrDate) {
        return compareDate(depDate, arrDate);
    }

    public static String getPreDay(String date) {
        return addDays(date, -1);
    }

    public static String getNextDay(String date) {
        return addDays(date, 1);
    }

    private static String addDays(String date, int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year ends, e.g. the day after "2019-12-31" is
        // "2020-01-01".
        calendar.setTime(strToDate(date, "yyyy-MM-dd"));
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return ymd().format(calendar.getTime());
    }

    /** 从 from 到 to 两个 "yyyy-MM-dd HH:mm" 时刻相隔的分钟数 */
    public static long getBetweenMinute(String from, String to) {
        Date s = strToDate(from, "yyyy-MM-dd HH:mm");
        Date e = strToDate(to, "yyyy-MM-dd HH:mm");
        // Integer division drops partial minutes, e.g. 90.5 minutes gives 90; if to is before
        // from, the result is negative.
        return (e.getTime() - s.getTime()) / 60000;
    }

    /** 飞行分钟数转 "X小时Y分" */
    public static String getDurationTime(String minutes) {
        // Surrounding spaces are trimmed; text that is not a whole number throws
        // NumberFormatException.
        int total = Integer.parseInt(minutes.trim());
        int hour = total / 60;
        int minute = total % 60;
        // "135" gives "2小时15分"; under 60 minutes the hour part is left out, e.g. "45" gives "45分".
        return (hour > 0 ? hour + "小时" : "") + minute + "分";
    }
}
