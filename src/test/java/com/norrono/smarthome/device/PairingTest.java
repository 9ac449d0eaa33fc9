/*
 * Robolectric tests of DeviceActivity's settings screen and its add-device pairing fragments. Each
 * test opens the activity and finds the fragment shown in android.R.id.content, then clicks views
 * in it by id. The tests check the result intent, which fragment is on top, the wifi popup and
 * toasts. For pairing, the shadow WifiManager's scan results and connection info are set before
 * the activity starts, so the wifi step reads them on its first display.
 */
package com.norrono.smarthome.device;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.device.adddevice.AddDeviceFragment;
import com.norrono.smarthome.device.adddevice.ConnectDeviceFailFragment;
import com.norrono.smarthome.device.adddevice.ConnectingFragment;
import com.norrono.smarthome.device.adddevice.selectwifi.SelectWifiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DeviceActivity, which nothing in the app starts, opened by its intent; the pairing fragments are its. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    /**
     * The single Robolectric application; its shadow supplies permissions, the latest popup window
     * and the WifiManager used by every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Both location permissions are granted before any activity is built, so screens that
        // check location access find it already granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Throws NullPointerException when no fragment sits in the content container, which makes a
     * missing screen fail at once.
     */
    private static View top(DeviceActivity a) {
        return a.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    private static Fragment topFragment(DeviceActivity a) {
        return a.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Only SSID and capabilities are filled; every other ScanResult field keeps its default value.
     */
    private static ScanResult scan(String ssid, String caps) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = caps;
        return r;
    }

    /**
     * A RecyclerView inside a popup has not been laid out, so it is measured and laid out in a
     * 1000x2000 area first; without that, findViewHolderForAdapterPosition returns null and the
     * click throws.
     */
    private static void clickRow(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        Steps.idleFor(50);
    }

    @Test
    public void settingsReportTheNewNameAndTheDeletion() {
        // The "devicename" extra pre-fills the name field, which the next assertion checks.
        Intent intent = new Intent(app, DeviceActivity.class).putExtra("devicename", "客厅插座");
        ActivityController<DeviceActivity> c = Robolectric.buildActivity(DeviceActivity.class, intent).setup();
        DeviceActivity a = c.get();
        EditText name = top(a).findViewById(R.id.et_device_name);
        assertEquals("客厅插座", name.getText().toString());
        name.setText("卧室插座");
        // The result intent is read only after pause and stop, so the edited name must be in the
        // result by that point.
        c.pause().stop();
        assertEquals("卧室插座", shadowOf(a).getResultIntent().getStringExtra("devicename"));
        // The activity is started and resumed again so that the delete click happens on a live
        // screen.
        c.start().resume();
        top(a).findViewById(R.id.btn_delete_device).performClick();
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("remove", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pairingRunsFromTheCatalogueToTheFailureScreen() {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Two identical secured "Home" entries and one open "Cafe" network: the list later holds 2
        // rows, so entries with the same SSID are shown once.
        shadowOf(wm).setScanResults(Arrays.asList(scan("Home", "[WPA2-PSK-CCMP][ESS]"),
                scan("Home", "[WPA2-PSK-CCMP][ESS]"), scan("Cafe", "[ESS]")));
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The platform reports the SSID in quotes; the field later shows plain Home, so the quotes
        // are stripped.
        shadowOf(info).setSSID("\"Home\"");
        shadowOf(wm).setConnectionInfo(info);

        DeviceActivity a = Steps.start(DeviceActivity.class, new Intent(app, DeviceActivity.class));
        // The catalogue fragment is placed directly on the activity instead of being reached from
        // another screen.
        a.replaceFragment(new AddDeviceFragment());
        Steps.idleFor(100);
        ViewGroup bar = top(a).findViewById(R.id.bar_container);
        bar.getChildAt(bar.getChildCount() - 1).performClick();   // the "+" icon
        Steps.idleFor(100);
        assertNotNull(Steps.findByText(top(a), "添加博联智能插座"));
        top(a).findViewById(R.id.btn_next).performClick();
        Steps.idleFor(100);

        assertTrue(topFragment(a) instanceof SelectWifiFragment);
        TextView ssid = top(a).findViewById(R.id.et_wifi);
        assertEquals("Home", ssid.getText().toString());
        top(a).findViewById(R.id.btn_select_wifi).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_wifi);
        // Three scan results give two rows after the duplicate "Home" is merged.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is "Cafe" because the merged "Home" takes row 0, as the next assertion confirms.
        clickRow(list, 1);
        assertEquals("Cafe", ssid.getText().toString());
        top(a).findViewById(R.id.btn_next).performClick();
        Steps.idleFor(100);

        assertTrue(topFragment(a) instanceof ConnectingFragment);
        View next = top(a).findViewById(R.id.btn_next);
        LinearLayout steps = top(a).findViewById(R.id.ly_state);
        // The connecting screen starts with one step row and a second appears only after about 4
        // s. Next is enabled by then, and the chosen network has been added to the WifiManager
        // configuration under its quoted SSID.
        assertEquals(1, steps.getChildCount());
        Steps.idleFor(4200);
        assertEquals(2, steps.getChildCount());
        assertTrue(next.isEnabled());
        assertTrue(wm.getConfiguredNetworks().stream().anyMatch(c -> "\"Cafe\"".equals(c.SSID)));
        // Next from the connecting screen ends on the failure fragment, which shows the bind error
        // string and the product name.
        next.performClick();
        Steps.idleFor(100);

        assertTrue(topFragment(a) instanceof ConnectDeviceFailFragment);
        assertNotNull(Steps.findByText(top(a), a.getString(R.string.text_connect_error_bind)));
        assertNotNull(Steps.findByText(top(a), "博联智能插座"));
    }

    @Test
    public void leavingTheWifiStepClosesItsListAndBackStopsConnecting() {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm).setScanResults(Arrays.asList(scan("Cafe", "[ESS]")));
        DeviceActivity a = Steps.start(DeviceActivity.class, new Intent(app, DeviceActivity.class));
        a.replaceFragment(new SelectWifiFragment());
        Steps.idleFor(100);
        top(a).findViewById(R.id.btn_select_wifi).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // The same PopupWindow object is checked again after leaving and returning, so the
        // fragment reuses one popup.
        assertTrue(popup.isShowing());
        ((TextView) top(a).findViewById(R.id.et_wifi)).setText("Home");
        top(a).findViewById(R.id.btn_next).performClick();
        Steps.idleFor(100);
        assertFalse(popup.isShowing());
        assertTrue(topFragment(a) instanceof ConnectingFragment);
        // Going back during connecting and then waiting past the 4 s step shows that no delayed
        // step still navigates the activity forward.
        a.onBackPressed();
        Steps.idleFor(4200);
        assertTrue(topFragment(a) instanceof SelectWifiFragment);
        top(a).findViewById(R.id.btn_select_wifi).performClick();
        assertTrue(popup.isShowing());
        // Back while the list is open dismisses the popup.
        a.onBackPressed();
        Steps.idleFor(100);
        assertFalse(popup.isShowing());
    }

    @Test
    public void wifiStepWantsAnSsid() {
        DeviceActivity a = Steps.start(DeviceActivity.class, new Intent(app, DeviceActivity.class));
        a.replaceFragment(new SelectWifiFragment());
        Steps.idleFor(100);
        // No wifi state is set up in this test, so the field starts empty.
        assertEquals("", ((TextView) top(a).findViewById(R.id.et_wifi)).getText().toString());
        top(a).findViewById(R.id.btn_next).performClick();
        Steps.idleFor(50);
        // The toast uses its own layout, so its text is read from tv_toast_content rather than
        // from the toast's plain text.
        assertEquals(a.getString(R.string.text_select_wifi), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content)).getText().toString());
        assertTrue(topFragment(a) instanceof SelectWifiFragment);
    }
}
