/*
 * Takes a flight number and date and opens FlightDetailActivityMine with them in a Bundle keyed by
 * MessageListActivity constants, together with an app id, an app key and the stored DeviceToken as
 * the user id. The date lives only as text in tvFlightDate. setDate() writes it as yyyy-MM-dd and
 * the date picker parses it back, so both must keep that format.
 */
package zhx.application.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

import zhx.application.R;
import zhx.application.umesdk.FlightDetailActivityMine;
import zhx.application.util.SharedPrefUtils;
import zhx.application.util.ToastUtil;

/**
 * 航班动态(首页"航班"标签页)：按航班号和日期查看航班动态
 */
public class FlightDynamicsActivity extends BaseActivity {

    private TextView tvFlightDate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_flight_dynamics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, getString(R.string.a_flight_status));
        // 标签页内不需要返回、首页按钮
        findViewById(R.id.im_title_back).setVisibility(View.GONE);
        findViewById(R.id.im_title_myHome).setVisibility(View.GONE);
        final EditText etFlightNo = findViewById(R.id.et_flight_no);
        tvFlightDate = findViewById(R.id.tv_flight_date);
        Calendar today = Calendar.getInstance();
        // Defaults to today; Calendar.MONTH is zero-based, which setDate expects.
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        tvFlightDate.setOnClickListener(v -> {
            // Reads the text written by setDate; for example "…-05-09" gives month 5, passed to
            // the picker as index 4, and day 9.
            String[] date = tvFlightDate.getText().toString().split("-");
            // 标签页内的弹窗须挂在宿主 MainActivity 上
            new DatePickerDialog(getParent() == null ? this : getParent(), (view, year, month, day) -> setDate(year, month, day),
                    Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2])).show();
        });
        findViewById(R.id.btn_query).setOnClickListener(v -> {
            // Uppercased with Locale.US so lowercase input is accepted and locale-specific case
            // rules don't change letters.
            String flightNo = etFlightNo.getText().toString().trim().toUpperCase(Locale.US);
            if (TextUtils.isEmpty(flightNo)) {
                ToastUtil.showShort(mContext, "请输入航班号");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString(MessageListActivity.APP_ID, "YOUR_UME_APP_ID");
            bundle.putString(MessageListActivity.APP_KEY, "YOUR_UME_APP_KEY");
            // Null when no DeviceToken is stored.
            bundle.putString(MessageListActivity.THIRD_USER_ID, SharedPrefUtils.getString(this, "DeviceToken", null));
            bundle.putString(MessageListActivity.F_DATE, tvFlightDate.getText().toString());
            bundle.putString(MessageListActivity.F_NUM, flightNo);
            bundle.putInt(MessageListActivity.L_ZH, 0);
            startActivity(new Intent(this, FlightDetailActivityMine.class).putExtras(bundle));
        });
    }

    private void setDate(int year, int month, int day) {
        // Adds 1 to the zero-based month and pads to two digits, so month 0, day 7 gives "-01-07".
        tvFlightDate.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day));
    }

    /** MainActivity 转来的结果：本页不再经宿主启动其他页面，无需处理 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
