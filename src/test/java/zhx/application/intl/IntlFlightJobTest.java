/*
 * Robolectric tests that drive the app's international flight screens one after another against
 * the backend reached through the BackendTest helpers: round-trip search, fare choice, order form,
 * payment, and route recommendations. Robolectric does not run the real activity stack, so each
 * step works the same way. A screen is started with the exact intent the previous screen produced.
 * A view is clicked, and next() catches the intent that click started. A child screen's result is
 * handed back with receiveResult or forwardResult. The screens share state through SharedPrefUtils
 * preferences, GlobalConstants statics and the latest ShadowToast, so the tests set or reset these
 * before relying on them.
 */
package zhx.application.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import zhx.application.AppStartActivity;
import zhx.application.BackendTest;
import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.CalendarActivity;
import zhx.application.activity.ChoosePositionsActivity;
import zhx.application.activity.CityActivity;
import zhx.application.activity.EditPassengerActivity;
import zhx.application.activity.FlightsReturnReservationAcitivity;
import zhx.application.activity.FlightsTowardReservationAcitivity;
import zhx.application.activity.HomeNewActivity;
import zhx.application.activity.IntlFlightRecActivity;
import zhx.application.activity.IntlFlightRecListActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.OrderQueryActivity;
import zhx.application.activity.SelectAddressActivity;
import zhx.application.activity.SelectAmericaCityActivity;
import zhx.application.activity.SelectPassengerActivity;
import zhx.application.activity.ShowRulesActivity;
import zhx.application.activity.SubmitOrderResultActivity;
import zhx.application.activity.TicketOrderActivity;
import zhx.application.bean.flight.PriceResponse;
import zhx.application.bean.passenger.Passenger;
import zhx.application.fragment.dx.DialogDXFragment;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;

/** International search, order and payment, recommendations, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class IntlFlightJobTest extends BackendTest {

    /** A round trip to a foreign city from the home search form to the fare chosen for the order form. */
    @Test
    public void searchRoundTripAbroadAndChooseFare() throws Exception {
        login("demo@example.com", "Demo1234");
        // home() gives the screen a plain parent Activity, so the destination tap's
        // startActivityForResult is recorded on that parent; that is why the next line reads the
        // parent's shadow.
        HomeNewActivity home = home();
        click(home.findViewById(R.id.tv_destination));
        // The recorded entry carries the request code along with the intent, and the city result
        // must be returned under that same code for the home screen to accept it.
        ShadowActivity.IntentForResult cityPick = shadowOf(home.getParent()).getNextStartedActivityForResult();
        Intent city = pickCity(cityPick.intent, "洛杉矶", true);
        assertEquals("LAX", city.getStringExtra("cityCode"));
        // forwardResult calls the home screen's onActivityResult directly with RESULT_OK, which is
        // what the tab host would otherwise do.
        forwardResult(home, cityPick.requestCode, city);
        click(home.findViewById(R.id.btn_go_and_back));
        click(home.findViewById(R.id.btn_query_flight));
        Intent toward = next(home, FlightsTowardReservationAcitivity.class);
        // "R" is the round-trip query type; the one-way tests start the same list with "S".
        assertEquals("R", toward.getStringExtra("queryType"));

        FlightsTowardReservationAcitivity outbound = start(FlightsTowardReservationAcitivity.class, toward);
        ListView out = outbound.findViewById(R.id.lv_airtickets);
        // With a footer attached, getAdapter() returns a wrapper whose count includes the footer,
        // so waiting for more than one row means at least one flight has loaded.
        waitUntil("outbound flights", () -> out.getAdapter().getCount() > 1);
        FlightsReturnReservationAcitivity inbound = null;
        // Walks the data rows from last to first, leaving out footers: 5 rows with 1 footer give i
        // = 3, 2, 1, 0. Each clickItem clears earlier started intents, so next() finds this
        // flight's return screen, and the loop ends with inbound holding the returns of outbound
        // 0.
        for (int i = out.getCount() - out.getFooterViewsCount() - 1; i >= 0; i--) {     // every outbound offered has its returns
            clickItem(out, i);
            inbound = start(FlightsReturnReservationAcitivity.class, next(outbound, FlightsReturnReservationAcitivity.class));
            ListView back = inbound.findViewById(R.id.lv_airtickets);
            waitUntil("return flights of outbound " + i, () -> back.getAdapter().getCount() > 1);
        }
        clickItem(inbound.findViewById(R.id.lv_airtickets), 0);
        Intent choose = next(inbound, ChoosePositionsActivity.class);

        ChoosePositionsActivity positions = start(ChoosePositionsActivity.class, choose);
        // The refund link opens ShowRulesActivity, and the rule text it receives must mention
        // refunds.
        click(positions.findViewById(R.id.refundInfo1));
        Intent rules = next(positions, ShowRulesActivity.class);
        assertTrue(rules.getStringExtra("message").contains("退票"));
        // Expands the cabin list; only after this does the adapter hold both cabins that the wait
        // expects.
        click(positions.findViewById(R.id.txtv_more));
        ListView cabins = positions.findViewById(R.id.lv_airtickets_reserve);
        waitUntil("the cabins", () -> cabins.getAdapter().getCount() == 2);
        // getView builds a fresh, unattached row for the second cabin. click accepts it because
        // its root has no parent, and tapping its book button runs the adapter's listener for that
        // cabin.
        click(cabins.getAdapter().getView(1, null, cabins).findViewById(R.id.tv_book));
        Intent order = next(positions, TicketOrderActivity.class);
        // "WF" plus two segments marks a round-trip fare; the one-way order in orderAbroadAndPay
        // carries "DC" instead.
        assertEquals("WF", order.getStringExtra("segType"));
        PriceResponse price = (PriceResponse) order.getSerializableExtra("data");
        assertFalse(price.getTravelPlan().isSingle());
        assertEquals(2, price.getTravelPlan().getSegments().size());
        assertNotNull(order.getStringExtra("conditionStr"));
    }

    /** Fill the international order form (passenger mended on the way, insurance chosen), submit it for the amount shown, pay, see it ticketed. */
    @Test
    public void orderAbroadAndPay() throws Exception {
        // A freshly registered user keeps the passenger list down to that user and the one
        // passenger added next, which is what the wait on two rows depends on.
        newUser();
        // 10000000 + nextInt(90000000) lies in 10000000..99999999, so the passport is G plus eight
        // digits, e.g. nextInt = 2345678 gives G12345678.
        addPassenger("G" + (10000000 + new Random().nextInt(90000000)));
        ChoosePositionsActivity fare = oneWayFare("LON", "伦敦");                         // the first: CA101 + CX251, two flights
        click(fare.findViewById(R.id.submit_lalyout));
        Intent orderIntent = next(fare, TicketOrderActivity.class);
        assertEquals("DC", orderIntent.getStringExtra("segType"));
        TicketOrderActivity order = start(TicketOrderActivity.class, orderIntent);
        // The airline notes arrive asynchronously; waiting for them makes sure the form has
        // finished loading before it is tapped.
        waitUntil("the airline's notes", () -> ((ViewGroup) order.findViewById(R.id.ll_airline_support)).getChildCount() > 0);

        click(order.findViewById(R.id.txtv_select_passenger));
        Intent selectIntent = next(order, SelectPassengerActivity.class);
        SelectPassengerActivity select = start(SelectPassengerActivity.class, selectIntent);
        ListView passengers = select.findViewById(R.id.listview);
        waitUntil("the passengers", () -> passengers.getAdapter().getCount() == 2); // the user and the one added
        // The added passenger was saved without a mobile number, so ticking it is refused with a
        // toast; the arrow on the same row then opens the edit screen.
        click(passengers.getAdapter().getView(1, null, passengers).findViewById(R.id.cb_selected));
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        click(passengers.getAdapter().getView(1, null, passengers).findViewById(R.id.im_message_go));
        Intent editIntent = next(select, EditPassengerActivity.class);
        EditPassengerActivity edit = start(EditPassengerActivity.class, editIntent);
        ((EditText) edit.findViewById(R.id.cet_contact)).setText("13912345678");
        click(edit.findViewById(R.id.bt_edit_passenger));
        // The edit screen finishes once the save succeeds, and only then are its result code and
        // intent set for handing back.
        waitUntil("the passenger saved", edit::isFinishing);
        shadowOf(select).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The row is rebuilt after the edit result, so the checkbox reflects the updated
        // passenger; the check is read from the same instance that was clicked.
        CheckBox tick = passengers.getAdapter().getView(1, null, passengers).findViewById(R.id.cb_selected);
        click(tick);
        assertTrue(tick.isChecked());
        click(select.findViewById(R.id.btn_confirm));
        // Confirming sets the selection screen's result, and handing that result to the order form
        // adds the passenger there.
        shadowOf(order).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        PriceResponse price = (PriceResponse) orderIntent.getSerializableExtra("data");
        // With one passenger and no insurance, the total is the fare's total price with a ¥
        // prefix.
        assertEquals("¥" + price.getTravelPlan().getPriceDetail().getTotalPrice(), total(order));

        // Clicking the view with id 10 in the first insurance row selects that insurance, so the
        // total read next includes its premium.
        click(((ViewGroup) order.findViewById(R.id.insurance_list)).getChildAt(0).findViewById(10));
        String shown = total(order);

        ((EditText) order.findViewById(R.id.et_input_select_contact)).setText("李雷");
        ((EditText) order.findViewById(R.id.et_input_select_phone)).setText("13912345678");
        // The agreement must be ticked first; otherwise the submit stops at the first check, as
        // orderFormChecksBeforeSubmitting shows.
        click(order.findViewById(R.id.chb_agreement));
        click(order.findViewById(R.id.txtv_order_submit));
        Intent result = next(order, SubmitOrderResultActivity.class);
        // The order number is looked for later, both on the result page and in the order list.
        String orderNo = result.getStringExtra("GP_orderNum");
        assertTrue(result.getBooleanExtra("isOneWay", false));
        // ShadowLog keeps the app's log lines by tag; no line under the submit tag may contain the
        // phone number entered above.
        assertTrue(ShadowLog.getLogsForTag("提交订单").stream().noneMatch(l -> l.msg.contains("13912345678"))); // no passenger data logged

        SubmitOrderResultActivity done = start(SubmitOrderResultActivity.class, result);
        // h5Page posts the screen's own form data to H5_Login and returns the page the WebView
        // would have shown.
        String finished = h5Page(done, "mPostData");
        assertTrue(finished, finished.contains("订单号 " + orderNo) && finished.contains("尚未收到银行的支付结果"));
        assertTrue(finished + shown, finished.contains(shown + " 待支付"));                // the amount the form showed, insurance per flight

        // The back key is consumed (returns true) while the page has not loaded, so the screen
        // stays open.
        assertTrue(done.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))); // before the page loaded
        click(done.findViewById(R.id.im_title_back));
        next(done, MainActivity.class);

        // Marking the order paid on the backend should make the order list report it as ticketed.
        assertEquals(true, backend("markPaid", orderNo));
        // The order list screen builds its own post data in postData, which is posted and read the
        // same way as the result page.
        String list = h5Page(start(OrderQueryActivity.class, intent(OrderQueryActivity.class).putExtra("searchType", "ALL")), "postData");
        assertTrue(list, list.contains(orderNo) && list.contains("已出票"));
    }

    /** Logged out, the home screen's international entry leads through login to round-trip recommendations. */
    @Test
    public void recommendRoundTripsAbroad() {
        AppStartActivity splash = start(AppStartActivity.class, intent(AppStartActivity.class));
        // Device registration stores a 32-character DeviceToken; the home screen below is started
        // only once it exists.
        waitUntil("the device registered", () -> SharedPrefUtils.getString(splash, "DeviceToken", "").length() == 32);
        HomeNewActivity home = start(HomeNewActivity.class, intent(HomeNewActivity.class));
        waitUntil("the notice (once per device)", () -> ShadowDialog.getLatestDialog() != null);
        // The notice is dismissed first so that the dialog read on the next tap is the login
        // prompt and not the notice.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_left)); // else it may come over the login prompt
        click(home.findViewById(R.id.tv_internet_line));
        // While logged out, the international entry shows a prompt, and its left button leads to
        // the login screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_left));
        Intent login = next(home, LoginActivity.class);
        // The entry sets 12 as targetActivity; after login the home screen goes on to start the
        // recommendation form.
        assertEquals(12, login.getIntExtra("targetActivity", 0));
        // logInOnScreen fills in the account, ticks consent, submits, then drags the slider check
        // to its end.
        logInOnScreen(login, "demo@example.com", "Demo1234");
        IntlFlightRecActivity form = start(IntlFlightRecActivity.class, next(home, IntlFlightRecActivity.class));

        click(form.findViewById(R.id.etOrg));
        Intent org = next(form, CityActivity.class);
        // The city picker's result is given straight to the form with RESULT_OK, as if that picker
        // had finished.
        shadowOf(form).receiveResult(org, Activity.RESULT_OK, pickCity(org, "北京", false));
        click(form.findViewById(R.id.etDst));
        Intent dst = next(form, CityActivity.class);
        // The destination picker is opened with the "dynamicCity" list type, unlike the origin
        // picker.
        assertEquals("dynamicCity", dst.getStringExtra("city_list_type"));
        shadowOf(form).receiveResult(dst, Activity.RESULT_OK, pickCity(dst, "东京", true));
        click(form.findViewById(R.id.txtOrgDate));
        // Departure is 7 days out and return 10 days out, so the return date falls after departure
        // and a round-trip search is made.
        pickDay(form, next(form, CalendarActivity.class), 7);
        click(form.findViewById(R.id.txtDstDate));
        pickDay(form, next(form, CalendarActivity.class), 10);
        click(form.findViewById(R.id.btnSearch));
        Intent listIntent = next(form, IntlFlightRecListActivity.class);
        // Both dates are set, so the list is asked for a round trip and given Tokyo's city code.
        assertFalse(listIntent.getBooleanExtra("isOneWay", true));
        assertEquals("TYO", listIntent.getStringExtra("arrCityCode"));

        IntlFlightRecListActivity outbound = start(IntlFlightRecListActivity.class, listIntent);
        RecyclerView trips = outbound.findViewById(R.id.rvRecFlight);
        waitUntil("the recommendations", () -> trips.getAdapter().getItemCount() > 0);
        // row() binds a detached holder. Outbound prices carry a trailing 起, while the return list
        // below shows bare amounts.
        View first = row(trips, 0);
        assertTrue(((TextView) first.findViewById(R.id.tv_rec_price)).getText().toString().matches("¥\\d+起"));
        click(first);
        Intent backIntent = next(outbound, IntlFlightRecListActivity.class);
        // Tapping an outbound trip opens the same list screen again with trip_index 1 for the
        // return leg.
        assertEquals(1, backIntent.getIntExtra("trip_index", 0));
        IntlFlightRecListActivity back = start(IntlFlightRecListActivity.class, backIntent);
        // The return leg's title lists the cities in reverse order.
        assertEquals("回程 东京 - 北京", ((TextView) back.findViewById(R.id.tv_flight_price_title)).getText().toString());
        RecyclerView returns = back.findViewById(R.id.rvRecFlight);
        assertTrue(returns.getAdapter().getItemCount() > 0);
        assertTrue(((TextView) row(returns, 0).findViewById(R.id.tv_rec_price)).getText().toString().matches("¥\\d+"));
    }

    /** The search list polls again after the stand-in's "time" as often as its "count" says, then stops; an expired login re-logs in. */
    @Test
    public void outboundSearchPollingAndExpiredLogin() throws Exception {
        login("demo@example.com", "Demo1234");
        // Both statics are set high on purpose; the asserts after the first answer show the list
        // overwrote them with 1 and 1000.
        GlobalConstants.REQUEST_COUNT = 10;
        GlobalConstants.DURATION_TIME = 5000;
        // The list reads its destination from preferences, as the home form would leave it.
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "destinationCode", "SIN");
        FlightsTowardReservationAcitivity search = start(FlightsTowardReservationAcitivity.class,
                intent(FlightsTowardReservationAcitivity.class).putExtra("queryType", "S"));
        ListView list = search.findViewById(R.id.lv_airtickets);
        waitUntil("the first answer", () -> list.getAdapter().getCount() > 1);
        assertEquals(1, GlobalConstants.REQUEST_COUNT);
        assertEquals(1000, GlobalConstants.DURATION_TIME);
        Object first = list.getItemAtPosition(0);
        // Advances the main looper's clock by 1000 ms, the interval now in DURATION_TIME, so the
        // scheduled second query runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // A new answer replaces the list's item objects, so a change of identity at position 0
        // marks the second response.
        waitUntil("the second answer", () -> list.getItemAtPosition(0) != first);
        Object second = list.getItemAtPosition(0);
        // Thirty simulated seconds, plus a short real sleep for background work and another idle,
        // give any further poll time to arrive; the identical item shows none came.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(second, list.getItemAtPosition(0));

        // Stores a 32-character token the backend does not accept, so the next search is answered
        // as an expired login.
        SharedPrefUtils.putString(search, "AccessToken", "0123456789abcdef0123456789abcdef");
        FlightsTowardReservationAcitivity expired = start(FlightsTowardReservationAcitivity.class,
                intent(FlightsTowardReservationAcitivity.class).putExtra("queryType", "R"));
        Intent login = next(expired, LoginActivity.class);
        // The login screen is told to return to this search (13) with its query type, while the
        // stored username is cleared and the search screen finishes.
        assertEquals(13, login.getIntExtra("targetActivity", 0));
        assertEquals("R", login.getStringExtra("queryType"));
        assertEquals("", SharedPrefUtils.getString(expired, "username", ""));
        assertTrue(expired.isFinishing());
    }

    /** The order total: fare × passengers, insurance per passenger, recomputed as passengers are removed (EventBus). */
    @Test
    public void orderTotalFollowsPassengersAndInsurance() throws Exception {
        login("demo@example.com", "Demo1234");
        // The order form is built from API answers rather than the search screens, so its fare and
        // premium are known exactly.
        Intent form = orderForm("TYO");
        PriceResponse price = (PriceResponse) form.getSerializableExtra("data");
        int fare = price.getTravelPlan().getPriceDetail().getTotalPrice();
        // The premium arrives as a string and is parsed to compare totals, e.g. fare 3000 and
        // premium 50 give ¥9000 for three passengers, then ¥9150 with insurance.
        int premium = Integer.parseInt(price.getInsuranceProducts().get(0).getPremium());
        TicketOrderActivity order = start(TicketOrderActivity.class, form);
        assertEquals("¥" + fare, total(order));
        choosePassengers(order, "G1000001", "G1000002", "G1000003");
        assertEquals("¥" + 3 * fare, total(order));
        click(((ViewGroup) order.findViewById(R.id.insurance_list)).getChildAt(0).findViewById(10));
        assertEquals("¥" + 3 * (fare + premium), total(order));
        ListView chosen = order.findViewById(R.id.lv_passenger_edit);
        // Rows are rebuilt from the adapter after each deletion, and the total is recomputed at
        // each step.
        click(chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.tv_passenger_delete));
        assertEquals("¥" + 2 * (fare + premium), total(order));
        click(chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.tv_passenger_delete));
        click(chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.tv_passenger_delete));
        assertEquals("¥" + (fare + premium), total(order));
        // Choosing no insurance removes the premium, leaving the fare for the one remaining
        // passenger.
        click(order.findViewById(R.id.none_insurance_lay));
        assertEquals("¥" + fare, total(order));
    }

    /** The order form's checks in order (agreement, passengers, contact, US address, mailing), then the order as sent. */
    @Test
    public void orderFormChecksBeforeSubmitting() throws Exception {
        newUser();
        // A Los Angeles destination makes the form also ask for a US state, city, street and
        // postcode.
        TicketOrderActivity order = start(TicketOrderActivity.class, orderForm("LAX"));
        // The address is saved after the form opens; the address picker loads it when opened
        // later, hence the wait for one row.
        api("addresses", "{\"id\":0,\"name\":\"李雷\",\"mobile\":\"13912345678\",\"province\":\"北京\",\"city\":\"北京\",\"area\":\"东城区\","
                + "\"address\":\"东长安街1号\",\"postCode\":\"100010\"}"); // saved while the form is open
        // Each submitAnswer returns the toast of a single submit, so the asserts below show the
        // order in which the form checks its fields.
        assertEquals("请先阅读理解后再提交订单", submitAnswer(order));
        click(order.findViewById(R.id.chb_agreement));
        assertEquals("请选择乘机人", submitAnswer(order));
        choosePassengers(order, "G2000001");
        assertEquals("请输入或选择联系人", submitAnswer(order));
        ((EditText) order.findViewById(R.id.et_input_select_contact)).setText("王五");
        assertEquals("请输入或选择联系人联系方式", submitAnswer(order));
        ((EditText) order.findViewById(R.id.et_input_select_phone)).setText("13912345678");
        assertEquals("请选择州", submitAnswer(order));
        click(order.findViewById(R.id.txtv_state));
        Intent stateIntent = next(order, SelectAmericaCityActivity.class);
        SelectAmericaCityActivity states = start(SelectAmericaCityActivity.class, stateIntent);
        // Any state will do; the first row is taken and its result handed back to the form.
        clickItem(states.findViewById(R.id.listview), 0);
        shadowOf(order).receiveResult(stateIntent, shadowOf(states).getResultCode(), shadowOf(states).getResultIntent());
        assertEquals("请填写城市", submitAnswer(order));
        ((EditText) order.findViewById(R.id.et_city)).setText("Los Angeles");
        assertEquals("请填写街道", submitAnswer(order));
        ((EditText) order.findViewById(R.id.et_street)).setText("1 World Way");
        assertEquals("请填写邮编", submitAnswer(order));
        ((EditText) order.findViewById(R.id.et_postcode)).setText("900");
        // A three-digit postcode is rejected; the five-digit one set next is accepted.
        assertEquals("邮编输入有误，请重新输入", submitAnswer(order));
        ((EditText) order.findViewById(R.id.et_postcode)).setText("90045");
        // Ticking mailing adds two more checks, the mailing method and then the address.
        click(order.findViewById(R.id.chb_certificate_mailing));
        assertEquals("请选择邮寄方式", submitAnswer(order));
        click(order.findViewById(R.id.rb_free_get_express));
        assertEquals("请选择邮寄地址", submitAnswer(order));
        click(order.findViewById(R.id.rl_select_address));
        Intent addressIntent = next(order, SelectAddressActivity.class);
        SelectAddressActivity addresses = start(SelectAddressActivity.class, addressIntent);
        ListView rows = addresses.findViewById(R.id.listview);
        waitUntil("the addresses", () -> rows.getAdapter().getCount() == 1);
        clickItem(rows, 0);
        shadowOf(order).receiveResult(addressIntent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());

        // A null toast means every check passed and the result screen was started.
        assertNull(submitAnswer(order));
        String page = h5Page(start(SubmitOrderResultActivity.class, next(order, SubmitOrderResultActivity.class)), "mPostData");
        // The page shows the passenger's surname and given name joined in capitals, and the
        // mailing address as one run of text.
        assertTrue(page, page.contains("乘机人 WANGWU") && page.contains("报销凭证邮寄至 李雷 北京北京东城区东长安街1号"));
    }

    /** The recommendation form's checks (cities, date, not both domestic, return after departure); one-way prices. */
    @Test
    public void recommendationFormChecks() throws Exception {
        login("demo@example.com", "Demo1234");
        IntlFlightRecActivity form = start(IntlFlightRecActivity.class, intent(IntlFlightRecActivity.class));
        View search = form.findViewById(R.id.btnSearch);
        assertEquals("请选择正确的出发城市和到达城市", searchAnswer(search));
        // chooseCity skips the picker UI and delivers the name, code and country the form reads.
        chooseCity(form, R.id.etOrg, "北京", "BJS", "China");
        chooseCity(form, R.id.etDst, "上海", "SHA", "China");
        assertEquals("请选择出发日期", searchAnswer(search));
        click(form.findViewById(R.id.txtOrgDate));
        pickDay(form, next(form, CalendarActivity.class), 5);
        // Both cities have the country China, so the search is refused once a date exists.
        assertEquals("出发城市和到达城市不可以都为国内城市", searchAnswer(search));
        chooseCity(form, R.id.etDst, "新加坡", "SIN", "Singapore");
        assertNull(searchAnswer(search));
        Intent oneWay = next(form, IntlFlightRecListActivity.class);
        // Only the departure date is set, so the search is one-way.
        assertTrue(oneWay.getBooleanExtra("isOneWay", false));
        RecyclerView trips = start(IntlFlightRecListActivity.class, oneWay).findViewById(R.id.rvRecFlight);
        waitUntil("the recommendations", () -> trips.getAdapter().getItemCount() > 0);
        String shown = ((TextView) row(trips, 0).findViewById(R.id.tv_rec_price)).getText().toString();
        assertTrue(shown, shown.matches("¥\\d+"));

        // The return day is picked before the departure day is moved later, leaving the return two
        // days earlier and refused.
        click(form.findViewById(R.id.txtDstDate));
        pickDay(form, next(form, CalendarActivity.class), 6);
        click(form.findViewById(R.id.txtOrgDate));
        pickDay(form, next(form, CalendarActivity.class), 8);
        assertEquals("返程日期不能早于去程日期", searchAnswer(search));
    }

    // ---- the user's gestures and the screens' answers ----

    /** A tap on a view of the screen (it must be on show) or of a list row. */
    protected static void click(View v) {
        // Rows made by getView are not attached, so their root has no parent; this lets them be
        // clicked while attached views must be on show.
        assertTrue(v + " is not on show", v.isShown() || v.getRootView().getParent() == null);
        // Clears the activities started so far, so that next() sees only what this click starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        v.performClick();
        // Runs the work posted to the main thread, so the click's handlers have finished before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickItem(ListView lv, int i) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Passes the position as both position and id to the list's item click listener.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start the next screen (passing over permission requests) and returns its intent. */
    static Intent next(Activity a, Class<?> expected) {
        // The one-slot array lets the lambda store the intent it found, because captured locals
        // must be effectively final.
        Intent[] n = new Intent[1];
        // Only an intent with a component ends the wait, so an intent started without one does not
        // count.
        waitUntil(expected.getSimpleName(), () -> (n[0] = nextStarted(a)) != null && n[0].getComponent() != null);
        assertEquals(expected.getName(), n[0].getComponent().getClassName());
        return n[0];
    }

    /** Picks a city in CityActivity by searching it on the domestic or international tab; returns the result intent. */
    static Intent pickCity(Intent cityIntent, String keyword, boolean abroad) {
        CityActivity city = start(CityActivity.class, cityIntent);
        // The tab is chosen before typing so that the search fills the matching results list.
        click(city.findViewById(abroad ? R.id.tab_layout_i : R.id.tab_layout_d));
        ListView results = city.findViewById(abroad ? R.id.listview_search_result_i : R.id.listview_search_result);
        waitUntil("the city list", () -> {
            ((EditText) city.findViewById(R.id.et_search)).setText(keyword);
            return results.getAdapter().getCount() > 0;
        });
        clickItem(results, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        return shadowOf(city).getResultIntent();
    }

    /** The city picker's answer to a tap on the form's city field. */
    static void chooseCity(Activity form, int field, String name, String code, String country) {
        click(form.findViewById(field));
        // No picker actually runs; the result is built here with the three extras the forms read.
        shadowOf(form).receiveResult(next(form, CityActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("cityName", name).putExtra("cityCode", code).putExtra("cityCon", country));
    }

    /** Picks a day in CalendarActivity (the CalendarView's day tap) and hands the result back to the screen that asked. */
    static void pickDay(Activity caller, Intent calendarIntent, int daysFromToday) {
        CalendarActivity calendar = start(CalendarActivity.class, calendarIntent);
        CalendarView view = calendar.findViewById(R.id.calendar_view);
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over months and years, so for example 10 days from the 25th lands in
        // the next month.
        day.add(Calendar.DATE, daysFromToday);
        // The day-change listener lives on the CalendarView's internal delegate and is reached by
        // reflection, then called the way a tap on a day would call it, with a zero-based month.
        CalendarView.OnDateChangeListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        listener.onSelectedDayChange(view, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The calendar's result is delivered to the calling screen as the answer to the intent
        // that opened it.
        shadowOf(caller).receiveResult(calendarIntent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
    }

    /** The row a RecyclerView's adapter makes for a position. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding a holder by hand gives the row for a position without any layout
        // pass of the RecyclerView.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The home screen as MainActivity's tab host holds it (Robolectric cannot run LocalActivityManager): its parent
     * starts the pickers, and a picker's result is handed on to it as MainActivity.onActivityResult does.
     */
    static HomeNewActivity home() {
        HomeNewActivity home = start(HomeNewActivity.class, intent(HomeNewActivity.class));
        // On Android a child activity's startActivityForResult goes through its parent, so any
        // picker the home screen opens is recorded on this parent.
        shadowOf(home).setParent(start(Activity.class, intent(Activity.class)));
        return home;
    }

    static void forwardResult(Activity child, int requestCode, Intent data) {
        // The result code is RESULT_OK in every case; only the request code and the data vary.
        ReflectionHelpers.callInstanceMethod(child, "onActivityResult", ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data));
    }

    /** Logs in on the login screen: account, password, privacy consent, then the slider check. */
    static void logInOnScreen(Intent loginIntent, String user, String password) {
        LoginActivity login = start(LoginActivity.class, loginIntent);
        ((EditText) login.findViewById(R.id.et_email)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        click(login.findViewById(R.id.agree_checkbox));
        click(login.findViewById(R.id.btn_login));
        // Submitting shows the slider check as a fragment tagged DialogDXFragment.
        DialogDXFragment dx = (DialogDXFragment) login.getSupportFragmentManager().findFragmentByTag("DialogDXFragment");
        SeekBar slider = dx.getView().findViewById(R.id.sb_dx_slider);
        // Moving the slider to its maximum and then reporting the end of the drag completes the
        // check.
        slider.setProgress(slider.getMax());
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
    }

    /** The outbound flights of a one-way search stored as the home form leaves it, then the first flight's fare screen. */
    static ChoosePositionsActivity oneWayFare(String to, String toName) {
        // These four preferences carry the route the outbound list reads, with Beijing as the
        // departure city.
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "departureSiteCode", "BJS");
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "departureSite", "北京");
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "destinationCode", to);
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "destination", toName);
        FlightsTowardReservationAcitivity outbound = start(FlightsTowardReservationAcitivity.class,
                intent(FlightsTowardReservationAcitivity.class).putExtra("queryType", "S"));
        ListView out = outbound.findViewById(R.id.lv_airtickets);
        waitUntil("outbound flights", () -> out.getAdapter().getCount() > 1);
        // The first row's tap opens the fare screen of that flight.
        clickItem(out, 0);
        return start(ChoosePositionsActivity.class, next(outbound, ChoosePositionsActivity.class));
    }

    /** What the passenger screen hands back to the order form: the given passports' holders. */
    static void choosePassengers(TicketOrderActivity order, String... passports) {
        click(order.findViewById(R.id.txtv_select_passenger));
        ArrayList<Passenger> chosen = new ArrayList<>();
        for (String p : passports)
            chosen.add(new Gson().fromJson("{\"id\":1,\"surnameZh\":\"WANG\",\"givennameZh\":\"WU\",\"idType\":\"hz\",\"idNumber\":\"" + p
                    + "\",\"bankCode\":\"628288\",\"gender\":1,\"contact\":\"13912345678\",\"travelerIdCards\":[{\"idCardType\":\"hz\",\"idCardNo\":\""
                    + p + "\",\"issue\":\"CN\",\"expiryDate\":\"2035-01-01\"}]}", Passenger.class));
        // The list goes back under the "passenger" extra, after asserting the tap really opened
        // the selection screen.
        shadowOf(order).receiveResult(next(order, SelectPassengerActivity.class), Activity.RESULT_OK, new Intent().putExtra("passenger", chosen));
    }

    static String total(TicketOrderActivity order) {
        // The text includes the ¥ prefix, which the tests compare against.
        return ((TextView) order.findViewById(R.id.txtv_ticket_total_price)).getText().toString();
    }

    /** Submits and returns the toast the form answers with. */
    static String submitAnswer(TicketOrderActivity order) {
        // Resetting first makes a submit that shows no toast return null rather than an older
        // toast.
        ShadowToast.reset();
        click(order.findViewById(R.id.txtv_order_submit));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps search after the user's pause (quick repeats are ignored) and returns the toast it answers with. */
    static String searchAnswer(View search) throws InterruptedException {
        // The pause is real time rather than looper time, which is what the search button's repeat
        // guard measures here.
        Thread.sleep(1000);
        ShadowToast.reset();
        click(search);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The page the stand-in ends on for what a WebView screen POSTs to H5_Login (its form data; redirects followed). */
    static String h5Page(Activity screen, String dataField) throws Exception {
        // The screen's post data is read by reflection from the given field.
        String data = ReflectionHelpers.getField(screen, dataField);
        HttpURLConnection c = (HttpURLConnection) new URL(GlobalConstants.H5_Login).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes the Scanner return the whole response body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Registers a new user by mobile through the stand-in's API and logs it in after the app's start-up data sync. */
    static String newUser() throws Exception {
        AppStartActivity splash = start(AppStartActivity.class, intent(AppStartActivity.class));
        // Start-up sync stores a bank value; registering waits until it has more than two
        // characters.
        waitUntil("the start-up sync", () -> SharedPrefUtils.getString(splash, "bank", "").length() > 2);
        // 139 followed by eight digits gives an 11-digit mobile number, which also makes a unique
        // ID number below.
        String mobile = "139" + (10000000 + new Random().nextInt(90000000));
        login(register("李", "雷", "hz", "E" + mobile, mobile, "Pass1234"), "Pass1234");
        return mobile;
    }

    /** Saves a frequent passenger with a passport (no mobile number yet) for the logged-in user. */
    static void addPassenger(String passport) throws Exception {
        // The passenger has no contact field, which is why selecting it on the order form is first
        // refused.
        api("passengers", "{\"id\":0,\"surnameZh\":\"LI\",\"givennameZh\":\"LEI\",\"idType\":\"hz\",\"idNumber\":\"" + passport
                + "\",\"bankCode\":\"628288\",\"nationality\":\"CN\",\"gender\":1,\"birthday\":\"1980-01-01\",\"travelerIdCards\":"
                + "[{\"idCardType\":\"hz\",\"idCardNo\":\"" + passport + "\",\"issue\":\"CN\",\"expiryDate\":\"2035-01-01\"}]}");
    }

    /** The order form's intent for the cheapest fare of the first one-way flight from Beijing, got through the stand-in's API. */
    static Intent orderForm(String to) throws Exception {
        // Queries one-way flights 20 days ahead from Beijing.
        JsonObject info = api("queryflight", "{\"depDate\":\"" + LocalDate.now().plusDays(20) + "\",\"depCity\":\"BJS\",\"arrCity\":\"" + to
                + "\",\"dot\":\"2\",\"sort\":\"1\",\"queryType\":\"Q\",\"times\":\"0\"}").getAsJsonObject("flightInfo");
        String cond = info.get("conditionStr").getAsString();
        JsonObject segment = info.getAsJsonArray("firstSegments").get(0).getAsJsonObject();
        JsonObject flight = segment.getAsJsonArray("flights").get(0).getAsJsonObject();
        String key = segment.get("firstSegmentKey").getAsString();
        // The segment key is sent as key~condition~its first two characters, e.g. key AB12 and
        // condition c give AB12~c~AB; the first price's key picks the fare.
        JsonObject price = api("selectflight", "{\"flightsKey\":\"" + flight.get("flightsKey").getAsString() + "\",\"firstSegmentKey\":\"" + key
                + "~" + cond + "~" + key.substring(0, 2) + "\",\"priceKey\":\"" + flight.getAsJsonArray("prices").get(0).getAsJsonObject().get("priceKey").getAsString() + "\"}");
        // The intent carries the extras the order form reads: the priced fare, segType DC for
        // one-way, the condition and the title.
        return intent(TicketOrderActivity.class).putExtra("data", new Gson().fromJson(price, PriceResponse.class))
                .putExtra("segType", "DC").putExtra("conditionStr", cond).putExtra("title", "单程");
    }

    /** Books a one-way economy fare Beijing–Tokyo for the logged-in user through the stand-in's API; returns the order number. */
    static String placeOrder() throws Exception {
        String cond = orderForm("TYO").getStringExtra("conditionStr");
        // The order is committed straight through the API with one passenger and a contact, and
        // its local order number is returned.
        return api("commit_flight", "{\"conditionStr\":\"" + cond + "\",\"contactInfo\":{\"name\":\"李雷\",\"telePhone\":\"13912345678\"},"
                + "\"psgInfos\":[{\"surname_ZH\":\"李\",\"givenname_ZH\":\"雷\",\"idtype\":\"hz\",\"idNum\":\"G1234567\"}],\"postInfo\":{}}")
                .get("orderNoLocal").getAsString();
    }
}
