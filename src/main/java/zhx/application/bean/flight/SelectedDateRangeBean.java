/*
 * Holds a departure date and an optional return date for a flight search and derives display text
 * from them. First and last dates, and the two-line range text, are computed from the
 * dash-separated dates on first read and then cached, so later changes to departureDate or
 * returnDate do not reach them unless those cached fields are set again. Weekday labels are
 * computed fresh on each call, with the app's today or tomorrow strings substituted when the date
 * matches.
 */
package zhx.application.bean.flight;

import java.io.Serializable;

import zhx.application.R;
import zhx.application.global.MyApplication;
import zhx.application.util.DateUtil;
import zhx.application.util.DateUtils;
import zhx.application.util.TextUtils;

/***
 * 选中日期范围实体类
 */
public class SelectedDateRangeBean implements Serializable {

    private String firstDate;
    private String lastDate;
    private String month;
    private String selectedDateRange;
    private String departureDate;
    private String returnDate;
    private String departureWeek;
    private String returnWeek;

    private int type;

    public String getFirstDate() {
        // Derived once from departureDate by turning every "-" into ".", so "YYYY-MM-DD" becomes
        // "YYYY.MM.DD"; the replacement is written "\\." because a backslash escapes characters in
        // replaceAll replacements.
        if (TextUtils.isEmpty(firstDate) && !TextUtils.isEmpty(departureDate)) {
            firstDate = departureDate.replaceAll("-", "\\.");
        }
        return firstDate;
    }

    public void setFirstDate(String firstDate) {
        this.firstDate = firstDate;
    }

    public String getLastDate() {
        // Same derivation from returnDate; stays unset when neither lastDate nor returnDate has
        // text.
        if (TextUtils.isEmpty(lastDate) && !TextUtils.isEmpty(returnDate)) {
            lastDate = returnDate.replaceAll("-", "\\.");
        }
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getSelectedDateRange() {
        // Built as first date, newline, last date; without a last date the first date is repeated,
        // so a single day shows the same text on both lines.
        if (TextUtils.isEmpty(selectedDateRange)) {
            selectedDateRange = getFirstDate() + "\n" + (TextUtils.isEmpty(getLastDate()) ? getFirstDate() : getLastDate());
        }

        return selectedDateRange;
    }

    public void setSelectedDateRange(String selectedDateRange) {
        this.selectedDateRange = selectedDateRange;
    }


    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departure_Date) {
        this.departureDate = departure_Date;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String return_Date) {
        this.returnDate = return_Date;
    }

    public String getDepartureWeek() {
        return getDepartureWeek(false);
    }

    // 是否将明天转换成"明天"
    public String getDepartureWeek(boolean isShowTomorrow) {
        // The match is an exact text comparison, so departureDate must be in the same format
        // DateUtils.getCurrentDate returns to be shown as today.
        String today = DateUtils.getCurrentDate();
        String date = "";
        if (TextUtils.equals(departureDate, today)) {
            date = MyApplication.getInstance().getString(R.string.string_today);
        } else if (isShowTomorrow && TextUtils.equals(departureDate, DateUtils.getDateAfter(today))) {
            date = MyApplication.getInstance().getString(R.string.string_tomorrow);
        }

        // Neither today nor, when asked for, tomorrow matched, so the weekday name from DateUtil
        // is used.
        if (TextUtils.isEmpty(date)) {
            date = DateUtil.getWhatDayWeek(departureDate);
        }
        return date;
    }

    public void setDepartureWeek(String departure_Week) {
        this.departureWeek = departure_Week;
    }

    public String getReturnWeek() {
        return getReturnWeek(false);
    }

    // 是否将明天转换成"明天"
    public String getReturnWeek(boolean isShowTomorrow) {
        // Mirrors getDepartureWeek, applied to returnDate.
        String today = DateUtils.getCurrentDate();
        String date = "";
        if (TextUtils.equals(returnDate, today)) {
            date = MyApplication.getInstance().getString(R.string.string_today);
        } else if (isShowTomorrow && TextUtils.equals(returnDate, DateUtils.getDateAfter(today))) {
            date = MyApplication.getInstance().getString(R.string.string_tomorrow);
        }

        if (TextUtils.isEmpty(date)) {
            date = DateUtil.getWhatDayWeek(returnDate);
        }
        return date;
    }

    public void setReturnWeek(String return_Week) {
        this.returnWeek = return_Week;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the stored fields directly rather than the derived getter values, so first and
        // last dates not yet read or set show as null.
        return "SelectedDateRangeBean{" +
                "firstDate='" + firstDate + '\'' +
                ", lastDate='" + lastDate + '\'' +
                ", month='" + month + '\'' +
                ", selectedDateRange='" + selectedDateRange + '\'' +
                ", departureDate='" + departureDate + '\'' +
                ", returnDate='" + returnDate + '\'' +
                ", type=" + type +
                '}';
    }
}
