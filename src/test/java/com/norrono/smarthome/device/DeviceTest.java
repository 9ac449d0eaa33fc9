/*
 * Robolectric tests that walk through adding a device by scanned or typed code, choosing its room,
 * saving, editing and deleting it, and showing an air monitor's readings and charts. Each test
 * logs in under its own phone number, drives the screens through the Steps helpers, and checks
 * both what is shown and the server-side records. Those records are read by reflection from static
 * lists in cloud.Data and cloud.CloudServer, keyed by that phone number and the device code.
 * Started activities are not launched; their intents are read back through the shadows, and the
 * test then starts the next screen with that intent itself.
 */
package com.norrono.smarthome.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norrono.smarthome.MainActivity;
import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.device.model.WenduShow;
import com.norrono.smarthome.home.RoomDetailActivity;
import com.norrono.smarthome.home.RoomSetLocationActivity;
import com.norrono.smarthome.share.EditDeviceListAdapter;
import com.norrono.smarthome.share.ShareAddDeviceInfo;
import com.norrono.smarthome.share.ShareAddRoomInfo;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.widget.AAChartCoreLib.AAChartConfiger.AAChartModel;
import com.norrono.smarthome.widget.AAChartCoreLib.AAChartConfiger.AAChartView;
import com.norrono.smarthome.zxing.activity.CaptureActivity;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Under Robolectric, startActivity only records the intent, which peekNextStartedActivity reads
 * without removing and getNextStartedActivity reads and removes.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Only this test asks for Robolectric's native graphics, which back Bitmaps with real pixel
     * data.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the app starts
    public void scannedCodeOpensAddingWithTheCataloguesNameAndType() throws Exception {
        Steps.logIn("13900000061");
        // The scanner is handed this PNG path through a JVM-wide system property, so it has to be
        // set before the activity is created; the QR code holds the text AIR12345.
        System.setProperty(CaptureActivity.FRAME_PROPERTY, qrPng("AIR12345").getPath());
        CaptureActivity capture = Steps.start(CaptureActivity.class, new Intent());
        Steps.until(() -> shadowOf(capture).peekNextStartedActivity() != null);
        Intent add = shadowOf(capture).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        // The code AIR12345 comes back as type 1 with the catalogue name, and the raw text is
        // passed on unchanged as the code extra.
        assertEquals(1, add.getIntExtra("type", 0));
        assertEquals("空气检测仪", add.getStringExtra("name"));
        assertEquals("AIR12345", add.getStringExtra("code"));
        // the bedroom, an air monitor's room, has no location yet
        AddDeviceActivity adding = Steps.start(AddDeviceActivity.class, add);
        // The room label fills in only after the rooms load, so the test waits for the default 客厅
        // before going on.
        Steps.until(() -> "客厅".contentEquals(((TextView) adding.findViewById(R.id.tv_select)).getText()));
        Steps.click(adding, R.id.select_device);
        AddDeviceShowRoomActivity rooms = (AddDeviceShowRoomActivity) Steps.next(adding);
        RecyclerView list = rooms.findViewById(R.id.recycler_my_home);
        // This user has two rooms, and no row is tapped until both are bound.
        Steps.until(() -> list.getAdapter() != null && list.getChildCount() == 2);
        Steps.tap(Steps.findByText(list, "卧室"));
        Steps.click(adding, R.id.btn_save);
        Steps.until(() -> shadowOf(adding).peekNextStartedActivity() != null);
        // Saving into this room leads to RoomSetLocationActivity with the room's name, not to
        // MainActivity as in addsADeviceIntoTheRoomChosen.
        Intent setLocation = shadowOf(adding).getNextStartedActivity();
        assertEquals(RoomSetLocationActivity.class.getName(), setLocation.getComponent().getClassName());
        assertEquals("卧室", setLocation.getStringExtra("roomName"));

        // An empty property leaves the scanner with nothing to decode; it shows the not-recognised
        // text, and the manual-input button opens InputDeviceActivity.
        System.setProperty(CaptureActivity.FRAME_PROPERTY, "");
        CaptureActivity blank = Steps.start(CaptureActivity.class, new Intent());
        assertEquals("未识别到二维码", ((TextView) blank.findViewById(R.id.tv_scan_state)).getText().toString());
        Steps.click(blank, R.id.btn_input);
        assertEquals(InputDeviceActivity.class.getName(), shadowOf(blank).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void typedCodeIsLookedUpAndAnUnknownOneRefused() throws Exception {
        Steps.logIn("13900000062");
        InputDeviceActivity input = Steps.start(InputDeviceActivity.class, new Intent());
        // XYZ 999 is not in the catalogue: saving only shows a toast and starts no activity.
        Steps.type(input, R.id.et_input, "XYZ 999");
        Steps.click(input, R.id.btn_save);
        Steps.until(() -> "设备编号不存在".equals(toast()));
        assertNull(shadowOf(input).getNextStartedActivity());

        Steps.type(input, R.id.et_input, "DOOR 1234");
        // Lets 1100 ms pass between the two clicks on btn_save; the second save in
        // addsADeviceIntoTheRoomChosen waits the same.
        Steps.idleFor(1100);
        Steps.click(input, R.id.btn_save);
        Steps.until(() -> shadowOf(input).peekNextStartedActivity() != null);
        Intent add = shadowOf(input).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(3, add.getIntExtra("type", 0));
        assertEquals("门磁", add.getStringExtra("name"));
        // The space typed in DOOR 1234 is gone from the code passed on, while the lookup still
        // finds type 3.
        assertEquals("DOOR1234", add.getStringExtra("code"));
        AddDeviceActivity adding = Steps.start(AddDeviceActivity.class, add);
        // Cancel on either screen just finishes it.
        Steps.click(adding, R.id.btn_cancel);
        assertTrue(adding.isFinishing());
        Steps.click(input, R.id.btn_cancel);
        assertTrue(input.isFinishing());
    }

    @Test
    public void addsADeviceIntoTheRoomChosen() throws Exception {
        Steps.logIn("13900000063");
        // Starts the adding screen directly with the extras a successful lookup would send: type
        // 5, a name and the code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class)
                .putExtra("type", 5).putExtra("name", "水浸报警器").putExtra("code", "WATER001");
        AddDeviceActivity add = Steps.start(AddDeviceActivity.class, intent);
        TextView room = add.findViewById(R.id.tv_select);
        Steps.until(() -> "客厅".contentEquals(room.getText()));

        // A name made only of a space counts as empty: the save is refused with a toast and
        // nothing is started.
        Steps.type(add, R.id.tv_type, " ");
        Steps.click(add, R.id.btn_save);
        Steps.until(() -> "请输入设备名称".equals(toast()));
        assertNull(shadowOf(add).getNextStartedActivity());

        Steps.click(add, R.id.select_device);
        AddDeviceShowRoomActivity rooms = (AddDeviceShowRoomActivity) Steps.next(add);
        RecyclerView list = rooms.findViewById(R.id.recycler_my_home);
        Steps.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no rows until it is measured and laid out, so this gives it a
        // size before the row is searched for.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        ((android.view.View) Steps.findByText(list, "卧室").getParent()).performClick();
        Steps.idleFor(50);
        assertTrue(rooms.isFinishing());
        // Picking a room finishes the chooser and writes its name into tv_select of the adding
        // screen, which is still open.
        assertEquals("卧室", room.getText().toString());

        Steps.type(add, R.id.tv_type, "卫生间水浸");
        Steps.idleFor(1100);
        Steps.click(add, R.id.btn_save);
        Steps.until(() -> shadowOf(add).peekNextStartedActivity() != null);
        // A successful save opens MainActivity, and the stored record then carries the typed name,
        // type 5 and the room chosen.
        assertEquals(MainActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        Object device = device("13900000063", "WATER001");
        assertEquals("卫生间水浸", get(device, "name"));
        assertEquals(5, get(device, "type"));
        assertEquals("卧室", get(roomOf(device), "name"));
    }

    @Test
    public void editingFromTheRoomListKeepsTheRoom() throws Exception {
        Steps.logIn("13900000064");
        // The room and device models are built by hand from the stored door record, so the adapter
        // gets the same ids that the server holds.
        Object door = device("13900000064", "DOOR0001");
        ShareAddRoomInfo room = new ShareAddRoomInfo();
        room.id = (long) get(door, "roomId");
        room.name = "客厅";
        ShareAddDeviceInfo info = new ShareAddDeviceInfo();
        info.id = (int) get(door, "id");
        info.name = "门磁";
        info.code = "DOOR0001";
        info.type = 3;
        room.devices = new ArrayList<>(Arrays.asList(info));
        // This activity only serves as the host the adapter starts the editor from; its own screen
        // plays no part.
        Activity host = Steps.start(InputDeviceActivity.class, new Intent());
        new EditDeviceListAdapter(host, new ArrayList<>(Arrays.asList(room))).loadProductDetail(room, info);
        AddDeviceActivity edit = (AddDeviceActivity) Steps.next(host);
        assertEquals("客厅", ((TextView) edit.findViewById(R.id.tv_select)).getText().toString());
        Steps.type(edit, R.id.tv_type, "大门门磁");
        Steps.click(edit, R.id.btn_save);
        // When editing, saving finishes the editor instead of opening MainActivity.
        Steps.until(edit::isFinishing);
        // get reads the record object fetched before the edit, so these checks rely on the server
        // changing that object in place; roomId must stay the original room.
        assertEquals("大门门磁", get(door, "name"));
        assertEquals(room.id, get(door, "roomId"));
    }

    @Test
    public void deletesADeviceFromItsRoom() throws Exception {
        Steps.logIn("13900000065");
        Object door = device("13900000065", "DOOR0001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomDetailActivity.class)
                .putExtra("roomId", (long) get(door, "roomId")).putExtra("roomName", "客厅");
        RoomDetailActivity detail = Steps.start(RoomDetailActivity.class, intent);
        RecyclerView list = detail.findViewById(R.id.recycler_my_home_devices);
        // The room holds two devices, and both rows must be bound before the door's row is looked
        // for.
        Steps.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Only positions 0 and 1 are visited; the row containing 门磁 gets its delete button
        // clicked.
        for (int i = 0; i < 2; i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (Steps.findByText(row, "门磁") != null) row.findViewById(R.id.tv_delete).performClick();
        }
        Steps.until(() -> list.getAdapter().getItemCount() == 1);
        // Deleting also removes the record from the server's list, so the lookup returns null.
        assertNull(device("13900000065", "DOOR0001"));
    }

    @Test
    public void airDetailShowsReadingsAndDayCharts() throws Exception {
        Steps.logIn("13900000066");
        // Stored under the key code before the detail screen starts.
        SharePrefrenceUtil.setString(RuntimeEnvironment.getApplication(), "code", "440100");
        Object air = device("13900000066", "AIR00001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WenduShowActivityV2.class)
                .putExtra("air", (int) get(air, "id")).putExtra("off", false);
        WenduShowActivityV2 v2 = Steps.start(WenduShowActivityV2.class, intent);
        AAChartView chart = v2.findViewById(R.id.AAChartView);
        Steps.until(() -> chart.getChartModel() != null);
        assertEquals("35", text(v2, R.id.pm10));
        assertEquals("40", text(v2, R.id.pm1));
        // The chart starts on a series whose last point is 24; pm11 switches it to the one ending
        // in 40 and pm101 to the one ending in 35, the same values shown as the pm1 and pm10
        // readings.
        assertEquals(24f, last(chart.getChartModel()), 0f);
        Steps.click(v2, R.id.pm11);
        assertEquals(40f, last(chart.getChartModel()), 0f);
        Steps.click(v2, R.id.pm101);
        assertEquals(35f, last(chart.getChartModel()), 0f);
        Steps.until(() -> "南风4级".equals(text(v2, R.id.tv_wind)));
        Steps.click(v2, R.id.er1);
        // After er1 the drawn chart carries five distinct y labels.
        assertEquals(5, yLabels(chart).size());
        // An empty WenduShow replaces the readings; the chart's last point then becomes 0 rather
        // than the call failing.
        v2.onGetWenduShow(new WenduShow());
        Steps.click(v2, R.id.er1);
        assertEquals(0f, last(chart.getChartModel()), 0f);

        // The older screen gets the same intent; the 0.03 shown in jia marks that its data has
        // arrived.
        WenduShowActivity v1 = Steps.start(WenduShowActivity.class, intent);
        Steps.until(() -> "0.03".equals(text(v1, R.id.jia)));
        assertEquals("35", text(v1, R.id.pm10));
        assertEquals("40", text(v1, R.id.pm1));
        Steps.click(v1, R.id.er1);
        // This screen's chart is an achartengine GraphicalView, the first child of that container.
        android.view.View v1Chart = ((android.view.ViewGroup) v1.findViewById(R.id.Dryerlishishuju_shijian)).getChildAt(0);
        assertTrue(v1Chart instanceof GraphicalView);
        assertEquals(5, yLabels(v1Chart).size());
        // No assertion follows: the test only requires that an empty WenduShow followed by a click
        // on pm11 does not throw.
        v1.onGetWenduShow(new WenduShow());
        Steps.click(v1, R.id.pm11);
    }

    /** The y labels that the chart draws: the most texts drawn at one x. */
    private static Set<String> yLabels(android.view.View chart) {
        // Lays the chart out and draws it on a 600×400 bitmap; Robolectric's shadow canvas records
        // each drawText with its x and its text.
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        chart.layout(0, 0, 600, 400);
        chart.draw(canvas);
        Map<Float, Set<String>> byX = new HashMap<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            // Groups distinct texts by x. For example, five y labels drawn at one x make a set of
            // size 5, while x-axis labels at different x values each form a set of size 1.
            byX.computeIfAbsent(shadowOf(canvas).getDrawnTextEvent(i).x, x -> new HashSet<>()).add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        // Collections.max throws NoSuchElementException when nothing was drawn; on a tie in size,
        // any of the largest sets may be returned.
        return Collections.max(byX.values(), Comparator.comparingInt(Set::size));
    }

    private static File qrPng(String text) throws Exception {
        // Encodes the text as a 300×300 module matrix; set bits become black pixels (0) and clear
        // ones white (0xFFFFFF).
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        // A fresh temp file on each call, whose path the caller passes to the scanner.
        File f = File.createTempFile("frame", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    private static String toast() {
        // Null when no toast has been shown; otherwise the message is read from tv_toast_content
        // in the toast's custom view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static float last(AAChartModel model) {
        Object[] data = model.series[0].data;
        // Casts the final point of the first series to Float, so the data must hold Float boxes;
        // for example, data ending in 24f gives 24.
        return (Float) data[data.length - 1];
    }

    /** The stand-in's record of the user's device with this code, null when there is none. */
    private static Object device(String phone, String code) throws Exception {
        // Maps the phone to the user's id through CloudServer.USERS, then returns the first record
        // in cloud.Data.DEVICES whose userId and code both match.
        int user = cloud.CloudServer.USERS.get(phone).id;
        for (Object d : (List<?>) staticOf("DEVICES")) {
            if ((int) get(d, "userId") == user && code.equals(get(d, "code"))) return d;
        }
        return null;
    }

    private static Object roomOf(Object device) throws Exception {
        // Compares the boxed ids with equals and returns the first room that matches the device's
        // roomId, or null.
        for (Object r : (List<?>) staticOf("ROOMS")) if (get(r, "id").equals(get(device, "roomId"))) return r;
        return null;
    }

    private static Object staticOf(String name) throws Exception {
        // Reads a private static field of cloud.Data; setAccessible allows the access, and a
        // static field takes null as its receiver.
        Field f = Class.forName("cloud.Data").getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static Object get(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field inherited from a
        // superclass throws NoSuchFieldException here.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
