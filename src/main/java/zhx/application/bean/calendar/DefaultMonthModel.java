/*
 * Serializable calendar setup, built only through the static simpleMonth factories. It keeps the
 * selected start date, an optional end date and today. It also precomputes the yyyy-MM month keys
 * the calendar should show.
 */
package zhx.application.bean.calendar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** 日历的已选日期（yyyy-MM-dd）与要显示的月份（yyyy-MM，今天所在月前 beforeMonth 个月至后 afterMonth 个月） */
public class DefaultMonthModel implements Serializable {
    private String startDate;
    private String endDate;
    private String today;
    private List<String> months;

    public static DefaultMonthModel simpleMonth(String startDate, String today, int beforeMonth, int afterMonth) {
        // The single-date form passes null as the end date.
        return simpleMonth(startDate, null, today, beforeMonth, afterMonth);
    }

    public static DefaultMonthModel simpleMonth(String startDate, String endDate, String today, int beforeMonth, int afterMonth) {
        DefaultMonthModel model = new DefaultMonthModel();
        model.startDate = startDate;
        model.endDate = endDate;
        model.today = today;
        model.months = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // clear drops the current time-of-day fields so only the year, month and day set next
        // matter; day 1 keeps month arithmetic from overflowing, as a 31st plus one month would.
        calendar.clear();
        // today must begin with yyyy-MM; the month is shifted to Calendar's zero-based form, and
        // parseInt throws on anything else.
        calendar.set(Integer.parseInt(today.substring(0, 4)), Integer.parseInt(today.substring(5, 7)) - 1, 1);
        calendar.add(Calendar.MONTH, -beforeMonth);
        // Yields beforeMonth + afterMonth + 1 keys: with today in March, before 1 and after 2 give
        // February through May, four months, and Calendar.add handles year rollover.
        for (int i = 0; i <= beforeMonth + afterMonth; i++) {
            // Locale.US keeps the digits ASCII whatever the device locale.
            model.months.add(String.format(Locale.US, "%1$tY-%1$tm", calendar));
            calendar.add(Calendar.MONTH, 1);
        }
        return model;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getToday() {
        return today;
    }

    public List<String> getMonths() {
        return months;
    }
}
