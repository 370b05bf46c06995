/*
 * Exercises the main screen's bottom tabs and the pages they lead to, with the tab-host shadows
 * named in @Config. startMain calls device before starting MainActivity. openTab clicks a tab
 * button, checks the tab host's current tag, and walks the tab content's context chain back to the
 * Activity the tab shows. next checks which activity an intent targets. The tests cover the
 * phone-state permission request, the flight-status query, the help text, the contact and privacy
 * pages, and the home screen's notice, insurance, scanner and hotline entries.
 */
package zhx.application.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import zhx.application.BackendTest;
import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.RealTabHost;
import zhx.application.activity.ContactUsActivity;
import zhx.application.activity.FlightDynamicsActivity;
import zhx.application.activity.HelpCenterActivity;
import zhx.application.activity.HomeNewActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.activity.WebViewActivity;
import zhx.application.global.GlobalConstants;
import zhx.application.umesdk.FlightDetailActivityMine;
import zhx.application.util.SharedPrefUtils;
import zhx.application.view.CustomDialog;
import zhx.application.zxing.activity.CaptureActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class, RealTabHost.NoSdkSandbox.class})
public class TabsJobTest extends BackendTest {

    /** The main screen of a device the splash has registered. */
    private static MainActivity startMain() throws Exception {
        device();
        return start(MainActivity.class, intent(MainActivity.class));
    }

    /** Clicks a tab of the bottom bar; returns the activity the tab host shows. */
    private static Activity openTab(MainActivity main, int tabButton, String tag) {
        click(main.findViewById(tabButton));
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        assertEquals(tag, tabs.getCurrentTabTag());
        // The content child's context may be a wrapper around the tab's activity. Unwrapping base
        // contexts until an Activity appears yields the activity itself.
        Context c = ((ViewGroup) tabs.getCurrentView().findViewById(android.R.id.content)).getChildAt(0).getContext();
        while (!(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return (Activity) c;
    }

    private static Intent next(Activity from, Class<?> cls) {
        Intent i = nextStarted(from);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Without a device token the main screen asks once for the phone state (a denial is not asked again); a refused device id still resumes the tabs. */
    @Test
    public void phoneStateAskedOnceAndTabsResume() {
        // setup creates, starts and resumes the activity, and with no device token a permission
        // request is recorded.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        assertNotNull(shadowOf(c.get()).getLastRequestedPermission());
        // The shadow's record is cleared by reflection, so any request made during the next resume
        // would show up again.
        ReflectionHelpers.setField(shadowOf(c.get()), "lastRequestedPermission", null);
        c.pause().resume(); // the permission dialog closes, denied
        assertNull(shadowOf(c.get()).getLastRequestedPermission());

        // With the permission granted but the telephony shadow refusing device-id reads, a resume
        // must still leave the home tab's activity resumed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(c.get().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false); // newer platforms refuse the device id
        c.pause().resume();
        assertTrue(openTab(c.get(), R.id.tab_home, MainActivity.TAB_HOME).isResumed());
    }

    /** The flight tab asks for a flight number, takes a date from the picker and opens that flight's status from the schedule. */
    @Test
    public void flightStatusTab() throws Exception {
        MainActivity main = startMain();
        FlightDynamicsActivity tab = (FlightDynamicsActivity) openTab(main, R.id.tab_flight, MainActivity.TAB_FLIGHT);
        // With the flight number empty, the query shows a toast and starts nothing.
        click(tab.findViewById(R.id.btn_query));
        assertEquals("请输入航班号", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));

        ((EditText) tab.findViewById(R.id.et_flight_no)).setText(" ca925 ");
        click(tab.findViewById(R.id.tv_flight_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month given to updateDate is zero-based, so 0 is January, and the field then shows
        // the date as yyyy-MM-dd.
        picker.updateDate(2030, 0, 5);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertEquals("2030-01-05", text(tab, R.id.tv_flight_date));
        click(tab.findViewById(R.id.btn_query));
        FlightDetailActivityMine status = start(FlightDetailActivityMine.class, next(main, FlightDetailActivityMine.class));
        waitUntil("the flight's status", () -> !text(status, R.id.tv_message).isEmpty());
        assertEquals("CA925\n北京首都国际机场 T3 → 东京成田国际机场 T1\n计划起飞：2030-01-05 08:25\n计划到达：2030-01-05 12:45\n状态：计划", text(status, R.id.tv_message));

        ((EditText) tab.findViewById(R.id.et_flight_no)).setText("MU5110");
        click(tab.findViewById(R.id.btn_query));
        FlightDetailActivityMine daxing = start(FlightDetailActivityMine.class, next(main, FlightDetailActivityMine.class));
        waitUntil("the Daxing flight's status", () -> !text(daxing, R.id.tv_message).isEmpty());
        // The space before the arrow is left where CA925's line shows a terminal, so only the
        // start of the text is compared.
        assertTrue(text(daxing, R.id.tv_message).startsWith("MU5110\n北京大兴国际机场  → "));

        ((EditText) tab.findViewById(R.id.et_flight_no)).setText("CA999");
        click(tab.findViewById(R.id.btn_query));
        FlightDetailActivityMine unknown = start(FlightDetailActivityMine.class, next(main, FlightDetailActivityMine.class));
        waitUntil("the answer", () -> !text(unknown, R.id.tv_message).isEmpty());
        // An unknown flight number still opens the status screen, which shows the not-found text.
        assertEquals("未查到该航班信息", text(unknown, R.id.tv_message));
    }

    /** The help tab shows the help centre. */
    @Test
    public void helpTab() throws Exception {
        MainActivity main = startMain();
        HelpCenterActivity help = (HelpCenterActivity) openTab(main, R.id.tab_help, MainActivity.TAB_HELP);
        assertEquals(help.getString(R.string.a_help_text), text(help, R.id.tv_message));
    }

    /** "我的" → about opens contact us (version, hotline, mail); the login page's privacy link opens the policy page. */
    @Test
    public void aboutContactUsAndPrivacy() throws Exception {
        // CALL_PHONE is granted first so the hotline click starts the dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = startMain();
        MineCenterNewActivity mine = (MineCenterNewActivity) openTab(main, R.id.tab_mine, MainActivity.TAB_MINE);
        click(mine.findViewById(R.id.mine_about));
        ContactUsActivity about = start(ContactUsActivity.class, next(main, ContactUsActivity.class));
        assertEquals("Ver 4.0.8", text(about, R.id.tv_versionn));
        click(about.findViewById(R.id.phone_txt));
        Intent dial = nextStarted(about);
        // The hotline starts an ACTION_DIAL intent with tel: data, and the mail line starts one
        // with mailto: data.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        click(about.findViewById(R.id.mail_txt));
        assertEquals("mailto:service@mail.example", nextStarted(about).getDataString());

        // While logged out, the personal-info entry leads to the login screen, whose privacy link
        // opens the policy page.
        click(mine.findViewById(R.id.mine_person_info));
        LoginActivity login = start(LoginActivity.class, next(main, LoginActivity.class));
        click(login.findViewById(R.id.privacy_policy_text));
        Intent privacy = next(login, WebViewActivity.class);
        assertEquals(GlobalConstants.ZCXX, privacy.getStringExtra("url"));
        WebViewActivity page = start(WebViewActivity.class, privacy);
        assertEquals("隐私政策", text(page, R.id.tv_title));
        // The WebView's last loaded URL is checked through its shadow, and fetching the same URL
        // returns the page titled 隐私政策.
        assertEquals(GlobalConstants.ZCXX, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(call(GlobalConstants.ZCXX, null, null).contains("<title>隐私政策</title>"));
    }

    /** The home page's notice pop-up, the insurance zone (login first), the QR scanner and the hotline. */
    @Test
    public void homeExtras() throws Exception {
        // Permissions are granted up front so the scanner and hotline start without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "indexPics", "[]"); // the start-up sync found no banners
        HomeNewActivity home = start(HomeNewActivity.class, intent(HomeNewActivity.class));
        // The notice arrives as a CustomDialog, and its left button closes it.
        waitUntil("the notice", () -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        CustomDialog notice = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("出行提示", ((TextView) notice.findViewById(R.id.tv_dialog_title)).getText().toString());
        click(notice.findViewById(R.id.btn_dialog_left));
        assertFalse(notice.isShowing());

        // While logged out, the insurance entry leads to the login screen.
        click(home.findViewById(R.id.insurance_iag));
        next(home, LoginActivity.class);
        click(home.findViewById(R.id.iv_home_scan));
        // The scanner is started for a result with REQ_QR_CODE, so home can match the returned
        // scan by its request code.
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(HomeNewActivity.REQ_QR_CODE, scan.requestCode);
        click(home.findViewById(R.id.phone_txt));
        assertEquals("tel:400-000-0000", nextStarted(home).getDataString());

        // After login, a fresh home screen opens the insurance zone in a WebView, on the H5 login
        // URL with form data that returns the policy page.
        login("demo@example.com", "Demo1234");
        home = start(HomeNewActivity.class, intent(HomeNewActivity.class));
        click(home.findViewById(R.id.insurance_iag));
        Intent insurance = next(home, WebViewActivity.class);
        assertEquals(GlobalConstants.H5_Login, insurance.getStringExtra("url"));
        assertEquals("保险专区", insurance.getStringExtra("title"));
        assertTrue(call(insurance.getStringExtra("url"), insurance.getStringExtra("data"), "application/x-www-form-urlencoded")
                .contains("<h4>我的保单</h4>"));
    }
}
