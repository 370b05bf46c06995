/*
 * Lists the return-leg choices of an international round trip. Each row passes the flight's second
 * segment and its first fare to FlightReservationAdapter.bindRow with a fixed round-trip caption.
 * It therefore shares that adapter's row layout and format.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.flight.DesFlightResponse.FirstSegmentBeanX.FlightsBean;

/**
 * 国际航班回程列表（显示回程航段和往返总价）
 */
public class FlightReturnAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<FlightsBean> mList;

    public FlightReturnAdapter(Context context, List<FlightsBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * Replaces the list without notifying, so call notifyDataSetChanged afterwards.
     */
    public void setmList(List<FlightsBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FlightsBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_flight_reservation, parent, false);
        }
        FlightsBean bean = getItem(position);
        // Index 1 is the second segment, so each FlightsBean needs at least two segments and one
        // price, or get throws IndexOutOfBoundsException.
        FlightReservationAdapter.bindRow(convertView, bean.getSegments().get(1), bean.getPrices().get(0).getGpPrice(), "往返总价");
        return convertView;
    }
}
