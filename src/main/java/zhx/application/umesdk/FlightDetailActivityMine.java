package zhx.application.umesdk;

import android.os.Bundle;

import zhx.application.R;
import zhx.application.activity.MessageListActivity;
import zhx.application.activity.ShowRulesActivity;

/**
 * Stand-in for the UME flight-status SDK screen: shows the flight number and date it was given
 * (MessageListActivity.F_NUM / F_DATE).
 */
public class FlightDetailActivityMine extends ShowRulesActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("title", getString(R.string.a_flight_status)).putExtra("message", getString(R.string.a_flight_status_text,
                getIntent().getStringExtra(MessageListActivity.F_NUM), getIntent().getStringExtra(MessageListActivity.F_DATE)));
        super.onCreate(savedInstanceState);
    }
}
