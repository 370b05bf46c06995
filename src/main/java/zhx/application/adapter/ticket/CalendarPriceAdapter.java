/*
 * Shows a round-trip low-fare grid as a RecyclerView of price cells stored row by row, mColumns
 * cells per row. Binding paints each cell from its rowColSelect state. A tap calls select, which
 * rewrites the state of every cell: "2" for the tapped cell, "1" for cells in its row or column,
 * "0" for the rest. It then redraws and reports the position, row and column to the listener. The
 * on-screen layout has to place mColumns cells per row, or the row and column arithmetic will not
 * match what the user sees.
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
import zhx.application.bean.airtickets.TicketLowerCalendarModel;

/**
 * 往返低价日历价格表：一行为一个返程日期，一列为一个去程日期
 */
public class CalendarPriceAdapter extends RecyclerView.Adapter<CalendarPriceAdapter.ViewHolder> {

    private Context mContext;
    private List<TicketLowerCalendarModel> mPrices;
    /**
     * The number of cells per grid row; it must be nonzero because select divides by it.
     */
    private int mColumns;
    private OnItemClickListener onItemClickListener;

    public CalendarPriceAdapter(Context context, List<TicketLowerCalendarModel> prices, int columns) {
        mContext = context;
        mPrices = prices;
        mColumns = columns;
    }

    /**
     * Replaces the list as a whole; selection lives in the models, so a new list shows whatever
     * rowColSelect values it already carries.
     */
    public void reflushView(List<TicketLowerCalendarModel> prices) {
        mPrices = prices;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_calendar_price, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TicketLowerCalendarModel model = mPrices.get(position);
        // A null or "--" price shows as "--"; any other value gets the currency string resource in
        // front, so "680" is shown as that symbol followed by 680.
        String price = model.price == null || "--".equals(model.price) ? "--" : mContext.getString(R.string.string_rmb) + model.price;
        holder.price.setText(price);
        if ("2".equals(model.rowColSelect)) {
            holder.price.setBackgroundColor(Color.parseColor("#157FEC"));
            holder.price.setTextColor(Color.WHITE);
        } else {
            // "1" marks a cell in the selected row or column with a light tint; "0", null or any
            // other value gives white.
            holder.price.setBackgroundColor("1".equals(model.rowColSelect) ? Color.parseColor("#E8F2FD") : Color.WHITE);
            holder.price.setTextColor(Color.parseColor("#333333"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens, not at bind time, so it follows
                // the item's current place after data changes.
                select(holder.getAdapterPosition());
            }
        });
    }

    /**
     * 选中格子，并高亮所在的行和列
     */
    private void select(int position) {
        // With mColumns 7, position 16 gives row 2 and column 2, so cells 14 to 20 and cells 2, 9,
        // 23 and 30 become "1".
        int row = position / mColumns;
        int col = position % mColumns;
        for (int i = 0; i < mPrices.size(); i++) {
            if (i == position) {
                mPrices.get(i).rowColSelect = "2";
            } else if (i / mColumns == row || i % mColumns == col) {
                mPrices.get(i).rowColSelect = "1";
            } else {
                mPrices.get(i).rowColSelect = "0";
            }
        }
        // A full redraw is used because any cell's state may have changed.
        notifyDataSetChanged();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position, row, col);
        }
    }

    @Override
    public int getItemCount() {
        return mPrices == null ? 0 : mPrices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            price = (TextView) itemView;
        }
    }

    public interface OnItemClickListener {
        /**
         * rowPosition and colsPosition are zero-based grid coordinates derived from position by
         * division and remainder.
         */
        void onItemClick(int position, int rowPosition, int colsPosition);
    }
}
