/*
 * Turns the one-way calendar into a two-click range picker. It keeps a start and an end date,
 * tells the parent grid which days to paint as selected or in range, and reports back only once
 * both ends are chosen.
 */
package zhx.application.dialogfragment.calendar;

import androidx.appcompat.app.AppCompatActivity;

import zhx.application.bean.airtickets.TicketQryModel;
import zhx.application.bean.calendar.DefaultMonthModel;

/**
 * 往返日历：先选去程日期，再选不早于去程的返程日期，通过 onSelectDate 返回两个日期(yyyy-MM-dd)
 */
public class DefaultRangeCalendarFragment extends OneCalendarFragment {
    private DefaultRangeDateCallBack mRangeDateCallBack;
    private String mStartDate, mEndDate;

    public interface DefaultRangeDateCallBack {
        void onSelectDate(String startDate, String endDate);
    }

    public static void newInstance(AppCompatActivity activity, DefaultMonthModel monthModel, TicketQryModel ticketQryModel,
                                   DefaultRangeDateCallBack rangeDateCallBack) {
        DefaultRangeCalendarFragment fragment = new DefaultRangeCalendarFragment();
        fragment.mMonthModel = monthModel;
        fragment.mStartDate = monthModel.getStartDate();
        fragment.mEndDate = monthModel.getEndDate();
        fragment.mRangeDateCallBack = rangeDateCallBack;
        fragment.showFragment(activity, DefaultRangeCalendarFragment.class.getSimpleName());
    }

    @Override
    protected String getTitle() {
        return "选择往返日期";
    }

    @Override
    protected int getDayState(String date) {
        if (date.equals(mStartDate) || date.equals(mEndDate)) {
            return DAY_SELECTED;
        }
        // Days strictly between the two ends are shaded, and only once an end exists; both ends
        // themselves count as selected.
        return mEndDate != null && date.compareTo(mStartDate) > 0 && date.compareTo(mEndDate) < 0 ? DAY_IN_RANGE : DAY_NORMAL;
    }

    @Override
    protected void onDayClick(String date) {
        // A click restarts the selection when a full range is already shown or the day lies before
        // the start. Otherwise it closes the range, so clicking the start day itself gives equal
        // start and end dates.
        if (mEndDate != null || date.compareTo(mStartDate) < 0) {
            //重新选择去程日期
            mStartDate = date;
            mEndDate = null;
            showMonths();
        } else {
            mEndDate = date;
            mRangeDateCallBack.onSelectDate(mStartDate, mEndDate);
            dismiss();
        }
    }
}
