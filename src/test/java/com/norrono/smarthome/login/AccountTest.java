/*
 * Robolectric tests of account flows against CloudServer: password and SMS login, registration and
 * password reset, their refusals, a failing profile fetch, password change, and token renewal or
 * logout. setUp starts the server and creates the shared password user only if it is absent.
 * login() types a phone into a new LoginActivity, and started() checks which activity was started
 * next without consuming it. Server state is read through CloudServer.USERS and Account.SMS, and
 * some tests reach private maps by reflection to force a failure or expire a token.
 */
package com.norrono.smarthome.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norrono.smarthome.MainActivity;
import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.home.RoomDetailActivity;
import com.norrono.smarthome.util.SharePrefrenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.Account;
import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        CloudServer.start();
        // The user is added only when absent, so repeated setUp calls don't add it twice.
        if (!CloudServer.USERS.containsKey("13900003001")) CloudServer.addUserWithHome("13900003001", "abc12345");
    }

    private static boolean started(Activity a, Class<?> cls) {
        // peekNextStartedActivity leaves the intent queued, so this can be polled repeatedly
        // inside a wait; null means nothing has started yet.
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(cls.getName());
    }

    private LoginActivity login(String phone) {
        LoginActivity a = Steps.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        Steps.type(a, R.id.edt_login_phone, phone);
        return a;
    }

    @Test
    public void logsInWithPhoneAndPassword() {
        LoginActivity a = login("13900003001");
        Steps.type(a, R.id.edt_login_pwd, "abc12345");
        Steps.click(a, R.id.btn_login);
        Steps.until(() -> started(a, MainActivity.class));
        // A non-empty stored token and a stored user id equal to the server's record show the
        // login was saved locally.
        assertFalse(SharePrefrenceUtil.getString(app, "token").isEmpty());
        assertEquals(CloudServer.USERS.get("13900003001").id, SharePrefrenceUtil.getInteger(app, "spStore", "userId", 0));
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsWhy() {
        LoginActivity a = login("13900003001");
        // With the password empty the check is local: the toast appears at once and needs no wait.
        Steps.click(a, R.id.btn_login);
        assertEquals("密码不能为空", Steps.lastToast());
        Steps.type(a, R.id.edt_login_pwd, "wrong123");
        Steps.click(a, R.id.btn_login);
        // A wrong password is refused by the server, so its toast is awaited, and the token stays
        // empty.
        Steps.until(() -> "手机号码或密码错误".equals(Steps.lastToast()));
        assertTrue(SharePrefrenceUtil.getString(app, "token").isEmpty());
    }

    @Test
    public void logsInBySmsCodeAndRefusesAWrongOne() {
        LoginActivity a = login("13900003002");
        Steps.click(a, R.id.btn_sms);
        Steps.until(() -> Account.SMS.containsKey("13900003002"));
        // Picks a code sure to differ from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        Steps.type(a, R.id.edt_login_code, "000000".equals(Account.SMS.get("13900003002")) ? "111111" : "000000");
        Steps.click(a, R.id.btn_login_sms);
        Steps.until(() -> "请输入正确的验证码".equals(Steps.lastToast()));
        Steps.type(a, R.id.edt_login_code, Account.SMS.get("13900003002"));
        Steps.click(a, R.id.btn_login_sms);
        Steps.until(() -> started(a, MainActivity.class));
        // Logging in by SMS leaves the server user marked as having no password set.
        assertTrue(CloudServer.USERS.get("13900003002").unsetPassword);
    }

    /** Register and forgotten password: a checked SMS code, then the new password, then logged in. */
    private void setPasswordBySms(Class<? extends Activity> first, String phone, String pwd) throws Exception {
        // Both start screens use these same view ids, so one helper drives either.
        Activity a = Steps.start(first, new Intent(app, first));
        Steps.type(a, R.id.edt_register_phone, phone);
        Steps.click(a, R.id.btn_sms);
        Steps.until(() -> Account.SMS.containsKey(phone));
        Steps.type(a, R.id.edt_register_sys_code, Account.SMS.get(phone));
        Steps.click(a, R.id.btn_register);
        // A correct code moves on to the new-password screen, where the password is typed twice,
        // identically.
        Steps.until(() -> started(a, ForgetSetNewPwdActivity.class));
        Activity set = Steps.next(a);
        Steps.type(set, R.id.edt_forget_newpwd, pwd);
        Steps.type(set, R.id.edt_forget_confirm_pwd, pwd);
        Steps.click(set, R.id.btn_forget_pwd_commit);
        Steps.until(() -> started(set, MainActivity.class));
        assertEquals(pwd, CloudServer.USERS.get(phone).password);
    }

    @Test
    public void registersANewPhone() throws Exception {
        // A new phone ends up logged in, with a token stored.
        setPasswordBySms(RegisterActivity2.class, "13900003003", "newpass11");
        assertFalse(SharePrefrenceUtil.getString(app, "token").isEmpty());
    }

    @Test
    public void resetsAForgottenPassword() throws Exception {
        // The user must exist before a reset can succeed.
        CloudServer.addUser("13900003004", "oldpass11");
        setPasswordBySms(ForgetPwdActivity2.class, "13900003004", "newpass22");
    }

    @Test
    public void aRefusedRegistrationOrResetSaysWhy() throws Exception {
        // Each row holds a start screen, a phone and the expected toast: an already registered
        // phone for registration and an unknown phone for reset. The refusal only shows at the
        // final commit, after the code step has passed.
        for (Object[] c : new Object[][]{{RegisterActivity2.class, "13900003001", "手机号码已被注册"}, {ForgetPwdActivity2.class, "13900003008", "该手机号未注册"}}) {
            Activity a = Steps.start((Class<Activity>) c[0], new Intent(app, (Class<?>) c[0]));
            Steps.type(a, R.id.edt_register_phone, (String) c[1]);
            Steps.click(a, R.id.btn_sms);
            Steps.until(() -> Account.SMS.containsKey(c[1]));
            Steps.type(a, R.id.edt_register_sys_code, Account.SMS.get(c[1]));
            Steps.click(a, R.id.btn_register);
            Steps.until(() -> started(a, ForgetSetNewPwdActivity.class));
            Activity set = Steps.next(a);
            Steps.type(set, R.id.edt_forget_newpwd, "newpass33");
            Steps.type(set, R.id.edt_forget_confirm_pwd, "newpass33");
            Steps.click(set, R.id.btn_forget_pwd_commit);
            Steps.until(() -> c[2].equals(Steps.lastToast()));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedProfileAfterLogInSaysWhy() throws Exception {
        // The private route table is reached by reflection and getUser is replaced with a route
        // that throws a 500 failure; put returns the previous route, which the finally block
        // restores for the other tests.
        java.lang.reflect.Field f = CloudServer.class.getDeclaredField("ROUTES");
        f.setAccessible(true);
        java.util.Map<String, CloudServer.Route> routes = (java.util.Map<String, CloudServer.Route>) f.get(null);
        CloudServer.Route getUser = routes.put("getUser", r -> {
            throw new CloudServer.Fail("500", "系统繁忙");
        });
        try {
            LoginActivity a = login("13900003001");
            Steps.type(a, R.id.edt_login_pwd, "abc12345");
            Steps.click(a, R.id.btn_login);
            // The failing profile fetch shows its message, and MainActivity is not started.
            Steps.until(() -> "系统繁忙".equals(Steps.lastToast()));
            assertFalse(started(a, MainActivity.class));
        } finally {
            routes.put("getUser", getUser);
        }
    }

    @Test
    public void aFailedPasswordChangeEndsItsWait() throws Exception {
        Steps.logIn("13900003009");
        // A token the server doesn't know makes the change request fail; the app must then go to
        // LoginActivity with the latest dialog no longer showing.
        SharePrefrenceUtil.setString(app, "token", "revoked");
        ForgetSetNewPwdActivity a = Steps.start(ForgetSetNewPwdActivity.class, new Intent(app, ForgetSetNewPwdActivity.class));
        Steps.type(a, R.id.edt_forget_newpwd, "changed11");
        Steps.type(a, R.id.edt_forget_confirm_pwd, "changed11");
        Steps.click(a, R.id.btn_forget_pwd_commit);
        Steps.until(() -> started(a, LoginActivity.class));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changesThePasswordOfTheLoggedInUser() throws Exception {
        Steps.logIn("13900003005");
        // unsetPassword is set locally first so the test can check that it is cleared on success.
        SharePrefrenceUtil.setBoolean(app, "spStore", "unsetPassword", true);
        ForgetSetNewPwdActivity a = Steps.start(ForgetSetNewPwdActivity.class, new Intent(app, ForgetSetNewPwdActivity.class));
        Steps.type(a, R.id.edt_forget_newpwd, "changed11");
        // Mismatched entries are refused locally with a toast before any request, so no wait is
        // needed.
        Steps.type(a, R.id.edt_forget_confirm_pwd, "changed22");
        Steps.click(a, R.id.btn_forget_pwd_commit);
        assertEquals("两次密码不一致", Steps.lastToast());
        Steps.type(a, R.id.edt_forget_confirm_pwd, "changed11");
        Steps.click(a, R.id.btn_forget_pwd_commit);
        Steps.until(a::isFinishing);
        assertEquals("changed11", CloudServer.USERS.get("13900003005").password);
        assertFalse(SharePrefrenceUtil.getBoolean(app, "spStore", "unsetPassword"));
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheRequestRetried() throws Exception {
        // Only the old token's expiry is set to 0, so the next request finds it expired. The
        // stored userId is zeroed, so its return to the real id shows the profile request ran
        // again after renewal.
        int id = Steps.logIn("13900003006").id;
        String old = SharePrefrenceUtil.getString(app, "token");
        java.lang.reflect.Field expires = CloudServer.class.getDeclaredField("EXPIRES");
        expires.setAccessible(true);
        ((java.util.Map<String, Long>) expires.get(null)).put(old, 0L);
        SharePrefrenceUtil.setInteger(app, "spStore", "userId", 0);
        Steps.start(MainActivity.class, new Intent(app, MainActivity.class));
        // Both must hold: a different token stored, and the user id restored.
        Steps.until(() -> !old.equals(SharePrefrenceUtil.getString(app, "token"))
                && SharePrefrenceUtil.getInteger(app, "spStore", "userId", 0) == id);
    }

    @Test
    public void anUnknownTokenLogsOut() throws Exception {
        Steps.logIn("13900003007");
        // An unknown token makes the room screen's request fail; the app clears the token and
        // starts LoginActivity.
        SharePrefrenceUtil.setString(app, "token", "revoked");
        Activity a = Steps.start(RoomDetailActivity.class, new Intent(app, RoomDetailActivity.class).putExtra("roomId", 1L));
        Steps.until(() -> started(a, LoginActivity.class));
        assertTrue(SharePrefrenceUtil.getString(app, "token").isEmpty());
    }
}
