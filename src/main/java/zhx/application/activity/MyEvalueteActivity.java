/*
 * Loads the user's reviews with a GET and lists each one as the provider name, a five-star rating
 * and the review text. The loading dialog shown before the request is closed by onRequestError on
 * failure, or at the top of onResponse. The empty view is shown exactly when the returned array is
 * empty.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import zhx.application.R;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;

/**
 * 我的评价：对服务商的评分与评价内容
 */
public class MyEvalueteActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_evaluete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, "我的评价");
        showNewLoading();
        RequestUtils.requestGet(GlobalConstants.MY_EVALUATE, "", new BeanCallBack<JsonArray>() {
            @Override
            public void onError(Call call, Exception e) {
                onRequestError(e, 10, "网络连接失败");
            }

            @Override
            public void onResponse(JsonArray response) {
                dismissLoadingDialog();
                List<String> rows = new ArrayList<>();
                for (JsonElement element : response) {
                    JsonObject item = element.getAsJsonObject();
                    // Each item must have "score", "providerName" and "content" fields. The score
                    // is expected to be between 0 and 5 for the star slicing below.
                    int score = item.get("score").getAsInt();
                    // Filled stars are cut from the first string and hollow stars from the second,
                    // always totalling five. For example, a score of 3 gives "★★★" plus "☆☆",
                    // which is "★★★☆☆".
                    rows.add(item.get("providerName").getAsString() + "  " + "★★★★★".substring(0, score) + "☆☆☆☆☆".substring(score)
                            + "\n" + item.get("content").getAsString());
                }
                // The adapter is set even when the list is empty, so the ListView shows no rows
                // while tv_empty is visible.
                findViewById(R.id.tv_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                ((ListView) findViewById(R.id.listview)).setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
