/*
 * Robolectric job tests of the contact and mailing-address screens from the mine area, run against
 * the server on MineBase's fresh account. Both screens show their rows in the same listview with a
 * tv_empty label. Both add and edit through an AlertDialog whose content is a LinearLayout of
 * EditTexts. form fills those fields and presses a dialog button; awaitRows waits for the list to
 * reach a count, since the server fills it some time later.
 */
package zhx.application.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.AddressMessageActivity;
import zhx.application.activity.ContactMessageActivity;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class ContactAddressTest extends MineBase {

    static ListView rows(Activity a) {
        return a.findViewById(R.id.listview);
    }

    /** Fills the open add/edit form and presses one of its buttons. */
    static void form(int button, String... values) {
        // The latest AlertDialog is the one the last click opened, so form must come right after
        // the click that shows it.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout fields = (LinearLayout) shadowOf(d).getView();
        // Values go to the children by index, so their order must match the layout's field order.
        // With no values, as for delete, the button is pressed with the fields as loaded.
        for (int i = 0; i < values.length; i++) ((EditText) fields.getChildAt(i)).setText(values[i]);
        click(d.getButton(button));
    }

    static void awaitRows(Activity a, int n) {
        // The empty label must be visible exactly when n is 0. For n = 1 the wait needs one row
        // and a label that is not VISIBLE, so a stale label fails it.
        waitUntil(n + " rows", () -> rows(a).getAdapter().getCount() == n
                && (n == 0) == (a.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE));
    }

    /** 我的 → 常用联系人: add, then delete a contact; 我的 → 邮寄地址: add an address. */
    @Test
    public void manageContactsAndAddresses() throws Exception {
        newUser();
        MineCenterNewActivity mine = start(MineCenterNewActivity.class, intent(MineCenterNewActivity.class));
        click(mine.findViewById(R.id.mine_linkman));
        ContactMessageActivity contacts = start(ContactMessageActivity.class, nextStarted(mine));
        awaitRows(contacts, 0);
        click(contacts.findViewById(R.id.btn_add));
        // The positive button saves the new contact.
        form(DialogInterface.BUTTON_POSITIVE, "李雷", "13912345678", "lilei@example.com");
        awaitRows(contacts, 1);
        // A row's text is the fields in entry order, joined by two spaces.
        assertEquals("李雷  13912345678  lilei@example.com", rows(contacts).getAdapter().getItem(0));
        // Tapping a row reopens the form for that entry, and its neutral button deletes it.
        rows(contacts).performItemClick(null, 0, 0);
        form(DialogInterface.BUTTON_NEUTRAL);
        awaitRows(contacts, 0);

        click(mine.findViewById(R.id.mine_address));
        AddressMessageActivity addresses = start(AddressMessageActivity.class, nextStarted(mine));
        awaitRows(addresses, 0);
        click(addresses.findViewById(R.id.btn_add));
        form(DialogInterface.BUTTON_POSITIVE, "韩梅梅", "13812345678", "北京市", "北京市", "东城区", "东长安街1号", "100010");
        awaitRows(addresses, 1);
        assertEquals("韩梅梅  13812345678  北京市  北京市  东城区  东长安街1号  100010", rows(addresses).getAdapter().getItem(0));
    }

    /** A contact without a phone gets the server's message and is not kept; an expired login asks to log in again (target 3). */
    @Test
    public void contactErrors() throws Exception {
        newUser();
        ContactMessageActivity contacts = start(ContactMessageActivity.class, intent(ContactMessageActivity.class));
        awaitRows(contacts, 0);
        click(contacts.findViewById(R.id.btn_add));
        // Only a name is given; the phone and mail are empty.
        form(DialogInterface.BUTTON_POSITIVE, "李雷", "", "");
        waitUntil("the server's answer", () -> "请填写完整信息".equals(ShadowToast.getTextOfLatestToast()));
        // A refused add leaves the list empty.
        assertEquals(0, rows(contacts).getAdapter().getCount());

        // A new screen started with this token gets its load refused, and the activity's dialog
        // field then holds the re-login prompt.
        SharedPrefUtils.putString(contacts, "AccessToken", "expired");
        ContactMessageActivity again = start(ContactMessageActivity.class, intent(ContactMessageActivity.class));
        waitUntil("the re-login prompt", () -> again.dialog != null && again.dialog.findViewById(R.id.dialog_relogin_ok) != null);
        click(again.dialog.findViewById(R.id.dialog_relogin_ok));
        Intent login = nextStarted(again);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The contacts screen passes targetActivity 3, where the order screens pass 2.
        assertEquals(3, login.getIntExtra("targetActivity", 0));
    }
}
