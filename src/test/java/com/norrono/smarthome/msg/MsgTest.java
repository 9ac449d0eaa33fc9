/*
 * Tests MsgActivity's alarm list against the in-process CloudServer. It covers paging ten rows at
 * a time with the newest first, loading more when the last row is reached, a pull-to-refresh that
 * goes back to the first page, a page asked for again after its request failed, an empty account
 * and an expired session. Each test logs in as its own account, and Steps.until polls until the
 * adapter reaches the expected count.
 */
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

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MsgTest {

    /**
     * Reads a row's time text; the test compares two of these as strings, so the order holds only
     * if the format is fixed-width, largest unit first.
     */
    private static String time(View row) {
        return ((TextView) row.findViewById(R.id.time)).getText().toString();
    }

    /** The user scrolling to the last row. */
    private static void scrollToEnd(PullToRefreshListView view) throws Exception {
        // getDeclaredField finds only fields declared on PullToRefreshListView itself, not
        // inherited ones; the private listener is read and called directly instead of scrolling
        // the view.
        Field f = PullToRefreshListView.class.getDeclaredField("mOnLastItemVisibleListener");
        f.setAccessible(true);
        ((PullToRefreshBase.OnLastItemVisibleListener) f.get(view)).onLastItemVisible();
    }

    @Test
    public void alarmsPagedNewestFirstThenPulledAgain() throws Exception {
        Steps.logIn("139000083");
        Activity msg = Steps.start(MsgActivity.class, new Intent());
        PullToRefreshListView view = msg.findViewById(R.id.pull_to_list_view);
        ListView list = view.getRefreshableView();
        Steps.until(() -> list.getAdapter().getCount() == 10);
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        // The first row must carry both the alarm text and the device name.
        assertTrue(Steps.findByText(first, "门磁报警：门被打开") != null && Steps.findByText(first, "门磁") != null);
        // Newest first: the first row's time string must sort after the second's.
        assertTrue(time(first).compareTo(time(second)) > 0);
        scrollToEnd(view);
        // Reaching the end appends the next page, and the count grows from 10 to 12, so that page
        // holds 2 rows.
        Steps.until(() -> list.getAdapter().getCount() == 12);
        view.setRefreshing();
        Steps.until(() -> !view.isRefreshing());
        // The refresh replaces the rows with the first page, so the count falls back to 10 instead
        // of staying at 12.
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPageThatFailedIsAskedAgain() throws Exception {
        Steps.logIn("139000085");
        Activity msg = Steps.start(MsgActivity.class, new Intent());
        PullToRefreshListView view = msg.findViewById(R.id.pull_to_list_view);
        ListView list = view.getRefreshableView();
        Steps.until(() -> list.getAdapter().getCount() == 10);
        // ROUTES is CloudServer's private static map from request name to handler, so it is read
        // with get(null); put returns the old handler, which is kept for restoring.
        Field f = CloudServer.class.getDeclaredField("ROUTES");
        f.setAccessible(true);
        java.util.Map<String, CloudServer.Route> routes = (java.util.Map<String, CloudServer.Route>) f.get(null);
        // While this handler is in place, every getMsg request fails with code "500", so the
        // next-page request fails.
        CloudServer.Route getMsg = routes.put("getMsg", r -> {
            throw new CloudServer.Fail("500", "系统繁忙");
        });
        try {
            scrollToEnd(view);
            Steps.idleFor(1000);
        } finally {
            // Restored in finally even if the scroll throws, since the map is static and shared by
            // later tests.
            routes.put("getMsg", getMsg);
        }
        scrollToEnd(view);
        // Reaching 12 after the failure shows the same page was asked for again, not skipped.
        Steps.until(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void noMessagesAndAFailedRequest() throws Exception {
        CloudServer.addUser("139000084", "abc12345");
        Steps.logIn("139000084");
        Activity msg = Steps.start(MsgActivity.class, new Intent());
        PullToRefreshListView view = msg.findViewById(R.id.pull_to_list_view);
        // A freshly added user, so the empty view must become visible.
        Steps.until(() -> msg.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        // The session runs out: the server answers "402" and no page.
        System.setProperty("cloud.tokenSeconds", "0");
        try {
            // This login runs while cloud.tokenSeconds is "0"; the property is cleared in finally
            // so it does not carry over to other tests in the same JVM.
            Steps.logIn("139000084");
        } finally {
            System.clearProperty("cloud.tokenSeconds");
        }
        view.setRefreshing();
        Steps.until(() -> !view.isRefreshing());
        // getLatestDialog returns null when no dialog was shown, so this assumes one appeared
        // during the refresh and requires it to be closed once the refresh ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSecondMessageScreenOpensByItsIntentAndCloses() {
        // Started with an empty intent; the action bar's left arrow must finish the screen.
        Activity a = Steps.start(MessageActivity.class, new Intent());
        ((CustomizedActionBar) a.findViewById(R.id.ab_message)).getLeftArrow().performClick();
        assertTrue(a.isFinishing());
    }
}
