/*
 * Robolectric tests for two older home fragments and the room-device screen, with each fragment
 * added to a bare AppCompatActivity through host(). The first test logs in and waits for the two
 * room pages in the older home's pager. It opens the air detector row into WenduShowActivity and
 * checks the second variant's pager. It then deletes devices on ShowRoomActivity, first one at a
 * time and then with two deletes tapped back to back. The second test checks the tab highlight,
 * drives a pull-to-refresh on an empty room with hand-made touch events, and compares the location
 * service's listener count before hosting and after removing the fragment.
 */
package com.norrono.smarthome.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norrono.smarthome.App;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.device.WenduShowActivity;
import com.norrono.smarthome.mall.MallFragment;
import com.norrono.smarthome.widget.CustomizedViewPager;
import com.norrono.smarthome.widget.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The older home variants beside the live ones: nothing in the app hosts them, so a plain activity does. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeScreensTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Starts a plain activity and adds the fragment into its content view with commitNow, so the
     * fragment's view exists when this returns; the 300 ms idle gives its first loads time to run
     * before callers look up views.
     */
    private Fragment host(Fragment f) {
        AppCompatActivity a = Steps.start(AppCompatActivity.class, new Intent(ctx, AppCompatActivity.class));
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        Steps.idleFor(300);
        return f;
    }

    @Test
    public void olderHomesShowTheRoomsPagesWithDevicesAndShowRoomDeletesOne() throws Exception {
        // The returned user is kept because its id is needed later to add a device straight into
        // the server data.
        cloud.CloudServer.User u = Steps.logIn("13900001241");
        Fragment home = host(new HomeFragment());
        CustomizedViewPager pager = home.getView().findViewById(R.id.viewPager);
        // Two pages are expected, one per room of the logged-in home; the lookups below index
        // child fragments 0 and 1 on that basis.
        Steps.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The first child fragment is the living room's page; its room id is reused for
        // ShowRoomActivity and for adding a device.
        MallFragment living = (MallFragment) home.getChildFragmentManager().getFragments().get(0);
        RecyclerView devices = living.getView().findViewById(R.id.devRV);
        Steps.until(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2);
        // The matched text view may not take clicks itself, so the loop climbs parents to the
        // first clickable ancestor, which is the row that handles the tap.
        View air = Steps.findByText(devices, "空气检测仪");
        while (!air.isClickable()) air = (View) air.getParent();
        air.performClick();
        // Steps.next takes the activity the click started; the temperature field reading 24 shows
        // the screen loaded the device's data.
        Activity wendu = Steps.next(living.getActivity());
        assertEquals(WenduShowActivity.class, wendu.getClass());
        Steps.until(() -> "24".contentEquals(((TextView) wendu.findViewById(R.id.wendu)).getText()));

        // The second variant is hosted in a new activity of its own, and only its pager filling
        // with two pages is checked.
        Fragment v2 = host(new HomeFragmentV2());
        CustomizedViewPager pagerV2 = v2.getView().findViewById(R.id.frg_viewPager);
        Steps.until(() -> pagerV2.getAdapter() != null && pagerV2.getAdapter().getCount() == 2);

        // Room id and name both travel as extras; the title check below expects exactly the name
        // passed here.
        Intent show = new Intent(ctx, ShowRoomActivity.class).putExtra("roomId", living.getRoomId()).putExtra("roomName", "客厅");
        ShowRoomActivity room = Steps.start(ShowRoomActivity.class, show);
        RecyclerView list = room.findViewById(R.id.recycler_add_room);
        Steps.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("客厅", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        // The delete control sits in an ancestor of the label, so the loop climbs from the label's
        // parent until a view holding tv_delete is found.
        View door = (View) Steps.findByText(list, "门磁").getParent();
        while (door.findViewById(R.id.tv_delete) == null) door = (View) door.getParent();
        door.findViewById(R.id.tv_delete).performClick();
        // Removal completes asynchronously: the count drops from 2 to 1, and only the air detector
        // row remains.
        Steps.until(() -> list.getAdapter().getItemCount() == 1);
        assertNull(Steps.findByText(list, "门磁"));
        assertNotNull(Steps.findByText(list, "空气检测仪"));
        Steps.click(room, R.id.btn_cancel);
        assertTrue(room.isFinishing());

        // two rows' deletes tapped before the first answer: both go; save closes the screen
        Method addDevice = Class.forName("cloud.Data").getDeclaredMethod("addDevice", int.class, long.class, String.class, String.class, int.class);
        // setAccessible lets the reflective call go through whatever access the method has; the
        // call puts a second door sensor into the same room so the reopened screen again has two
        // rows.
        addDevice.setAccessible(true);
        // The method is static, so the target is null; the arguments follow the declared order of
        // int user id, long room id, two strings and an int.
        addDevice.invoke(null, u.id, living.getRoomId(), "DOOR0002", "门磁", 3);
        ShowRoomActivity again = Steps.start(ShowRoomActivity.class, show);
        RecyclerView rows = again.findViewById(R.id.recycler_add_room);
        Steps.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Both deletes are tapped with no idle between them, so the second starts before the first
        // reply arrives; the count reaching 0 shows neither delete is lost.
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        rows.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        Steps.until(() -> rows.getAdapter().getItemCount() == 0);
        // Saving with no rows left must still close the screen.
        Steps.click(again, R.id.btn_save);
        assertTrue(again.isFinishing());
    }

    @Test
    public void olderHomeHighlightsTheChosenTabEndsAnEmptyRoomsRefreshAndLeavesTheLocationService() throws Exception {
        Steps.logIn("13900001242");
        // The location service's private listener list is read by reflection; the same list object
        // is checked again after the fragment is removed.
        Field f = baidu.LocationService.class.getDeclaredField("listeners");
        f.setAccessible(true);
        List<?> listeners = (List<?>) f.get(((App) ctx).locationService);
        int before = listeners.size();
        Fragment home = host(new HomeFragment());
        RecyclerView tabs = home.getView().findViewById(R.id.roomRecyclerView);
        // The wait is on laid-out children rather than the adapter count, so the tab views exist
        // before they are tapped.
        Steps.until(() -> tabs.getChildCount() == 2);
        // Tapping the bedroom and then back to the living room checks that the highlight follows
        // the latest choice: only the chosen tab's paint carries a shader.
        Steps.tap(Steps.findByText(tabs, "卧室"));
        Steps.tap(Steps.findByText(tabs, "客厅"));
        assertNotNull(((TextView) Steps.findByText(tabs, "客厅")).getPaint().getShader());
        assertNull(((TextView) Steps.findByText(tabs, "卧室")).getPaint().getShader());

        // The second child page is the bedroom, which has no devices, so its empty-state view
        // becomes visible.
        MallFragment bedroom = (MallFragment) home.getChildFragmentManager().getFragments().get(1);
        PtrFrameLayout ptr = bedroom.getView().findViewById(R.id.layout_ptrFrame);
        Steps.until(() -> bedroom.getView().findViewById(R.id.llayout_my_machine_nodata).getVisibility() == View.VISIBLE);
        // One timestamp serves every event; the drag runs from y 100 to 600, with moves at 120,
        // 160 and so on up to 600 (13 moves), a 500-pixel pull ending in ACTION_UP.
        long t = System.currentTimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 600; y += 40) ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        // The refresh must start and then end by itself, which shows that an empty room's refresh
        // completes.
        Steps.until(() -> ptr.isRefreshing());
        Steps.until(() -> !ptr.isRefreshing());

        // commitNow runs the fragment's teardown at once; the listener count returning to its
        // earlier value shows the fragment left the location service.
        home.getFragmentManager().beginTransaction().remove(home).commitNow();
        assertEquals(before, listeners.size());
    }
}
