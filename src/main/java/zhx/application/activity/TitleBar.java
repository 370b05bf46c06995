/*
 * Wires the shared title bar of an activity: it sets the title text, makes the back icon act like
 * the system back key, and makes the home icon open MainActivity and finish the current screen.
 * initList does the same and then fills a list view, one row per string, with the given click
 * listener.
 */
package zhx.application.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import zhx.application.R;

/**
 * 标题栏(layout_title_bar_a)：标题、返回、回首页；以及选择列表(activity_select_list)
 */
public class TitleBar {

    public static void init(final Activity activity, CharSequence title) {
        ((TextView) activity.findViewById(R.id.tv_title)).setText(title);
        activity.findViewById(R.id.im_title_back).setOnClickListener(v -> activity.onBackPressed());
        activity.findViewById(R.id.im_title_myHome).setOnClickListener(v -> {
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        });
    }

    public static ListView initList(Activity activity, CharSequence title, List<String> items,
                                    AdapterView.OnItemClickListener listener) {
        init(activity, title);
        ListView listView = activity.findViewById(R.id.listview);
        // Each string becomes one row through the platform's simple_list_item_1 layout, and the
        // list is returned so callers can adjust it further.
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
        return listView;
    }
}
