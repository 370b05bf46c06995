/*
 * A two-level picker. The first list is "all" plus province names, and tapping a province swaps
 * the same list to "all" plus that province's cities. A tap in the city list returns both names.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zhx.application.R;

/**
 * 选择省份、城市("全部" 表示不限)，返回 province、city
 */
public class SelectProvinceActivity extends BaseActivity {

    /**
     * Null until a province is tapped; once it is set, the next tap returns a result instead of
     * drilling down.
     */
    private String mProvince;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String all = getString(R.string.a_all);
        final String[] provinces = getResources().getStringArray(R.array.a_provinces);
        final List<String> items = new ArrayList<>();
        items.add(all);
        for (String province : provinces) {
            // Each array entry has the form name|city,city,...; only the part before | is shown
            // here.
            items.add(province.split("\\|")[0]);
        }
        final ListView listView = TitleBar.initList(this, getString(R.string.a_select_province), items, null);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (mProvince == null && position > 0) {
                // 选中省份后列出其城市
                mProvince = items.get(position);
                items.clear();
                items.add(all);
                // Positions are offset by one for the leading all row, so tapping row 3 reads
                // provinces[2].
                items.addAll(Arrays.asList(provinces[position - 1].split("\\|")[1].split(",")));
                ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
                return;
            }
            Intent intent = new Intent();
            // Tapping all in the province list returns all for both province and city.
            intent.putExtra("province", mProvince == null ? all : mProvince);
            intent.putExtra("city", items.get(position));
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
