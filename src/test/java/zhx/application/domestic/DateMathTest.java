package zhx.application.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zhx.application.bean.calendar.DefaultMonthModel;
import zhx.application.bean.flight.SelectedDateRangeBean;
import zhx.application.bean.flight.TicketCalendarModel;
import zhx.application.common.calendar.indicator.CalendarUtils;
import zhx.application.util.DateUtil;
import zhx.application.util.DateUtils;

/** The date maths the search form, the result list and the calendars rest on. */
@RunWith(RobolectricTestRunner.class)
public class DateMathTest {

    /** Form and list: date order (NAY/PKX cut-off, return not before outbound), normalised dates, day headers,
     *  flying time and the gap between two legs across midnight (the two-hour rule). */
    @Test
    public void searchDates() {
        // compareDate is true for equal dates and false when the first is later.
        assertTrue(DateUtil.compareDate("2019-09-30", "2019-09-30"));
        assertFalse(DateUtil.compareDate("2019-10-01", "2019-09-30"));
        // Rejects a pair whose first date is a day after the second.
        assertFalse(DateUtil.isFitDate("2024-03-02", "2024-03-01"));
        assertEquals("2019-09-05", DateUtil.formatDate("2019-9-5"));
        assertNull(DateUtil.formatDate(null));                                  // a one-way search has no arrDate
        assertEquals("02月29日 周四", DateUtil.getDateAndWeek("2024-02-29"));
        assertEquals("2025-01-01", DateUtils.getDateAfter("2024-12-31"));
        String today = DateUtil.getToday();
        // Today and tomorrow get words instead of weekdays. Comparing against getToday keeps this
        // independent of the run date.
        assertEquals(today.substring(5) + " 今天", DateUtils.getDateAndWeek(RuntimeEnvironment.getApplication(), today));
        assertEquals(DateUtils.getDateAfter(today).substring(5) + " 明天",
                DateUtils.getDateAndWeek(RuntimeEnvironment.getApplication(), DateUtils.getDateAfter(today)));
        assertEquals("2小时15分", DateUtil.getDurationTime("135"));
        assertEquals("45分", DateUtil.getDurationTime("45"));
        // Crosses both midnight and a year end: 50 minutes before midnight plus 60 after gives
        // 110.
        assertEquals(110, DateUtil.getBetweenMinute("2024-12-31 23:10", "2025-01-01 01:00"));
        // Negative when the second time is earlier, so misordered legs show up as a negative gap.
        assertEquals(-60, DateUtil.getBetweenMinute("2024-06-01 10:00", "2024-06-01 09:00"));
    }

    /** Calendars: months shown from today's month on (over a year end), low-price axes 10 days back but not before today;
     *  a round trip's date range shows both dates. */
    @Test
    public void calendarRanges() {
        // The list starts at the second date's month. With 12 it holds 13 months and crosses into
        // the next year.
        List<String> months = DefaultMonthModel.simpleMonth("2024-12-20", "2024-11-15", 0, 12).getMonths();
        assertEquals(13, months.size());
        assertEquals("2024-11", months.get(0));
        assertEquals("2025-11", months.get(12));
        // In a leap year, the end of February to the first of March spans 2 days.
        assertEquals(2, DateUtils.daysBetween("2024-02-28", "2024-03-01"));
        assertEquals(1, DateUtils.compare_date("2024-03-02", "2024-03-01"));
        assertEquals(0, DateUtils.compare_date("2024-03-01", "2024-03-01"));

        LocalDate now = LocalDate.now();
        // Twenty days ahead: the axis starts 10 days back and holds 31 days (10 before, the day
        // itself, 20 after).
        List<TicketCalendarModel> far = CalendarUtils.getDateList(now.plusDays(20).toString());
        assertEquals(31, far.size());
        assertEquals(now.plusDays(10).toString(), far.get(0).date);
        // Three days ahead: 10 days back would be in the past, so the axis starts today.
        assertEquals(now.toString(), CalendarUtils.getDateList(now.plusDays(3).toString()).get(0).date);

        SelectedDateRangeBean range = new SelectedDateRangeBean();                 // the range of a round trip: departure, return
        range.setDepartureDate("2024-03-01");
        range.setReturnDate("2024-03-05");
        // Dots replace dashes, one date per line, departure first.
        assertEquals("2024.03.01\n2024.03.05", range.getSelectedDateRange());
    }
}
