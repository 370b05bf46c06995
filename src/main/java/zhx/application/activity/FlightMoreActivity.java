/*
 * Shows every cabin of a single flight as its own row, reusing the flight list's
 * FlightResultListAdapter for row drawing and booking. The flight arrives in the intent, and the
 * full search result comes from DataHolder under "flight_result". Each qualifying cabin is cloned
 * into a one-cabin flight and passed to the adapter with updateList. A plain ListView then shows
 * group 0's header view once, followed by child 0 of every group. The adapter must receive the
 * list before getGroupView or getChild is called.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.adapter.FlightResultListAdapter;
import zhx.application.bean.flightsearch.ClassInfoBean;
import zhx.application.bean.flightsearch.FlightInfoBean;
import zhx.application.bean.flightsearch.FlightSearchResultBean;
import zhx.application.util.DataHolder;

/**
 * 航班的全部舱位：每个舱位一行，显示与预订沿用航班列表的 FlightResultListAdapter(舱位行、产品规则、预订)
 */
public class FlightMoreActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flight_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlightInfoBean flight = (FlightInfoBean) getIntent().getSerializableExtra("flight_info");
        // The intent must carry a "flight_info" extra; the title is built from its flight number
        // before any null check.
        TitleBar.init(this, flight.getFlightNo() + " 全部舱位");
        // "trip_index" defaults to 0 when the caller does not pass it, so the adapter treats the
        // flight as the first trip.
        final FlightResultListAdapter adapter = new FlightResultListAdapter(
                (FlightSearchResultBean) DataHolder.getInstance().getData("flight_result"), getIntent().getIntExtra("trip_index", 0));
        // 航班列表的子行只显示航班的前两个舱位，这里把航班按舱位拆成只含一个舱位的副本，各占一组
        final List<FlightInfoBean> flights = new ArrayList<>();
        Gson gson = new Gson();
        for (ClassInfoBean cabin : flight.getCabins()) {
            String label = cabin.getLabel();
            // Only cabins whose label contains one of the three class words are kept; any other
            // cabin is dropped from the list.
            if (label.contains("经济") || label.contains("公务") || label.contains("头等")) {
                // A Gson round trip gives each row its own FlightInfoBean, whose "cabins" array
                // holds just this cabin, without changing the original flight. If a flight has
                // economy and business cabins, the result is two copies with one cabin each.
                JsonObject copy = gson.toJsonTree(flight).getAsJsonObject();
                JsonArray cabins = new JsonArray();
                cabins.add(gson.toJsonTree(cabin));
                copy.add("cabins", cabins);
                flights.add(gson.fromJson(copy, FlightInfoBean.class));
            }
        }
        adapter.updateList(flights);
        ListView listView = findViewById(R.id.listview);
        if (!flights.isEmpty()) {
            // The flight header is the adapter's group view for the first copy. It is added only
            // when at least one copy exists, because getGroupView(0) needs an entry, and it is
            // added with isSelectable false so it cannot be tapped.
            listView.addHeaderView(adapter.getGroupView(0, false, null, listView), null, false);
        }
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return flights.size();
            }

            @Override
            public ClassInfoBean getItem(int position) {
                // Each row is the single cabin of group `position`, so child index 0 is always
                // valid.
                return adapter.getChild(position, 0);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // isLastChild is true only for the final row, so the adapter can style the end of
                // the list differently.
                return adapter.getChildView(position, 0, position == flights.size() - 1, convertView, parent);
            }
        });
    }
}
