/*
 * Shows airlines read from a string-array resource chosen by the "conType" extra, headed by an
 * all-airlines entry, and returns the tapped code and name with RESULT_OK.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;

/**
 * 选择航空公司(conType "d" 国内 / "i" 国际)，第一项为全部航空公司；返回 airlineCode、airlineName
 */
public class AirlinesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> codes = new ArrayList<>();
        final List<String> names = new ArrayList<>();
        // The empty code at index 0 pairs with the all-airlines name, keeping codes and names
        // index-aligned with list positions.
        codes.add("");
        names.add(getString(R.string.a_all_airlines));
        // Any value other than "i", including a missing extra, selects the domestic array.
        String[] airlines = getResources().getStringArray("i".equals(getIntent().getStringExtra("conType"))
                ? R.array.a_airlines_i : R.array.a_airlines_d);
        for (String airline : airlines) {
            // Each entry is "code|name"; the pipe is escaped because split takes a regex, so
            // "XX|Name" gives code XX and name Name.
            String[] item = airline.split("\\|");
            codes.add(item[0]);
            names.add(item[1]);
        }
        TitleBar.initList(this, getString(R.string.a_select_airline), names, (parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("airlineCode", codes.get(position));
            intent.putExtra("airlineName", names.get(position));
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
