/*
 * Drives SettingsActivity's firmware screens under Robolectric: from the firmware item into the
 * update list, into one device's detail screen, and through the update dialog until it closes.
 * Each test starts its own activity and idles the main looper after each click, so fragment
 * transactions and posted work finish before views are read. The second test has the update end
 * while the activity is stopped with its state saved, and checks that the dialog is gone after the
 * activity returns.
 */
package com.norrono.smarthome.mine.update;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.mine.activity.SettingsActivity;
import com.norrono.smarthome.mine.update.fragment.UpdateDetailFragment;
import com.norrono.smarthome.mine.update.fragment.UpdateFragment;
import com.norrono.smarthome.mine.update.widget.UpdateProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The firmware screens in SettingsActivity, opened as MineFragment's settings icon opens it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * Returns the view of whichever fragment now fills the content container, so each call sees
     * the latest replaced screen; it needs a fragment there, or getView is called on null.
     */
    private static View top(SettingsActivity a) {
        return a.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
    }

    /** The update list, then the air monitor's row. */
    private static void openAirMonitor(SettingsActivity a) {
        a.replaceFragment(new UpdateFragment());
        Steps.idleFor(100);
        // The label itself is not clickable, so the loop climbs parents until it reaches the
        // clickable row container.
        View row = Steps.findByText(top(a), "空气检测仪");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Steps.idleFor(100);
    }

    @Test
    public void firmwareRowShowsTheStateAndAnUpdateRunsToTheEnd() {
        SettingsActivity a = Steps.start(SettingsActivity.class, SettingsActivity.Companion.getSettingIntent(RuntimeEnvironment.getApplication(), ""));
        top(a).findViewById(R.id.firmwareIiv).performClick();
        Steps.idleFor(100);
        // The firmware item opens in its error state: the warning reads the update_error string
        // and the retry button is visible.
        assertEquals(a.getString(R.string.update_error), ((TextView) top(a).findViewById(R.id.tv_warnning)).getText().toString());
        assertEquals(View.VISIBLE, top(a).findViewById(R.id.btn_retry).getVisibility());

        openAirMonitor(a);
        assertTrue(a.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof UpdateDetailFragment);
        assertEquals("空气检测仪", ((TextView) top(a).findViewById(R.id.tv_device_name)).getText().toString());
        top(a).findViewById(R.id.btn_update).performClick();
        // The dialog is added by a fragment transaction, so pending ones are run before it is
        // looked up by tag.
        a.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("updateDialog");
        assertTrue(dialog.getDialog().findViewById(R.id.progress_bar_container) instanceof UpdateProgressBar);
        android.widget.ProgressBar pb = dialog.getDialog().findViewById(R.id.progress_bar);
        Steps.idleFor(5200);   // (Robolectric's animator reaches its end at the first frame)
        // After 5200 ms the bar must read 100 and no fragment may hold the dialog's tag, which
        // means the dialog dismissed itself.
        assertEquals(100, pb.getProgress());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("updateDialog"));
    }

    @Test
    public void anUpdateEndingWhileTheAppIsAwayClosesItsDialog() {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class,
                SettingsActivity.Companion.getSettingIntent(RuntimeEnvironment.getApplication(), "")).setup();
        SettingsActivity a = c.get();
        openAirMonitor(a);
        top(a).findViewById(R.id.btn_update).performClick();
        // After pause, saveInstanceState and stop, the update ends during the 5200 ms idle; after
        // start and resume the dialog must no longer be found.
        c.pause().saveInstanceState(new android.os.Bundle()).stop();
        Steps.idleFor(5200);
        c.start().resume();
        Steps.idleFor(100);
        assertNull(a.getSupportFragmentManager().findFragmentByTag("updateDialog"));
    }
}
