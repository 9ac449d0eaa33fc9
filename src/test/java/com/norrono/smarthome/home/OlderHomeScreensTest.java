package com.norrono.smarthome.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.device.WenduShowActivity;
import com.norrono.smarthome.mall.MallFragment;
import com.norrono.smarthome.widget.CustomizedViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The older home variants beside the live ones: nothing in the app hosts them, so a plain activity does. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeScreensTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private Fragment host(Fragment f) {
        AppCompatActivity a = Steps.start(AppCompatActivity.class, new Intent(ctx, AppCompatActivity.class));
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        Steps.idleFor(300);
        return f;
    }

    @Test
    public void olderHomesShowTheRoomsPagesWithDevicesAndShowRoomDeletesOne() throws Exception {
        Steps.logIn("13900001241");
        Fragment home = host(new HomeFragment());
        CustomizedViewPager pager = home.getView().findViewById(R.id.viewPager);
        Steps.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        MallFragment living = (MallFragment) home.getChildFragmentManager().getFragments().get(0);
        RecyclerView devices = living.getView().findViewById(R.id.devRV);
        Steps.until(() -> devices.getAdapter() != null && devices.getAdapter().getItemCount() == 2);
        View air = Steps.findByText(devices, "空气检测仪");
        while (!air.isClickable()) air = (View) air.getParent();
        air.performClick();
        Activity wendu = Steps.next(living.getActivity());
        assertEquals(WenduShowActivity.class, wendu.getClass());
        Steps.until(() -> "24".contentEquals(((TextView) wendu.findViewById(R.id.wendu)).getText()));

        Fragment v2 = host(new HomeFragmentV2());
        CustomizedViewPager pagerV2 = v2.getView().findViewById(R.id.frg_viewPager);
        Steps.until(() -> pagerV2.getAdapter() != null && pagerV2.getAdapter().getCount() == 2);

        Intent show = new Intent(ctx, ShowRoomActivity.class).putExtra("roomId", living.getRoomId()).putExtra("roomName", "客厅");
        ShowRoomActivity room = Steps.start(ShowRoomActivity.class, show);
        RecyclerView list = room.findViewById(R.id.recycler_add_room);
        Steps.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("客厅", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        View door = (View) Steps.findByText(list, "门磁").getParent();
        while (door.findViewById(R.id.tv_delete) == null) door = (View) door.getParent();
        door.findViewById(R.id.tv_delete).performClick();
        Steps.until(() -> list.getAdapter().getItemCount() == 1);
        assertNull(Steps.findByText(list, "门磁"));
        assertNotNull(Steps.findByText(list, "空气检测仪"));
        Steps.click(room, R.id.btn_cancel);
        assertTrue(room.isFinishing());
    }
}
