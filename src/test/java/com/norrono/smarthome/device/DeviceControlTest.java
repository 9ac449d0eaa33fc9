package com.norrono.smarthome.device;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.device.deviceall.bl_heidou.BlHeidouFragment;
import com.norrono.smarthome.device.deviceall.bl_heidou.connectTv.ConfigurationTvFragment;
import com.norrono.smarthome.device.deviceall.bl_socket.AddOrEditTimingFragment;
import com.norrono.smarthome.device.deviceall.bl_socket.BlSocketFragment;
import com.norrono.smarthome.device.deviceall.gateway.GateWayFragment;
import com.norrono.smarthome.scene.SceneActivity;
import com.norrono.smarthome.scene.effecttime.SelectTimeFragment;
import com.norrono.smarthome.widget.wheel.HourWheel;
import com.norrono.smarthome.widget.wheel.MinuteWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The socket, IR remote and gateway screens, DeviceActivity's fragments (nothing in the app adds their first one). */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static Fragment topFragment(android.support.v7.app.AppCompatActivity a) {
        return a.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static View top(android.support.v7.app.AppCompatActivity a) {
        return topFragment(a).getView();
    }

    private static void tap(View root, String text) {
        View v = Steps.findByText(root, text);
        if (v == null) throw new AssertionError("no '" + text + "'");
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Steps.idleFor(100);
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content)).getText().toString();
    }

    private DeviceActivity device(Fragment first) {
        DeviceActivity a = Steps.start(DeviceActivity.class, new Intent(app, DeviceActivity.class));
        a.replaceFragment(first);
        Steps.idleFor(100);
        return a;
    }

    @Test
    public void socketSwitchesAndEditsATimer() {
        DeviceActivity a = device(new BlSocketFragment());
        TextView state = top(a).findViewById(R.id.tv_socket_on_or_off);
        assertNotNull(((ImageView) top(a).findViewById(R.id.img_socket_on_or_off)).getDrawable());
        top(a).findViewById(R.id.img_socket_on_or_off).performClick();
        assertEquals(a.getString(R.string.text_on), state.getText().toString());
        tap(top(a), "定时");
        tap(top(a), "10:00");
        assertTrue(topFragment(a) instanceof AddOrEditTimingFragment);
        assertNotNull(Steps.findByText(top(a), a.getString(R.string.title_edit_timing)));
        assertEquals("15:00", ((TextView) top(a).findViewById(R.id.tv_off_time)).getText().toString());
        View monday = Steps.findByText(top(a), "周一");
        assertTrue(monday.isSelected());
        tap(top(a), "周一");
        assertFalse(Steps.findByText(top(a), "周一").isSelected());
        tap(top(a), a.getString(R.string.button_finished));
        assertEquals("完成", toast());
    }

    @Test
    public void remoteMatchesATv() {
        DeviceActivity a = device(new BlHeidouFragment());
        ImageView add = top(a).findViewById(R.id.btn_icon);
        Steps.until(() -> add.getDrawable() != null);
        Steps.tap(add);
        tap(top(a), "电视");
        top(a).findViewById(R.id.btn_tv_turnoff).performClick();
        Steps.idleFor(100);
        assertTrue(topFragment(a) instanceof ConfigurationTvFragment);
        ImageView tv = top(a).findViewById(R.id.img_handle_tv);
        assertNotNull(tv.getDrawable());
        Steps.tap(tv);
        Steps.clickDialogButton(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes)).getText().toString());
        assertEquals("连接成功", toast());
        assertEquals(View.GONE, top(a).findViewById(R.id.btn_tv_turnoff).getVisibility());
    }

    @Test
    public void gatewayPickEnablesNext() {
        DeviceActivity a = device(new GateWayFragment());
        assertFalse(top(a).findViewById(R.id.btn_next).isEnabled());
        tap(top(a), "网关SHZ01");
        assertTrue(top(a).findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void timeWheelOffersTwentyFourHoursAndReportsTheTurn() throws Exception {
        Steps.logIn("13900001111");
        SceneActivity a = Steps.start(SceneActivity.class, new Intent(app, SceneActivity.class));
        SelectTimeFragment f = new SelectTimeFragment();
        android.os.Bundle b = new android.os.Bundle();
        b.putString("startTime", "07:30");
        f.setArguments(b);
        a.replaceFragment(f);
        Steps.idleFor(100);
        top(a).findViewById(R.id.rl_start_time).performClick();
        Steps.idleFor(600);
        HourWheel hour = ShadowDialog.getLatestDialog().findViewById(R.id.wheel_hour);
        assertEquals(24, hour.getData().size());
        assertEquals(7, hour.getSelectedHour());
        assertEquals(30, ((MinuteWheel) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_minute)).getSelectedMinute());
        hour.setSelectedItemPosition(20);
        assertEquals("20:30", ((TextView) top(a).findViewById(R.id.tv_select_start)).getText().toString());
    }
}
