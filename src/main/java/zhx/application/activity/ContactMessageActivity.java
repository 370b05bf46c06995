/*
 * Manages a server-side list of records, by default contacts, through one endpoint mUrl: GET fills
 * the list, POST saves a new or edited record, and DELETE removes one by id. Each JSON object's
 * mKeys values are joined into a display row, and mItems and mRows are filled in the same loop, so
 * a list position indexes both. Editing builds a form of EditTexts from mKeys and mHints, and each
 * successful save or delete reloads the whole list through ReloadCallBack. Subclasses change the
 * title, endpoint, keys, hints and login target in an instance initializer, which runs before
 * onCreate reads them.
 */
package zhx.application.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import zhx.application.R;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.SharedPrefUtils;

/**
 * 常用联系人(订单页的 contactInfos：PriceResponse.ContactInfosBean)：列表、新增/编辑、删除。
 * AddressMessageActivity 以同样方式管理邮寄地址。
 */
public class ContactMessageActivity extends BaseActivity {

    protected String mTitle = "常用联系人";
    protected String mUrl = GlobalConstants.CONTACTS;
    /** 表单字段(JSON 键)及提示 */
    protected String[] mKeys = {"name", "telePhone", "email"};
    protected String[] mHints = {"姓名", "手机号", "邮箱"};
    /** 登录失效后重新登录回到本页的 targetActivity */
    protected int mLoginTarget = 3;

    /**
     * Raw server objects, kept so an edit can send back fields the form does not show.
     */
    private final List<JsonObject> mItems = new ArrayList<>();
    /**
     * Display strings backing mAdapter, in the same order as mItems.
     */
    private final List<String> mRows = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, mTitle);
        ListView listView = findViewById(R.id.listview);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRows);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> showEdit(mItems.get(position)));
        findViewById(R.id.btn_add).setOnClickListener(v -> showEdit(null));
        getList();
    }

    private void getList() {
        showNewLoading();
        RequestUtils.requestGet(mUrl, "", new BeanCallBack<JsonArray>() {
            @Override
            public void onError(Call call, Exception e) {
                onRequestError(e, mLoginTarget, "网络连接失败");
            }

            @Override
            public void onResponse(JsonArray response) {
                dismissLoadingDialog();
                // Both lists are cleared before the refill, so a reload replaces the rows rather
                // than appending to them.
                mItems.clear();
                mRows.clear();
                for (JsonElement element : response) {
                    JsonObject item = element.getAsJsonObject();
                    StringBuilder row = new StringBuilder();
                    for (String key : mKeys) {
                        // Missing or null fields print as empty text. For example, name "A", no
                        // telePhone and email "b" give "A    b" after the trim.
                        row.append(value(item, key)).append("  ");
                    }
                    mItems.add(item);
                    mRows.add(row.toString().trim());
                }
                // The empty-state text shows only when the server returned no records.
                findViewById(R.id.tv_empty).setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private static String value(JsonObject item, String key) {
        // Absent keys and JSON null both map to the empty string.
        return item.has(key) && !item.get(key).isJsonNull() ? item.get(key).getAsString() : "";
    }

    /** 新增(item 为 null)或编辑、删除一条记录 */
    private void showEdit(final JsonObject item) {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText[] fields = new EditText[mKeys.length];
        for (int i = 0; i < mKeys.length; i++) {
            fields[i] = new EditText(this);
            fields[i].setHint(mHints[i]);
            fields[i].setText(item == null ? "" : value(item, mKeys[i]));
            form.addView(fields[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(mTitle)
                .setView(form)
                .setNegativeButton("取消", null)
                .setPositiveButton("保存", (d, which) -> {
                    // Editing starts from a deep copy, so fields outside mKeys, such as id, are
                    // sent back unchanged and the listed object is not modified before the server
                    // answers.
                    JsonObject body = item == null ? new JsonObject() : item.deepCopy();
                    for (int i = 0; i < mKeys.length; i++) {
                        // Every form value is sent as a trimmed string, including empty ones.
                        body.addProperty(mKeys[i], fields[i].getText().toString().trim());
                    }
                    showNewLoading();
                    // POST is used for both new and edited records.
                    RequestUtils.requestPost(mUrl, body.toString(), new ReloadCallBack());
                });
        if (item != null) {
            // Delete is offered only when editing; value() yields an empty id if the record has
            // none.
            builder.setNeutralButton("删除", (d, which) -> delete(value(item, "id")));
        }
        builder.show();
    }

    private void delete(String id) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        showNewLoading();
        // A DELETE with a JSON body, sending the stored DeviceToken and AccessToken headers or
        // empty strings when they are absent.
        OkHttpUtils.delete().url(mUrl)
                .addHeader("DeviceToken", SharedPrefUtils.getString(this, "DeviceToken", ""))
                .addHeader("AccessToken", SharedPrefUtils.getString(this, "AccessToken", ""))
                .requestBody(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                .build()
                .execute(new ReloadCallBack());
    }

    /** 保存、删除成功后重新加载列表 */
    private class ReloadCallBack extends BeanCallBack<String> {
        @Override
        public void onError(Call call, Exception e) {
            // mLoginTarget lets reLogin2 bring the user back to this screen after signing in
            // again.
            onRequestError(e, mLoginTarget, "网络连接失败");
        }

        @Override
        public void onResponse(String response) {
            dismissLoadingDialog();
            // The response body is ignored, and the list is refetched from the server.
            getList();
        }
    }
}
