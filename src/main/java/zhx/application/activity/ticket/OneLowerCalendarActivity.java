/*
 * Lets the user pick a one-way departure date in a CalendarView and returns it to the caller as
 * the "selectDate" extra in yyyy-MM-dd form. startOneLowerCalendar sends a DefaultMonthModel.
 * onCreate uses it to limit the selectable range from today to the last day of its final month,
 * and preselects the start date. The first tap on a day sets RESULT_OK and closes the screen.
 */
package zhx.application.activity.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import zhx.application.R;
import zhx.application.activity.BaseActivity;
import zhx.application.activity.TitleBar;
import zhx.application.bean.airtickets.TicketCalendarBModel;
import zhx.application.bean.calendar.DefaultMonthModel;

/**
 * 单程日历：在 DefaultMonthModel 的月份范围内(不早于今天)选出发日期，返回 selectDate(yyyy-MM-dd)
 */
public class OneLowerCalendarActivity extends BaseActivity {

    public static void startOneLowerCalendar(Activity activity, int requestCode, DefaultMonthModel monthModel,
                                             TicketCalendarBModel calendarModel) {
        // Only the month model is put in the intent; the calendarModel argument is not passed on.
        activity.startActivityForResult(new Intent(activity, OneLowerCalendarActivity.class)
                .putExtra("monthModel", monthModel), requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, getString(R.string.a_select_date));
        DefaultMonthModel monthModel = (DefaultMonthModel) getIntent().getSerializableExtra("monthModel");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        CalendarView calendarView = findViewById(R.id.calendar_view);
        try {
            // Today's date from the model is the lower bound, so earlier days cannot be selected.
            calendarView.setMinDate(dateFormat.parse(monthModel.getToday()).getTime());
            List<String> months = monthModel.getMonths();
            Calendar end = Calendar.getInstance();
            // The months list must not be empty, and entries are expected in "yyyy-MM" form so
            // that "-01" completes a date. Adding one month and subtracting one day gives the last
            // day of that month: a final month of February in a non-leap year goes to March 1,
            // then back to February 28.
            end.setTime(dateFormat.parse(months.get(months.size() - 1) + "-01"));
            end.add(Calendar.MONTH, 1);
            end.add(Calendar.DATE, -1);
            calendarView.setMaxDate(end.getTimeInMillis());
            calendarView.setDate(dateFormat.parse(monthModel.getStartDate()).getTime());
        } catch (ParseException ignored) {
        }
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            setResult(RESULT_OK, new Intent().putExtra("selectDate",
                    String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)));
            finish();
        });
    }
}
