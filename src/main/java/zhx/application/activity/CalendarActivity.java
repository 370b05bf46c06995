/*
 * Lets the user pick a departure or return date on a CalendarView and returns the updated
 * SelectedDateRangeBean with RESULT_OK. The selectable range starts today, or for a return date at
 * the later of today and the departure date, and ends one year after that start. The initial date
 * is clamped into that range. A tap writes the chosen day into the bean in three forms and
 * finishes at once.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import zhx.application.R;
import zhx.application.bean.flight.SelectedDateRangeBean;

/**
 * 选择日期：isDepartureDateForOneWay "2" 选返程日期(不早于出发日期)，否则选出发日期；
 * 返回更新后的 selectedDateRangeBean
 */
public class CalendarActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, getString(R.string.a_select_date));
        final boolean isReturn = "2".equals(getIntent().getStringExtra("isDepartureDateForOneWay"));
        final SelectedDateRangeBean bean = (SelectedDateRangeBean) getIntent().getSerializableExtra("selectedDateRangeBean");
        // Bean dates are stored and parsed as yyyy-MM-dd.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        CalendarView calendarView = findViewById(R.id.calendar_view);
        Calendar calendar = Calendar.getInstance();
        long minDate = calendar.getTimeInMillis();
        long date = minDate;
        // A parse failure keeps the values set so far. For example, if a return date's departure
        // parses but its return date does not, minDate becomes the departure and date stays now,
        // and the clamp below fixes the order.
        try {
            if (isReturn) {
                // If departure is three days ahead, its midnight is later than now and becomes
                // minDate; if departure is today, the current time wins.
                minDate = Math.max(minDate, dateFormat.parse(bean.getDepartureDate()).getTime());
            }
            date = dateFormat.parse(isReturn ? bean.getReturnDate() : bean.getDepartureDate()).getTime();
        } catch (Exception ignored) {
        }
        calendarView.setMinDate(minDate);
        calendar.setTimeInMillis(minDate);
        // The maximum is one year after minDate, so for a return date it counts from the departure
        // day, not from today.
        calendar.add(Calendar.YEAR, 1);
        calendarView.setMaxDate(calendar.getTimeInMillis());
        // A stored date before minDate, such as a past departure, opens on minDate instead.
        calendarView.setDate(Math.max(date, minDate));
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            Calendar selected = Calendar.getInstance();
            selected.set(year, month, dayOfMonth);
            String day = dateFormat.format(selected.getTime());
            String week = new SimpleDateFormat("E", Locale.CHINA).format(selected.getTime());
            if (isReturn) {
                // Stores a dotted form such as yyyy.MM.dd alongside the dashed date and the
                // weekday name.
                bean.setLastDate(day.replace('-', '.'));
                bean.setReturnDate(day);
                bean.setReturnWeek(week);
            } else {
                bean.setFirstDate(day.replace('-', '.'));
                bean.setDepartureDate(day);
                bean.setDepartureWeek(week);
            }
            setResult(RESULT_OK, new Intent().putExtra("selectedDateRangeBean", bean));
            finish();
        });
    }
}
