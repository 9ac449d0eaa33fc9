/*
 * Robolectric tests of binding a nearby TV in NearbyActivity. Choosing a device enables binding,
 * and binding shows a connecting screen that later gives way to a success screen, where a room
 * must be picked before finishing; a toast then names that room. The second test leaves and
 * re-enters the app while connecting and again on the success screen, and checks that the flow
 * still ends on success without adding back-stack entries. Both helpers read the fragment held in
 * android.R.id.content, the screen on show, afresh at each step, because each step replaces it.
 */
package com.norrono.smarthome.nearby;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.nearby.fragment.BindSuccessFragment;
import com.norrono.smarthome.nearby.fragment.ConnectingLoadingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    private static View top(NearbyActivity a) {
        return a.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    private static void tap(View root, String text) {
        View v = Steps.findByText(root, text);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Steps.idleFor(100);
    }

    @Test
    public void bindsAChosenTvToARoom() {
        NearbyActivity a = Steps.start(NearbyActivity.class, new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class));
        View bind = top(a).findViewById(R.id.btn_bind_device);
        assertFalse(bind.isEnabled());
        tap(top(a), "乐视TV x55C");
        assertTrue(bind.isEnabled());
        bind.performClick();
        Steps.idleFor(100);
        assertTrue(a.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ConnectingLoadingFragment);
        Steps.idleFor(3100);
        assertTrue(a.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof BindSuccessFragment);
        View done = top(a).findViewById(R.id.btn_finished);
        assertFalse(done.isEnabled());
        tap(top(a), "卧室");
        done.performClick();
        // The app's toast uses its own view, so the text is read from tv_toast_content inside that
        // view.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content);
        assertEquals("绑定成功:卧室", toast.getText().toString());
    }

    @Test
    public void connectingGoesOnWhenTheAppComesBack() {
        // Built through an ActivityController rather than Steps.start, so the test can drive
        // pause, stop, restart and resume itself.
        ActivityController<NearbyActivity> c = Robolectric.buildActivity(NearbyActivity.class, new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class)).setup();
        NearbyActivity a = c.get();
        Steps.idleFor(100);
        tap(top(a), "乐视TV x55C");
        top(a).findViewById(R.id.btn_bind_device).performClick();
        Steps.idleFor(1000);
        c.pause().stop();
        c.restart().resume();
        Steps.idleFor(3100);
        assertTrue(a.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof BindSuccessFragment);
        // Recorded after the first return; a second leave-and-return on the success screen must
        // not push any screen again.
        int screens = a.getSupportFragmentManager().getBackStackEntryCount();
        c.pause().stop();
        c.restart().resume();
        Steps.idleFor(3100);
        assertEquals(screens, a.getSupportFragmentManager().getBackStackEntryCount());
    }
}
