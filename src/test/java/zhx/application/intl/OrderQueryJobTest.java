/*
 * Robolectric job tests that take the order list and cabin upgrade screens from tap to server
 * page. Each test builds its data through the BackendTest helpers and the IntlFlightJobTest
 * helpers: an account, an order, and sometimes a paid flag. It walks the screens by clicking views
 * and picking up each started intent with next. It reads the HTML an H5 screen loads with h5Page.
 * The upgrade test then leaves the app and walks the server's pages with follow, which resolves
 * each link against SERVER_URL plus a directory. The expired-login test calls the WebView's client
 * callbacks by hand.
 */
package zhx.application.intl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.intl.IntlFlightJobTest.h5Page;
import static zhx.application.intl.IntlFlightJobTest.logInOnScreen;
import static zhx.application.intl.IntlFlightJobTest.newUser;
import static zhx.application.intl.IntlFlightJobTest.next;
import static zhx.application.intl.IntlFlightJobTest.placeOrder;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonArray;

import java.net.URL;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zhx.application.BackendTest;
import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.MainActivity;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.activity.OrderQueryActivity;
import zhx.application.activity.UpgradesActivity;
import zhx.application.global.GlobalConstants;
import zhx.application.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class OrderQueryJobTest extends BackendTest {

    /** Logged out, "my orders" leads through login to the order list page; the mine screen's to-pay row too. */
    @Test
    public void queryOrders() throws Exception {
        // The mobile is kept for the on-screen login below, and the order number is what the list
        // pages must show.
        String mobile = newUser();
        String orderNo = placeOrder();
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        // With the token removed the app sees no login, so the orders row leads to LoginActivity
        // instead of the list.
        SharedPrefUtils.removeString(main, "AccessToken");
        IntlFlightJobTest.click(main.findViewById(R.id.ll_my_order));
        Intent login = next(main, LoginActivity.class);
        // The order screens pass targetActivity 2 to login; the expired-login test below expects
        // the same value.
        assertEquals(2, login.getIntExtra("targetActivity", 0));
        logInOnScreen(login, mobile, "Pass1234");
        Intent all = next(main, OrderQueryActivity.class);
        // "ALL" asks for the unfiltered list; the mine screen's to-pay row below sends "S"
        // instead.
        assertEquals("ALL", all.getStringExtra("searchType"));
        String list = h5Page(start(OrderQueryActivity.class, all), "postData");
        // Passing the page as the assertion message makes a failure print the HTML that came back.
        assertTrue(list, list.contains("<title>我的订单</title>") && list.contains(orderNo) && list.contains("待支付"));

        MineCenterNewActivity mine = start(MineCenterNewActivity.class, intent(MineCenterNewActivity.class));
        IntlFlightJobTest.click(mine.findViewById(R.id.order_to_pay_layout));
        Intent toPay = next(mine, OrderQueryActivity.class);
        assertEquals("S", toPay.getStringExtra("searchType"));
        assertTrue(h5Page(start(OrderQueryActivity.class, toPay), "postData").contains(orderNo));
    }

    /** Mine → 申请升级: the ticketed orders; an order's page applies for its flight's business cabin, priced from the fares, recorded unpaid. */
    @Test
    public void upgradeTicketedOrder() throws Exception {
        newUser();
        String orderNo = placeOrder();
        // Marking the order paid makes it ticketed, which is what the 申请升级 list shows.
        backend("markPaid", orderNo);
        MineCenterNewActivity mine = start(MineCenterNewActivity.class, intent(MineCenterNewActivity.class));
        IntlFlightJobTest.click(mine.findViewById(R.id.mine_upset));
        // A dir of "" resolves the order's link against SERVER_URL itself; null is passed as the
        // body here, unlike the form post below.
        String detail = follow(h5Page(start(UpgradesActivity.class, next(mine, UpgradesActivity.class)), "postData"), orderNo, "", null);
        // The key repeats the flight that placeOrder is expected to book, CA925 twenty days from
        // today.
        JsonArray fares = api("searchmorecabin", "{\"flightsKey\":\"CA925@" + LocalDate.now().plusDays(20) + "\"}").getAsJsonObject("iFlightsVO").getAsJsonArray("prices");
        // The per-person difference is the second fare minus the first. For example, gpPrice 5000
        // and 3200 give 1800, which the pages must print as ¥1800.
        int diff = fares.get(1).getAsJsonObject().get("gpPrice").getAsInt() - fares.get(0).getAsJsonObject().get("gpPrice").getAsInt();
        String cabins = follow(detail, "申请升舱", "", null);
        assertTrue(cabins, cabins.contains("CA925 " + LocalDate.now().plusDays(20) + " 公务舱 每人补差价¥" + diff));
        // The cabin page's links are relative to upgrade/, so that directory becomes the base from
        // here on.
        String confirm = follow(cabins, "选择", "upgrade/", null);
        assertTrue(confirm, confirm.contains("1人共补差价¥" + diff));
        // 确认升舱 is a form, so "" is sent as its urlencoded body rather than null.
        String order = follow(follow(confirm, "确认升舱", "upgrade/", ""), "查看订单", "upgrade/", null);
        assertTrue(order, order.contains("订单号 " + orderNo) && order.contains("升舱 CA925 " + LocalDate.now().plusDays(20) + " 公务舱，补差价¥" + diff + " 待支付"));
        // Once one upgrade is recorded for the flight, asking again finds no cabin left to upgrade
        // to.
        assertTrue(follow(order, "申请升舱", "", null).contains("该订单的航班没有可升的舱位"));
    }

    /** The page a link (or a form's button) of the given text leads to, from a page under SERVER_URL + dir. */
    static String follow(String page, String text, String dir, String body) throws Exception {
        // The pattern takes the quoted target of an href or action attribute whose tag closes
        // right before the text, with an optional <button> between them. The text is pasted in
        // unescaped, so it is read as regex. For example, <a href="x?no=5">申请升舱 yields x?no=5.
        Matcher m = Pattern.compile("(?:href|action)=\"([^\"]+)\">(?:<button>)?" + text).matcher(page);
        assertTrue(page, m.find());
        // The two-argument URL constructor resolves the target against the base. With dir
        // "upgrade/", "confirm" becomes SERVER_URL + "upgrade/confirm", so dir needs its trailing
        // slash.
        return call(new URL(new URL(GlobalConstants.SERVER_URL + dir), m.group(1)).toString(), body, "application/x-www-form-urlencoded");
    }

    /** An expired login: the stand-in's page sends the WebView back to H5_Login, and the screen asks to log in again. */
    @Test
    public void expiredLoginOnOrderPageLeadsToLogin() throws Exception {
        login("demo@example.com", "Demo1234");
        // The token from the login is overwritten with one the server answers as expired, as the
        // page check below shows.
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "AccessToken", "0123456789abcdef0123456789abcdef");
        OrderQueryActivity orders = start(OrderQueryActivity.class, intent(OrderQueryActivity.class).putExtra("searchType", "ALL"));
        String page = h5Page(orders, "postData");
        assertTrue(page, page.contains("location.href='h5_login?expired=1'"));
        WebView web = orders.findViewById(R.id.wv_order_query);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The redirect is replayed as callbacks: finished on the login page, then started on it
        // with expired=1, then progress 100.
        client.onPageFinished(web, GlobalConstants.H5_Login);
        client.onPageStarted(web, GlobalConstants.H5_Login + "?expired=1", null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100); // the login page loaded: the prompt stays
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        IntlFlightJobTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_relogin_ok));
        assertEquals(2, next(orders, LoginActivity.class).getIntExtra("targetActivity", 0));
        // Confirming the prompt clears the stored token and closes the order screen behind the
        // login.
        assertEquals("", SharedPrefUtils.getString(orders, "AccessToken", ""));
        assertTrue(orders.isFinishing());
    }
}
