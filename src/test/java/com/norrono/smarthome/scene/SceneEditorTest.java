/*
 * Drives SceneActivity through two steps and checks that the preview screen shows the first choice
 * and lists one execute device. In each step a device and one of its states are chosen on the
 * state screen. The pick helper taps a device row, expects DeviceStateSelectFragment on top, taps
 * a state row, goes back to the list and presses next.
 */
package com.norrono.smarthome.scene;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.scene.devicestateselect.DeviceStateSelectFragment;
import com.norrono.smarthome.scene.preview.ScenePreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SceneEditorTest {

    private static Fragment top(SceneActivity a) {
        return a.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps a device, picks one of its states on the state screen, and goes back. */
    private static void pick(SceneActivity a, int device, int state) {
        ((RecyclerView) top(a).getView().findViewById(R.id.recycler_add_auto_scene)).getChildAt(device).performClick();
        Steps.idleFor(100);
        assertTrue(top(a) instanceof DeviceStateSelectFragment);
        ((RecyclerView) top(a).getView().findViewById(R.id.recycler_device_state)).getChildAt(state).performClick();
        // Back returns to the device list with the chosen state kept, which the preview assertions
        // depend on.
        a.onBackPressed();
        Steps.idleFor(100);
        top(a).getView().findViewById(R.id.btn_next).performClick();
        Steps.idleFor(100);
    }

    @Test
    public void chosenLaunchAndExecuteStatesReachThePreview() {
        SceneActivity a = Steps.start(SceneActivity.class, new Intent(RuntimeEnvironment.getApplication(), SceneActivity.class));
        // getChildAt counts laid-out rows, so these device and state indices are positions among
        // the rows on screen; they match adapter positions only while a list is unscrolled.
        pick(a, 0, 0);
        pick(a, 1, 1);
        assertTrue(top(a) instanceof ScenePreviewFragment);
        assertEquals("智能插座", ((TextView) top(a).getView().findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("开", ((TextView) top(a).getView().findViewById(R.id.tv_device_state)).getText().toString());
        // One execute device, since only one was picked in the second step.
        assertEquals(1, ((RecyclerView) top(a).getView().findViewById(R.id.reycler_execute_device)).getAdapter().getItemCount());
    }
}
