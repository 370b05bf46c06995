/*
 * Feeds city search results to a ListView: getCount, getItem and getView all read the list held in
 * mCities, and changeData replaces that list and asks the view to redraw. Each row reuses the
 * item_city layout with its letter header hidden and shows the city name and its getInfo4 value.
 */
package zhx.application.adapter.selectcity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.selectcity.City;

/**
 * 城市搜索结果
 */
public class ResultListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<City> mCities;

    public ResultListAdapter(Context context, List<City> cities) {
        inflater = LayoutInflater.from(context);
        mCities = cities;
    }

    public void changeData(List<City> cities) {
        mCities = cities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can exist before any results are set.
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public City getItem(int position) {
        // There is no null or range guard here; the list view asks only for positions below
        // getCount.
        return mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city, parent, false);
            // The header is hidden only when a row is first inflated; recycled rows keep their
            // GONE state, so this is enough.
            convertView.findViewById(R.id.tv_item_city_letter).setVisibility(View.GONE);
        }
        City city = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_item_city_name)).setText(city.getName());
        ((TextView) convertView.findViewById(R.id.tv_item_city_code)).setText(city.getInfo4());
        return convertView;
    }
}
