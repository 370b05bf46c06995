/*
 * Lists a traveler's frequent-flyer cards, showing each card's program name and number in a
 * recycled item_traveler_ffp row.
 */
package zhx.application.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import zhx.application.R;
import zhx.application.bean.passenger.TravelerFfp;

/**
 * 乘机人常客卡列表
 */
public class TravelerFfpsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Held by reference; the adapter has no refresh method, so the owner must call
     * notifyDataSetChanged after changing the list.
     */
    private ArrayList<TravelerFfp> mList;

    public TravelerFfpsAdapter(Context context, ArrayList<TravelerFfp> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TravelerFfp getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_traveler_ffp, parent, false);
        }
        // Falls back to the program code only when the name is null; an empty name is shown as
        // empty and is not replaced.
        TravelerFfp ffp = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_ffp_name)).setText(ffp.getFfpName() != null ? ffp.getFfpName() : ffp.getFfpCode());
        ((TextView) convertView.findViewById(R.id.tv_ffp_number)).setText(ffp.getFfpNumber());
        return convertView;
    }
}
