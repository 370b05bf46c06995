/*
 * Loads the user's mailing addresses from the server into a tappable list and returns the tapped
 * PostAddre as the address extra with RESULT_OK. Two lists grow side by side: addresses holds the
 * results and rows holds the display text. A row's position therefore indexes its address.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import zhx.application.R;
import zhx.application.bean.PostAddre;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;

/**
 * 选择邮寄地址(我的地址列表)，返回 address(PostAddre)
 */
public class SelectAddressActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<PostAddre> addresses = new ArrayList<>();
        final List<String> rows = new ArrayList<>();
        // rows is handed to the list adapter here but filled only later in the reply, so the code
        // relies on the adapter showing this same list object once notified.
        final ArrayAdapter adapter = (ArrayAdapter) TitleBar.initList(this, getString(R.string.a_select_address), rows,
                (parent, view, position, id) -> {
                    setResult(RESULT_OK, new Intent().putExtra("address", addresses.get(position)));
                    finish();
                }).getAdapter();
        showNewLoading();
        RequestUtils.requestGet(GlobalConstants.ADDRESSES, "", new BeanCallBack<List<PostAddre>>() {
            @Override
            public void onError(Call call, Exception e) {
                onRequestError(e, 0, "网络连接失败");
            }

            @Override
            public void onResponse(List<PostAddre> response) {
                dismissLoadingDialog();
                if (response != null) {
                    for (PostAddre address : response) {
                        addresses.add(address);
                        // Row text is the name, two spaces and the mobile, then province, city,
                        // area and street run together on a second line.
                        rows.add(address.getName() + "  " + address.getMobile() + "\n" + address.getProvince()
                                + address.getCity() + address.getArea() + address.getAddress());
                    }
                }
                // Refreshes even for a null reply, leaving the list empty.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
