// Stand-in for DateScroller (com.arjinmc.libdatescroller): a horizontal strip of the days from today to a year
// ahead; a tapped day is selected and reported to the OnItemClickListener.
package com.arjinmc.libdatescroller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DateScroller extends RecyclerView {
    private static final int DAYS = 366;
    private final List<DateScrollerData> mDates = new ArrayList<>();
    private final int mAccentColor;
    private int mSelectedPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(DateScrollerData dateScrollerData);
    }

    public DateScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        TypedValue accent = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true);
        mAccentColor = accent.data;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat weekFormat = new SimpleDateFormat("E", Locale.CHINA);
        for (int i = 0; i < DAYS; i++) {
            mDates.add(new DateScrollerData(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), weekFormat.format(calendar.getTime())));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        setAdapter(new DateAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** selects the day date ("yyyy-MM-dd") and scrolls it into view */
    public void setmPreSelectedDate(String date) {
        mSelectedPosition = -1;
        for (int i = 0; i < mDates.size(); i++) {
            DateScrollerData d = mDates.get(i);
            if (date.equals(d.getYear() + "-" + d.getMonthString() + "-" + d.getDayOfMonthString())) {
                mSelectedPosition = i;
                scrollToPosition(i);
            }
        }
        getAdapter().notifyDataSetChanged();
    }

    /** selects the day date ("yyyy-MM-dd") again, e.g. after a tap on a day that was refused */
    public void setmPreSelectedPosition(String date) {
        setmPreSelectedDate(date);
    }

    private class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            int width = (int) (56 * getResources().getDisplayMetrics().density);
            item.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            item.setGravity(Gravity.CENTER);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            DateScrollerData data = mDates.get(position);
            TextView item = (TextView) holder.itemView;
            item.setText(data.week + "\n" + data.getMonthString() + "-" + data.getDayOfMonthString());
            boolean selected = position == mSelectedPosition;
            item.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            item.setBackgroundColor(selected ? mAccentColor : Color.TRANSPARENT);
            item.setOnClickListener(v -> {
                mSelectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mDates.get(mSelectedPosition));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDates.size();
        }
    }
}
