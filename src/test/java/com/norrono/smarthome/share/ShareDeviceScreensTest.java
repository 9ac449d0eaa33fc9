/*
 * Follows ShareDeviceActivity, opened with type 0, from its share button through checking a
 * device, choosing a friend, entering a phone number and agreeing. It ends when a fragment tagged
 * "send" exists. Each screen is a fragment in android.R.id.content, so the view helper looks ids
 * up in whichever fragment is on top at the time of the call.
 */
package com.norrono.smarthome.share;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.share.device.ShareSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareDeviceScreensTest {

    private static View view(ShareDeviceActivity a, int id) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return f.getView().findViewById(id);
    }

    private static void tap(View v) {
        v.performClick();
        Steps.idleFor(100);
    }

    @Test
    public void checkedDeviceIsSharedWithAFriendAfterTheAgreement() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDeviceActivity.class).putExtra("type", 0);
        ShareDeviceActivity a = Steps.start(ShareDeviceActivity.class, intent);
        // The tap goes to btn_icon inside the share_button widget, not to the widget itself.
        tap(view(a, R.id.share_button).findViewById(R.id.btn_icon));
        assertFalse(view(a, R.id.btn_share).isEnabled());
        RecyclerView devices = (RecyclerView) view(a, R.id.recycler_add_share_device);
        ((CheckBox) devices.getChildAt(1).findViewById(R.id.checkbox)).setChecked(true);
        // setChecked alone, with no click, must enable sharing, so the button follows the check
        // box's state change.
        assertTrue(view(a, R.id.btn_share).isEnabled());
        // Rebinding every row must leave row 1 checked, so the choice has to live in the adapter's
        // data and not only in the CheckBox.
        devices.getAdapter().notifyDataSetChanged();
        Steps.idleFor(100);
        assertTrue(((CheckBox) devices.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        tap(view(a, R.id.btn_share));
        tap(((RecyclerView) view(a, R.id.recycler_share_select_friends)).getChildAt(1));
        assertTrue(a.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ShareSettingFragment);
        Steps.type(a, R.id.et_input_phone_number, "13900001201");
        tap(view(a, R.id.btn_confirm));
        // The agreement is a DialogFragment found by its tag; its button lives in the dialog's own
        // window, hence getDialog().findViewById.
        android.support.v4.app.DialogFragment agreement = (android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("agreement");
        tap(agreement.getDialog().findViewById(R.id.btn_agree));
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("send"));
    }
}
