/*
 * Checks the message centre against the backend reached through api and call. userWithOrder
 * registers a fresh user, logs in, and queries, selects and commits a PEK to NRT flight seven days
 * out, so the backend holds a ticket message and a flight message for that user. The tests open
 * the centre from home or directly and wait for a category icon to switch to its unread image as
 * the sign that messages were fetched. They then follow messages to the screens they open.
 * Long-press deletion is confirmed in a dialog, and the result is checked on screen and again
 * against the backend.
 */
package zhx.application.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import zhx.application.BackendTest;
import zhx.application.R;
import zhx.application.activity.HomeNewActivity;
import zhx.application.activity.MessageCenter;
import zhx.application.activity.MessageDetailActivity;
import zhx.application.activity.MessageListActivity;
import zhx.application.global.GlobalConstants;
import zhx.application.umesdk.FlightDetailActivityMine;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterJobTest extends BackendTest {

    /** A new user (logged in as LoginActivity leaves it) with one order PEK-NRT: the server then holds a ticket and a flight message for them. */
    static String userWithOrder() throws Exception {
        // The random part runs from 10000000 up to 99999998, so the mobile is an 11-digit string
        // such as 13912345678. Each run therefore registers a new user, and the same digits with
        // an E prefix serve as the passenger id.
        String mobile = "139" + (10000000 + (int) (Math.random() * 89999999));
        login(register("李", "讯", "hz", "E" + mobile, mobile, "Test1234"), "Test1234");
        // conditionStr from the query ties the three calls together. The first flight of the first
        // segment and its first price key the selection.
        JsonObject info = api("queryflight", "{\"depCity\":\"PEK\",\"arrCity\":\"NRT\",\"depDate\":\"" + LocalDate.now().plusDays(7) + "\"}").getAsJsonObject("flightInfo");
        String cond = info.get("conditionStr").getAsString();
        JsonObject flight = info.getAsJsonArray("firstSegments").get(0).getAsJsonObject().getAsJsonArray("flights").get(0).getAsJsonObject();
        api("selectflight", "{\"conditionStr\":\"" + cond + "\",\"flightsKey\":\"" + flight.get("flightsKey").getAsString() + "\",\"priceKey\":\""
                + flight.getAsJsonArray("prices").get(0).getAsJsonObject().get("priceKey").getAsString() + "\"}");
        // Returns orderNoLocal, which the ticket message's title and detail page are expected to
        // contain.
        return api("commit_flight", "{\"conditionStr\":\"" + cond + "\",\"psgInfos\":[{\"idNum\":\"E" + mobile + "\",\"surname_ZH\":\"李\",\"givenname_ZH\":\"讯\"}],"
                + "\"contactInfo\":{\"name\":\"李讯\",\"telePhone\":\"" + mobile + "\"}}").get("orderNoLocal").getAsString();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Takes the next intent the activity started, checks its target class, and starts that
        // class with it.
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The icon an ImageView shows (0 before the list is fetched). */
    private static int icon(Activity a, int id) {
        ImageView v = a.findViewById(id);
        // Compares by the resource id the drawable was created from, read through its Robolectric
        // shadow. This is how a read image is told apart from an unread one.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static ListView list(MessageListActivity a) {
        return a.findViewById(R.id.listview);
    }

    private static int row(ListView lv, String titlePart) {
        // Each row view is built fresh from the adapter. The first row whose title contains
        // titlePart is returned, and the test fails if none does.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (((TextView) v.findViewById(R.id.tv_message_title)).getText().toString().contains(titlePart)) return i;
        }
        throw new AssertionError("no message " + titlePart);
    }

    /** Home → message centre fetches the messages; the ticket list opens the order's H5 detail; a long press deletes it here and on the server. */
    @Test
    public void readAndDeleteTicketMessage() throws Exception {
        String orderNo = userWithOrder();
        HomeNewActivity home = start(HomeNewActivity.class, intent(HomeNewActivity.class));
        click(home.findViewById(R.id.iv_home_read));
        MessageCenter centre = follow(home, MessageCenter.class);
        waitUntil("the messages", () -> icon(centre, R.id.kepiao_img) == R.mipmap.kepiao_unread);

        click(centre.findViewById(R.id.kepiao));
        MessageListActivity tickets = follow(centre, MessageListActivity.class);
        assertEquals("客票服务", ((TextView) tickets.findViewById(R.id.title)).getText().toString());
        ListView lv = list(tickets);
        // The new user has exactly one ticket message, the one for the committed order.
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(null, row(lv, orderNo), 0);
        Intent detail = nextStarted(tickets);
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail opens on the H5 login URL with form data. Posting that data with the form
        // content type returns a page holding the order number.
        assertEquals(GlobalConstants.H5_Login, detail.getStringExtra("url"));
        assertTrue(call(detail.getStringExtra("url"), detail.getStringExtra("data"), "application/x-www-form-urlencoded").contains(orderNo));

        // The long-click listener is called directly with a null view. The positive button of the
        // resulting dialog confirms the deletion.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, row(lv, orderNo), 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        waitUntil("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, tickets.findViewById(R.id.tv_no_message).getVisibility());
        // The backend's message list no longer contains the order number, so the deletion reached
        // the backend as well as the screen.
        assertFalse(call(GlobalConstants.QUERYMSGLIST, null, null).contains(orderNo));
    }

    /** Flight messages open the flight-status screen for that flight and day, announcements their help-centre page; read ones lose the unread mark. */
    @Test
    public void flightAndAnnouncementMessagesOpenTheirPages() throws Exception {
        userWithOrder();
        MessageCenter centre = start(MessageCenter.class, intent(MessageCenter.class));
        waitUntil("the messages", () -> icon(centre, R.id.hangban_img) == R.mipmap.hanglv_unread);

        // The list's type extra chooses the category: 0 for flight messages here and 2 for
        // announcements below.
        MessageListActivity flights = start(MessageListActivity.class, intent(MessageListActivity.class).putExtra("type", 0));
        assertEquals(1, list(flights).getAdapter().getCount());
        list(flights).performItemClick(null, row(list(flights), "CA925"), 0);
        Intent status = nextStarted(flights);
        assertEquals(FlightDetailActivityMine.class.getName(), status.getComponent().getClassName());
        assertEquals("CA925", status.getStringExtra(MessageListActivity.F_NUM));
        // The date matches the order's departure, seven days out, as committed in userWithOrder.
        assertEquals(LocalDate.now().plusDays(7).toString(), status.getStringExtra(MessageListActivity.F_DATE));

        MessageListActivity notices = start(MessageListActivity.class, intent(MessageListActivity.class).putExtra("type", 2));
        list(notices).performItemClick(null, row(list(notices), "系统维护通知"), 0);
        String url = nextStarted(notices).getStringExtra("url");
        // An announcement opens the help-centre detail URL with a query string, and fetching it
        // returns the notice text.
        assertTrue(url.startsWith(GlobalConstants.HELP_CENTER_DETAIL + "?"));
        assertTrue(call(url, null, null).contains("每周日凌晨2:00-4:00进行例行维护"));
        list(notices).getOnItemLongClickListener().onItemLongClick(list(notices), null, row(list(notices), "系统维护通知"), 0);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        waitUntil("the deletion", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));

        MessageCenter again = start(MessageCenter.class, intent(MessageCenter.class));
        // In a fresh centre, the flight icon shows the read image after its message was opened.
        // The announcement icon still shows unread, and the deleted notice is not listed again.
        waitUntil("the messages", () -> icon(again, R.id.hangban_img) == R.mipmap.hanglv_read);
        assertEquals(R.mipmap.gonggao_unread, icon(again, R.id.gonggao_img));
        assertEquals(1, list(start(MessageListActivity.class, intent(MessageListActivity.class).putExtra("type", 2))).getAdapter().getCount()); // the deleted one not fetched again
    }
}
