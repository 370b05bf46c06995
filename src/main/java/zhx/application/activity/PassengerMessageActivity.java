/*
 * Lists the user's saved passengers and opens EditPassengerActivity for the one tapped.
 * mPassengers is the single list shared with PassengerAdapter. It is filled from the PASSENGERS
 * request and later patched in place from the edit screen's result instead of being reloaded.
 * refresh() must follow every change so the adapter and the empty view stay in step.
 */
package zhx.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import okhttp3.Call;
import zhx.application.R;
import zhx.application.adapter.PassengerAdapter;
import zhx.application.bean.passenger.Passenger;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;

/**
 * 常用乘机人：列表，点击进入编辑(保存 resultCode 1 / 删除 resultCode 2)
 */
public class PassengerMessageActivity extends BaseActivity {

    /**
     * Final so the adapter and this activity always share the same list; callers change its
     * contents and never replace it.
     */
    private final ArrayList<Passenger> mPassengers = new ArrayList<>();
    private PassengerAdapter mAdapter;
    private View tvEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passenger_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, "常用乘机人");
        tvEmpty = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.listview);
        mAdapter = new PassengerAdapter(this, mPassengers);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, EditPassengerActivity.class);
            Bundle bundle = new Bundle();
            // The passenger is passed as a Serializable, so the edit screen works on its own copy
            // until it returns a result.
            bundle.putSerializable("passenger", mPassengers.get(position));
            intent.putExtras(bundle);
            intent.putExtra("mForm", "PassengerMessage");
            startActivityForResult(intent, 1);
        });
        getPassengers();
    }

    private void getPassengers() {
        showNewLoading();
        RequestUtils.requestGet(GlobalConstants.PASSENGERS, "", new BeanCallBack<ArrayList<Passenger>>() {
            @Override
            public void onError(Call call, Exception e) {
                onRequestError(e, 1, "网络连接失败");
            }

            @Override
            public void onResponse(ArrayList<Passenger> response) {
                dismissLoadingDialog();
                mPassengers.clear();
                // A successful load replaces the whole list; clear() comes first so reloading
                // never duplicates rows.
                mPassengers.addAll(response);
                refresh();
            }
        });
    }

    private void refresh() {
        tvEmpty.setVisibility(mPassengers.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Java precedence reads this as no data, or a result code other than 1 (saved) or 2
        // (deleted); the request code is not checked.
        if (data == null || resultCode != 1 && resultCode != 2) {
            return;
        }
        Passenger saved = resultCode == 1 ? (Passenger) data.getSerializableExtra("passenger") : null;
        // A save matches on the returned passenger's id, and a delete on the "id" extra, which
        // defaults to 0 when absent.
        int id = saved != null ? saved.getId() : data.getIntExtra("id", 0);
        for (int i = 0; i < mPassengers.size(); i++) {
            if (mPassengers.get(i).getId() == id) {
                if (saved != null) {
                    // A saved passenger with a known id replaces its row; a deleted one removes
                    // the row. Only the first match is touched, then the method returns.
                    mPassengers.set(i, saved);
                } else {
                    mPassengers.remove(i);
                }
                refresh();
                return;
            }
        }
        // A saved passenger whose id matches no row is appended as new. A delete with no match
        // leaves the list unchanged.
        if (saved != null) {
            mPassengers.add(saved);
        }
        refresh();
    }
}
