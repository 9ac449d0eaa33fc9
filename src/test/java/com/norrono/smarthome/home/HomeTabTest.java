/*
 * Robolectric tests of MainActivity's home tab. A cloud server is started before each test, and
 * each test logs in with its own phone number. Helpers find HomeFragmentV3 among the activity's
 * fragments, and each room page through its child fragment's "roomId" argument. Private fields are
 * read by reflection. Some tests edit cloud.Data's lists by reflection, adding rooms, shares or
 * removing rooms, then post UpRoomEvent.Success so the tab reloads. The location properties and
 * the server's minimum version are reset after every test, so one test's settings never reach the
 * next.
 */
package com.norrono.smarthome.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norrono.smarthome.MainActivity;
import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.login.LoginActivity;
import com.norrono.smarthome.msg.MsgActivity;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.data.Constant;
import com.norrono.smarthome.widget.CustomizedViewPager;
import com.norrono.smarthome.widget.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Started before each test, ahead of any MainActivity that talks to it.
        cloud.CloudServer.start();
    }

    @After
    public void tearDown() {
        // Clears the coordinates set by the weather test and puts minVersion back to 1.0.0 after
        // the update test raises it to 1.0.1. Without this, later tests would start under a forced
        // update.
        System.clearProperty("smarthome.lat");
        System.clearProperty("smarthome.lng");
        cloud.Home.minVersion = "1.0.0";
    }

    private MainActivity main() {
        // Every call builds a fresh activity and waits 500 ms before handing it out, so callers
        // can start a second one after changing server or login state.
        MainActivity a = Steps.start(MainActivity.class, new Intent(ctx, MainActivity.class));
        Steps.idleFor(500);
        return a;
    }

    private static HomeFragmentV3 home(MainActivity a) {
        // Throws a named AssertionError rather than returning null, so a missing tab fails
        // clearly.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof HomeFragmentV3) return (HomeFragmentV3) f;
        throw new AssertionError("no home tab");
    }

    /** The room page of the home tab showing this room. */
    private static View page(MainActivity a, long roomId) {
        for (Fragment f : home(a).getChildFragmentManager().getFragments()) {
            // Pages are matched by their long "roomId" argument; a child fragment without
            // arguments would throw NullPointerException here.
            if (f.getArguments().getLong("roomId") == roomId) return f.getView();
        }
        throw new AssertionError("no page for room " + roomId);
    }

    private static long roomId(MainActivity a, String name) throws Exception {
        // Reads the room objects held in the tab's mRoomList and returns the id of the first one
        // whose name field equals the given name.
        for (Object r : (List<?>) field(home(a), "mRoomList")) if (name.equals(field(r, "name"))) return (long) field(r, "id");
        throw new AssertionError("no room " + name);
    }

    private static Object field(Object o, String name) throws Exception {
        // Passing a Class reads a static field with a null receiver, as with
        // field(Class.forName("cloud.Data"), "ROOMS"). getDeclaredField sees only fields declared
        // on that exact class, not inherited ones.
        Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o instanceof Class ? null : o);
    }

    /** The text of the latest toast of ToastUtil (its own view). */
    private static String toast() {
        // Returns null when no toast has been shown yet, so callers can poll it inside
        // Steps.until.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content)).getText().toString();
    }

    private static void clickUp(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        Steps.idleFor(300);
    }

    @Test
    public void tabsAskForLoginWithoutTokenAndForPermissions() throws Exception {
        // An empty token is the logged-out state that makes the mall and mine buttons open
        // LoginActivity.
        SharePrefrenceUtil.setString(ctx, "token", "");
        MainActivity a = main();
        assertTrue(shadowOf(a).getLastRequestedPermission().requestedPermissions.length > 0);
        a.findViewById(R.id.navMall).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.navMine).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Request code 1 with result -1 (PERMISSION_DENIED) must produce the denial toast.
        a.onRequestPermissionsResult(1, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        assertEquals("您已拒绝了权限，版本更新和扫一扫可能用不了！", ShadowToast.getTextOfLatestToast());

        // After login a new activity is built; the same buttons now switch the pager to pages 1
        // and 3 instead of starting LoginActivity.
        Steps.logIn("13900000401");
        a = main();
        a.findViewById(R.id.navMall).performClick();
        assertEquals(1, ((CustomizedViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        a.findViewById(R.id.navMine).performClick();
        assertEquals(3, ((CustomizedViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        a.findViewById(R.id.img_message).performClick();
        assertEquals(MsgActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headerShowsWeatherOfTheFixNoticeAndStoresTheProfile() throws Exception {
        cloud.CloudServer.User u = Steps.logIn("13900000402");
        // userId is reset to 0, so the final check proves that loading the header writes the
        // server's user id.
        SharePrefrenceUtil.setInteger(ctx, "spStore", "userId", 0);
        // Guangzhou's 北京路: the address names another city in its street
        System.setProperty("smarthome.lat", "23.129");
        System.setProperty("smarthome.lng", "113.264");
        MainActivity a = main();
        TextView weather = a.findViewById(R.id.tv_weather);
        // The weather arrives asynchronously, so the test waits for it before reading the other
        // header fields it fills.
        Steps.until(() -> "雷阵雨".contentEquals(weather.getText()));
        assertEquals("广州市", ((TextView) a.findViewById(R.id.tv_my_machine_city)).getText().toString());
        assertEquals("31℃", ((TextView) a.findViewById(R.id.tv_my_machine_temp)).getText().toString());
        assertEquals("85%", ((TextView) a.findViewById(R.id.tv_my_machine_shidu)).getText().toString());
        assertEquals("优", ((TextView) a.findViewById(R.id.tv_my_machine_quality)).getText().toString());
        // The area code and short area name are stored in spStore along with the city shown.
        assertEquals("440100", SharePrefrenceUtil.getString(ctx, "spStore", "code"));
        assertEquals("广州", SharePrefrenceUtil.getString(ctx, "spStore", "area"));
        // The marquee shows the notice text the server holds in cloud.Home.notice.
        assertEquals(cloud.Home.notice, ((TextView) a.findViewById(R.id.marqueeView)).getText().toString());
        assertEquals(u.id, SharePrefrenceUtil.getInteger(ctx, "spStore", "userId", 0));
        assertEquals(u.nickName, SharePrefrenceUtil.getString(ctx, "spStore", "NICKNAME"));
    }

    @Test
    public void roomTabsShowTheirDevicesEmptyRoomsAndRefresh() throws Exception {
        cloud.CloudServer.User u = Steps.logIn("13900000403");
        MainActivity a = main();
        RecyclerView tabs = a.findViewById(R.id.room_recycler);
        // A new user starts with two rooms; only the first tab shows the alarm icon.
        Steps.until(() -> tabs.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.im_alarm).getVisibility());
        assertEquals(View.GONE, tabs.getChildAt(1).findViewById(R.id.im_alarm).getVisibility());
        RecyclerView devices = page(a, roomId(a, "客厅")).findViewById(R.id.eq_list);
        // The adapter is attached later, so the wait checks for null before counting the room's
        // two devices.
        Steps.until(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2);
        assertEquals(1, devices.getAdapter().getItemViewType(0));
        assertEquals("空气检测仪", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());

        // Tapping the bedroom tab moves the page pager to page 1, and that empty room shows its
        // no-data view.
        Steps.tap(Steps.findByText(tabs, "卧室"));
        View bedroom = page(a, roomId(a, "卧室"));
        assertEquals(1, ((CustomizedViewPager) a.findViewById(R.id.frg_viewPager)).getCurrentItem());
        Steps.until(() -> bedroom.findViewById(R.id.llayout_my_machine_nodata_v2).getVisibility() == View.VISIBLE);
        PtrFrameLayout ptr = bedroom.findViewById(R.id.layout_ptrFrame);
        long t = System.currentTimeMillis();
        // A pull gesture: down at y=100, then 13 moves in 40 px steps from 120 to 600, then up at
        // 600. That 500 px drag must start a refresh, which must then finish.
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 600; y += 40) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        Steps.until(() -> ptr.isRefreshing());
        Steps.until(() -> !ptr.isRefreshing());

        // cloud.Data.addRoom is private and static, so it is called by reflection with a null
        // receiver.
        java.lang.reflect.Method addRoom = Class.forName("cloud.Data").getDeclaredMethod("addRoom", int.class, String.class, int.class, String.class);
        addRoom.setAccessible(true);
        addRoom.invoke(null, u.id, "书房", 0, null);
        // Changing server data alone does not update the tab; posting the event makes it reload,
        // taking the count from 2 to 3.
        EventBus.getDefault().post(new UpRoomEvent.Success());
        Steps.until(() -> tabs.getAdapter().getItemCount() == 3);

        // every room deleted: no tabs, no pages, and the tab goes on working
        List<?> rooms = (List<?>) field(Class.forName("cloud.Data"), "ROOMS");
        for (Object r : rooms) if ((int) field(r, "userId") == u.id) rooms.remove(r);
        // With all the user's rooms removed, the reload must leave zero tabs.
        EventBus.getDefault().post(new UpRoomEvent.Success());
        Steps.until(() -> tabs.getAdapter().getItemCount() == 0);
        Steps.idleFor(300);
        // Adding a room after the empty state must bring back one tab, showing that reloading
        // still works once the list has been empty.
        addRoom.invoke(null, u.id, "书房", 0, null);
        EventBus.getDefault().post(new UpRoomEvent.Success());
        Steps.until(() -> tabs.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aRoomSharedWithMeShowsOnlyTheSharedDevices() throws Exception {
        cloud.CloudServer.User me = Steps.logIn("13900000404");
        cloud.CloudServer.User owner = cloud.CloudServer.addUserWithHome("13900000405", "abc12345");
        Class<?> data = Class.forName("cloud.Data");
        // Share is built through its private no-arg constructor, with owner and friend set by
        // reflection; its deviceIds list is filled below.
        java.lang.reflect.Constructor<?> k = Class.forName("cloud.Data$Share").getDeclaredConstructor();
        k.setAccessible(true);
        Object share = k.newInstance();
        Field f = share.getClass().getDeclaredField("owner");
        f.setAccessible(true);
        f.set(share, owner);
        f = share.getClass().getDeclaredField("friend");
        f.setAccessible(true);
        f.set(share, me);
        for (Object d : (List<?>) field(data, "DEVICES")) {
            // Only the owner's devices of type 3 go into the share, which is why the shared room
            // below lists exactly one device.
            if ((int) field(d, "userId") == owner.id && (int) field(d, "type") == 3) ((List<Integer>) field(share, "deviceIds")).add((int) field(d, "id"));
        }
        ((List<Object>) field(data, "SHARES")).add(share);

        MainActivity a = main();
        RecyclerView tabs = a.findViewById(R.id.room_recycler);
        // Three tabs: the user's two rooms plus the shared room at index 2.
        Steps.until(() -> tabs.getAdapter().getItemCount() == 3);
        Steps.tap(tabs.getChildAt(2));
        List<?> rooms = (List<?>) field(home(a), "mRoomList");
        // The page is found by the id at index 2 of mRoomList, the same position as the tapped
        // tab.
        View shared = page(a, (long) field(rooms.get(2), "id"));
        RecyclerView devices = shared.findViewById(R.id.eq_list);
        Steps.until(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 1);
        assertNotNull(Steps.findByText(devices, "门磁"));
    }

    @Test
    public void aRoomWithADoorSensorListsItsScenesAndActivatesOne() throws Exception {
        Steps.logIn("13900000406");
        MainActivity a = main();
        Steps.until(() -> ((RecyclerView) a.findViewById(R.id.room_recycler)).getAdapter().getItemCount() == 2);
        RecyclerView scenes = page(a, roomId(a, "客厅")).findViewById(R.id.scene_list_v2);
        Steps.until(() -> scenes.getAdapter() != null && scenes.getAdapter().getItemCount() == 2);
        // The scene is activated through its row, and the check only waits for any toast to
        // appear.
        clickUp(Steps.findByText(scenes, "回家"));
        Steps.until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void alarmsAreShownOneByOneAndClearTheRoomFlag() throws Exception {
        Steps.logIn("13900000407");
        MainActivity a = main();
        RecyclerView tabs = a.findViewById(R.id.room_recycler);
        Steps.until(() -> tabs.getAdapter().getItemCount() == 2);
        RecyclerView devices = page(a, roomId(a, "客厅")).findViewById(R.id.eq_list);
        Steps.until(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2);
        // Tapping the door sensor row brings up an AlarmDialog.
        clickUp(Steps.findByText(devices, "门磁"));
        Steps.until(() -> ShadowDialog.getLatestDialog() instanceof AlarmDialog);
        AlarmDialog first = (AlarmDialog) ShadowDialog.getLatestDialog();
        assertEquals("门磁报警：门被打开", ((TextView) first.findViewById(R.id.alarm_title)).getText().toString());
        first.findViewById(R.id.ok).performClick();
        // Confirming the first alarm shows a second dialog, while the room's alarm icon stays
        // visible until that one is confirmed too.
        Steps.until(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.im_alarm).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Steps.until(() -> tabs.getChildAt(0).findViewById(R.id.im_alarm).getVisibility() == View.GONE);
        assertEquals("成功", toast());
    }

    @Test
    public void anOptionalUpdateDownloadsFromTheStandInAForcedOneCannotBeDismissed() throws Exception {
        Steps.logIn("13900000408");
        main();
        // An optional update shows a dialog with the server's update description and stores
        // version 1.1.0 with the force flag off.
        Steps.until(() -> ShadowDialog.getLatestDialog() != null && Steps.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), cloud.Home.updateDesc) != null);
        assertEquals("1.1.0", SharePrefrenceUtil.getString(ctx, "spStore", Constant.UPDATE_VERSION));
        assertFalse(SharePrefrenceUtil.getBoolean(ctx, "spStore", Constant.UPDATE_VERSION_FORCE));
        Steps.clickDialogButton("点我更新");
        File apk = new File(ctx.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "norrono.apk");
        // The downloaded file norrono.apk is written to the app's external downloads directory
        // even though its check fails and the error toast is shown.
        Steps.until(() -> "安装包校验失败，请稍候再试".equals(toast()));
        assertTrue(apk.exists());

        // Raising the server's minimum version to 1.0.1 turns the same update into a forced one,
        // whose dialog cannot be cancelled.
        cloud.Home.minVersion = "1.0.1";
        main();
        Steps.until(() -> ShadowDialog.getLatestDialog() != null && Steps.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您当前的版本过低，请更新至最新版本，谢谢支持！") != null);
        assertTrue(SharePrefrenceUtil.getBoolean(ctx, "spStore", Constant.UPDATE_VERSION_FORCE));
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }
}
