/*
 * Feeds wrong input step by step into single account screens and asserts the error text, toast or
 * colour each shows, and that no next screen starts and no token is stored. Checks made on the
 * phone are asserted right after a click, since click idles the main looper, while refusals from
 * BackendServer are awaited with waitUntil. Helpers and account setup come from AccountJobsTest
 * and BackendTest.
 */
package zhx.application.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static zhx.application.account.AccountJobsTest.accountCenter;
import static zhx.application.account.AccountJobsTest.assertScreen;
import static zhx.application.account.AccountJobsTest.digits;
import static zhx.application.account.AccountJobsTest.enterPassword;
import static zhx.application.account.AccountJobsTest.json;
import static zhx.application.account.AccountJobsTest.logIn;
import static zhx.application.account.AccountJobsTest.newMobile;
import static zhx.application.account.AccountJobsTest.newUser;
import static zhx.application.account.AccountJobsTest.pressOk;
import static zhx.application.account.AccountJobsTest.slide;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

import stubs.backend.BackendServer;
import zhx.application.BackendTest;
import zhx.application.LoginActivity;
import zhx.application.R;
import zhx.application.activity.EditPasswordActivity;
import zhx.application.activity.MineCenterActivity;
import zhx.application.activity.OldPassWordInputActivity;
import zhx.application.activity.RegisterActivity;
import zhx.application.activity.RegisterEmailAuthActivity;
import zhx.application.fragment.dx.DialogDXFragment;
import zhx.application.util.SharedPrefUtils;

/** The checks and error answers the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends BackendTest {

    static int color(Activity a, int id) {
        // The colour as an int, so it can be compared with the value ContextCompat reads from the
        // resources.
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    /** Opens a picker from the view and hands back the picker's answer. */
    static void answer(Activity a, int viewId, int resultCode, Intent data) {
        // The picker is never run: its intent is removed and the given result code and data go
        // straight to onActivityResult, so tests choose what the picker answers.
        click(a, viewId);
        shadowOf(a).receiveResult(nextStarted(a), resultCode, data);
    }

    /** LoginActivity: empty fields, the privacy consent and a cancelled captcha stop it; a wrong password (500008) shows the server's message. */
    @Test
    public void logInRefusals() throws Exception {
        device();
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        // Empty user name is checked first, before the password.
        click(login, R.id.btn_login);
        assertEquals("用户名不能为空。", text(login, R.id.tv_erroy));
        type(login, R.id.et_email, "demo@example.com");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空。", text(login, R.id.tv_erroy));
        // Both fields filled but no consent: a toast, and the captcha is never shown.
        type(login, R.id.et_password, "Wrong1234");
        click(login, R.id.btn_login);
        assertEquals("请阅读并同意隐私政策", ShadowToast.getTextOfLatestToast());
        assertNull(login.getSupportFragmentManager().findFragmentByTag(DialogDXFragment.class.getSimpleName()));

        ((CheckBox) login.findViewById(R.id.agree_checkbox)).setChecked(true);
        // With consent ticked the click shows the captcha, which is cancelled without sliding.
        click(login, R.id.btn_login);
        DialogDXFragment captcha = (DialogDXFragment) login.getSupportFragmentManager().findFragmentByTag(DialogDXFragment.class.getSimpleName());
        captcha.getView().findViewById(R.id.tv_dx_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.string_verification_failed), ShadowToast.getTextOfLatestToast());

        // logIn ticks the consent again, clicks and slides, so the wrong password reaches the
        // server.
        logIn(login, "demo@example.com", "Wrong1234");
        waitUntil("the refusal", () -> "用户名或密码错误".equals(text(login, R.id.tv_erroy)));
        int colorRed = ContextCompat.getColor(login, R.color.colorRed);
        // A server refusal also turns both field labels red.
        assertEquals(colorRed, color(login, R.id.tv_username));
        assertEquals(colorRed, color(login, R.id.tv_password1));
        assertNull(nextStarted(login));
        assertNull(SharedPrefUtils.getString(login, "AccessToken", null));
    }

    /** RegisterActivity's identity checks (Chinese name, document type, ID number and age, passport length; any locale) and a known identity (400009). */
    @Test
    public void registerIdentityChecks() throws Exception {
        device();
        Locale.setDefault(Locale.GERMANY); // a comma as decimal separator
        RegisterActivity reg = start(RegisterActivity.class, intent(RegisterActivity.class));
        ((CheckBox) reg.findViewById(R.id.agree_checkbox)).setChecked(true);
        // Answers the bank picker with a name and card bin, so the bank is set without opening the
        // list.
        answer(reg, R.id.tv_register_bank, 100, new Intent().putExtra("bankName", "中国工商银行").putExtra("cardbin", "628288"));
        // A Latin surname fails the Chinese-name check before any other field is looked at.
        type(reg, R.id.et_register_name, "Zhang");
        type(reg, R.id.et_register_name2, "明");
        type(reg, R.id.et_register_id, "110105198001010016");
        click(reg, R.id.btn_register);
        assertEquals("请输入2-18位中文姓名", text(reg, R.id.tv_register_error));
        type(reg, R.id.et_register_name, "张");
        click(reg, R.id.btn_register);
        // The document type is checked after the names and before the number.
        assertEquals("请先选择证件类型", text(reg, R.id.tv_register_error));

        answer(reg, R.id.tv_register_select_cert_type, 101, new Intent().putExtra("certType", "sfz"));
        // Month 13 in the birth date part, so the number is refused before the age is checked.
        type(reg, R.id.et_register_id, "110105198013010016");
        click(reg, R.id.btn_register);
        assertEquals("身份证输入错误，请重新输入", text(reg, R.id.tv_register_error));
        // Born on 1 January seventeen years before the current year, so the person is 17 for the
        // whole year, e.g. 2007-01-01 in 2024.
        type(reg, R.id.et_register_id, "110105" + (Calendar.getInstance().get(Calendar.YEAR) - 17) + "01010016");
        click(reg, R.id.btn_register);
        assertEquals("用户未满18岁，请重新输入", text(reg, R.id.tv_register_error));

        answer(reg, R.id.tv_register_select_cert_type, 101, new Intent().putExtra("certType", "hz"));
        // Ten characters fail the passport length check.
        type(reg, R.id.et_register_id, "E12345678X");
        click(reg, R.id.btn_register);
        assertEquals("护照输入错误，请重新输入", text(reg, R.id.tv_register_error));

        // A well-formed, adult identity passes every check on the phone, so only the server can
        // refuse it.
        answer(reg, R.id.tv_register_select_cert_type, 101, new Intent().putExtra("certType", "sfz"));
        type(reg, R.id.et_register_id, "110105198001010016");
        click(reg, R.id.btn_register);
        slide(reg);
        waitUntil("the server's refusal", () -> "该身份信息已注册".equals(text(reg, R.id.tv_register_error)));
        // The refusal keeps RegisterActivity in place.
        assertNull(nextStarted(reg));
    }

    /** RegisterEmailAuthActivity: mobile / e-mail format, code first, password rule and match, wrong code and a taken mobile. */
    @Test
    public void registerContactChecks() throws Exception {
        device();
        String identity = post("register_identity", null, json("surnameZh", "孙", "givennameZh", "丽", "idType", "hz",
                "idNumber", "P" + digits(8), "bankCode", "628288", "dxToken", "t").toString()).get("identityToken").getAsString();
        RegisterEmailAuthActivity auth = start(RegisterEmailAuthActivity.class, intent(RegisterEmailAuthActivity.class).putExtra("IdentityToken", identity));
        // A mobile not starting with a prefix the screen accepts is refused before sending.
        type(auth, R.id.et_send_email_name, "12812345678");
        click(auth, R.id.bt_email_send);
        assertEquals("手机号输入错误，请重新输入", text(auth, R.id.tv_send_email_code_err));
        // A well-formed mobile the server already knows, so the refusal comes in the send's reply.
        type(auth, R.id.et_send_email_name, "13800000000");
        click(auth, R.id.bt_email_send);
        waitUntil("the taken mobile", () -> "该手机号已注册或已绑定".equals(text(auth, R.id.tv_send_email_code_err)));

        String mobile = newMobile();
        type(auth, R.id.et_send_email_name, mobile);
        // A code typed before any send is refused, as no code has been requested for this form.
        type(auth, R.id.et_email_auth_code, "123456");
        type(auth, R.id.et_register_email_password1, "Pass1234");
        type(auth, R.id.et_register_email_password2, "Pass1234");
        click(auth, R.id.bt_emall_verify);
        assertEquals("请先获取手机验证码", text(auth, R.id.tv_send_email_code_err));
        click(auth, R.id.bt_email_send);
        pressOk(auth);
        String code = BackendServer.lastCode(mobile);
        type(auth, R.id.et_email_auth_code, code);
        // Letters only, so it fails the two-kinds rule.
        type(auth, R.id.et_register_email_password1, "abcdefgh");
        click(auth, R.id.bt_emall_verify);
        assertEquals("密码为8-16位数字，且是数字或字母或符号的至少两者组合，区分大小写，请重新输入", text(auth, R.id.tv_send_email_code_err));
        // Differs from the second field by one digit, so only the match check fails.
        type(auth, R.id.et_register_email_password1, "Pass12345");
        click(auth, R.id.bt_emall_verify);
        assertEquals("两次密码不一致，请重新输入", text(auth, R.id.tv_send_email_code_err));
        type(auth, R.id.et_register_email_password1, "Pass1234");
        // Picks a code that surely differs from the real one: "111111" if the real code is
        // "000000", else "000000".
        type(auth, R.id.et_email_auth_code, code.equals("000000") ? "111111" : "000000");
        click(auth, R.id.bt_emall_verify);
        waitUntil("the wrong code", () -> "验证码错误".equals(text(auth, R.id.tv_send_email_code_err)));

        // Switches to e-mail, where the address format is checked instead.
        click(auth, R.id.tv_type_regis);
        // No dot after the at sign, so the address is refused.
        type(auth, R.id.et_send_email_name, "someone@example");
        click(auth, R.id.bt_email_send);
        assertEquals("邮箱地址输入错误，请重新输入", text(auth, R.id.tv_send_email_code_err));
        type(auth, R.id.et_send_email_name, "a.very.long.mailbox.name@example.com");
        click(auth, R.id.bt_email_send);
        assertEquals("邮箱地址输入错误，请重新输入", text(auth, R.id.tv_send_email_code_err));
        // No code was recorded for the long address, so it was refused before any request was
        // sent.
        assertNull(BackendServer.lastCode("a.very.long.mailbox.name@example.com"));
    }

    /** The password checks before changing account data: format, a wrong password (CHECKPASSWORD 500008 / CHECKPASSWORD2 status) stays put. */
    @Test
    public void passwordChecks() throws Exception {
        MineCenterActivity center = accountCenter(newUser());
        // Letters only, so the format check refuses it at once without asking the server.
        OldPassWordInputActivity pwd = enterPassword(center, R.id.ly_phone_config, "password");
        assertEquals("密码格式不正确", text(pwd, R.id.tv_editpaw_error));
        type(pwd, R.id.password, "Wrong1234");
        click(pwd, R.id.bt_next);
        waitUntil("the refusal", () -> "密码错误，请重新输入".equals(text(pwd, R.id.tv_editpaw_error)));
        // The account-cancel row checks the password through another server call, and also stays
        // put when refused.
        OldPassWordInputActivity account = enterPassword(center, R.id.ly_account_cancel, "Wrong1234");
        waitUntil("the refusal", () -> "密码错误，请重新输入".equals(text(account, R.id.tv_editpaw_error)));
        assertNull(nextStarted(pwd));
        assertNull(nextStarted(account));

        EditPasswordActivity edit = start(EditPasswordActivity.class, intent(EditPasswordActivity.class));
        type(edit, R.id.et_old_password, "Wrong1234");
        type(edit, R.id.et_new_password, "Word5678");
        // The two new passwords are compared before the old one is sent, so the old one being
        // wrong does not show yet.
        type(edit, R.id.et_repeat_password, "Word5679");
        click(edit, R.id.btn_submit);
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        // Digits only, so it fails the two-kinds rule for the new password.
        type(edit, R.id.et_new_password, "12345678");
        type(edit, R.id.et_repeat_password, "12345678");
        click(edit, R.id.btn_submit);
        assertEquals("新密码须为8-16位，由字母、数字、符号中至少两种组成", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_new_password, "Word5678");
        type(edit, R.id.et_repeat_password, "Word5678");
        // Now every check on the phone passes, and only the server can refuse the wrong old
        // password.
        click(edit, R.id.btn_submit);
        waitUntil("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }

    /** A login the server no longer knows (code "1") asks to log in again, then leads back (targetActivity 5). */
    @Test
    public void staleLoginAsksToLogInAgain() throws Exception {
        login(newUser(), "Pass1234");
        // A well-formed token the server never issued, so the account request is answered with
        // code "1".
        SharedPrefUtils.putString(RuntimeEnvironment.getApplication(), "AccessToken", "0123456789abcdef0123456789abcdef");
        MineCenterActivity center = start(MineCenterActivity.class, intent(MineCenterActivity.class));
        waitUntil("the re-login dialog", () -> center.dialog != null && center.dialog.isShowing()
                && center.dialog.findViewById(R.id.dialog_relogin_ok) != null);
        center.dialog.findViewById(R.id.dialog_relogin_ok).performClick();
        Intent toLogin = nextStarted(center);
        assertScreen(LoginActivity.class, toLogin);
        // 5 tells LoginActivity which page to return to after the new log-in.
        assertEquals(5, toLogin.getIntExtra("targetActivity", 0));
        // The stored user name is cleared before the log-in screen opens.
        assertNull(SharedPrefUtils.getString(center, "username", null));
    }
}
