/*
 * Lists the return itineraries (travels) of one recommended outbound entity, each with its own
 * price. It reuses IntlFlightRecAdapter's ViewHolder, row layout and flightsText, so rows look
 * like the outbound list. The rows have no click handling.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.bean.intlflight.FirstSegmentsEntity;

/**
 * 国际推荐行程的回程及往返价格
 */
public class IntlFlightRecBackAdaper extends RecyclerView.Adapter<IntlFlightRecAdapter.ViewHolder> {

    private Context mContext;
    private List<FirstSegmentsEntity.TravelsEntity> mDatas = new ArrayList<>();

    public IntlFlightRecBackAdaper(Context context) {
        mContext = context;
    }

    /**
     * Replaces the backing list reference and redraws every row.
     */
    public void setDatas(List<FirstSegmentsEntity.TravelsEntity> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public IntlFlightRecAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IntlFlightRecAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_intl_flight_rec, parent, false));
    }

    @Override
    public void onBindViewHolder(IntlFlightRecAdapter.ViewHolder holder, int position) {
        FirstSegmentsEntity.TravelsEntity travel = mDatas.get(position);
        holder.flights.setText(IntlFlightRecAdapter.flightsText(travel.getFlights()));
        // The price string is shown as given after "¥", without the "起" suffix the outbound
        // round-trip rows use.
        holder.price.setText("¥" + travel.getPrice());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
