/*
 * Backs a city picker list: an optional locate row at position 0, then the common cities, then the
 * full city list. addCities rebuilds the flat list, records how many common entries lead it, and
 * maps each section label to its first adapter position for getLetterPosition. getView draws the
 * locate row from locatedCity and shows a letter header only on the first row of each section. A
 * tap on the locate row either selects the matching city or asks to locate again.
 */
package zhx.application.adapter.selectcity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zhx.application.R;
import zhx.application.bean.selectcity.City;
import zhx.application.bean.selectcity.CityData;

/**
 * 城市列表：定位城市、常用城市、按字母分组的全部城市
 */
public class CityListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<City> mCities = new ArrayList<>();
    /**
     * Number of leading entries in mCities that came from the common list; every index below it
     * gets the common-city label.
     */
    private int commonCount;
    /**
     * When true, position 0 is the locate row and every city position shifts by one.
     */
    private boolean showLocate = true;
    /**
     * Maps a section label to the adapter position of its first row, with the locate-row offset
     * already added.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    /**
     * null means locating, "" means location failed, and any other value is the located name.
     */
    private String locatedCity;
    private OnCityClickListener onCityClickListener;

    public CityListAdapter(Context context, CityData cityData) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        addCities(cityData, true);
    }

    /**
     * @param showLocate 是否显示定位城市
     */
    public void addCities(CityData cityData, boolean showLocate) {
        // showLocate and commonCount must be set before the index loop, because getOffset and
        // getLetter read them there.
        this.showLocate = showLocate;
        mCities.clear();
        if (cityData.getShowCommonCity() != null) {
            mCities.addAll(cityData.getShowCommonCity());
        }
        commonCount = mCities.size();
        if (cityData.getCityList() != null) {
            mCities.addAll(cityData.getCityList());
        }
        letterIndexes.clear();
        // Walks backwards so each label's earliest index is written last and wins. Example: with
        // the locate row shown, two common cities, then pinyin "beijing" and "shanghai", the
        // common label maps to 1, "B" to 3 and "S" to 4.
        for (int i = mCities.size() - 1; i >= 0; i--) {
            letterIndexes.put(getLetter(i), i + getOffset());
        }
        notifyDataSetChanged();
    }

    /**
     * @param city 定位到的城市，""为定位失败
     */
    public void updateLocateState(String city) {
        locatedCity = city;
        notifyDataSetChanged();
    }

    public int getLetterPosition(String letter) {
        Integer position = letterIndexes.get(letter);
        return position == null ? -1 : position;
    }

    public void setOnCityClickListener(OnCityClickListener listener) {
        this.onCityClickListener = listener;
    }

    private int getOffset() {
        return showLocate ? 1 : 0;
    }

    private String getLetter(int index) {
        if (index < commonCount) {
            return mContext.getString(R.string.city_label_history_common);
        }
        String pinyin = mCities.get(index).getInfo1();
        // A null or empty pinyin groups under "#"; otherwise the label is the first character
        // upper-cased.
        return TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        return mCities.size() + getOffset();
    }

    @Override
    public City getItem(int position) {
        // Returns null for the locate row, and getView uses that null to tell it apart from city
        // rows.
        return position < getOffset() ? null : mCities.get(position - getOffset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city, parent, false);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.tv_item_city_letter);
        TextView name = (TextView) convertView.findViewById(R.id.tv_item_city_name);
        TextView code = (TextView) convertView.findViewById(R.id.tv_item_city_code);
        final City city = getItem(position);
        if (city == null) {
            // Header visibility and code text are reset because a recycled view may come from a
            // city row.
            letter.setVisibility(View.VISIBLE);
            letter.setText("定位城市");
            code.setText("");
            if (locatedCity == null) {
                name.setText("正在定位...");
            } else if (locatedCity.isEmpty()) {
                name.setText("定位失败，点击重新定位");
            } else {
                name.setText(locatedCity);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickLocate();
                }
            });
            return convertView;
        }
        int index = position - getOffset();
        String section = getLetter(index);
        // The header shows on the first city or when the label differs from the previous city's.
        // For example, a second consecutive "B" row hides its header.
        letter.setVisibility(index == 0 || !section.equals(getLetter(index - 1)) ? View.VISIBLE : View.GONE);
        letter.setText(section);
        name.setText(city.getName());
        code.setText(city.getInfo4());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCityClickListener != null) {
                    onCityClickListener.onCityClick(city.getName(), city.getInfo4(), city.getInfo7());
                }
            }
        });
        return convertView;
    }

    /**
     * 点击定位城市：已定位则选中该城市，否则重新定位
     */
    private void clickLocate() {
        // Without a listener, taps on the locate row are ignored.
        if (onCityClickListener == null) {
            return;
        }
        // Picks the first city, common ones included, whose name is a prefix of the located name;
        // for example, located "上海市" matches "上海". While locating, after a failure or with no
        // match, it calls onLocateClick instead.
        if (!TextUtils.isEmpty(locatedCity)) {
            for (City city : mCities) {
                if (!TextUtils.isEmpty(city.getName()) && locatedCity.startsWith(city.getName())) {
                    onCityClickListener.onCityClick(city.getName(), city.getInfo4(), city.getInfo7());
                    return;
                }
            }
        }
        onCityClickListener.onLocateClick();
    }

    public interface OnCityClickListener {
        void onCityClick(String name, String code, String con);

        void onLocateClick();
    }
}
