/*
 * Checks the rules the flight result list applies, working through its own widgets: sorting and
 * filtering, which poll answer and which day it shows, the cabin filter, the two-hour gap between
 * legs, the empty and expired-login states, and date changes from the date strip and the low-price
 * calendar. Every test builds the list's start intent with listRequest and opens it through
 * results or start. Rows are read back with flight, from the adapter, and with shown. Weekday
 * loops pick a departure date on which the expected flights operate. The filter popup is taken
 * from the application's latest popup window and closed with its complete button.
 */
package zhx.application.domestic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.FlightListActivity;
import zhx.application.activity.ticket.TicketLowerCalendarActivity;
import zhx.application.bean.flightsearch.ClassInfoBean;
import zhx.application.bean.flightsearch.FlightInfoBean;
import zhx.application.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class FlightListRulesTest extends DomesticBase {

    /** The result list as TicketQryView opens it (back == null: one-way). */
    static Intent listRequest(String dep, String arr, LocalDate go, LocalDate back) {
        // isOneWay follows whether back is null, and for one-way the arrDate extra is put as null.
        // Dates go in as LocalDate.toString gives them (yyyy-MM-dd), and trip_index 0 marks the
        // outbound leg.
        return intent(FlightListActivity.class).putExtra("isOneWay", back == null).putExtra("depCityCode", dep)
                .putExtra("arrCityCode", arr).putExtra("depDate", go.toString()).putExtra("arrDate", back == null ? null : back.toString())
                .putExtra("airlineCode", "").putExtra("trip_index", 0);
    }

    static FlightInfoBean flight(Activity list, int group) {
        // Reads the group's bean straight from the expandable list's adapter. The value therefore
        // reflects the adapter's current data, not a view that has already been drawn.
        return (FlightInfoBean) ((ExpandableListView) list.findViewById(R.id.flight_list)).getExpandableListAdapter().getGroup(group);
    }

    static String monthDay(LocalDate d) {
        // Formats the date as zero-padded MM-dd, for example March 7 gives 03-07. This is the
        // label tapItem looks for on the date strip and on the calendar's column.
        return String.format("%02d-%02d", d.getMonthValue(), d.getDayOfMonth());
    }

    /** Sorting by price / time and the filter popup's airline, time-slot and code-share choices, as the list applies them. */
    @Test
    public void sortAndFilterByAirline() throws Exception {
        login("demo@example.com", "Demo1234");
        // The loop starts two days out and steps past ISO weekday values 6 and 7 (Saturday and
        // Sunday), landing on a weekday.
        LocalDate day = LocalDate.now().plusDays(2);
        while (day.getDayOfWeek().getValue() > 5) day = day.plusDays(1);          // HU7605 flies Monday to Friday
        FlightListActivity list = results(listRequest("PEK", "SHA", day, null));
        assertEquals(List.of("CA1501", "MU5102", "CA1519", "HU7605"), shown(list));

        // The first price click puts HU7605 first. The second click flips the direction, so HU7605
        // ends in the last of the four places.
        click(list.findViewById(R.id.sort_price_text));
        assertEquals(List.of("HU7605", "CA1501", "MU5102", "CA1519"), shown(list));
        click(list.findViewById(R.id.sort_price_text));
        assertEquals("HU7605", shown(list).get(3));
        // After two time clicks, the order is the initial answer reversed and the label reads
        // 时间从晚到早.
        click(list.findViewById(R.id.sort_time_text));
        click(list.findViewById(R.id.sort_time_text));
        assertEquals(List.of("HU7605", "CA1519", "MU5102", "CA1501"), shown(list));
        assertEquals("时间从晚到早", ((TextView) list.findViewById(R.id.sort_time_text)).getText().toString());

        click(list.findViewById(R.id.filter_text));
        // The same PopupWindow object is reused on each reopening, so earlier choices stay checked
        // until txtv_clear resets them. The airline check-boxes are found by a tag equal to the
        // airline code.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(filter.getContentView().findViewWithTag("CA"));
        click(filter.getContentView().findViewById(R.id.txtv_complete));
        // Choosing CA keeps CA1519 and CA1501, still in the later-to-earlier time order.
        assertEquals(List.of("CA1519", "CA1501"), shown(list));
        click(list.findViewById(R.id.filter_text));
        // The 6-12 slot is added on top of the CA choice that is still checked, which leaves
        // CA1501.
        click(filter.getContentView().findViewById(R.id.chb_time_6_12));
        click(filter.getContentView().findViewById(R.id.txtv_complete));
        assertEquals(List.of("CA1501"), shown(list));
        click(list.findViewById(R.id.filter_text));
        // Clearing drops every choice, so all four flights return.
        click(filter.getContentView().findViewById(R.id.txtv_clear));
        assertEquals(4, shown(list).size());
        click(list.findViewById(R.id.filter_text));
        click(filter.getContentView().findViewById(R.id.cb_hide_shared));             // the only choice: MU5102 is CA5271's
        click(filter.getContentView().findViewById(R.id.txtv_complete));
        // Hiding code-shares removes MU5102 and keeps the later-to-earlier order of the others.
        assertEquals(List.of("HU7605", "CA1519", "CA1501"), shown(list));
    }

    /** The list shows the last poll's answer; the filter's airlines are those of the day shown; a row shows no other flight's price. */
    @Test
    public void lastAnswerAndDayShown() throws Exception {
        login("demo@example.com", "Demo1234");
        LocalDate friday = LocalDate.now().plusDays(2);
        while (friday.getDayOfWeek() != DayOfWeek.FRIDAY) friday = friday.plusDays(1);
        FlightListActivity list = results(listRequest("PEK", "SHA", friday, null));
        // The first group's bean is kept by reference. The wait idles the main looper one second
        // per round until the adapter holds a different object, showing that a later poll's answer
        // replaced the rows.
        FlightInfoBean first = flight(list, 0);
        waitUntil("the last poll's answer", () -> {                               // the stand-in's count: one more poll after "time" ms
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return flight(list, 0) != first;
        });

        click(list.findViewById(R.id.filter_text));
        // On Friday, HU is offered among the airline choices. The popup is closed with complete
        // before the date strip is tapped.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewWithTag("HU"));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.txtv_complete));
        LocalDate saturday = friday.plusDays(1);
        // Tapping Saturday's label starts a new search. The wait checks that the first row's
        // depDate has moved to that day.
        tapItem(list.findViewById(R.id.dateScroller), monthDay(saturday));
        waitUntil("Saturday's flights", () -> shown(list).size() > 0 && flight(list, 0).getDepDate().equals(saturday.toString()));
        click(list.findViewById(R.id.filter_text));
        View choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertNull(choices.findViewWithTag("HU"));                                 // HU7605 flies Monday to Friday
        assertNotNull(choices.findViewWithTag("CA"));

        ExpandableListView rows = list.findViewById(R.id.flight_list);
        // Group 0's view is built fresh, then group 1, with its cabins emptied, is drawn into that
        // same view. The price text must come out empty rather than keep group 0's price.
        View row = rows.getExpandableListAdapter().getGroupView(0, false, null, rows);
        flight(list, 1).getCabins().clear();                                       // a flight answered without cabins, in the same row
        rows.getExpandableListAdapter().getGroupView(1, false, row, rows);
        assertEquals("", ((TextView) row.findViewById(R.id.gpPrice)).getText().toString());
    }

    /** The cabin filter: economy keeps every flight, first class only the flights with a first-class cabin. */
    @Test
    public void filterByCabin() throws Exception {
        login("demo@example.com", "Demo1234");
        LocalDate day = LocalDate.now().plusDays(2);
        while (day.getDayOfWeek().getValue() > 5) day = day.plusDays(1);
        FlightListActivity list = results(listRequest("PEK", "SHA", day, null));
        click(list.findViewById(R.id.filter_text));
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Economy alone keeps all four flights. It is unchecked again before first class is
        // checked, so the second pass filters by first class only.
        click(filter.getContentView().findViewById(R.id.chb_freight_space_economy));
        click(filter.getContentView().findViewById(R.id.txtv_complete));
        assertEquals(List.of("CA1501", "MU5102", "CA1519", "HU7605"), shown(list));
        click(list.findViewById(R.id.filter_text));
        click(filter.getContentView().findViewById(R.id.chb_freight_space_economy));
        click(filter.getContentView().findViewById(R.id.chb_freight_space_first));
        click(filter.getContentView().findViewById(R.id.txtv_complete));
        assertEquals(List.of("CA1501", "CA1519", "HU7605"), shown(list));     // MU5102 (中型) has no first class
    }

    /** A return flight leaving less than two hours after the outbound lands is refused; a later one books both legs. */
    @Test
    public void returnLegMustLeaveTwoHoursAfterOutboundLands() throws Exception {
        login("demo@example.com", "Demo1234");
        LocalDate day = LocalDate.now().plusDays(6);
        FlightListActivity outbound = results(listRequest("PEK", "SHA", day, day));
        // The row index is found by flight number, so the test does not depend on the list's
        // order. Cabin 0 of that row is kept to compare its name and price with the booking
        // extras.
        int mu5102 = shown(outbound).indexOf("MU5102");                         // 09:00-11:10
        ClassInfoBean go = (ClassInfoBean) ((ExpandableListView) outbound.findViewById(R.id.flight_list)).getExpandableListAdapter().getChild(mu5102, 0);
        click(cabinRow(outbound, mu5102, 0).findViewById(R.id.booking_button));
        FlightListActivity inbound = start(FlightListActivity.class, nextStarted(outbound));
        assertEquals(List.of("MU5101", "MU5138"), shown(inbound));              // same airline, back to PEK: 07:00, 15:00

        // MU5101 leaves at 07:00, before MU5102 lands at 11:10, so booking it shows the toast and
        // nothing is started.
        click(cabinRow(inbound, 0, 0).findViewById(R.id.booking_button));
        assertEquals("两段航班间隔不能少于2小时", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(inbound));
        // MU5138 leaves at 15:00, 3 h 50 min after MU5102 lands, so it goes through and starts the
        // booking with both legs.
        ClassInfoBean back = (ClassInfoBean) ((ExpandableListView) inbound.findViewById(R.id.flight_list)).getExpandableListAdapter().getChild(1, 0);
        click(cabinRow(inbound, 1, 0).findViewById(R.id.booking_button));
        Intent booking = nextStarted(inbound);
        assertFalse(booking.getBooleanExtra("isOneWay", true));
        assertEquals("MU5102", booking.getStringExtra("flightNo"));
        assertEquals("MU5138", booking.getStringExtra("flightNoBack"));
        assertEquals(day.toString(), booking.getStringExtra("depDateBack"));
        assertEquals(go.getName(), booking.getStringExtra("cabin"));
        // totalPrice is the two adult prices plus 2 * (50 + 30) = 160, compared as a decimal
        // string. For example, prices 800 and 700 give "1660".
        assertEquals("" + (Integer.parseInt(go.getAdultprice()) + Integer.parseInt(back.getAdultprice()) + 2 * (50 + 30)),
                booking.getStringExtra("totalPrice"));
    }

    /** No flights: the list shows the refresh hint once polling ends; an expired login leads to the login screen. */
    @Test
    public void emptyResultAndExpiredLogin() throws Exception {
        login("demo@example.com", "Demo1234");
        // SHA to CTU has no flights. The list is opened with start, and each round of the wait
        // idles the main looper one second so the next scheduled poll can run.
        FlightListActivity none = start(FlightListActivity.class, listRequest("SHA", "CTU", LocalDate.now().plusDays(3), null));
        waitUntil("the empty view", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);                     // the next poll is due after "time" ms
            return none.findViewById(R.id.ll_order_query_error).getVisibility() == View.VISIBLE;
        });
        assertEquals("暂无航班信息，请点击刷新重试", ((TextView) none.findViewById(R.id.empty_text)).getText().toString());

        // A token of this form is stored before the second list opens, and its search answers with
        // the re-login dialog the wait looks for.
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "AccessToken", "0123456789abcdef0123456789abcdef");
        FlightListActivity expired = start(FlightListActivity.class, listRequest("PEK", "SHA", LocalDate.now().plusDays(3), null));
        waitUntil("the re-login prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_relogin_ok) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_relogin_ok));
        Intent login = nextStarted(expired);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(111, login.getIntExtra("targetActivity", 0));
        // After the dialog is confirmed, the stored token reads as empty and the list is
        // finishing, so it does not stay below the login screen.
        assertEquals("", SharedPrefUtils.getString(expired, "AccessToken", ""));
        assertTrue(expired.isFinishing());
    }

    /** Dates changed on the list: the date strip (not past the return day) and the round-trip low-price calendar (a cell
     *  keeps its days after a header's were chosen). */
    @Test
    public void changingDatesFromTheList() throws Exception {
        login("demo@example.com", "Demo1234");
        // go is today+5 and back is today+8, so the date strip refuses any day after back.
        LocalDate go = LocalDate.now().plusDays(5), back = go.plusDays(3);
        FlightListActivity list = results(listRequest("PEK", "SHA", go, back));
        RecyclerView strip = list.findViewById(R.id.dateScroller);
        // back+1 lies past the return date. It is refused with a toast, and the list keeps go's
        // flights.
        tapItem(strip, monthDay(back.plusDays(1)));
        assertEquals("返程日期不能早于去程日期", ShadowToast.getTextOfLatestToast());
        assertEquals(go.toString(), flight(list, 0).getDepDate());
        // go+1 is still before back, so it is accepted and a new search runs for it.
        tapItem(strip, monthDay(go.plusDays(1)));
        waitUntil("flights of the next day", () -> shown(list).size() > 0 && flight(list, 0).getDepDate().equals(go.plusDays(1).toString()));

        click(list.findViewById(R.id.more_date_layout));
        Intent request = nextStarted(list);
        TicketLowerCalendarActivity calendar = start(TicketLowerCalendarActivity.class, request);
        TextView price = calendar.findViewById(R.id.tv_travel_price);
        // The wait lasts until the price text matches ¥ followed by digits, for example ¥680.
        waitUntil("the low prices", () -> price.getText().toString().matches("¥\\d+"));
        TextView days = calendar.findViewById(R.id.tv_travel_date_week);
        // With go+1 at today+6 and back at today+8, both offsets counted from today, the cell's
        // position is 8 * 31 + 6 = 254, with row 8 and column 6.
        calendar.onItemClick(8 * 31 + 6, 8, 6);                                     // the cell (go + 1, back): both axes start today
        tapItem(calendar.findViewById(R.id.rv_left), monthDay(back.plusDays(2)));
        // Clicking the same cell after back+2 was chosen in the left column must still show back's
        // date, not the header's choice.
        calendar.onItemClick(8 * 31 + 6, 8, 6);                                     // the same cell again: still its own days
        assertTrue(days.getText().toString(), days.getText().toString().contains(monthDay(back)));
        // back+2 is chosen again and confirmed, and the calendar's result goes back to the list,
        // which searches anew while its dialog shows.
        tapItem(calendar.findViewById(R.id.rv_left), monthDay(back.plusDays(2)));
        click(calendar.findViewById(R.id.tv_confirm));
        deliver(list, request, calendar);
        waitUntil("the new search", () -> !list.dialog.isShowing());
        click(cabinRow(list, 0, 0).findViewById(R.id.booking_button));
        FlightListActivity inbound = start(FlightListActivity.class, nextStarted(list));
        // The outbound list now holds go+1's flights, and the return list opened from it uses
        // back+2.
        assertEquals(go.plusDays(1).toString(), flight(list, 0).getDepDate());
        assertEquals(back.plusDays(2).toString(), flight(inbound, 0).getDepDate());
    }
}
