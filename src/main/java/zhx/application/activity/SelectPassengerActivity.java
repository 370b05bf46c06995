/*
 * Shows the user's saved passengers in a checkable list and returns the checked ones under
 * passenger when confirm is tapped. mPassengers is the adapter's backing list: the server reply
 * fills it, and results from the edit screen replace or remove entries in it, each followed by a
 * refresh. The PriceResponse passed in as data goes only to the adapter.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import zhx.application.R;
import zhx.application.adapter.SelectPassengerAdapter;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.bean.passenger.Passenger;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;

/**
 * 选择乘机人：常用乘机人列表(可编辑)，确定后返回勾选的 passenger
 */
public class SelectPassengerActivity extends BaseActivity {

    /**
     * Shared by reference with mAdapter, so change it in place and call notifyDataSetChanged
     * rather than reassigning it.
     */
    private ArrayList<Passenger> mPassengers = new ArrayList<>();
    private SelectPassengerAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_passenger;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, getString(R.string.a_select_passenger));
        mAdapter = new SelectPassengerAdapter(this, mPassengers, (PriceResponse) getIntent().getSerializableExtra("data"));
        ((ListView) findViewById(R.id.listview)).setAdapter(mAdapter);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // Copies the checked passengers into a new ArrayList so the extra carries that list
            // type.
            setResult(RESULT_OK, new Intent().putExtra("passenger", new ArrayList<>(mAdapter.getCheckPassengers())));
            finish();
        });
        showNewLoading();
        RequestUtils.requestGet(GlobalConstants.PASSENGERS, "", new BeanCallBack<List<Passenger>>() {
            @Override
            public void onError(Call call, Exception e) {
                onRequestError(e, 0, "网络连接失败");
            }

            @Override
            public void onResponse(List<Passenger> response) {
                dismissLoadingDialog();
                if (response != null) {
                    mPassengers.addAll(response);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑乘机人：resultCode 1 已保存(新资料)，2 已删除
        if (requestCode == 1 && (resultCode == 1 || resultCode == 2)) {
            Passenger passenger = (Passenger) data.getSerializableExtra("passenger");
            for (int i = 0; i < mPassengers.size(); i++) {
                // Matches on id and stops at the first hit; the break also keeps the loop from
                // running on after remove shifts the indices. No match leaves the list unchanged.
                if (mPassengers.get(i).getId() == passenger.getId()) {
                    if (resultCode == 1) {
                        mPassengers.set(i, passenger);
                    } else {
                        mPassengers.remove(i);
                    }
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
