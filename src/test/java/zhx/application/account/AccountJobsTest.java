/*
 * Drives the account jobs by starting the app's activities under Robolectric, typing into their
 * views, clicking, and following the intents each screen starts. Accounts and devices are first
 * set up straight through BackendServer's API with BackendTest's register, device and login, so
 * each test begins from the stored preferences the app itself would leave. Replies arrive on other
 * threads, so next, pressOk and waitUntil idle the main looper until the screen reacts. The static
 * helpers here are also used by AccountRulesTest through static imports.
 */
package zhx.application.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import stubs.backend.BackendServer;
import zhx.application.AppStartActivity;
import zhx.application.BackendTest;
import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.BaseActivity;
import zhx.application.activity.BindingEmailActivity;
import zhx.application.activity.BindingPhoneActivity;
import zhx.application.activity.DeleteAccountActivity;
import zhx.application.activity.EditPasswordActivity;
import zhx.application.activity.EditPasswordNewActivity;
import zhx.application.activity.ForgotPwdActivity;
import zhx.application.activity.MainActivity;
import zhx.application.activity.MineCenterActivity;
import zhx.application.activity.MineCenterNewActivity;
import zhx.application.activity.OldPassWordInputActivity;
import zhx.application.activity.OrderQueryActivity;
import zhx.application.activity.RegisterActivity;
import zhx.application.activity.RegisterEmailAuthActivity;
import zhx.application.activity.SelectBankActivity;
import zhx.application.activity.SelectCertTypeActivity;
import zhx.application.activity.ToBindingPhoneActivity;
import zhx.application.fragment.dx.DialogDXFragment;
import zhx.application.util.SharedPrefUtils;

/** The account jobs run through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends BackendTest {

    /**
     * Unseeded and shared by every test in the run, so mobiles, document numbers and mailboxes
     * differ between tests and runs, making a clash with an account already registered on the
     * shared server unlikely.
     */
    static final Random RANDOM = new Random();

    /**
     * Appends one random decimal digit at a time until there are n, so leading zeros survive, e.g.
     * digits(8) may give "04718263"; n of zero or less gives an empty string.
     */
    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        while (s.length() < n) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    static String newMobile() {
        // Always 11 digits: "139" followed by eight random digits, e.g. "13904718263".
        return "139" + digits(8);
    }

    /**
     * Reads kv as alternating key and value, so json("a", "1", "b", "2") gives {"a":"1","b":"2"};
     * an odd count throws on the last key, and a repeated key keeps the later value. Gson escapes
     * the values when the object is printed.
     */
    static JsonObject json(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    /** An account of its own (a new mobile, password Pass1234) registered through the stand-in's API. */
    static String newUser() throws Exception {
        // Uses document type "hz" with a letter and eight random digits and a fresh mobile, so
        // every call creates a separate account; the returned mobile is its login name.
        return register("王", "芳", "hz", "E" + digits(8), newMobile(), "Pass1234");
    }

    /** The stand-in's reply to a log-in (ACCESSTOKEN) of this account. */
    static JsonObject logInReply(String login, String password) {
        try {
            // device() registers a new device and overwrites the stored DeviceToken on each call,
            // but no AccessToken is stored, so the app's own login state is left as it was.
            return post("accesstoken", device(), json("userName", login, "password", password, "dxToken", "t").toString());
        } catch (Exception e) {
            // Wrapped as unchecked so the method can be called inside the BooleanSupplier lambdas
            // given to waitUntil, which cannot throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    static boolean canLogIn(String login, String password) {
        // Any reply without an accessToken, such as a refusal or the expired-password reply that
        // carries a code, counts as not logged in.
        return logInReply(login, password).has("accessToken");
    }

    /** Slides the captcha stand-in (DialogDXFragment) to the end. */
    static void slide(AppCompatActivity a) {
        // The captcha dialog is found by its class's simple name as tag, so the click that shows
        // it must already have run; without it f is null and the next line throws.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(DialogDXFragment.class.getSimpleName());
        SeekBar bar = f.getView().findViewById(R.id.sb_dx_slider);
        bar.setProgress(bar.getMax());
        // Setting the progress does not call the listener's stop-tracking callback, so it is
        // called here directly, as a finger lifted at the end of the slider would.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    /** Waits for the next screen the activity starts. */
    static Intent next(Activity a) {
        // A one-element array lets the lambda store the intent it found; nextStarted removes the
        // intent it returns, so it must be kept from the call that saw it rather than asked for
        // again.
        Intent[] next = new Intent[1];
        waitUntil("the next screen of " + a.getClass().getSimpleName(), () -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    static void assertScreen(Class<?> expected, Intent started) {
        // Compares the started intent's component class name, so the intent must be explicit; an
        // intent without a component throws here.
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    /** Waits for BaseActivity's message dialog with an OK button (showithShutUp) and presses it. */
    static void pressOk(BaseActivity a) {
        // Requiring the OK button tells this dialog apart from others BaseActivity may show, such
        // as a confirmation or re-login dialog.
        waitUntil("the dialog of " + a.getClass().getSimpleName(),
                () -> a.dialog != null && a.dialog.isShowing() && a.dialog.findViewById(R.id.dialog_success_ok) != null);
        a.dialog.findViewById(R.id.dialog_success_ok).performClick();
        // The click's follow-up work is posted to the main looper, so it is idled before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ages the account's password past 90 days, logs in on the screen and presses the expired-password dialog's button. */
    static LoginActivity logInExpired(String mobile, int button) throws Exception {
        // 91 days is one past the 90-day limit, so the next log-in of this account gets the
        // expired-password answer.
        BackendServer.agePassword(mobile, 91);
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        logIn(login, mobile, "Pass1234");
        // Callers pass the button that picks the path: dialog_exit to extend the password,
        // dialog_update_pwd to change it.
        waitUntil("the expired-password dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(button) != null);
        // Returns right after the click without idling; each caller then waits for the screen that
        // follows.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return login;
    }

    /**
     * The agree checkbox must be ticked before the click, else LoginActivity shows a toast and no
     * captcha (see AccountRulesTest.logInRefusals); the slide then sends the log-in, whose reply
     * comes later.
     */
    static void logIn(LoginActivity a, String login, String password) {
        type(a, R.id.et_email, login);
        type(a, R.id.et_password, password);
        ((CheckBox) a.findViewById(R.id.agree_checkbox)).setChecked(true);
        click(a, R.id.btn_login);
        slide(a);
    }

    /** A page that needs an account sends the user to log in, and after logging in to that page. */
    @Test
    public void logInLeadsToThePageThatAskedForIt() throws Exception {
        // A device but no AccessToken, so the mine page treats the user as logged out.
        device();
        String mobile = newUser();
        MineCenterNewActivity mine = start(MineCenterNewActivity.class, intent(MineCenterNewActivity.class));
        click(mine, R.id.mine_order_info);
        // No wait is needed here since click idles the looper and the redirect to log in happens
        // without a server call.
        Intent toLogin = nextStarted(mine);
        assertScreen(LoginActivity.class, toLogin);
        LoginActivity login = start(LoginActivity.class, toLogin);
        logIn(login, mobile, "Pass1234");
        // The log-in reply arrives on another thread, so next waits for the page that asked for
        // the log-in.
        Intent page = next(login);
        assertScreen(OrderQueryActivity.class, page);
        assertEquals("ALL", page.getStringExtra("searchType"));
        assertEquals(mobile, SharedPrefUtils.getString(login, "username", null));
        assertEquals(mobile, SharedPrefUtils.getString(login, "loginname", null));
        // LoginActivity finishes itself after handing over to the page.
        assertTrue(login.isFinishing());
    }

    /** An expired password (500050): the user extends it and is logged in. */
    @Test
    public void expiredPasswordCanBeExtendedAtLogIn() throws Exception {
        device();
        String mobile = newUser();
        // dialog_exit takes the extend path, after which the app goes on as a normal log-in.
        LoginActivity login = logInExpired(mobile, R.id.dialog_exit);
        assertScreen(MainActivity.class, next(login));
        assertEquals(mobile, SharedPrefUtils.getString(login, "username", null));
        // Each check registers a new device and asks the server again, because the extension
        // request may still be on its way after MainActivity has started.
        waitUntil("the password to be extended (EXTENDPASSWORD)", () -> !logInReply(mobile, "Pass1234").has("code"));
    }

    /** Identity + card bank, then mobile + SMS code + password; the new account can log in. */
    @Test
    public void registerWithMobile() throws Exception {
        AppStartActivity app = start(AppStartActivity.class, intent(AppStartActivity.class));
        // The start-up sync stores "bank" in the preferences; it is awaited before
        // RegisterActivity opens its bank picker.
        waitUntil("the start-up sync of the card banks", () -> SharedPrefUtils.getString(app, "bank", null) != null);
        RegisterActivity reg = start(RegisterActivity.class, intent(RegisterActivity.class));
        type(reg, R.id.et_register_name, "赵");
        type(reg, R.id.et_register_name2, "云");
        type(reg, R.id.et_register_id, "G" + digits(8));
        click(reg, R.id.tv_register_select_cert_type);
        // Row 1 of the document-type picker; the next assertion checks the label it leaves on the
        // form.
        pick(reg, SelectCertTypeActivity.class, 1);
        assertEquals("护照", text(reg, R.id.tv_register_select_cert_type));
        click(reg, R.id.tv_register_bank);
        // Row 0 of the bank list filled by the start-up sync.
        pick(reg, SelectBankActivity.class, 0);
        // screens started before (the pickers, the splash's next screen, as timing has it) are done with
        while (nextStarted(reg) != null) {
        }
        ((CheckBox) reg.findViewById(R.id.agree_checkbox)).setChecked(true);
        // With the form complete and the consent ticked, the click shows the captcha, and the
        // slide sends the identity.
        click(reg, R.id.btn_register);
        slide(reg);
        Intent toAuth = next(reg);
        assertScreen(RegisterEmailAuthActivity.class, toAuth);

        // The intent from RegisterActivity is reused so the screen gets whatever extras it was
        // given.
        RegisterEmailAuthActivity auth = start(RegisterEmailAuthActivity.class, toAuth);
        String mobile = newMobile();
        type(auth, R.id.et_send_email_name, mobile);
        click(auth, R.id.bt_email_send);
        // The dialog after sending appears once the server has answered, so the code is recorded
        // before lastCode reads it.
        pressOk(auth);
        type(auth, R.id.et_email_auth_code, BackendServer.lastCode(mobile));
        type(auth, R.id.et_register_email_password1, "Pass1234");
        type(auth, R.id.et_register_email_password2, "Pass1234");
        click(auth, R.id.bt_emall_verify);
        // The success dialog must be confirmed before RegisterEmailAuthActivity starts
        // LoginActivity.
        pressOk(auth);
        assertScreen(LoginActivity.class, next(auth));
        assertTrue(canLogIn(mobile, "Pass1234"));
    }

    /** Registration by e-mail, then the log-in's bindMobile "1": the first log-in of an e-mail account asks for a mobile. */
    @Test
    public void registerWithEmailThenBindMobileAtFirstLogIn() throws Exception {
        device();
        // The identity step is done through the API, and its token is handed to the screen as the
        // IdentityToken extra, skipping RegisterActivity.
        String identity = post("register_identity", null, json("surnameZh", "钱", "givennameZh", "多", "idType", "hz",
                "idNumber", "K" + digits(8), "bankCode", "628288", "dxToken", "t").toString()).get("identityToken").getAsString();
        RegisterEmailAuthActivity auth = start(RegisterEmailAuthActivity.class, intent(RegisterEmailAuthActivity.class).putExtra("IdentityToken", identity));
        // Switches the form from mobile to e-mail, so the same fields take an address.
        click(auth, R.id.tv_type_regis);
        String email = "u" + digits(8) + "@example.com";
        type(auth, R.id.et_send_email_name, email);
        click(auth, R.id.bt_email_send);
        pressOk(auth);
        type(auth, R.id.et_email_auth_code, BackendServer.lastCode(email));
        type(auth, R.id.et_register_email_password1, "Mail1234");
        type(auth, R.id.et_register_email_password2, "Mail1234");
        click(auth, R.id.bt_emall_verify);
        pressOk(auth);
        assertScreen(LoginActivity.class, next(auth));

        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        logIn(login, email, "Mail1234");
        Intent toBind = next(login);
        assertScreen(ToBindingPhoneActivity.class, toBind);
        // Until a mobile is bound the log-in stores no AccessToken; the assertion at the end shows
        // it is then set from "tempaccesstoken".
        assertNull(SharedPrefUtils.getString(login, "AccessToken", null));
        ToBindingPhoneActivity bind = start(ToBindingPhoneActivity.class, toBind);
        String mobile = newMobile();
        type(bind, R.id.et_send_phone_name, mobile);
        click(bind, R.id.bt_phone_send);
        pressOk(bind);
        type(bind, R.id.et_phone_auth_code, BackendServer.lastCode(mobile));
        click(bind, R.id.bt_phone_verify);
        pressOk(bind);
        assertScreen(MainActivity.class, next(bind)); // the latest of the two it starts
        assertScreen(MineCenterActivity.class, nextStarted(bind));
        assertEquals(email, SharedPrefUtils.getString(bind, "username", null));
        assertEquals(SharedPrefUtils.getString(bind, "tempaccesstoken", null), SharedPrefUtils.getString(bind, "AccessToken", null));
        // The new mobile logs in with the e-mail account's password, so it was bound to that same
        // account.
        assertTrue(canLogIn(mobile, "Mail1234"));
    }

    /** A forgotten password is reset with a code sent to the account's mobile. */
    @Test
    public void forgotPassword() throws Exception {
        device();
        String mobile = newUser();
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        click(login, R.id.tv_find_password);
        // The forgot-password screen opens without a server call, so the intent is already there.
        ForgotPwdActivity forgot = start(ForgotPwdActivity.class, nextStarted(login));
        type(forgot, R.id.et_user_name, mobile);
        click(forgot, R.id.bt_send_code);
        // The code is requested on another thread, and this toast is the only sign that the send
        // is done.
        waitUntil("the code", () -> "验证码已发送至账号绑定的手机或邮箱".equals(ShadowToast.getTextOfLatestToast()));
        type(forgot, R.id.et_auth_code, BackendServer.lastCode(mobile));
        type(forgot, R.id.et_new_password, "Word5678");
        type(forgot, R.id.et_repeat_password, "Word5678");
        click(forgot, R.id.btn_submit);
        // ForgotPwdActivity finishes only after the server accepts the reset.
        waitUntil("the reset", forgot::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(canLogIn(mobile, "Word5678"));
    }

    /** The account pages show what GETLOGINUSER answers. */
    @Test
    public void viewAccount() throws Exception {
        String mobile = newUser();
        // login() registers its own device, so no separate device() call is needed.
        login(mobile, "Pass1234");
        MineCenterNewActivity mine = start(MineCenterNewActivity.class, intent(MineCenterNewActivity.class));
        // The mine page fills the mobile from the account data it fetches, so the test waits for
        // it.
        waitUntil("the mobile on the mine page", () -> mobile.equals(text(mine, R.id.tv_phone_text)));
        click(mine, R.id.mine_person_info);
        Intent toCenter = nextStarted(mine);
        assertScreen(MineCenterActivity.class, toCenter);
        MineCenterActivity center = start(MineCenterActivity.class, toCenter);
        waitUntil("the account data", () -> mobile.equals(text(center, R.id.tv_phone_text)));
        // No e-mail has been bound to this mobile-only account.
        assertEquals("未绑定", text(center, R.id.tv_email_text));
    }

    /** Log out from the mine page; the login state is gone and the login page opens. */
    @Test
    public void logOut() throws Exception {
        login(newUser(), "Pass1234");
        MineCenterNewActivity mine = start(MineCenterNewActivity.class, intent(MineCenterNewActivity.class));
        click(mine, R.id.mine_exit);
        // mine_exit shows a confirmation dialog without a server call, so its OK button is there
        // right after the click.
        mine.dialog.findViewById(R.id.dialog_ok).performClick();
        assertScreen(LoginActivity.class, nextStarted(mine));
        // Logging out removes the stored name and token rather than blanking them, so both read
        // back as null.
        assertNull(SharedPrefUtils.getString(mine, "username", null));
        assertNull(SharedPrefUtils.getString(mine, "AccessToken", null));
    }

    /** Change the mobile (password first, then the SMS code to the new number); it becomes the login name. */
    @Test
    public void changeMobile() throws Exception {
        MineCenterActivity center = accountCenter(newUser());
        // The phone row asks for the password first; the check reply is awaited by next.
        OldPassWordInputActivity pwd = enterPassword(center, R.id.ly_phone_config, "Pass1234");
        Intent toBind = next(pwd);
        assertScreen(BindingPhoneActivity.class, toBind);
        // inputType 1 is the value BindingPhoneActivity receives on the change-mobile path.
        assertEquals(1, toBind.getIntExtra("inputType", 0));
        BindingPhoneActivity bind = start(BindingPhoneActivity.class, toBind);
        String mobile = newMobile();
        type(bind, R.id.et_send_phone_name, mobile);
        click(bind, R.id.bt_phone_send);
        pressOk(bind);
        type(bind, R.id.et_phone_auth_code, BackendServer.lastCode(mobile));
        click(bind, R.id.bt_phone_verify);
        pressOk(bind);
        assertScreen(MineCenterActivity.class, next(bind));
        // After the change the stored login name is the new mobile, while the password stays as it
        // was.
        assertEquals(mobile, SharedPrefUtils.getString(bind, "username", null));
        assertTrue(canLogIn(mobile, "Pass1234"));
    }

    /** Bind an e-mail to a mobile account; the e-mail then logs in too. */
    @Test
    public void bindEmail() throws Exception {
        MineCenterActivity center = accountCenter(newUser());
        // Unlike the phone and cancel rows, the e-mail row opens its screen with no password step.
        click(center, R.id.ly_email_config);
        Intent toBind = nextStarted(center);
        assertScreen(BindingEmailActivity.class, toBind);
        BindingEmailActivity bind = start(BindingEmailActivity.class, toBind);
        String email = "b" + digits(8) + "@example.com";
        type(bind, R.id.et_email, email);
        click(bind, R.id.bt_email_send);
        pressOk(bind);
        type(bind, R.id.et_email_auth_code, BackendServer.lastCode(email));
        click(bind, R.id.bt_email_verify);
        pressOk(bind);
        assertScreen(MineCenterActivity.class, next(bind));
        assertTrue(canLogIn(email, "Pass1234"));
    }

    /** Change the password from the account page. */
    @Test
    public void changePassword() throws Exception {
        String mobile = newUser();
        MineCenterActivity center = accountCenter(mobile);
        click(center, R.id.ly_password_config);
        Intent toEdit = nextStarted(center);
        assertScreen(EditPasswordActivity.class, toEdit);
        EditPasswordActivity edit = start(EditPasswordActivity.class, toEdit);
        type(edit, R.id.et_old_password, "Pass1234");
        type(edit, R.id.et_new_password, "Word5678");
        type(edit, R.id.et_repeat_password, "Word5678");
        click(edit, R.id.btn_submit);
        waitUntil("the password change", edit::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(canLogIn(mobile, "Word5678"));
        // The old password must now be refused, not just the new one accepted.
        assertFalse(canLogIn(mobile, "Pass1234"));
    }

    /** Changing an expired password: the log-in dialog leads to EditPasswordNewActivity, then back to log in. */
    @Test
    public void expiredPasswordChangedAtLogIn() throws Exception {
        device();
        String mobile = newUser();
        // dialog_update_pwd takes the change path instead of extending.
        LoginActivity login = logInExpired(mobile, R.id.dialog_update_pwd);
        Intent toEdit = nextStarted(login);
        assertScreen(EditPasswordNewActivity.class, toEdit);
        // The log-in name is passed on as userName, as no login state is stored on this path.
        assertEquals(mobile, toEdit.getStringExtra("userName"));
        EditPasswordNewActivity edit = start(EditPasswordNewActivity.class, toEdit);
        type(edit, R.id.et_old_password, "Pass1234");
        type(edit, R.id.et_new_password, "Word5678");
        type(edit, R.id.et_repeat_password, "Word5678");
        click(edit, R.id.btn_submit);
        // After the change the user is sent back to log in again rather than into the app.
        assertScreen(LoginActivity.class, next(edit));
        assertTrue(canLogIn(mobile, "Word5678"));
    }

    /** Delete the account (password, then a code to its mobile); it is gone and the login page opens. */
    @Test
    public void deleteAccount() throws Exception {
        String mobile = newUser();
        MineCenterActivity center = accountCenter(mobile);
        OldPassWordInputActivity pwd = enterPassword(center, R.id.ly_account_cancel, "Pass1234");
        Intent toDelete = next(pwd);
        assertScreen(DeleteAccountActivity.class, toDelete);
        DeleteAccountActivity delete = start(DeleteAccountActivity.class, toDelete);
        // The code field's label is prefilled with the account's mobile, so the code goes to that
        // number.
        assertEquals(mobile, text(delete, R.id.et_send_email_name));
        click(delete, R.id.bt_email_send);
        // This screen shows no dialog after sending, so the recorded code is awaited on the server
        // instead.
        waitUntil("the code to " + mobile, () -> BackendServer.lastCode(mobile) != null);
        type(delete, R.id.et_email_auth_code, BackendServer.lastCode(mobile));
        click(delete, R.id.bt_email_verify);
        pressOk(delete);
        // pressOk has already idled the looper, so the started log-in screen can be read at once.
        assertScreen(LoginActivity.class, nextStarted(delete));
        assertNull(SharedPrefUtils.getString(delete, "AccessToken", null));
        assertFalse(canLogIn(mobile, "Pass1234"));
    }

    /** Logs the account in and opens MineCenterActivity once its data has arrived. */
    static MineCenterActivity accountCenter(String mobile) throws Exception {
        login(mobile, "Pass1234");
        MineCenterActivity center = start(MineCenterActivity.class, intent(MineCenterActivity.class));
        // MineCenterActivity fills the mobile from the fetched account data; waiting for it means
        // the screen is ready for clicks.
        waitUntil("the account data", () -> mobile.equals(text(center, R.id.tv_phone_text)));
        return center;
    }

    /** Opens an account row that asks for the password first (OldPassWordInputActivity), enters it and goes on. */
    static OldPassWordInputActivity enterPassword(MineCenterActivity center, int row, String password) {
        click(center, row);
        OldPassWordInputActivity pwd = start(OldPassWordInputActivity.class, nextStarted(center));
        type(pwd, R.id.password, password);
        // Returns without waiting: the password check is answered later, so callers wait with next
        // or for the error text.
        click(pwd, R.id.bt_next);
        return pwd;
    }

    /** Starts the list screen the activity asked for, picks a row and hands its result back. */
    static void pick(Activity from, Class<? extends Activity> list, int row) {
        // Takes the for-result intent the click started; it is removed, so it must be read once.
        Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
        assertScreen(list, asked);
        Activity picker = start(list, asked);
        ((ListView) picker.findViewById(R.id.listview)).performItemClick(null, row, row);
        // Delivers the picker's result code and data to the first activity's onActivityResult, as
        // returning from the picker would.
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
