/*
 * Builds the 31-day date strip for the low-fare calendar. It starts ten days before the chosen
 * date but never before today, and every entry is unselected.
 */
package zhx.application.common.calendar.indicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import zhx.application.bean.flight.TicketCalendarModel;
import zhx.application.util.DateUtil;

/**
 * 低价日历的日期表头
 */
public class CalendarUtils {
    /** 表头天数 */
    public static final int DAYS = 31;
    /** 所选日期之前显示的天数 */
    public static final int DAYS_BEFORE = 10;

    /**
     * 所选日期(yyyy-MM-dd)附近连续31天：从所选日期前10天开始，但不早于今天
     */
    public static List<TicketCalendarModel> getDateList(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.strToDate(date, "yyyy-MM-dd"));
        calendar.add(Calendar.DAY_OF_MONTH, -DAYS_BEFORE);
        // yyyy-MM-dd strings sort like dates. If the chosen date is 3 days from today, the start
        // moves back to today, and the strip runs from today to 30 days later.
        if (format.format(calendar.getTime()).compareTo(DateUtil.getToday()) < 0) {
            calendar.setTime(DateUtil.strToDate(DateUtil.getToday(), "yyyy-MM-dd"));
        }
        List<TicketCalendarModel> list = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            TicketCalendarModel model = new TicketCalendarModel();
            model.date = format.format(calendar.getTime());
            // "0" marks each day as unselected.
            model.isSelect = "0";
            list.add(model);
            // Calendar.add rolls over month and year ends, so the 31 days stay consecutive.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }
}
