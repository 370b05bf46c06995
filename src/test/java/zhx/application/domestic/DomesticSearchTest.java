/*
 * Drives a round-trip domestic search from the home ticket form to the return-leg list. The form
 * is filled through the city picker, the airline picker and the range calendar, and the query
 * intent's extras are checked before the outbound result list is opened. Each picker is handled in
 * the same order: click the form field, take the intent home started, start that activity with it,
 * pick an item, then deliver the picker's result so the form updates. Booking a cabin on the
 * outbound list then starts a second list for the return leg, whose extras, flight and date header
 * are checked.
 */
package zhx.application.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zhx.application.R;
import zhx.application.activity.AirlinesActivity;
import zhx.application.activity.CityActivity;
import zhx.application.activity.FlightListActivity;
import zhx.application.activity.HomeNewActivity;

@RunWith(RobolectricTestRunner.class)
public class DomesticSearchTest extends DomesticBase {

    /** Home form (city search, airline, round-trip dates) → outbound list → return-leg list. */
    @Test
    public void roundTripSearchFromHomeLeadsToReturnLeg() throws Exception {
        login("demo@example.com", "Demo1234");
        HomeNewActivity home = openHome();
        View form = home.findViewById(R.id.layout_ticket_qry);

        click(form.findViewById(R.id.tv_destination));
        Intent cityRequest = nextStarted(home);
        // The destination field opens the city picker with city_type "0". Typing "guangz" narrows
        // the search list, and its first row is then picked.
        assertEquals("0", cityRequest.getStringExtra("city_type"));
        CityActivity city = start(CityActivity.class, cityRequest);
        ListView all = city.findViewById(R.id.listview_all_city);
        // The test waits for more than ten cities before typing, so the search has the loaded list
        // to filter.
        waitUntil("the city list", () -> all.getAdapter().getCount() > 10);
        ((EditText) city.findViewById(R.id.et_search)).setText("guangz");
        ListView hits = city.findViewById(R.id.listview_search_result);
        hits.performItemClick(null, 0, 0);
        // The picker's result is delivered to home's parent activity rather than to home itself,
        // because home is started within that parent.
        deliver(home.getParent(), cityRequest, city);

        click(form.findViewById(R.id.tv_airline_company));
        Intent airlineRequest = nextStarted(home);
        assertEquals("d", airlineRequest.getStringExtra("conType"));
        AirlinesActivity airlines = start(AirlinesActivity.class, airlineRequest);
        ListView names = airlines.findViewById(R.id.listview);
        // Row 1 of the airline list is expected to be 中国国航, whose code CA comes back as
        // airlineCode in the query below.
        names.performItemClick(null, 1, 1);
        deliver(home.getParent(), airlineRequest, airlines);
        assertEquals("中国国航", ((TextView) form.findViewById(R.id.tv_airline_company)).getText().toString());

        // Round trip is switched on before the return-date field is tapped. The two calendar taps
        // then set the start and the end of the range, for example today+8 and today+11.
        LocalDate go = LocalDate.now().plusDays(8), back = go.plusDays(3);
        click(form.findViewById(R.id.btn_go_and_back));
        click(form.findViewById(R.id.tv_return_date));
        clickDay(home, "DefaultRangeCalendarFragment", go);
        clickDay(home, "DefaultRangeCalendarFragment", back);
        click(form.findViewById(R.id.btn_query_flight));

        Intent search = nextStarted(home);
        assertEquals(FlightListActivity.class.getName(), search.getComponent().getClassName());
        // The default passed here is true, so the assertion fails when the extra is missing
        // instead of passing on the default.
        assertFalse(search.getBooleanExtra("isOneWay", true));
        assertEquals("PEK", search.getStringExtra("depCityCode"));
        assertEquals("CAN", search.getStringExtra("arrCityCode"));
        assertEquals(go.toString(), search.getStringExtra("depDate"));
        assertEquals(back.toString(), search.getStringExtra("arrDate"));
        assertEquals("CA", search.getStringExtra("airlineCode"));

        FlightListActivity outbound = results(search);
        assertEquals("往返 北京首都 - 广州", ((TextView) outbound.findViewById(R.id.tv_flight_price_title)).getText().toString());
        assertEquals(List.of("CA1301"), shown(outbound));
        click(cabinRow(outbound, 0, 0).findViewById(R.id.booking_button));

        Intent returnLeg = nextStarted(outbound);
        // trip_index 1 marks the return leg. LAST_START_END_PAR carries the reversed pair joined
        // by "&&", so a PEK to CAN search gives CAN&&PEK.
        assertEquals(1, returnLeg.getIntExtra("trip_index", 0));
        assertEquals("CAN&&PEK", returnLeg.getStringExtra(FlightListActivity.LAST_START_END_PAR));
        FlightListActivity inbound = start(FlightListActivity.class, returnLeg);
        assertEquals(List.of("CA1302"), shown(inbound));
        // Only the prefix of the return-date header is checked, using zero-padded month and day,
        // for example 03月07日 for March 7.
        assertTrue(((TextView) inbound.findViewById(R.id.back_flight_date)).getText().toString()
                .startsWith(String.format("%02d月%02d日", back.getMonthValue(), back.getDayOfMonth())));
    }
}
