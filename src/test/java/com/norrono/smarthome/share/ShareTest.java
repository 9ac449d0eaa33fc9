/*
 * End-to-end tests of device sharing from the share centre, ShareMainActivity opened as from the
 * Mine tab. They cover adding a person by phone and sharing a room's devices, seeing the share
 * from the other account, renaming, removing devices, cancelling a whole share, and confirming a
 * delete with nothing chosen. Tests that need a registered friend start cloud.CloudServer and add
 * that user, then log in as the sharer with Steps.logIn. shareWith crosses three activities,
 * taking each newly started one from Steps.next. Each test uses its own phone numbers, keeping its
 * shares apart, and checks on lists wait with Steps.until.
 */
package com.norrono.smarthome.share;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.myhome.MyHomeActivity;
import com.norrono.smarthome.widget.CustomizedActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** The share centre, as the Mine tab's "my friends" opens it. */
    private static Activity centre() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareMainActivity.class);
        intent.putExtra("type", MyHomeActivity.Companion.getMY_FRIEND());
        return Steps.start(ShareMainActivity.class, intent);
    }

    private static void rightMenu(Activity a, int bar) {
        ((CustomizedActionBar) a.findViewById(bar)).getRightMenu().performClick();
        Steps.idleFor(50);
    }

    private static boolean shows(View v, String text) {
        return Steps.findByText(v, text) != null;
    }

    /** A tap on a row's check box (a tap presses it). */
    private static void tick(RecyclerView list, int row) {
        View box = list.getChildAt(row).findViewById(R.id.ck_all);
        box.setPressed(true);
        box.performClick();
        Steps.idleFor(150);
    }

    /** The text of the app's toast (its own view). */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_content)).getText().toString();
    }

    private static void typeRemark(String text) {
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.etContent)).setText(text);
    }

    /**
     * From the centre's "add share": the phone (the remark it fills checked), then every device of
     * the first room; the centre the app opens after.
     */
    private static Activity shareWith(Activity centre, String phone, String remark) throws Exception {
        // The right menu on the centre's ab_title bar opens the add-share screen, which is taken
        // as the next started activity.
        rightMenu(centre, R.id.ab_title);
        Activity add = Steps.next(centre);
        Steps.type(add, R.id.et_input_phone, phone);
        // The remark is waited for, not typed, because the app fills it. The callers' arguments
        // show what it becomes: the nickname for a user who has one, the phone itself for a
        // registered user without one, and empty for an unregistered number.
        Steps.idleFor(300);
        Steps.until(() -> remark.contentEquals(((TextView) add.findViewById(R.id.et_input_remark)).getText()));
        Steps.click(add, R.id.btn_confirm);
        Activity devices = Steps.next(add);
        RecyclerView list = devices.findViewById(R.id.room_device_list);
        Steps.until(() -> shows(list, "空气检测仪") && shows(list, "门磁"));
        // Row 0's ck_all is the room-wide box, so it selects every device of the first room. Both
        // awaited devices are therefore shared, giving the two-device count later checks look for.
        tick(list, 0);
        Steps.click(devices, R.id.btn_confirm);
        // The success toast is read only once the devices screen has started its next activity, so
        // the check runs after confirming has completed.
        Steps.until(() -> shadowOf(devices).peekNextStartedActivity() != null);
        assertEquals("成功", toast());
        return Steps.next(devices);
    }

    @Test
    public void addsAPersonAndTheFriendSeesTheShare() throws Exception {
        cloud.CloudServer.start();
        // Giving the friend a nickname makes the filled remark that name, and both parts of the
        // row text 小明(小明) the same name.
        cloud.CloudServer.addUserWithHome("13900001012", "abc12345").nickName = "小明";
        Steps.logIn("13900001011");
        Activity after = shareWith(centre(), "13900001012", "小明");
        View mine = after.findViewById(R.id.recycler_share_friends);
        Steps.until(() -> shows(mine, "小明(小明)") && shows(mine, "分享2台设备"));

        Steps.logIn("13900001012");
        Activity other = centre();
        // On the friend's side the share appears under the other_share tab, labelled with the
        // sharer's phone.
        Steps.click(other, R.id.other_share);
        View theirs = other.findViewById(R.id.recycler_my_friends);
        Steps.until(() -> shows(theirs, "13900001011") && shows(theirs, "分享2台设备"));
    }

    @Test
    public void unregisteredPhoneGetsNoRemarkAndASwipeCancelsTheShare() throws Exception {
        Steps.logIn("13900001021");
        Activity after = shareWith(centre(), "13900001029", "");
        RecyclerView mine = after.findViewById(R.id.recycler_share_friends);
        Steps.until(() -> shows(mine, "未注册"));
        // The row's delete button is pressed directly, standing in for the swipe that reveals it.
        mine.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        Steps.until(() -> mine.getAdapter().getItemCount() == 0);
        // A newly opened centre must show liner_share once no share is left.
        assertEquals(View.VISIBLE, centre().findViewById(R.id.liner_share).getVisibility());
    }

    @Test
    public void managesTheDevicesISharedWithOnePerson() throws Exception {
        cloud.CloudServer.start();
        cloud.CloudServer.addUserWithHome("13900001032", "abc12345");
        Steps.logIn("13900001031");
        Activity after = shareWith(centre(), "13900001032", "13900001032");
        RecyclerView mine = after.findViewById(R.id.recycler_share_friends);
        Steps.until(() -> mine.getChildCount() == 1);
        mine.getChildAt(0).performClick();
        Activity show = Steps.next(after);
        RecyclerView list = show.findViewById(R.id.room_device_list);
        Steps.until(() -> shows(list, "空气检测仪"));

        rightMenu(show, R.id.ab_my_home);
        // For one's own share the right menu offers options in a dialog; 备注 leads to the remark
        // editor.
        Steps.clickDialogButton("备注");
        typeRemark("老王");
        Steps.clickDialogButton("确定");
        TextView label = show.findViewById(R.id.tv_friends_id);
        Steps.until(() -> "老王(13900001032)".contentEquals(label.getText()));

        rightMenu(show, R.id.ab_my_home);
        // Removal is a mode entered from the menu; ticks then mark devices, and btn_confirm
        // removes them.
        Steps.clickDialogButton("删除共享");
        tick(list, 1);
        Steps.click(show, R.id.btn_confirm);
        Steps.until(() -> !shows(list, "空气检测仪") && shows(list, "门磁"));

        rightMenu(show, R.id.ab_my_home);
        Steps.clickDialogButton("添加设备");
        // The add-device screen offers only devices not currently shared with this person, so the
        // one just removed is offered again and 门磁 is absent.
        RecyclerView more = Steps.next(show).findViewById(R.id.room_device_list);
        Steps.until(() -> shows(more, "空气检测仪"));
        assertNull(Steps.findByText(more, "门磁"));

        // Outside removal mode the same btn_confirm cancels the whole share and closes the screen.
        Button cancel = show.findViewById(R.id.btn_confirm);
        assertEquals("取消分享", cancel.getText().toString());
        cancel.performClick();
        Steps.until(show::isFinishing);
        assertEquals(View.VISIBLE, centre().findViewById(R.id.liner_share).getVisibility());
    }

    @Test
    public void managesTheDevicesSharedWithMe() throws Exception {
        cloud.CloudServer.start();
        cloud.CloudServer.addUserWithHome("13900001042", "abc12345");
        Steps.logIn("13900001041");
        shareWith(centre(), "13900001042", "13900001042");

        Steps.logIn("13900001042");
        Activity centre = centre();
        Steps.click(centre, R.id.other_share);
        RecyclerView theirs = centre.findViewById(R.id.recycler_my_friends);
        Steps.until(() -> theirs.getChildCount() == 1);
        theirs.getChildAt(0).performClick();
        Activity show = Steps.next(centre);
        RecyclerView list = show.findViewById(R.id.room_device_list);
        Steps.until(() -> shows(list, "空气检测仪"));

        // For a share received, the right menu opens the remark dialog directly, with no option
        // list first.
        rightMenu(show, R.id.ab_my_home);
        typeRemark("妈妈");
        Steps.clickDialogButton("确定");
        TextView label = show.findViewById(R.id.tv_friends_id);
        Steps.until(() -> "妈妈(13900001041)".contentEquals(label.getText()));

        // A receiver ticks devices without entering a removal mode first.
        tick(list, 1);
        Steps.click(show, R.id.btn_confirm);
        Steps.until(() -> !shows(list, "空气检测仪") && shows(list, "门磁"));

        Activity back = centre();
        RecyclerView again = back.findViewById(R.id.recycler_my_friends);
        // A newly opened centre shows the sharer under the new remark, with the count down to one
        // device.
        Steps.until(() -> shows(again, "妈妈(13900001041)") && shows(again, "分享1台设备"));
        again.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        Steps.until(() -> again.getAdapter().getItemCount() == 0);

        // Back as the sharer: the share the receiver deleted must be gone from this side too.
        Steps.logIn("13900001041");
        assertEquals(View.VISIBLE, centre().findViewById(R.id.liner_share).getVisibility());
    }

    @Test
    public void aPersonLeftWithNoDevicesShowsNoDeviceCount() throws Exception {
        Steps.logIn("13900001051");
        shareWith(centre(), "13900001052", "");
        Activity centre = shareWith(centre(), "13900001053", "");
        RecyclerView mine = centre.findViewById(R.id.recycler_share_friends);
        Steps.until(() -> mine.getChildCount() == 2);
        mine.getChildAt(1).performClick();
        Activity show = Steps.next(centre);
        RecyclerView list = show.findViewById(R.id.room_device_list);
        Steps.until(() -> shows(list, "空气检测仪"));
        rightMenu(show, R.id.ab_my_home);
        Steps.clickDialogButton("删除共享");
        // Row 0 is the room-wide box, so this removes every device shared with that person, and
        // the screen is expected to close.
        tick(list, 0);
        Steps.click(show, R.id.btn_confirm);
        Steps.until(show::isFinishing);

        RecyclerView rows = centre().findViewById(R.id.recycler_share_friends);
        // The person left with no devices stays listed. After one row is deleted, the remaining
        // row must not carry the two-device count.
        Steps.until(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        Steps.until(() -> rows.getAdapter().getItemCount() == 1);
        assertNull(Steps.findByText(rows, "分享2台设备"));
    }

    @Test
    public void deleteConfirmedBeforeTheDevicesHaveComeSaysNoneIsChosen() throws Exception {
        Steps.logIn("13900001061");
        ShareAddDeviceListAdapter.allData = null; // no list shown yet in this process
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowShareMyDeviceActivity.class).putExtra("name", "13900001062");
        // Built and set up directly, so the delete is confirmed before the device list has loaded.
        Activity show = Robolectric.buildActivity(ShowShareMyDeviceActivity.class, intent).setup().get();
        ((CustomizedActionBar) show.findViewById(R.id.ab_my_home)).getRightMenu().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_delete).performClick();
        show.findViewById(R.id.btn_confirm).performClick();
        assertEquals("未选择设备", toast());
    }
}
