/*
 * Lists the entries of the a_america_states array and returns the tapped one as an AmericaBean
 * under america_state.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.bean.AmericaBean;

/**
 * 选择美国所在州，返回 america_state(AmericaBean)
 */
public class SelectAmericaCityActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<AmericaBean> states = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String state : getResources().getStringArray(R.array.a_america_states)) {
            // Each entry is split at |. For "X|Y" the bean is built as AmericaBean("Y", "X") and
            // the row reads "Y  X"; an entry without | throws.
            String[] item = state.split("\\|");
            states.add(new AmericaBean(item[1], item[0]));
            names.add(item[1] + "  " + item[0]);
        }
        TitleBar.initList(this, getString(R.string.a_select_state), names, (parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("america_state", states.get(position)));
            finish();
        });
    }
}
