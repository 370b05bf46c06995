/*
 * Tests of the ticket check screen. `paidTicket` creates a paid order through backend calls and
 * reads its ticket number from the order page, then `verifyPaidTicket` enters that number with the
 * passenger name. `query` fills both fields and presses the button, and `result` reads the answer
 * text. `verifyMisses` covers an empty name and a non-matching pair.
 */
package zhx.application.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.BackendServer;
import zhx.application.R;
import zhx.application.activity.HomeNewActivity;
import zhx.application.activity.VerifyTicketActivity;
import zhx.application.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class VerifyTicketTest extends MineBase {

    /** Books PEK→NRT for 吕小红 through the stand-in's API, has it paid and reads the ticket number off the H5 order page. */
    static String paidTicket() throws Exception {
        newUser();
        // The departure date is seven days ahead, written by LocalDate as yyyy-MM-dd.
        JsonObject info = api("queryflight", "{\"depCity\":\"PEK\",\"arrCity\":\"NRT\",\"depDate\":\"" + LocalDate.now().plusDays(7) + "\"}").getAsJsonObject("flightInfo");
        // The condition string returned by the search is passed into both later calls, linking
        // selection and booking to this search.
        String cond = info.get("conditionStr").getAsString();
        // First flight of the first segment; its first price is used when selecting.
        JsonObject flight = info.getAsJsonArray("firstSegments").get(0).getAsJsonObject().getAsJsonArray("flights").get(0).getAsJsonObject();
        api("selectflight", "{\"conditionStr\":\"" + cond + "\",\"flightsKey\":\"" + flight.get("flightsKey").getAsString() + "\",\"priceKey\":\""
                + flight.getAsJsonArray("prices").get(0).getAsJsonObject().get("priceKey").getAsString() + "\"}");
        String no = api("commit_flight", "{\"conditionStr\":\"" + cond + "\",\"psgInfos\":[{\"idNum\":\"E1234567\",\"surname_ZH\":\"吕\",\"givenname_ZH\":\"小红\"}],"
                + "\"contactInfo\":{\"name\":\"吕小红\",\"telePhone\":\"13900000000\"}}").get("orderNoLocal").getAsString();
        // Must return true, so the order is paid before its detail page is read.
        assertTrue(BackendServer.markPaid(no));
        // Form-encoded body asking for the order detail of this order number, with the stored
        // device and access tokens; a missing token is sent as an empty value.
        String page = call(System.getProperty("zhx.server.url") + "h5_login", "serviceType=orderDetail&arg0=" + no
                + "&deviceToken=" + SharedPrefUtils.getString(RuntimeEnvironment.getApplication(), "DeviceToken", "")
                + "&accessToken=" + SharedPrefUtils.getString(RuntimeEnvironment.getApplication(), "AccessToken", ""), "application/x-www-form-urlencoded");
        // Captures the digits and hyphens after the label: a page holding "票号999-1234" gives
        // "999-1234".
        Matcher m = Pattern.compile("票号([-\\d]+)").matcher(page);
        // The page itself is the failure message, so a miss shows what came back.
        assertTrue(page, m.find());
        return m.group(1);
    }

    static void query(VerifyTicketActivity a, String ticketNo, String name) {
        ((EditText) a.findViewById(R.id.et_ticket_no)).setText(ticketNo);
        ((EditText) a.findViewById(R.id.et_passenger_name)).setText(name);
        click(a.findViewById(R.id.btn_query));
    }

    static String result(VerifyTicketActivity a) {
        return ((TextView) a.findViewById(R.id.tv_result)).getText().toString();
    }

    /** 首页 机票查验 → ticket number + passenger name of a paid order → the ticket's flight and status. */
    @Test
    public void verifyPaidTicket() throws Exception {
        String ticket = paidTicket();
        HomeNewActivity home = start(HomeNewActivity.class, intent(HomeNewActivity.class));
        click(home.findViewById(R.id.tv_ticket_qry));
        VerifyTicketActivity verify = start(VerifyTicketActivity.class, nextStarted(home));
        query(verify, ticket, "吕小红");
        // Waits on the first line; the later checks pass the full text as their message.
        waitUntil("the ticket", () -> result(verify).startsWith("票号：" + ticket));
        assertTrue(result(verify), result(verify).contains("乘机人：吕小红\n航班："));
        assertTrue(result(verify), result(verify).contains("\n航程：北京首都国际机场 - 东京成田国际机场\n"));
        assertTrue(result(verify), result(verify).endsWith("客票状态：OPEN FOR USE"));
    }

    /** Both fields are needed; a number/name pair that matches no ticket shows the server's message. */
    @Test
    public void verifyMisses() throws Exception {
        device();
        VerifyTicketActivity verify = start(VerifyTicketActivity.class, intent(VerifyTicketActivity.class));
        // An empty name is turned away with a toast.
        query(verify, "999-2000000001", "");
        assertEquals("请输入票号和乘机人姓名", ShadowToast.getTextOfLatestToast());
        query(verify, "999-2000000001", "无名氏");
        // A number and name that match nothing give this exact message in the result field.
        waitUntil("the answer", () -> result(verify).equals("未查到客票信息，请核对票号和乘机人姓名"));
    }
}
