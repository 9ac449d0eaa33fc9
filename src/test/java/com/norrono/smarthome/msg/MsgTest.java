package com.norrono.smarthome.msg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.widget.CustomizedActionBar;
import com.norrono.smarthome.widget.pulltorefresh.PullToRefreshBase;
import com.norrono.smarthome.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MsgTest {

    /** A device alarm reaching the user's messages, as the stand-in's device part posts it. */
    private static void alarm(CloudServer.User u, String text) throws Exception {
        for (Method m : Class.forName("cloud.Data").getDeclaredMethods()) {
            if (m.getName().equals("message")) {
                m.setAccessible(true);
                m.invoke(null, u.id, "门磁", "客厅", text, "error");
                Thread.sleep(2);
            }
        }
    }

    /** The user scrolling to the last row. */
    private static void scrollToEnd(PullToRefreshListView view) throws Exception {
        Field f = PullToRefreshListView.class.getDeclaredField("mOnLastItemVisibleListener");
        f.setAccessible(true);
        ((PullToRefreshBase.OnLastItemVisibleListener) f.get(view)).onLastItemVisible();
    }

    @Test
    public void alarmsPagedNewestFirstThenPulledAgain() throws Exception {
        CloudServer.User u = Steps.logIn("139000083");
        for (int i = 1; i <= 12; i++) alarm(u, "门被打开 " + i);
        Activity msg = Steps.start(MsgActivity.class, new Intent());
        PullToRefreshListView view = msg.findViewById(R.id.pull_to_list_view);
        ListView list = view.getRefreshableView();
        Steps.until(() -> list.getAdapter().getCount() == 10);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Steps.findByText(row, "门被打开 12") != null && Steps.findByText(row, "门磁") != null);
        scrollToEnd(view);
        Steps.until(() -> list.getAdapter().getCount() == 12);
        view.setRefreshing();
        Steps.until(() -> !view.isRefreshing());
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void noMessagesAndAFailedRequest() throws Exception {
        Steps.logIn("139000084");
        Activity msg = Steps.start(MsgActivity.class, new Intent());
        PullToRefreshListView view = msg.findViewById(R.id.pull_to_list_view);
        Steps.until(() -> msg.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        // The session runs out: the server answers "402" and no page.
        System.setProperty("cloud.tokenSeconds", "0");
        try {
            Steps.logIn("139000084");
        } finally {
            System.clearProperty("cloud.tokenSeconds");
        }
        view.setRefreshing();
        Steps.until(() -> !view.isRefreshing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSecondMessageScreenOpensByItsIntentAndCloses() {
        Activity a = Steps.start(MessageActivity.class, new Intent());
        ((CustomizedActionBar) a.findViewById(R.id.ab_message)).getLeftArrow().performClick();
        assertTrue(a.isFinishing());
    }
}
