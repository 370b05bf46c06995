/*
 * Shows recommended international outbound itineraries in a RecyclerView. Each row lists the
 * outbound flights and the lowest price over the entity's travels; that search starts from the
 * outbound price only for one-way trips. On a round trip, a tap stores the entity in DataHolder
 * and opens IntlFlightRecListActivity for trip index 1. One-way taps do nothing. The return-leg
 * adapter reuses flightsText and ViewHolder.
 */
package zhx.application.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.activity.IntlFlightRecListActivity;
import zhx.application.bean.intlflight.FirstSegmentsEntity;
import zhx.application.bean.intlflight.FlightsEntity;
import zhx.application.util.DataHolder;

/**
 * 国际推荐行程（去程），往返时点击进入回程选择
 */
public class IntlFlightRecAdapter extends RecyclerView.Adapter<IntlFlightRecAdapter.ViewHolder> {

    private Context mContext;
    private List<FirstSegmentsEntity> mDatas = new ArrayList<>();
    /**
     * Read during binding and again at click time, so it has to be set before rows are bound for
     * the price text to match.
     */
    private boolean isOneWay;

    public IntlFlightRecAdapter(Context context) {
        mContext = context;
    }

    public void setOneWay(boolean oneWay) {
        isOneWay = oneWay;
    }

    public void setDatas(List<FirstSegmentsEntity> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_intl_flight_rec, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FirstSegmentsEntity entity = mDatas.get(position);
        holder.flights.setText(flightsText(entity.getFirstSegment().getFlights()));
        String lowest = isOneWay ? entity.getFirstSegment().getPrice() : null; // 单程为去程价，往返为最低往返价
        if (entity.getTravels() != null) {
            for (FirstSegmentsEntity.TravelsEntity travel : entity.getTravels()) {
                // Prices are compared as doubles, but the original string is kept for display.
                // Strict less-than keeps the earlier of two equal prices. Example: a round trip
                // with travels "3200" and "2899.5" starts at null, takes "3200", then "2899.5",
                // and shows "¥2899.5起". A non-numeric price throws NumberFormatException.
                if (lowest == null || Double.parseDouble(travel.getPrice()) < Double.parseDouble(lowest)) {
                    lowest = travel.getPrice();
                }
            }
        }
        // A round trip with no travels leaves lowest null, so the price shows empty.
        holder.price.setText(lowest == null ? "" : "¥" + lowest + (isOneWay ? "" : "起"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOneWay) {
                    return;
                }
                // The entity is handed over through DataHolder under the "intl_rec_list" key
                // rather than placed in the intent.
                DataHolder.getInstance().setData("intl_rec_list", entity);
                Intent intent = new Intent(mContext, IntlFlightRecListActivity.class);
                // Casts mContext to Activity to copy its intent extras, so this adapter must be
                // built with an Activity context.
                intent.putExtras(((Activity) mContext).getIntent());
                intent.putExtra("trip_index", 1);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 每段航班一行：航空公司 航班号 起飞时间
     */
    static String flightsText(List<FlightsEntity> flights) {
        StringBuilder text = new StringBuilder();
        for (FlightsEntity flight : flights) {
            // Each flight gives "airline flightNumber depTime", for example "A 101 08:30". Every
            // line after the first is preceded by a newline, so the text has no trailing newline.
            text.append(text.length() > 0 ? "\n" : "").append(flight.getAirlineName()).append(" ")
                    .append(flight.getFlightNumber()).append(" ").append(flight.getDepTime());
        }
        return text.toString();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView flights;
        TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            flights = (TextView) itemView.findViewById(R.id.tv_rec_flights);
            price = (TextView) itemView.findViewById(R.id.tv_rec_price);
        }
    }
}
