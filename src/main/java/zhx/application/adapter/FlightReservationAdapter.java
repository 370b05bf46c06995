/*
 * Lists outbound international flights, one row per FirstSegmentsBean, with the first fare of the
 * first flight as the price. The static bindRow fills an item_flight_reservation row from any
 * segment. The return-flight list also calls it, so both lists share one row layout and one
 * format. The type field only changes the price caption.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.flight.DepartureFlightResponseV2.FlightInfoBean.FirstSegmentsBean;
import zhx.application.bean.flight.FlightVOBean;
import zhx.application.bean.flight.SegmentBean;
import zhx.application.bean.flight.TransInfoBean;

/**
 * 国际航班去程列表
 */
public class FlightReservationAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<FirstSegmentsBean> mList;
    /**
     * Only 1 selects the round-trip caption. The default 0 and any other value show the one-way
     * caption.
     */
    private int type;

    public FlightReservationAdapter(Context context, List<FirstSegmentsBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    /**
     * @param type 1为往返
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Swaps the backing list without notifying, so the caller has to call notifyDataSetChanged for
     * the rows to refresh.
     */
    public void setmList(List<FirstSegmentsBean> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FirstSegmentsBean getItem(int position) {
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
        FirstSegmentsBean bean = getItem(position);
        // Reads getFlights().get(0).getPrices().get(0), so an empty flight or price list throws
        // IndexOutOfBoundsException here.
        bindRow(convertView, bean.getFirstSegment(), bean.getFlights().get(0).getPrices().get(0).getGpPrice(),
                type == 1 ? "往返总价" : "单程价");
        return convertView;
    }

    /**
     * 用一个行程段填充航班行(item_flight_reservation)
     */
    static void bindRow(View view, SegmentBean<? extends FlightVOBean, ? extends TransInfoBean> segment,
                        String price, String priceType) {
        // Each city is followed directly by its terminal with no separator. Only a transfer mark
        // of exactly "1" shows a transfer, and it names just the first transfer city; any other
        // mark, null included, shows the direct-flight text.
        StringBuilder airline = new StringBuilder();
        // Joins every flight of the segment with " / ", so flights A101 and B202 give "A101 /
        // B202". The separator is added only once text exists, so a single flight has none.
        for (FlightVOBean flight : segment.getFlightVOs()) {
            airline.append(airline.length() > 0 ? " / " : "").append(flight.getAirlineName()).append(flight.getFlightNumber());
        }
        ((TextView) view.findViewById(R.id.tv_dep_time)).setText(segment.getDepTime());
        ((TextView) view.findViewById(R.id.tv_arr_time)).setText(segment.getArrTime());
        ((TextView) view.findViewById(R.id.tv_dep_city)).setText(segment.getDepCity() + segment.getDepTerminal());
        ((TextView) view.findViewById(R.id.tv_arr_city)).setText(segment.getArrCity() + segment.getArrTerminal());
        ((TextView) view.findViewById(R.id.tv_trans)).setText("1".equals(segment.getTransMark())
                ? "转 " + segment.getTransInfos().get(0).getTransCity() : "直飞");
        ((TextView) view.findViewById(R.id.tv_airline)).setText(airline);
        ((TextView) view.findViewById(R.id.tv_price)).setText("¥" + price);
        ((TextView) view.findViewById(R.id.tv_price_type)).setText(priceType);
    }
}
