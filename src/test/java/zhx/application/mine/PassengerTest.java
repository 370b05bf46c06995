/*
 * Robolectric job tests of the frequent-passenger screens: the list in PassengerMessageActivity,
 * the edit form in EditPassengerActivity and the pickers the form starts for a result (bank,
 * certificate type, frequent-flyer card). Each child activity is started by hand from the captured
 * intent. The test then works it and passes its result code and intent back with receiveResult,
 * and the edit screen's own result goes back to the list the same way. The rule tests use save,
 * which needs the screen to stay open and reads the message in tv_erroy. A save the server accepts
 * finishes the edit screen with result 1, and a delete with 2.
 */
package zhx.application.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zhx.application.R;
import zhx.application.activity.AddTravelerFfpsActivity;
import zhx.application.activity.EditPassengerActivity;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.activity.PassengerMessageActivity;
import zhx.application.activity.SelectBankActivity;
import zhx.application.activity.SelectCertTypeActivity;
import zhx.application.bean.passenger.Passenger;
import zhx.application.util.DateUtil;
import zhx.application.util.SharedPrefUtils;

@RunWith(RobolectricTestRunner.class)
public class PassengerTest extends MineBase {

    /** Waits for the list, then opens its first passenger for editing (with the intent the list sends). */
    private static EditPassengerActivity openFirst(PassengerMessageActivity list) {
        ListView lv = list.findViewById(R.id.listview);
        waitUntil("the passenger list", () -> lv.getAdapter().getCount() > 0);
        // A real row view is built and passed as the clicked view, rather than null.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // The list starts editing for a result, so the intent is taken from the for-result queue.
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(EditPassengerActivity.class.getName(), edit.getComponent().getClassName());
        return start(EditPassengerActivity.class, edit);
    }

    private static TextView row(PassengerMessageActivity list) {
        ListView lv = list.findViewById(R.id.listview);
        // The helper only fits a list of exactly one passenger; tv_item_number holds that
        // passenger's masked contact.
        assertEquals(1, lv.getAdapter().getCount());
        return lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_item_number);
    }

    /** 我的 → 常用乘机人 → edit the holder (phone, pinyin, bank, frequent-flyer card) → kept by the server; then delete it. */
    @Test
    public void editAndDeleteFrequentPassenger() throws Exception {
        newUser();
        MineCenterNewActivity mine = start(MineCenterNewActivity.class, intent(MineCenterNewActivity.class));
        click(mine.findViewById(R.id.mine_person));
        PassengerMessageActivity list = start(PassengerMessageActivity.class, nextStarted(mine));

        EditPassengerActivity edit = openFirst(list);
        // The first passenger is the account holder that newUser registered.
        assertEquals("吕", ((EditText) edit.findViewById(R.id.cet_surnameZh)).getText().toString());
        type(edit, R.id.cet_contact, "13911112222");
        type(edit, R.id.cet_surnameEn, "lyu");
        // The given-name pinyin is typed in lower case with a space; the read-back below expects
        // XIAO HONG in upper case.
        type(edit, R.id.cet_givennameEn, "xiao hong");
        // the card's bank through SelectBankActivity (result 100)
        click(edit.findViewById(R.id.tv_register_bank));
        Intent chooseBank = shadowOf(edit).getNextStartedActivityForResult().intent;
        SelectBankActivity banks = start(SelectBankActivity.class, chooseBank);
        ListView bankList = banks.findViewById(R.id.listview);
        // The rows read as bank name and card bin joined by two spaces. If no row matches, nothing
        // is clicked and an empty result goes back.
        for (int i = 0; i < bankList.getCount(); i++)
            if ("中国银行  628312".equals(bankList.getAdapter().getItem(i))) bankList.performItemClick(null, i, i);
        shadowOf(edit).receiveResult(chooseBank, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        // a frequent-flyer card through AddTravelerFfpsActivity (result 1 goes back into the card list)
        click(edit.findViewById(R.id.tv_add_travelerFfps));
        Intent addFfp = shadowOf(edit).getNextStartedActivityForResult().intent;
        AddTravelerFfpsActivity ffp = start(AddTravelerFfpsActivity.class, addFfp);
        ((Spinner) ffp.findViewById(R.id.sp_ffp)).setSelection(1);
        ((EditText) ffp.findViewById(R.id.et_ffp_number)).setText("MU778899");
        click(ffp.findViewById(R.id.btn_save));
        shadowOf(edit).receiveResult(addFfp, shadowOf(ffp).getResultCode(), shadowOf(ffp).getResultIntent());
        // The save button is enabled once every required field is filled.
        assertTrue(edit.findViewById(R.id.bt_edit_passenger).isEnabled());
        click(edit.findViewById(R.id.bt_edit_passenger));
        waitUntil("the save", edit::isFinishing);
        assertEquals(1, shadowOf(edit).getResultCode());
        // Result 1 updates the list row in place, masked as 139****2222: the first three and last
        // four digits of 13911112222.
        shadowOf(list).receiveResult(edit.getIntent(), 1, shadowOf(edit).getResultIntent());
        assertEquals("139****2222", row(list).getText().toString());

        // the server kept it: a fresh list shows the new phone, and deleting removes the row
        PassengerMessageActivity again = start(PassengerMessageActivity.class, intent(PassengerMessageActivity.class));
        // A new list instance loads from the server, so these checks show what the server kept,
        // not what the screen remembered.
        EditPassengerActivity edit2 = openFirst(again);
        assertEquals("13911112222", ((EditText) edit2.findViewById(R.id.cet_contact)).getText().toString());
        assertEquals("XIAO HONG", ((EditText) edit2.findViewById(R.id.cet_givennameEn)).getText().toString());
        assertEquals("中国银行", ((TextView) edit2.findViewById(R.id.tv_register_bank)).getText().toString());
        ListView cards = edit2.findViewById(R.id.lv_travelerFfps);
        View card = cards.getAdapter().getView(0, null, cards);
        assertEquals("东方万里行", ((TextView) card.findViewById(R.id.tv_ffp_name)).getText().toString());
        assertEquals("MU778899", ((TextView) card.findViewById(R.id.tv_ffp_number)).getText().toString());
        click(edit2.findViewById(R.id.bt_delete));
        click(edit2.dialog.findViewById(R.id.dialog_ok));
        waitUntil("the delete", edit2::isFinishing);
        // Result 2 means deleted; the list drops the row and shows its empty label.
        assertEquals(2, shadowOf(edit2).getResultCode());
        shadowOf(again).receiveResult(edit2.getIntent(), 2, shadowOf(edit2).getResultIntent());
        assertEquals(0, ((ListView) again.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_empty).getVisibility());
    }

    /**
     * A passenger with a card, a bank and a short contact, opened before the start-up's bank and card lists are stored;
     * a save the server refuses (another passenger's id), then one it takes: the card is sent once.
     */
    @Test
    public void saveAgainAfterRefusal() throws Exception {
        newUser();
        String own = idNumber("19800101"), other = idNumber("19810101");
        // Stored through the API, this passenger skips the screen's checks and so keeps a
        // two-digit contact, a bank code and one MU card.
        api("passengers", "{\"id\":0,\"surnameZh\":\"王\",\"givennameZh\":\"五\",\"idType\":\"sfz\",\"idNumber\":\"" + own
                + "\",\"bankCode\":\"628288\",\"contact\":\"12\",\"travelerFfps\":[{\"ffpCode\":\"MU\",\"ffpNumber\":\"MU1\"}]}");
        api("passengers", "{\"id\":0,\"surnameZh\":\"王\",\"givennameZh\":\"六\",\"idType\":\"sfz\",\"idNumber\":\"" + other + "\"}");
        // Without the stored bank and card lists, the edit screen opens with neither list present.
        SharedPrefUtils.removeString(RuntimeEnvironment.getApplication(), "bank");
        SharedPrefUtils.removeString(RuntimeEnvironment.getApplication(), "ffpinfo");
        PassengerMessageActivity list = start(PassengerMessageActivity.class, intent(PassengerMessageActivity.class));
        ListView lv = list.findViewById(R.id.listview);
        // Three rows: the holder and the two passengers added above.
        waitUntil("the passenger list", () -> lv.getAdapter().getCount() == 3);
        View row = lv.getAdapter().getView(1, null, lv);
        // Row 1 is expected to be the passenger with the contact "12", whose number column comes
        // out empty.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_item_number)).getText().toString());
        lv.performItemClick(row, 1, 1);
        EditPassengerActivity edit = start(EditPassengerActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        // The two-digit contact would break the phone rule, so it is replaced before saving.
        type(edit, R.id.cet_contact, "13800001111");
        // Saving with the other passenger's id number gets the 该乘机人已存在 refusal from the server
        // while the screen stays open.
        type(edit, R.id.cet_idNumber, other);
        click(edit.findViewById(R.id.bt_edit_passenger));
        waitUntil("the refusal", () -> "该乘机人已存在".equals(ShadowToast.getTextOfLatestToast()));
        type(edit, R.id.cet_idNumber, own);
        click(edit.findViewById(R.id.bt_edit_passenger));
        waitUntil("the save", edit::isFinishing);
        // After the refused attempt, the saved passenger must still carry exactly one card rather
        // than a repeated one.
        assertEquals(1, ((Passenger) shadowOf(edit).getResultIntent().getSerializableExtra("passenger")).getTravelerFfps().size());
    }

    /** Saves if the button is enabled; returns the message the screen shows (it stays open on a rule break). */
    private static String save(EditPassengerActivity a) {
        assertTrue(a.findViewById(R.id.bt_edit_passenger).isEnabled());
        click(a.findViewById(R.id.bt_edit_passenger));
        // This check runs right after the click, so it holds for refusals made on the screen
        // before any request.
        assertFalse(a.isFinishing());
        return ((TextView) a.findViewById(R.id.tv_erroy)).getText().toString();
    }

    /** 身份证 (any locale): birthday and sex come from the number; a malformed number or a minor is refused before any request. */
    @Test
    public void idCardRules() throws Exception {
        newUser();
        // The birthday and sex derived below must come out the same under this locale.
        Locale.setDefault(Locale.GERMANY); // a comma as decimal separator
        EditPassengerActivity edit = openFirst(start(PassengerMessageActivity.class, intent(PassengerMessageActivity.class)));
        String id = idNumber("19900704");
        type(edit, R.id.cet_idNumber, id);
        assertEquals("1990-07-04", ((TextView) edit.findViewById(R.id.cet_birthday)).getText().toString());
        // The seventeenth digit, at index 16, is even for women: a 4 there makes ll_women visible,
        // and a 3 keeps it hidden.
        assertEquals((id.charAt(16) - '0') % 2 == 0, edit.findViewById(R.id.ll_women).getVisibility() == View.VISIBLE);

        type(edit, R.id.cet_idNumber, "110105199013040011"); // month 13
        assertEquals("身份证格式错误,请确认重输", save(edit));

        // The birth date is about ten years ago, counting 365-day years, which is well under 18
        // either way. The 10L keeps the product in long, since 10 × 365 × 86400000 =
        // 315,360,000,000 is past the int range.
        String minor = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 10L * 365 * 86400000));
        type(edit, R.id.cet_idNumber, idNumber(minor));
        assertEquals("用户未满18岁，请重新输入", save(edit));
    }

    /** Phone and name pinyin (PinyinUtils): both pinyin parts needed, they must spell the Chinese name (吕 = LV/LYU/LU). */
    @Test
    public void phoneAndPinyinRules() throws Exception {
        newUser();
        EditPassengerActivity edit = openFirst(start(PassengerMessageActivity.class, intent(PassengerMessageActivity.class)));
        // Seven digits are too short for a mobile number.
        type(edit, R.id.cet_contact, "1380000");
        assertEquals("请输入正确的手机号码", save(edit));
        type(edit, R.id.cet_contact, "13800001111");
        type(edit, R.id.cet_surnameEn, "LV");
        // Only the surname pinyin is filled, so the missing given-name pinyin is reported first.
        assertEquals("请输入姓名拼音", save(edit));
        type(edit, R.id.cet_givennameEn, "XIAOHUNG");
        // XIAOHUNG does not spell the holder's given name.
        assertEquals("姓名的拼音与汉字不匹配！", save(edit));
        type(edit, R.id.cet_surnameEn, "WANG");
        type(edit, R.id.cet_givennameEn, "XIAOHONG");
        // WANG does not spell 吕, even with the correct given-name pinyin.
        assertEquals("姓名的拼音与汉字不匹配！", save(edit));
        // Mixed-case Lu is accepted, since LU is one of the readings the name rule allows.
        type(edit, R.id.cet_surnameEn, "Lu");
        click(edit.findViewById(R.id.bt_edit_passenger));
        waitUntil("the save", edit::isFinishing);
        assertEquals(1, shadowOf(edit).getResultCode());
    }

    /**
     * 护照 chosen in SelectCertTypeActivity: the name must be English, the number at most 9 letters/digits, an expiry
     * date and nationality (country popup from COUNTRY_URL) are needed; the number is sent as the passport card.
     */
    @Test
    public void passportRules() throws Exception {
        newUser();
        EditPassengerActivity edit = openFirst(start(PassengerMessageActivity.class, intent(PassengerMessageActivity.class)));
        TextView country = edit.findViewById(R.id.country);
        // The field shows 中国 once the country list has loaded, so the popup below has rows.
        waitUntil("the country list", () -> "中国".equals(country.getText().toString()));

        click(edit.findViewById(R.id.cet_cert_type));
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        SelectCertTypeActivity certs = start(SelectCertTypeActivity.class, pick);
        ListView types = certs.findViewById(R.id.listview);
        // Certificate type row 1 is 护照, as the next assertion checks.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        shadowOf(edit).receiveResult(pick, shadowOf(certs).getResultCode(), shadowOf(certs).getResultIntent());
        assertEquals("护照", ((TextView) edit.findViewById(R.id.cet_cert_type)).getText().toString());
        assertFalse(edit.findViewById(R.id.bt_edit_passenger).isEnabled()); // no expiry date yet

        click(edit.findViewById(R.id.cet_expiryDate));
        // Confirming the date picker without moving it keeps today's date.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_birth_sure));
        assertEquals(DateUtil.getToday(), ((TextView) edit.findViewById(R.id.cet_expiryDate)).getText().toString());

        type(edit, R.id.cet_idNumber, "E12345678X");
        // With a Chinese name still in place, the English-name rule is reported before the
        // number's length.
        assertEquals("用户名为英文", save(edit));
        type(edit, R.id.cet_surnameZh, "Lv");
        type(edit, R.id.cet_givennameZh, "Xiaohong");
        // With English names, the ten-character number breaks the nine-character limit.
        assertEquals("护照信息有误", save(edit));

        type(edit, R.id.cet_idNumber, "E12345678");
        click(country);
        ListView countries = shadowOf(edit.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview_all_country);
        View us = null;
        // The loop has no bound and relies on US being in the country list.
        for (int i = 0; us == null; i++) {
            View row = countries.getAdapter().getView(i, null, countries);
            if ("US".equals(((TextView) row.findViewById(R.id.tv_item_city_code)).getText().toString())) us = row;
        }
        click(us);
        assertEquals("美国", country.getText().toString());
        click(edit.findViewById(R.id.bt_edit_passenger));
        waitUntil("the save", edit::isFinishing);
        // The saved passenger has type hz and the upper-cased surname LV. The passport number goes
        // to the first id card, with today's date as expiry.
        Passenger p = (Passenger) shadowOf(edit).getResultIntent().getSerializableExtra("passenger");
        assertEquals("hz", p.getIdType());
        assertEquals("LV", p.getSurnameZh());
        assertEquals("US", p.getNationality());
        assertEquals("E12345678", p.getTravelerIdCards().get(0).getIdCardNo());
        assertEquals(DateUtil.getToday(), p.getTravelerIdCards().get(0).getExpiryDate());
    }
}
