/*
 * Robolectric tests of the Mine tab and the account screens it leads to: profile and device count,
 * avatar upload from the album, nickname change, the password row, logout, account deletion by SMS
 * code, and the older and newer settings screens. mineTab() selects the tab through the bottom
 * navigation and returns the MineFragment's view. toast() reads the text from the app's own toast
 * layout, and smsCode() reads Account's private SMS map by reflection. Tests change the server's
 * user objects directly and check the result on screen, in shared preferences and on the server.
 */
package com.norrono.smarthome.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.norrono.smarthome.MainActivity;
import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.login.ForgetSetNewPwdActivity;
import com.norrono.smarthome.login.LoginActivity;
import com.norrono.smarthome.mine.activity.SettingsActivity;
import com.norrono.smarthome.mine.fragment.MineFragment;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.data.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The main screen on its Mine tab, and the tab's view. */
    private View mineTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navMine);
        // The first MineFragment found supplies the view; if none is attached after the selection,
        // the test fails.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) return f.getView();
        }
        throw new AssertionError("no Mine tab");
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String startedClass(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The text of the latest toast (ToastUtil's own toast view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown; the text is read from tv_toast_content
        // because the toast carries its own view.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_toast_content)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static String smsCode(String phone) throws Exception {
        java.lang.reflect.Field sms = Class.forName("cloud.Account").getDeclaredField("SMS");
        sms.setAccessible(true);
        // Returns null until a code has been sent to that phone.
        return ((Map<String, String>) sms.get(null)).get(phone);
    }

    @Test
    public void mineTabShowsTheProfileAndDevicesAndOpensTheSettingsPages() throws Exception {
        cloud.CloudServer.User u = Steps.logIn("13900009001");
        // The nickname is set on the server user before the screen opens, so the header must show
        // the phone followed by the nickname in parentheses.
        u.nickName = "小明";
        MainActivity main = Steps.start(MainActivity.class, new Intent(app, MainActivity.class));
        View tab = mineTab(main);
        Steps.until(() -> "我的设备: 2个".equals(text(tab, R.id.dev)));
        Steps.until(() -> text(tab, R.id.usernameTv).equals("13900009001(小明)"));
        tab.findViewById(R.id.settingIv).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The settings icon's intent carries an empty page key.
        assertEquals("", settings.getStringExtra(SettingsActivity.Companion.getBUNDLE_KEY_PAGE()));
        tab.findViewById(R.id.myMallIiv).performClick();
        // This next intent is launched for real so the version on the page it opens can be read.
        Activity about = Steps.start(SettingsActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("V 1.0", text(about.findViewById(android.R.id.content), R.id.tv_version));
    }

    @Test
    public void albumPictureBecomesTheAvatarKeptByTheServer() throws Exception {
        cloud.CloudServer.User u = Steps.logIn("13900009002");
        UserInfoActivity info = Steps.start(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));
        Steps.click(info, R.id.avatar_layout);
        Steps.clickDialogButton("从相册选择");
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A 120×120 PNG is written to the cache and returned as the picked Uri; that result leads
        // the screen to start a crop intent.
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 60×60 bitmap in the data extra; its upload then sets the
        // user's avatar URL on the server.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
        Steps.until(() -> !u.userAvatar.isEmpty());
        assertEquals(u.userAvatar, SharePrefrenceUtil.getString(app, "spStore", "USERICON"));
        // The stored avatar URL is fetched over HTTP and must answer 200 with a non-empty body,
        // showing the upload kept the image.
        HttpURLConnection c = (HttpURLConnection) new URL(u.userAvatar).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void nicknameChangeReachesServerInfoScreenAndMineTab() throws Exception {
        cloud.CloudServer.User u = Steps.logIn("13900009003");
        MainActivity main = Steps.start(MainActivity.class, new Intent(app, MainActivity.class));
        View tab = mineTab(main);
        tab.findViewById(R.id.img_people_header).performClick();
        Activity info = Steps.next(main);
        Steps.click(info, R.id.btn_username);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.etContent)).setText("  ");
        Steps.clickDialogButton("确定");
        assertEquals("昵称不能为空", toast());
        ((TextView) dialog.findViewById(R.id.etContent)).setText("阿花");
        Steps.clickDialogButton("确定");
        Steps.until(() -> "阿花".equals(u.nickName));
        Steps.until(() -> "阿花".equals(text(info.findViewById(android.R.id.content), R.id.tv_username)));
        assertEquals("阿花", SharePrefrenceUtil.getString(app, "spStore", "NICKNAME"));
        assertEquals("13900009003(阿花)", text(tab, R.id.usernameTv));
    }

    @Test
    public void passwordRowShowsItsStateAndOpensTheNewPasswordScreen() throws Exception {
        Steps.logIn("13900009004");
        // With unsetPassword true, the password row (the view with id tv_version) shows 未设置.
        SharePrefrenceUtil.setBoolean(app, "spStore", "unsetPassword", true);
        UserInfoActivity info = Steps.start(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));
        assertEquals("未设置", text(info.findViewById(android.R.id.content), R.id.tv_version));
        Steps.click(info, R.id.btn_about);
        assertEquals(ForgetSetNewPwdActivity.class.getName(), startedClass(info));
    }

    @Test
    public void logOutFromTheInfoScreenAndFromTheSettings() throws Exception {
        Steps.logIn("13900009005");
        UserInfoActivity info = Steps.start(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));
        Steps.click(info, R.id.btn_exit);
        assertEquals(LoginActivity.class.getName(), startedClass(info));
        // Logging out from the info screen clears the token and opens LoginActivity.
        assertEquals("", SharePrefrenceUtil.getString(app, "token"));

        // The user logs in again to test the settings screen's exit, which opens MainActivity
        // instead.
        Steps.logIn("13900009005");
        Activity settings = Steps.start(SettingsActivity.class, SettingsActivity.Companion.getSettingIntent(app, ""));
        settings.findViewById(R.id.btn_exit).performClick();
        assertEquals(MainActivity.class.getName(), startedClass(settings));
        assertEquals("", SharePrefrenceUtil.getString(app, "token"));
    }

    @Test
    public void deleteAccountWithTheSmsCode() throws Exception {
        cloud.CloudServer.User u = Steps.logIn("13900009006");
        UserInfoActivity info = Steps.start(UserInfoActivity.class, new Intent(app, UserInfoActivity.class));
        Steps.click(info, R.id.delete_exti);
        Activity exit = Steps.next(info);
        assertEquals(ExitResultActivity.class, exit.getClass());
        Steps.click(exit, R.id.btn_sms);
        // The wait's lambda rethrows unchecked because smsCode declares Exception.
        Steps.until(() -> {
            try {
                return smsCode(u.username) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // After sending, the button counts down, with text ending in s后重发.
        assertTrue(text(exit.findViewById(android.R.id.content), R.id.btn_sms).endsWith("s后重发"));
        String code = smsCode(u.username);
        // A code certain to be wrong is tried first, and the account must still exist after it.
        Steps.type(exit, R.id.edt_login_pwd, code.equals("000000") ? "111111" : "000000");
        Steps.click(exit, R.id.btn_login);
        Steps.until(() -> "请输入正确的验证码".equals(toast()));
        assertTrue(cloud.CloudServer.USERS.containsKey(u.username));
        Steps.idleFor(1000);
        Steps.type(exit, R.id.edt_login_pwd, code);
        Steps.click(exit, R.id.btn_login);
        // The correct code deletes the account: the result panel becomes visible and the server no
        // longer holds the user.
        Steps.until(() -> exit.findViewById(R.id.exit_liner1).getVisibility() == View.VISIBLE);
        assertFalse(cloud.CloudServer.USERS.containsKey(u.username));
        Steps.click(exit, R.id.btn_back);
        assertEquals(LoginActivity.class.getName(), startedClass(exit));
        assertEquals("", SharePrefrenceUtil.getString(app, "token"));
    }

    @Test
    public void olderSettingsClearTheCacheAndOfferAStoredUpdate() throws Exception {
        Steps.logIn("13900009007");
        // An empty file in the cache makes the clear checkable: afterwards the directory must be
        // empty and the size must read 0.0Mb.
        new File(app.getCacheDir(), "junk").createNewFile();
        Activity setting = Steps.start(SettingActivity.class, new Intent(app, SettingActivity.class));
        assertEquals("1.0", text(setting.findViewById(android.R.id.content), R.id.tv_version));
        Steps.click(setting, R.id.btn_cache);
        assertEquals("0.0Mb", text(setting.findViewById(android.R.id.content), R.id.tv_cache));
        assertEquals(0, app.getCacheDir().list().length);
        Steps.click(setting, R.id.btn_back);
        assertTrue(setting.isFinishing());

        // A stored newer version, 1.2, turns the version row into an update notice, and About
        // opens a dialog offering the update.
        SharePrefrenceUtil.setString(app, "spStore", Constant.UPDATE_VERSION, "1.2");
        setting = Steps.start(SettingActivity.class, new Intent(app, SettingActivity.class));
        assertEquals("发现新版本v1.2", text(setting.findViewById(android.R.id.content), R.id.tv_version));
        Steps.click(setting, R.id.btn_about);
        assertNotNull(Steps.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "点我更新"));

        // The installed 1.0 itself, written in three parts, is no newer version.
        SharePrefrenceUtil.setString(app, "spStore", Constant.UPDATE_VERSION, "1.0.0");
        setting = Steps.start(SettingActivity.class, new Intent(app, SettingActivity.class));
        assertEquals("1.0", text(setting.findViewById(android.R.id.content), R.id.tv_version));
    }

    @Test
    public void newerSettingsShowAboutAgreementAndPrivacy() throws Exception {
        Steps.logIn("13900009008");
        Activity settings = Steps.start(SettingsActivity.class, SettingsActivity.Companion.getSettingIntent(app, ""));
        // About opens within the same activity; a short idle lets it attach before the version is
        // read.
        settings.findViewById(R.id.aboutIiv).performClick();
        Steps.idleFor(50);
        assertEquals("V 1.0", text(settings.findViewById(android.R.id.content), R.id.tv_version));
        // Each row holds a page key and its expected title; getSettingIntent puts the key into the
        // intent that opens the page.
        for (String[] page : new String[][]{{"agreement", "服务协议"}, {"privacy", "隐私条款"}}) {
            Activity a = Steps.start(SettingsActivity.class, SettingsActivity.Companion.getSettingIntent(app, page[0]));
            assertEquals(page[1], text(a.findViewById(android.R.id.content), R.id.titlebar_title));
        }
    }
}
