/*
 * Shows the passengers already chosen for an order and lets the user remove any of them. The
 * delete link removes the passenger from the same list object the caller passed in, then redraws
 * the rows. It then posts the removed Passenger on the default EventBus so that subscribers can
 * react, for example by recomputing the total.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.passenger.Passenger;

/**
 * 订单页已选乘机人，删除后通知订单页重新计算总价
 */
public class EditPassengerAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference, so removals made by the delete link also change the caller's list.
     */
    private List<Passenger> mList;

    public EditPassengerAdapter(Context context, List<Passenger> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Passenger getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_edit_passenger, parent, false);
        }
        final Passenger passenger = getItem(position);
        // Only "sfz" and "hz" get a label. Any other type gives an empty label, so the id line
        // then starts with a space.
        String idType = "sfz".equals(passenger.getIdType()) ? "身份证" : "hz".equals(passenger.getIdType()) ? "护照" : "";
        ((TextView) convertView.findViewById(R.id.tv_passenger_name)).setText(passenger.getSurnameZh() + passenger.getGivennameZh());
        ((TextView) convertView.findViewById(R.id.tv_passenger_id)).setText(idType + " " + passenger.getIdNumber());
        convertView.findViewById(R.id.tv_passenger_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The passenger is removed before notifyDataSetChanged so the redraw no longer
                // includes it. The event is posted last, once the list already reflects the
                // removal.
                mList.remove(passenger);
                notifyDataSetChanged();
                EventBus.getDefault().post(passenger);
            }
        });
        return convertView;
    }
}
