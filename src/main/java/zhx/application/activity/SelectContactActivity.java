/*
 * Lists the contacts passed in as a JSON array under the contact extra and returns the tapped one,
 * as a ContactInfosBean, under the same key.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import zhx.application.R;
import zhx.application.bean.flight.PriceResponse;

/**
 * 选择联系人(传入 contact：联系人列表 JSON)，返回选中的 contact
 */
public class SelectContactActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson gives null when the extra is missing, which leaves the list empty; otherwise list
        // positions match rows one to one.
        final List<PriceResponse.ContactInfosBean> contacts = new Gson().fromJson(getIntent().getStringExtra("contact"),
                new TypeToken<List<PriceResponse.ContactInfosBean>>() {
                }.getType());
        List<String> names = new ArrayList<>();
        if (contacts != null) {
            for (PriceResponse.ContactInfosBean contact : contacts) {
                // Row: name, two spaces, phone.
                names.add(contact.getName() + "  " + contact.getTelePhone());
            }
        }
        TitleBar.initList(this, getString(R.string.a_select_contact), names, (parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("contact", contacts.get(position)));
            finish();
        });
    }
}
