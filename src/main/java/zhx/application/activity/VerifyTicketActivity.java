/*
 * Looks up an e-ticket by ticket number and passenger name. The query button checks the two
 * trimmed fields, hides the keyboard and posts them as JSON to VERIFY_TICKET while a loading
 * dialog shows. Both callbacks close the dialog and write to one result view: either five lines of
 * ticket details, or a message taken from the error body or the response header.
 */
package zhx.application.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.Call;
import zhx.application.R;
import zhx.application.bean.ErrorMessage;
import zhx.application.bean.verifyticket.EleDetailInfo;
import zhx.application.bean.verifyticket.VerifyTicketResponse;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;
import zhx.application.util.ToastUtil;

/**
 * 验票查询：按票号与乘机人姓名查询电子客票
 */
public class VerifyTicketActivity extends BaseActivity {

    /**
     * Shared result area, cleared at each new query and written by both network callbacks.
     */
    private TextView tvResult;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_ticket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar.init(this, "验票查询");
        final EditText etTicketNo = findViewById(R.id.et_ticket_no);
        final EditText etPassengerName = findViewById(R.id.et_passenger_name);
        tvResult = findViewById(R.id.tv_result);
        findViewById(R.id.btn_query).setOnClickListener(v -> {
            String ticketNo = etTicketNo.getText().toString().trim();
            String passengerName = etPassengerName.getText().toString().trim();
            // Both fields are required after trimming, so a field of only spaces counts as empty
            // and no request is sent.
            if (TextUtils.isEmpty(ticketNo) || TextUtils.isEmpty(passengerName)) {
                ToastUtil.showShort(mContext, "请输入票号和乘机人姓名");
                return;
            }
            hintKbTwo();
            verifyTicket(ticketNo, passengerName);
        });
    }

    private void verifyTicket(String ticketNo, String passengerName) {
        JsonObject request = new JsonObject();
        request.addProperty("ticketNo", ticketNo);
        request.addProperty("passengerName", passengerName);
        // Clearing first keeps an earlier result from showing while the new query runs.
        tvResult.setText("");
        showNewLoading();
        RequestUtils.requestPost(GlobalConstants.VERIFY_TICKET, request.toString(), new BeanCallBack<VerifyTicketResponse>() {
            @Override
            public void onError(Call call, Exception e) {
                dismissLoadingDialog();
                try {
                    // The exception message is parsed as an ErrorMessage JSON body; if that parse
                    // or the getter throws, for example on a non-JSON or null message, the generic
                    // network text is shown instead.
                    tvResult.setText(new Gson().fromJson(e.getMessage(), ErrorMessage.class).getMessage());
                } catch (Exception e1) {
                    tvResult.setText("查询失败，请检查网络后重试");
                }
            }

            @Override
            public void onResponse(VerifyTicketResponse response) {
                dismissLoadingDialog();
                EleDetailInfo info = response.getEleDetailInfo();
                // No ticket details means no match, so the header's message is shown when a header
                // exists, otherwise a fixed not-found text.
                if (info == null) {
                    tvResult.setText(response.getRespHeader() != null ? response.getRespHeader().getMessage() : "未查到客票信息");
                    return;
                }
                // Any null getter value is printed as the text "null" by string concatenation.
                tvResult.setText("票号：" + info.getTicketNo()
                        + "\n乘机人：" + info.getPassengerName()
                        + "\n航班：" + info.getFlightNo() + "  " + info.getDepDate()
                        + "\n航程：" + info.getDepCity() + " - " + info.getArrCity()
                        + "\n客票状态：" + info.getTicketStatus());
            }
        });
    }
}
