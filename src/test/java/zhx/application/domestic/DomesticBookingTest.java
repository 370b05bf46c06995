/*
 * Exercises the one-way result list up to a finished booking under Robolectric. Because
 * Robolectric's WebView loads nothing, the PostingWebView shadow records the URL and body a
 * WebView posts. `page` replays such a POST over HttpURLConnection so the test can read the HTML
 * the screen would show. One test follows a flight's cabins into FlightMoreActivity and
 * ProductRulesActivity and reads a code-share dialog. The other books a cabin, submits the
 * returned form and finds the order through OrderQueryActivity's post data. The shadow's static
 * fields are overwritten by every post, so they are read straight after the posting activity
 * starts.
 */
package zhx.application.domestic;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import zhx.application.R;
import zhx.application.activity.FlightListActivity;
import zhx.application.activity.FlightMoreActivity;
import zhx.application.activity.FlightPriceActivity;
import zhx.application.activity.OrderQueryActivity;
import zhx.application.activity.ProductRulesActivity;
import zhx.application.bean.flightsearch.ClassInfoBean;
import zhx.application.global.GlobalConstants;

/**
 * Registers the shadow for every WebView created in this class's tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DomesticBookingTest.PostingWebView.class)
public class DomesticBookingTest extends DomesticBase {

    /** Keeps what a WebView posts (Robolectric's WebView loads nothing). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static and overwritten by each post: the last post wins.
         */
        static String url, data;

        /**
         * Replaces the real postUrl, so nothing loads; the body is kept as UTF-8 text.
         */
        @Implementation
        protected void postUrl(String u, byte[] d) {
            url = u;
            data = new String(d, UTF_8);
        }
    }

    /** The page a WebView form POST leads to (redirects followed). */
    static String page(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and closed before the response is read. getInputStream throws on an
        // error status, which fails the test.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), UTF_8);
        }
    }

    /** All cabins of a flight, a cabin's refund/change/baggage rules, the real carrier of a code-share flight. */
    @Test
    public void cabinsRulesAndCodeShareCarrier() throws Exception {
        login("demo@example.com", "Demo1234");
        FlightListActivity list = defaultSearch();
        View more = cabinRow(list, 0, 1).findViewById(R.id.search_more_text);   // CA1501: 经济 + 头等 shown of three
        assertEquals(View.VISIBLE, more.getVisibility());
        click(more);
        // The list starts FlightMoreActivity through an intent, which is started here by hand.
        FlightMoreActivity all = start(FlightMoreActivity.class, nextStarted(list));
        ListView cabins = all.findViewById(R.id.listview);
        assertEquals(4, cabins.getCount());                                       // the flight + its three cabins
        // Row 2 is the second cabin, since row 0 is the flight itself.
        View business = row(cabins, 2);
        assertEquals("公务C舱", ((TextView) business.findViewById(R.id.cabin_text)).getText().toString());

        // The rule link opens ProductRulesActivity, whose message begins with the route and lists
        // refund, change and baggage terms.
        click(business.findViewById(R.id.rule_text));
        ProductRulesActivity rules = start(ProductRulesActivity.class, nextStarted(all));
        String text = ((TextView) rules.findViewById(R.id.tv_message)).getText().toString();
        assertTrue(text, text.startsWith("北京首都国际机场 - 上海虹桥国际机场"));
        assertTrue(text, text.contains("起飞前退票收取票面价5%手续费") && text.contains("免费改期一次") && text.contains("30KG"));

        ExpandableListView flights = list.findViewById(R.id.flight_list);
        // The header row of group 1. Tapping its flight info opens a dialog naming the operating
        // carrier.
        View codeShare = row(flights, flights.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)));  // MU5102
        click(codeShare.findViewById(R.id.tv_flight_info));
        TextView carrier = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message);
        assertEquals("中国国航CA5271", carrier.getText().toString());
    }

    /** Booking a cabin of the one-way list opens the booking page for that flight, whose form orders it for a passenger. */
    @Test
    public void bookingPostsChosenFlightToBookingPage() throws Exception {
        login("demo@example.com", "Demo1234");
        FlightListActivity list = defaultSearch();
        ExpandableListAdapter shown = ((ExpandableListView) list.findViewById(R.id.flight_list)).getExpandableListAdapter();
        // The cabin bean is read from the adapter before booking so its name and adult price can
        // be matched against the page.
        ClassInfoBean cabin = (ClassInfoBean) shown.getChild(1, 0);
        click(cabinRow(list, 1, 0).findViewById(R.id.booking_button));

        Intent booking = nextStarted(list);
        assertEquals("MU5102", booking.getStringExtra("flightNo"));
        start(FlightPriceActivity.class, booking);
        // FlightPriceActivity posts to H5_Login as soon as it starts.
        assertEquals(GlobalConstants.H5_Login, PostingWebView.url);
        String html = page(PostingWebView.url, PostingWebView.data);
        String tomorrow = LocalDate.now().plusDays(1).toString();
        assertTrue(html, html.contains("北京首都 - 上海虹桥"));
        assertTrue(html, html.contains("去程 " + tomorrow + " MU5102 " + cabin.getName() + "舱"));
        // The expected per-person total is the adult price plus 50 and 30; for example, 600 gives
        // 680.
        int perPerson = Integer.parseInt(cabin.getAdultprice()) + 50 + 30;
        assertTrue(html, html.contains("合计 ¥" + perPerson + "/人"));

        // Pulls the form's action attribute, unescapes &amp; and prefixes SERVER_URL, since the
        // action is a path.
        String form = GlobalConstants.SERVER_URL + html.replaceAll("(?s).*action=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
        // The greedy leading .* makes the regex select the last psg-numbered field; "=on" checks
        // it, and the contact fields are URL-encoded.
        String finished = page(form, html.replaceAll("(?s).*name=\"(psg\\d+)\".*", "$1") + "=on&contactName=%E6%9D%8E%E9%9B%B7&contactMobile=13912345678");
        // If the page has no order number, replaceAll keeps the whole page, and the order-list
        // check below then fails.
        String orderNo = finished.replaceAll("(?s).*订单号 (\\d+).*", "$1");
        assertTrue(finished, finished.contains("MU5102") && finished.contains("¥" + perPerson + " 待支付") && finished.contains("联系人 李雷 13912345678"));
        // With searchType "S", OrderQueryActivity keeps its request body in postData. Replaying
        // that body shows the order list, which must hold the new order with its route and date.
        String orders = page(GlobalConstants.H5_Login,
                ReflectionHelpers.getField(start(OrderQueryActivity.class, intent(OrderQueryActivity.class).putExtra("searchType", "S")), "postData"));
        assertTrue(orders, orders.contains(orderNo + "</a> 北京首都国际机场 → 上海虹桥国际机场 " + tomorrow));
    }
}
