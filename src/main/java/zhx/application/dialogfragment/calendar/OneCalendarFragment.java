/*
 * Builds a month-by-month day grid inside a dialog and reports the tapped day. onViewCreated adds
 * the weekday header and calls showMonths, which lays out a title and seven-cell rows per month
 * and passes each real day to bindDay. bindDay marks holidays and greys out past days, then asks
 * getDayState and onDayClick how to paint and handle the rest. Subclasses override those hooks and
 * getTitle, and call showMonths again to redraw. Dates travel as zero-padded yyyy-MM-dd strings,
 * so plain string comparison follows calendar order.
 */
package zhx.application.dialogfragment.calendar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;
import java.util.Locale;

import zhx.application.R;
import zhx.application.bean.calendar.CalendarOneWayModel;
import zhx.application.bean.calendar.DefaultMonthModel;
import zhx.application.common.utils.toolbar.ToolbarUtils;
import zhx.application.fragment.basic.BaseDialogFragment;
import zhx.application.util.SharedPrefUtils;

/**
 * 单程日历：按月显示日期(今天之前不可选，节假日标出名称，取自启动时保存的 holidayInfo)，选中一天后通过 onSelectDate 返回(yyyy-MM-dd)
 */
public class OneCalendarFragment extends BaseDialogFragment {
    /**
     * Starts on Sunday, matching Calendar.DAY_OF_WEEK, where Sunday is 1.
     */
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    /** 日期的状态 */
    protected static final int DAY_NORMAL = 0, DAY_IN_RANGE = 1, DAY_SELECTED = 2;

    /**
     * Supplies the months, today and the preselected start date, and must be set before the view
     * is created.
     */
    protected DefaultMonthModel mMonthModel;
    private OneDateCallBack mOneDateCallBack;
    private LinearLayout mMonthsLayout;
    private JsonArray mHolidays;

    public interface OneDateCallBack {
        void onSelectDate(String date);
    }

    public static void newInstance(AppCompatActivity activity, DefaultMonthModel monthModel, CalendarOneWayModel oneWayModel,
                                   OneDateCallBack oneDateCallBack) {
        OneCalendarFragment fragment = new OneCalendarFragment();
        fragment.mMonthModel = monthModel;
        fragment.mOneDateCallBack = oneDateCallBack;
        fragment.showFragment(activity, OneCalendarFragment.class.getSimpleName());
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_calendar;
    }

    @Override
    protected void initEventAndData() {
        animStyleId = R.style.DialogBaseAnimation;
        ToolbarUtils.setToolBar(mActivity, this, getTitle());
    }

    protected String getTitle() {
        return "选择出发日期";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout weeksLayout = view.findViewById(R.id.ll_calendar_weeks);
        for (String week : WEEKS) {
            weeksLayout.addView(newCell(week), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        mMonthsLayout = view.findViewById(R.id.ll_calendar_months);
        showMonths();
    }

    /** 按月绘制日期：月份标题 + 每周一行 */
    protected void showMonths() {
        mMonthsLayout.removeAllViews();
        // Holidays are re-read on every redraw; when nothing is saved, the default empty array
        // marks none.
        mHolidays = JsonParser.parseString(SharedPrefUtils.getString("holidayInfo", "[]")).getAsJsonArray();
        float density = getResources().getDisplayMetrics().density;
        for (String month : mMonthModel.getMonths()) {
            // Each month entry is read as yyyy-MM: the first four characters give the year and
            // everything after the fifth gives the month number.
            TextView title = newCell(month.substring(0, 4) + "年" + month.substring(5) + "月");
            title.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
            mMonthsLayout.addView(title);
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time fields so the calendar lands on the first of the
            // month, whose weekday gives the count of leading blank cells.
            calendar.clear();
            calendar.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5)) - 1, 1);
            int offset = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            LinearLayout row = null;
            // Rounds offset plus days up to whole weeks. For a 31-day month starting on a Tuesday,
            // offset is 2 and (2 + 31 + 6) / 7 * 7 = 35 cells, five rows, with day 1 in cell 2.
            for (int i = 0; i < (offset + days + 6) / 7 * 7; i++) {
                if (i % 7 == 0) {
                    row = new LinearLayout(mActivity);
                    mMonthsLayout.addView(row);
                }
                TextView cell = newCell("");
                row.addView(cell, new LinearLayout.LayoutParams(0, (int) (44 * density), 1));
                int day = i - offset + 1;
                // Padding cells before and after the month stay blank and unclickable.
                if (day >= 1 && day <= days) {
                    bindDay(cell, String.format(Locale.CHINA, "%s-%02d", month, day));
                }
            }
        }
    }

    private TextView newCell(String text) {
        TextView cell = new TextView(mActivity);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setTextColor(Color.parseColor("#333333"));
        return cell;
    }

    private void bindDay(TextView cell, final String date) {
        // Drops the day's leading zero, so 05 shows as 5.
        cell.setText(String.valueOf(Integer.parseInt(date.substring(8))));
        for (JsonElement element : mHolidays) {
            JsonObject holiday = element.getAsJsonObject();
            // Each saved range that contains the day appends its name on a new line; every entry
            // needs start, end and name fields.
            if (date.compareTo(holiday.get("start").getAsString()) >= 0 && date.compareTo(holiday.get("end").getAsString()) <= 0) {
                cell.setText(cell.getText() + "\n" + holiday.get("name").getAsString());
            }
        }
        // Past days are greyed and return before a click listener is attached, so they cannot be
        // picked.
        if (date.compareTo(mMonthModel.getToday()) < 0) {
            cell.setTextColor(Color.parseColor("#CCCCCC"));
            return;
        }
        int state = getDayState(date);
        if (state == DAY_SELECTED) {
            cell.setBackgroundColor(Color.parseColor("#157FEC"));
            cell.setTextColor(Color.WHITE);
        } else if (state == DAY_IN_RANGE) {
            cell.setBackgroundColor(Color.parseColor("#D6E9FD"));
        }
        cell.setOnClickListener(v -> onDayClick(date));
    }

    /**
     * By default only the model's start date is highlighted.
     */
    protected int getDayState(String date) {
        return date.equals(mMonthModel.getStartDate()) ? DAY_SELECTED : DAY_NORMAL;
    }

    protected void onDayClick(String date) {
        mOneDateCallBack.onSelectDate(date);
        dismiss();
    }
}
