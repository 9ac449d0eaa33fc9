/*
 * Tests the room screens of the home section against the in-process server: the room list with its
 * device counts, swipe-to-delete, adding and editing rooms with their name checks, map centre and
 * ticked devices, the room detail screen with its devices, and setting a room's location. Each
 * test logs in as its own account. The helpers room and count read results back by opening a fresh
 * MyHomeActivity and reading its list, so the assertions check what the server stored, not only
 * the screen under test. Rows are found by their visible text, gestures are sent as built
 * MotionEvents, and the looper is idled after each one.
 */
package com.norrono.smarthome.myhome;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.norrono.smarthome.MainActivity;
import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.home.AddRoomActivity;
import com.norrono.smarthome.home.EditRoomActivity;
import com.norrono.smarthome.home.RoomDetailActivity;
import com.norrono.smarthome.home.RoomSetLocationActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoomsTest {

    /**
     * Starts a new MyHomeActivity on each call; earlier ones are not closed.
     */
    private static Activity myHome() {
        return Steps.start(MyHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyHomeActivity.class));
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The row of a list that shows this text (null for none). */
    private static View row(RecyclerView list, String text) {
        // Scans only the children the RecyclerView has laid out, so a row scrolled out of view
        // counts as absent and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Steps.findByText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }

    /** A finger drags a row of a sliding list to the left, opening its menu. */
    private static void swipeLeft(RecyclerView list, View row) {
        // The finger goes down 20 px inside the row's right edge at its vertical middle, makes ten
        // moves of 40 px at 10 ms steps, and lifts 400 px left of the start at 110 ms. For a row
        // whose right edge is at 1080, it travels from 1060 to 660. Events go to the list, not the
        // row, so the list's touch handling sees the whole drag, and the 300 ms idle lets the menu
        // settle open.
        long t = SystemClock.uptimeMillis();
        float x = row.getRight() - 20, y = (row.getTop() + row.getBottom()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 400, y, 0));
        Steps.idleFor(300);
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet; otherwise the text is read from the toast's
        // custom content view.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_toast_content)).getText().toString();
    }

    /** A finger drags the map a little to the left and up. */
    private static void drag(MapView map) {
        long t = SystemClock.uptimeMillis();
        // Starts at the map centre, makes one move 60 px left and 40 px up at 50 ms, and lifts
        // there at 100 ms.
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 60, y - 40, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 60, y - 40, 0));
        Steps.idleFor(100);
    }

    /** A finger taps a check box (the lists take only pressed changes). */
    private static void tick(CheckBox box) {
        // The box stays pressed only during the click and is released afterwards; the 200 ms idle
        // lets the list act on the change.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        Steps.idleFor(200);
    }

    /** The room as the list on the server shows it: the intent its row opens (roomId, roomName, location). */
    private static Intent room(String name) {
        Activity home = myHome();
        RecyclerView rooms = list(home, R.id.recycler_my_home);
        // The 客厅 row is the sign that the list has loaded, so this helper works only for accounts
        // that have that room.
        Steps.until(() -> row(rooms, "客厅") != null);
        View row = row(rooms, name);
        if (row == null) return null;
        row.performClick();
        // Clicks the row and returns the intent Robolectric recorded, with the room's extras; the
        // detail activity is not started.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The device count the room list shows for a room. */
    private static String count(String name) {
        Activity home = myHome();
        RecyclerView rooms = list(home, R.id.recycler_my_home);
        // Waits for the named row itself before reading its count text.
        Steps.until(() -> row(rooms, name) != null);
        return ((TextView) row(rooms, name).findViewById(R.id.tv_share_friends_count)).getText().toString();
    }

    private static void assertAt(LatLng centre, String location) {
        // The location string is "longitude,latitude", longitude first, and each part is compared
        // within 1e-4 degrees; "116.397500,39.908700" gives longitude 116.3975 and latitude
        // 39.9087.
        String[] loc = location.split(",");
        assertEquals(centre.longitude, Double.parseDouble(loc[0]), 1e-4);
        assertEquals(centre.latitude, Double.parseDouble(loc[1]), 1e-4);
    }

    @Test
    public void roomListShowsEachRoomWithItsDeviceCount() throws Exception {
        Steps.logIn("13900000051");
        Activity a = myHome();
        RecyclerView rooms = list(a, R.id.recycler_my_home);
        // The count text has a leading space; the row showing " 2个设备" must be 客厅, and 卧室 must show
        // " 0个设备".
        Steps.until(() -> row(rooms, " 2个设备") != null);
        assertNotNull(Steps.findByText(row(rooms, " 2个设备"), "客厅"));
        assertNotNull(Steps.findByText(row(rooms, "卧室"), " 0个设备"));
    }

    @Test
    public void deleteRoomBySwipeRemovesItAndARoomWithDevicesIsRefused() throws Exception {
        Steps.logIn("13900000052");
        Activity a = myHome();
        RecyclerView rooms = list(a, R.id.recycler_my_home);
        Steps.until(() -> row(rooms, "卧室") != null);

        swipeLeft(rooms, row(rooms, "客厅"));
        // The swipe must scroll the row's content (scrollX > 0) to uncover its delete button.
        assertTrue(row(rooms, "客厅").getScrollX() > 0);
        row(rooms, "客厅").findViewById(R.id.tv_delete).performClick();
        Steps.until(() -> "请先删除房间内的设备".equals(toast()));
        // A room that still has devices is refused with a toast, and its row stays.
        assertNotNull(row(rooms, "客厅"));

        swipeLeft(rooms, row(rooms, "卧室"));
        row(rooms, "卧室").findViewById(R.id.tv_delete).performClick();
        Steps.until(() -> row(rooms, "卧室") == null);
        assertNull(room("卧室"));
        // room() reopens the list from the server: the deleted room is gone and 客厅 remains.
        assertNotNull(room("客厅"));
    }

    @Test
    public void addRoomChecksNameAndLocationThenSavesWithTheMapCentreAndTickedDevices() throws Exception {
        Steps.logIn("13900000053");
        Activity home = myHome();
        home.findViewById(R.id.im_right_menu).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // saved at once, before the device list and the location have arrived
        org.robolectric.android.controller.ActivityController<AddRoomActivity> c = Robolectric.buildActivity(AddRoomActivity.class, next).create();
        AddRoomActivity a = c.get();
        View save = a.findViewById(R.id.tv_right_menu);
        save.performClick();
        assertEquals("名称不能为空", toast());
        Steps.type(a, R.id.et_room, "书房");
        assertNull(list(a, R.id.recycler_add_room).getAdapter());
        save.performClick();
        assertEquals("请更新位置信息后再添加", toast());
        // The rest of the lifecycle runs through visible; postCreate gets no saved state.
        c.start().postCreate(null).resume().visible();

        MapView map = a.findViewById(R.id.map_view);
        // A camera zoom of exactly 13 is the sign that the map has been positioned.
        Steps.until(() -> map.getMap().getCameraPosition().zoom == 13f);
        RecyclerView devices = list(a, R.id.recycler_add_room);
        Steps.until(() -> row(devices, "空气检测仪") != null);
        tick(row(devices, "空气检测仪").findViewById(R.id.ck_all));
        save.performClick();
        Steps.until(a::isFinishing);
        assertEquals("添加成功", toast());
        // The stored location must equal the camera centre, and both the new room and 客厅 must show
        // one device each.
        assertAt(map.getMap().getCameraPosition().target, room("书房").getStringExtra("location"));
        assertEquals(" 1个设备", count("书房"));
        assertEquals(" 1个设备", count("客厅"));
    }

    @Test
    public void roomDetailOpensFromTheListAndItsEditButtonCarriesTheRoom() throws Exception {
        Steps.logIn("13900000054");
        Activity home = myHome();
        RecyclerView rooms = list(home, R.id.recycler_my_home);
        Steps.until(() -> row(rooms, "客厅") != null);
        row(rooms, "客厅").performClick();
        // Unlike getNextStartedActivity, Steps.next returns a running activity, so the detail
        // screen's views can be read.
        Activity detail = Steps.next(home);
        assertTrue(detail instanceof RoomDetailActivity);
        assertEquals("客厅", ((TextView) detail.findViewById(R.id.tv_comm_title)).getText().toString());
        detail.findViewById(R.id.tv_right_menu).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditRoomActivity.class.getName(), edit.getComponent().getClassName());
        // The defaults differ (-1 and 0), so a roomId missing from either intent cannot pass with
        // both sides falling back to the same value.
        assertEquals(detail.getIntent().getLongExtra("roomId", -1), edit.getLongExtra("roomId", 0));
        // The room's location string reaches the edit screen unchanged.
        assertEquals("116.397500,39.908700", edit.getStringExtra("location"));
    }

    @Test
    public void roomDetailListsItsDevicesOpensOneForEditingAndDeletesBySwipe() throws Exception {
        Steps.logIn("13900000057");
        // The detail screen opens with the same intent its list row starts.
        Activity detail = Steps.start(RoomDetailActivity.class, room("客厅"));
        RecyclerView devices = list(detail, R.id.recycler_my_home_devices);
        Steps.until(() -> row(devices, "门磁") != null && row(devices, "空气检测仪") != null);
        row(devices, "门磁").performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.norrono.smarthome.device.AddDeviceActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra("edit", false));
        // A device row opens AddDeviceActivity in edit mode, carrying the device's code.
        assertEquals("DOOR0001", edit.getStringExtra("code"));

        swipeLeft(devices, row(devices, "空气检测仪"));
        row(devices, "空气检测仪").findViewById(R.id.tv_delete).performClick();
        Steps.until(() -> row(devices, "空气检测仪") == null);
        // After the swipe delete, the server-backed list shows one device left in 客厅.
        assertEquals(" 1个设备", count("客厅"));

        // closed, the screen leaves the event bus
        ActivityController<RoomDetailActivity> closed = Robolectric.buildActivity(RoomDetailActivity.class, room("客厅")).setup();
        // Runs the lifecycle down to destroy, after which the activity must no longer be
        // registered with the default EventBus.
        closed.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(closed.get()));
    }

    @Test
    public void editingARoomDeletedMeanwhileShowsTheServersAnswerAndStays() throws Exception {
        Steps.logIn("13900000058");
        // setClass retargets the room's intent, keeping its extras. The room is then deleted from
        // a second list screen while the edit screen stays open.
        EditRoomActivity a = Steps.start(EditRoomActivity.class, room("卧室").setClass(RuntimeEnvironment.getApplication(), EditRoomActivity.class));
        RecyclerView rooms = list(myHome(), R.id.recycler_my_home);
        Steps.until(() -> row(rooms, "卧室") != null);
        swipeLeft(rooms, row(rooms, "卧室"));
        row(rooms, "卧室").findViewById(R.id.tv_delete).performClick();
        Steps.until(() -> row(rooms, "卧室") == null);
        Steps.type(a, R.id.et_room, "主卧");
        a.findViewById(R.id.tv_right_menu).performClick();
        Steps.until(() -> "房间不存在".equals(toast()));
        // Saving a new name shows the server's "room does not exist" message, and the edit screen
        // does not finish.
        assertFalse(a.isFinishing());
    }

    @Test
    public void editRoomOpensOnItsLocationAndSavesNameAndTheMovedMap() throws Exception {
        Steps.logIn("13900000055");
        Intent intent = room("客厅").setClass(RuntimeEnvironment.getApplication(), EditRoomActivity.class);
        EditRoomActivity a = Steps.start(EditRoomActivity.class, intent);
        MapView map = a.findViewById(R.id.map_view);
        // The camera opens on the room's saved latitude, 39.9087, to within 1e-6.
        assertEquals(39.9087, map.getMap().getCameraPosition().target.latitude, 1e-6);
        assertEquals("客厅", ((TextView) a.findViewById(R.id.et_room)).getText().toString());
        drag(map);
        a.findViewById(R.id.tv_right_menu).performClick();
        Steps.until(a::isFinishing);
        assertEquals("修改成功", toast());
        String moved = room("客厅").getStringExtra("location");
        assertNotEquals("116.397500,39.908700", moved);
        // After the drag, the saved location must differ from the old string and match the new
        // camera centre.
        assertAt(map.getMap().getCameraPosition().target, moved);

        // a room without a saved location opens (it crashed) and keeps none when the map is not moved
        intent = room("卧室").setClass(RuntimeEnvironment.getApplication(), EditRoomActivity.class);
        // 卧室 has no saved location, so its intent carries no location extra.
        assertNull(intent.getStringExtra("location"));
        EditRoomActivity b = Steps.start(EditRoomActivity.class, intent);
        Steps.type(b, R.id.et_room, "主卧");
        b.findViewById(R.id.tv_right_menu).performClick();
        Steps.until(b::isFinishing);
        // Saved with only a new name, the room found under its new name must still have no
        // location.
        assertNull(room("主卧").getStringExtra("location"));
    }

    @Test
    public void setLocationAfterAddingADeviceSavesTheMapCentreAndGoesHome() throws Exception {
        Steps.logIn("13900000056");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomSetLocationActivity.class);
        Intent bedroom = room("卧室");
        intent.putExtra("roomId", bedroom.getLongExtra("roomId", 0));
        intent.putExtra("roomName", "卧室");
        // The screen gets only roomId and roomName, and setup() runs the lifecycle through resume.
        RoomSetLocationActivity a = Robolectric.buildActivity(RoomSetLocationActivity.class, intent).setup().get();
        MapView map = a.findViewById(R.id.map_view);
        Steps.until(() -> map.getMap().getCameraPosition().zoom == 13f);
        Steps.idleFor(200);
        a.findViewById(R.id.tv_right_menu).performClick();
        Steps.until(a::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Saving must finish the screen and start MainActivity, with the bedroom's stored location
        // equal to the camera centre.
        assertAt(map.getMap().getCameraPosition().target, room("卧室").getStringExtra("location"));
    }
}
