// Stand-in for DateScrollerData (com.arjinmc.libdatescroller): one day of the DateScroller strip.
package com.arjinmc.libdatescroller;

import java.util.Locale;

public class DateScrollerData {
    private final int year;
    private final int month;
    private final int dayOfMonth;
    final String week;

    DateScrollerData(int year, int month, int dayOfMonth, String week) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    /** 1..12 */
    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    /** two digits, "01".."12" */
    public String getMonthString() {
        return String.format(Locale.US, "%02d", month);
    }

    /** two digits, "01".."31" */
    public String getDayOfMonthString() {
        return String.format(Locale.US, "%02d", dayOfMonth);
    }
}
