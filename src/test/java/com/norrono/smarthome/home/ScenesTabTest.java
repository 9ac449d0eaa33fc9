/*
 * Robolectric tests of MainActivity's scenes tab, which is reached through the second bottom item.
 * Helpers find the SenceHomeFragment among the activity's fragments, get the scene list of the
 * room page the pager shows, and find a scene card by scrolling each position into view. data()
 * calls static helpers of cloud.Data by reflection to change server data mid-test. The tests cover
 * the room tabs and top icons, EventBus registration across recreate and destroy, running a scene
 * by tap, and editing a scene's device states; in the bedroom, which has no door sensor, the scene
 * button opens the scanner instead.
 */
package com.norrono.smarthome.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norrono.smarthome.MainActivity;
import com.norrono.smarthome.MainFragmentPagerAdapter;
import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.msg.MsgActivity;
import com.norrono.smarthome.nearby.NearbyActivity;
import com.norrono.smarthome.widget.CustomizedViewPager;
import com.norrono.smarthome.zxing.activity.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cloud.CloudServer;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScenesTabTest {

    /** Logged in, main screen, the scenes tab (second bottom item) chosen. */
    private FragmentActivity scenesTab(String phone) throws Exception {
        Steps.logIn(phone);
        FragmentActivity main = Steps.start(MainActivity.class, new Intent());
        Steps.click(main, R.id.navMall);
        return main;
    }

    /**
     * Searches the fragment manager on every call rather than keeping a reference, so after
     * recreate it returns whichever instance is attached now; no match fails the test.
     */
    private SenceHomeFragment sceneHome(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SenceHomeFragment) return (SenceHomeFragment) f;
        }
        throw new AssertionError("no scenes tab");
    }

    /** The scene list of the room page shown. */
    private RecyclerView sceneList(FragmentActivity main) {
        CustomizedViewPager pager = sceneHome(main).requireView().findViewById(R.id.viewPager);
        // The page is fetched from the adapter at the pager's current index; its view is null
        // until the page is created, and then null is returned and scenes() counts 0.
        Fragment page = ((MainFragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView() == null ? null : page.getView().findViewById(R.id.sceneRV);
    }

    /** The scene's card, scrolled into view: the list shows one card at a time. */
    private View scene(FragmentActivity main, String name) {
        RecyclerView list = sceneList(main);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and given 50 ms to bind, since
            // findViewHolderForAdapterPosition returns null for positions with no bound holder.
            list.scrollToPosition(i);
            Steps.idleFor(50);
            View card = list.findViewHolderForAdapterPosition(i).itemView;
            if (Steps.findByText(card, name) != null) return card;
        }
        throw new AssertionError("no scene " + name);
    }

    private int scenes(FragmentActivity main) {
        RecyclerView list = sceneList(main);
        // A missing list or adapter counts as 0, so waits can poll before the page exists.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Calls a helper of the stand-in's home data, as the server's other parts do. */
    private static Object data(String method, Object... args) throws Exception {
        // Methods are matched by name only and the first one found is invoked, so overloads are
        // not told apart; the arguments must fit its parameters, with primitives passed boxed, and
        // the null target works because the helpers are static.
        for (Method m : Class.forName("cloud.Data").getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    private String started(Activity a) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next
        // activity started after the previous check.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void roomsTabsAndTheTopIcons() throws Exception {
        // The camera permission is granted before the add icon opens the scanner below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity main = scenesTab("139000071");
        RecyclerView rooms = sceneHome(main).requireView().findViewById(R.id.roomRecyclerView);
        // Both the adapter count and the laid-out children must reach 2 before the tab texts can
        // be found.
        Steps.until(() -> rooms.getAdapter().getItemCount() == 2 && rooms.getChildCount() == 2);
        assertTrue(Steps.findByText(rooms, "客厅") != null && Steps.findByText(rooms, "卧室") != null);
        // Three scene cards are expected on the room page shown first.
        Steps.until(() -> scenes(main) == 3);

        // A third room is added directly to the server data; the fragment reacts to the posted
        // success event by reloading, which takes the tab count from 2 to 3.
        data("addRoom", CloudServer.USERS.get("139000071").id, "书房", 0, null);
        EventBus.getDefault().post(new UpRoomSenceEvent.Success());
        Steps.until(() -> rooms.getAdapter().getItemCount() == 3);

        // Each top icon is clicked in turn and the started activity compared: messages, then the
        // scanner, then nearby.
        sceneHome(main).requireView().findViewById(R.id.imgMessage).performClick();
        assertEquals(MsgActivity.class.getName(), started(main));
        sceneHome(main).requireView().findViewById(R.id.homeAdd).performClick();
        assertEquals(CaptureActivity.class.getName(), started(main));
        sceneHome(main).requireView().findViewById(R.id.nearbyTv).performClick();
        assertEquals(NearbyActivity.class.getName(), started(main));
    }

    @Test
    public void theScenesTabLeavesTheEventBusWhenTheMainScreenCloses() throws Exception {
        Steps.logIn("139000074");
        // setup() drives the activity through create, start and resume, so the scenes fragment can
        // be looked up right away.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        SenceHomeFragment f = sceneHome(c.get());
        c.recreate(); // turned: the kept tabs take their new views
        Steps.idleFor(300);
        // After recreate, the manager still holds the same fragment instance, and that instance is
        // still registered with EventBus.
        assertTrue(EventBus.getDefault().isRegistered(f) && f == sceneHome(c.get()));
        // Taking the activity through pause, stop and destroy must leave the fragment unregistered
        // from EventBus.
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(f));
    }

    @Test
    public void aTapRunsTheSceneButNotTheMoreScenesEntry() throws Exception {
        FragmentActivity main = scenesTab("139000072");
        Steps.until(() -> scenes(main) == 3);
        // The more-scenes card is tapped first; no toast appearing within 300 ms shows that it is
        // not run as a scene.
        scene(main, "更多场景模式").findViewById(R.id.sceneBG).performClick();
        Steps.idleFor(300);
        assertNull(ShadowToast.getTextOfLatestToast());

        scene(main, "离家").findViewById(R.id.sceneBG).performClick();
        // A real scene reports through a toast and its state text changes; the card is looked up
        // again on each poll because rebinding can replace its views.
        Steps.until(() -> "“离家”已执行".equals(ShadowToast.getTextOfLatestToast()));
        Steps.until(() -> "执行中".contentEquals(((TextView) scene(main, "离家").findViewById(R.id.txt_state)).getText()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
    public void setASceneOrAddADoorSensorFirst() throws Exception {
        FragmentActivity main = scenesTab("139000073");
        Steps.until(() -> scenes(main) == 3);
        // Opens the set screen of the home scene; the living room yields one device row.
        scene(main, "回家").findViewById(R.id.sence_set).performClick();
        Activity set = Steps.next(main);
        RecyclerView devices = set.findViewById(R.id.recycler_set_sence);
        Steps.until(() -> devices.getChildCount() == 1);
        // the name and both choices are read in the grid's half-width cell
        TextView name = devices.getChildAt(0).findViewById(R.id.dev_name);
        // Each width must hold its measured text, including compound padding for the radio button,
        // so the labels fit the half-width grid cell.
        assertTrue(name.getWidth() >= name.getPaint().measureText("门磁"));
        TextView disarm = devices.getChildAt(0).findViewById(R.id.radioChe);
        assertTrue(disarm.getWidth() >= disarm.getCompoundPaddingLeft() + disarm.getCompoundPaddingRight() + disarm.getPaint().measureText("撤防"));
        RadioButton arm = devices.getChildAt(0).findViewById(R.id.radioBu);
        // Disarm starts checked; clicking arm then changes the choice that a rebind must keep.
        assertTrue(((RadioButton) devices.getChildAt(0).findViewById(R.id.radioChe)).isChecked());
        arm.performClick();
        // the row bound anew (scrolled away and back) shows the choice made
        devices.getAdapter().notifyItemChanged(0);
        Steps.idleFor(500);
        assertTrue(((RadioButton) devices.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radioBu)).isChecked());
        // The scene is renamed before saving, and the new name is used to find its card
        // afterwards.
        Steps.type(set, R.id.et_room, "到家");
        // The old adapter is held so the wait below can see the list rebuilt with a new adapter
        // after the save.
        RecyclerView.Adapter before = sceneList(main).getAdapter();
        Steps.click(set, R.id.btn_save);
        Steps.until(set::isFinishing);
        Steps.until(() -> sceneList(main).getAdapter() != before);
        // Reopening the renamed scene must still show arm checked, so the saved state came back
        // from the server.
        scene(main, "到家").findViewById(R.id.sence_set).performClick();
        RecyclerView again = Steps.next(main).findViewById(R.id.recycler_set_sence);
        Steps.until(() -> again.getChildCount() == 1);
        assertTrue(((RadioButton) again.getChildAt(0).findViewById(R.id.radioBu)).isChecked());

        // The bedroom has no door sensor: its scenes' button opens the scanner to add one.
        Steps.tap(Steps.findByText(sceneHome(main).requireView().findViewById(R.id.roomRecyclerView), "卧室"));
        assertEquals(1, ((CustomizedViewPager) sceneHome(main).requireView().findViewById(R.id.viewPager)).getCurrentItem());
        Steps.until(() -> scenes(main) == 3);
        Button add = scene(main, "回家").findViewById(R.id.sence_set);
        // Without a door sensor, the set button reads 添加门磁 and opens the scanner instead of the
        // set screen.
        assertEquals("添加门磁", add.getText().toString());
        add.performClick();
        assertEquals(CaptureActivity.class.getName(), started(main));
    }
}
