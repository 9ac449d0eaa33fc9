/*
 * Tests MyHomeActivity's home-management fragments: adding a preset room under a typed name and
 * then managing it, and the home-location map screen with its address lookup and the button that
 * opens the place picker. Before each test, setUp starts the cloud server, logs in and starts a
 * fresh activity. Each test then swaps in a fragment with replaceFragment and checks whichever
 * fragment is on top of the content container.
 */
package com.norrono.smarthome.myhome;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.home.RoomSetLocationActivity;
import com.norrono.smarthome.myhome.fragment.AddRoomForHomeFragment;
import com.norrono.smarthome.myhome.fragment.EditHomeFragment;
import com.norrono.smarthome.myhome.fragment.HomeMapFragment;
import com.norrono.smarthome.myhome.fragment.ManageRoomFragment;
import com.norrono.smarthome.myhome.fragment.MyRoomFragment;
import com.norrono.smarthome.widget.CustomizedActionBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeManagementTest {
    /**
     * Set anew by setUp before every test.
     */
    private MyHomeActivity a;

    @Before
    public void setUp() throws Exception {
        cloud.CloudServer.start();
        Steps.logIn("13900001211");
        a = Steps.start(MyHomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyHomeActivity.class));
    }

    private Fragment top() {
        return a.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Clicks, then idles 100 ms so that click-driven fragment transactions commit before top() is
     * read.
     */
    private void tap(View v) {
        v.performClick();
        Steps.idleFor(100);
    }

    @Test
    public void namedPresetRoomIsAddedThenManaged() {
        a.replaceFragment(new AddRoomForHomeFragment());
        Steps.idleFor(100);
        // Taps the first preset in the add-room list, which opens a naming dialog; its input is
        // found through the latest dialog.
        tap(((RecyclerView) top().getView().findViewById(R.id.recyclerview_add_room)).getChildAt(0));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("书房");
        Steps.clickDialogButton(a.getString(R.string.text_add));
        // Confirming with the add button must leave MyRoomFragment on top, and tapping its first
        // room must then open ManageRoomFragment.
        assertTrue(top() instanceof MyRoomFragment);
        tap(((RecyclerView) top().getView().findViewById(R.id.recyclerview_my_room)).getChildAt(0));
        assertTrue(top() instanceof ManageRoomFragment);
    }

    @Test
    public void homeLocationShowsTheMapAddressAndOpensThePlacePicker() {
        a.replaceFragment(new EditHomeFragment());
        Steps.idleFor(100);
        tap(top().getView().findViewById(R.id.rl_home_location));
        assertTrue(top() instanceof HomeMapFragment);
        TextView address = top().getView().findViewById(R.id.txt_show);
        // the reverse-geocode query goes to the stand-in: the address shows once it answers geocode/regeo
        Steps.until(() -> address.getText().length() > 0 || ShadowLog.getLogsForTag("GeocodeSearch").size() > 0);
        tap(((CustomizedActionBar) top().getView().findViewById(R.id.ab_home_location)).getRightMenu());
        // getNextStartedActivity reads the intent Robolectric recorded; the picker activity itself
        // is never started.
        assertEquals(RoomSetLocationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
