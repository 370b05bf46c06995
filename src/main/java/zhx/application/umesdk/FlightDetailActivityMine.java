/*
 * Shows the status of one flight on the rules screen. It sets the title, lets the parent build the
 * view, then sends a GET to SERVER_URL + "flight_status" with the flight number and date read from
 * the MessageListActivity.F_NUM and F_DATE extras. A reply with a status field fills the text with
 * the flight number, airports, terminals, times and status; a reply without one shows a not-found
 * text.
 */
package zhx.application.umesdk;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;

import okhttp3.Call;
import zhx.application.R;
import zhx.application.activity.MessageListActivity;
import zhx.application.activity.ShowRulesActivity;
import zhx.application.global.BeanCallBack;
import zhx.application.global.GlobalConstants;
import zhx.application.network.okhttp.RequestUtils;

/**
 * Stand-in for the UME flight-status SDK screen: asks the backend stand-in's flight_status (standing in for the SDK's
 * server) for the flight and date it was given (MessageListActivity.F_NUM / F_DATE) and shows its route, times and status.
 */
public class FlightDetailActivityMine extends ShowRulesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the title is set, so the message stays empty until the reply arrives.
        getIntent().putExtra("title", getString(R.string.a_flight_status));
        super.onCreate(savedInstanceState);
        RequestUtils.requestGet(GlobalConstants.SERVER_URL + "flight_status", "flightNo=" + getIntent().getStringExtra(MessageListActivity.F_NUM)
                + "&date=" + getIntent().getStringExtra(MessageListActivity.F_DATE), new BeanCallBack<JsonObject>() {
            @Override
            public void onError(Call call, Exception e) {
                onRequestError(e, 10, "网络连接失败");
            }

            // Only status is checked; the other seven fields are then read as strings and must be
            // present.
            @Override
            public void onResponse(JsonObject flight) {
                ((TextView) findViewById(R.id.tv_message)).setText(!flight.has("status") ? getString(R.string.a_flight_not_found) : getString(R.string.a_flight_status_text,
                        flight.get("flightNo").getAsString(), flight.get("depAirport").getAsString(), flight.get("depTerminal").getAsString(), flight.get("arrAirport").getAsString(),
                        flight.get("arrTerminal").getAsString(), flight.get("depTime").getAsString(), flight.get("arrTime").getAsString(), flight.get("status").getAsString()));
            }
        });
    }
}
