/*
 * Renders the date header cells for the round-trip calendar from TicketCalendarModel entries. Each
 * cell shows the month-day part of a yyyy-MM-dd string and its weekday, and is highlighted when
 * isSelect is "1". Unlike the price grid, a tap here does not change selection; it only passes the
 * tapped position to the listener. Any change of highlight has to come from updating isSelect in
 * the models and calling reflushView.
 */
package zhx.application.adapter.ticket;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.flight.TicketCalendarModel;
import zhx.application.util.DateUtil;

/**
 * 往返低价日历的日期表头（去程在上方，返程在左侧）
 */
public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {

    private List<TicketCalendarModel> mDates;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public DateAdapter(List<TicketCalendarModel> dates, Context context) {
        mDates = dates;
        mContext = context;
    }

    /**
     * Swaps in the new list and redraws every header cell, which is how new isSelect values reach
     * the screen.
     */
    public void reflushView(List<TicketCalendarModel> dates) {
        mDates = dates;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_calendar_date, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TicketCalendarModel model = mDates.get(position);
        // Only the exact string "1" counts as selected; null or any other value is drawn
        // unselected.
        boolean selected = "1".equals(model.isSelect);
        // substring(5) drops the year and its dash, turning yyyy-MM-dd into MM-dd; a null date or
        // one shorter than five characters throws.
        holder.date.setText(model.date.substring(5));
        // The same string is parsed with the yyyy-MM-dd pattern for the weekday label, so dates
        // must follow that format.
        holder.week.setText(DateUtil.getWeek2(DateUtil.strToDate(model.date, "yyyy-MM-dd")));
        holder.itemView.setBackgroundColor(selected ? Color.parseColor("#157FEC") : Color.WHITE);
        holder.date.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        holder.week.setTextColor(selected ? Color.WHITE : Color.parseColor("#999999"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time and can be RecyclerView.NO_POSITION (-1)
                    // if the item left the adapter before the click was handled.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero header cells.
        return mDates == null ? 0 : mDates.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date;
        TextView week;

        ViewHolder(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.tv_calendar_date);
            week = (TextView) itemView.findViewById(R.id.tv_calendar_week);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int adapterPosition);
    }
}
