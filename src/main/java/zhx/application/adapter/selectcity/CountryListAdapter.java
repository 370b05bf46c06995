/*
 * Shows countries in a sectioned list grouped by getSortAsc, with a header on each group's first
 * row. The country whose code equals the selected code is highlighted. A tap makes that country
 * the selection, redraws to move the highlight and reports it to the optional listener.
 * getLetterPosition finds group starts so an index bar can jump to them.
 */
package zhx.application.adapter.selectcity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zhx.application.R;
import zhx.application.bean.country.CountryVo;

/**
 * 国家列表，按字母分组，选中的国家高亮
 */
public class CountryListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CountryVo> mCountries;
    /**
     * Changed by every tap and compared with TextUtils.equals, so a null code matches a country
     * whose code is also null.
     */
    private String mSelectedCode;
    private OnCountryClickListener onCountryClickListener;

    public CountryListAdapter(Context context, List<CountryVo> countries, String selectedCode) {
        inflater = LayoutInflater.from(context);
        mCountries = countries;
        mSelectedCode = selectedCode;
    }

    public void setOnCountryClickListener(OnCountryClickListener listener) {
        this.onCountryClickListener = listener;
    }

    /**
     * 字母所在分组的起始位置（热门国家之后的字母分组），没有则为-1
     */
    public int getLetterPosition(String letter) {
        // The loop keeps scanning after a hit, so the last group start for the letter wins.
        // Example: with labels A, B, A, A, C, the starts for "A" are 0 and 2, and 2 is returned. A
        // letter never found gives -1.
        int position = -1;
        for (int i = 0; i < getCount(); i++) {
            if (TextUtils.equals(letter, mCountries.get(i).getSortAsc())
                    && (i == 0 || !TextUtils.equals(letter, mCountries.get(i - 1).getSortAsc()))) {
                position = i;
            }
        }
        return position;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem still needs a non-null list.
        return mCountries == null ? 0 : mCountries.size();
    }

    @Override
    public CountryVo getItem(int position) {
        return mCountries.get(position);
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
        final CountryVo country = getItem(position);
        // A header appears on the first row and wherever this row's label differs from the
        // previous row's.
        boolean newSection = position == 0 || !TextUtils.equals(country.getSortAsc(), getItem(position - 1).getSortAsc());
        letter.setVisibility(newSection ? View.VISIBLE : View.GONE);
        letter.setText(country.getSortAsc());
        name.setText(country.getNationalityName());
        // One color marks the selected country and another marks all the others.
        name.setTextColor(TextUtils.equals(country.getNationalityType(), mSelectedCode) ? Color.parseColor("#157FEC") : Color.parseColor("#333333"));
        ((TextView) convertView.findViewById(R.id.tv_item_city_code)).setText(country.getNationalityType());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated and the list redrawn before the listener is called.
                mSelectedCode = country.getNationalityType();
                notifyDataSetChanged();
                if (onCountryClickListener != null) {
                    // The nationality name is passed twice, as countryName and as zhCN, along with
                    // the code and the group label.
                    onCountryClickListener.onCountryClick(country.getNationalityName(), country.getNationalityType(),
                            country.getNationalityName(), country.getSortAsc());
                }
            }
        });
        return convertView;
    }

    public interface OnCountryClickListener {
        void onCountryClick(String countryName, String countryCode, String zhCN, String sortMark);
    }
}
