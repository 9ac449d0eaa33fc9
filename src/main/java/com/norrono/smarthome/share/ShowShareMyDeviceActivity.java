/*
 * Shows the devices the current user has shared with one contact, grouped by room, and lets the
 * user edit the contact's remark, add devices, delete chosen devices or cancel the whole share.
 * initView reads the contact's name, id, avatar URL and remark from the launching intent and fills
 * the header. initValue then asks ShowShareMyDevicesPresenter for the shared devices by name, so
 * it relies on initView having set name first. Presenter callbacks regroup each device list into
 * rooms and rebuild the ShareAddDeviceListAdapter, whose static allData holds the check state that
 * delete mode clears and deleteDev reads. The confirm button's text doubles as a mode flag
 * choosing between cancelling the share and deleting checked devices.
 */
package com.norrono.smarthome.share;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrono.smarthome.R;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.share.model.GetShareDevicesInfo;
import com.norrono.smarthome.share.model.RequetDeviveInfo;
import com.norrono.smarthome.share.presenter.ShowShareMyDevicesContract;
import com.norrono.smarthome.share.presenter.ShowShareMyDevicesPresenter;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.widget.CircleImageView;
import com.norrono.smarthome.widget.CustomizedActionBar;
import com.norrono.smarthome.widget.dialog.MyShareDialog;
import com.norrono.smarthome.widget.dialog.RemarkEditDialog;

import java.util.ArrayList;
import java.util.List;

public class ShowShareMyDeviceActivity extends BaseHomeActivity implements ShowShareMyDevicesContract.View, View.OnClickListener {

    CustomizedActionBar ab_my_home;
    /**
     * Contact key sent with every presenter call (remark, load, delete) and handed to the
     * add-device screen as the phone.
     */
    private String name;
    private String id;
    private String icon;
    /**
     * Current remark; replaced only after the server accepts a change in onPutRemark, and used to
     * prefill the remark dialog.
     */
    private String mark;
    private CircleImageView friends_icon;
    /**
     * Created anew each time the remark option is picked; onPutRemark dismisses it on success.
     */
    private RemarkEditDialog dialog;
    private TextView tv_friends_id,tv_friends_name;
    private RecyclerView room_device_list;
    private ShowShareMyDevicesPresenter mPresenter;
    private Button btn_confirm;
    /**
     * Rebuilt on every load by loadCategoryList and null until the first list arrives, which the
     * dialog callbacks check for.
     */
    ShareAddDeviceListAdapter adapter;
    /**
     * Built on the first tap of the right menu and reused on later taps.
     */
    private MyShareDialog shareDialog;

    private long oldTime = 0L;
    // Returns true when called again within one second of the last accepted call.
    @Override
    public boolean isFast() {
        long time = System.currentTimeMillis();
        // Example: after a call accepted at 10000 ms, a call at 10600 returns true without moving
        // oldTime, and a call at 11000 returns false and becomes the new reference.
        if (time - oldTime < 1000) {
            return true;
        }
        oldTime = time;
        return false;
    }

    @Override
    public void onPutRemark(BaseResult result, String mark) {
        // Success is the string code 200; any other code shows the server message and leaves the
        // remark dialog open.
        if ("200".equals(result.getCode())){
            this.mark = mark;
            // Label rules: remark Bob with id 42 gives Bob(42), id alone gives 42, remark alone
            // gives Bob, and neither gives an empty label; initView applies the same rules.
            if (id!=null&&!id.equals("")){
                if (this.mark!=null&&!this.mark.equals("")){
                    tv_friends_id.setText(this.mark+"("+id+")");
                }else{
                    tv_friends_id.setText(id);
                }
            }else{
                if (this.mark!=null&&!this.mark.equals("")){
                    tv_friends_id.setText(this.mark);
                }else{
                    tv_friends_id.setText("");
                }
            }
            // dialog is non-null here because putRemark is only called from the remark dialog's OK
            // handler.
            dialog.dismiss();
        }else{
            ToastTools.show(getContext(),result.getMessage());
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.img_home_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ab_my_home = findViewById(R.id.ab_my_home);
        ab_my_home.setRightMenuVisibility(View.VISIBLE);
        final TextView right = (TextView) ab_my_home.getRightMenu();
        // The right menu opens the share options dialog rather than acting directly.
        right.setText("更多操作");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareDialog == null) {
                    // The listener reads shareDialog, which is already assigned when any option is
                    // tapped, since the dialog is only shown after create returns.
                    shareDialog = new MyShareDialog.Builder(getContext(),new MyShareDialog.OnClickListener() {
                        @Override
                        public void onshare_beizhu() {
                            shareDialog.dismiss();
                            // Prefilled with the current remark; an empty entry is refused locally
                            // and never sent.
                            dialog = new RemarkEditDialog.Builder(ShowShareMyDeviceActivity.this, mark, new RemarkEditDialog.OnClickOkListener() {
                                @Override
                                public void clickOk(String mark) {
                                    if (mark.isEmpty()) {
                                        ToastTools.show(getContext(), "备注不能为空");
                                    } else {
                                        mPresenter.putRemark(getContext(), mark, name);
                                    }
                                }
                            }).create();
                            dialog.show();
                        }

                        @Override
                        public void onshare_delete() {
                            // Delete mode: checkboxes are shown on the current list and the
                            // confirm button is relabelled, which makes onClick route to deleteDev
                            // instead of cancelling the share.
                            if (adapter != null) {
                                adapter.setCheckShow(true);
                                adapter.notifyDataSetChanged();
                            }
                            // Clear every room and device selection before entering delete mode.
                            List<ShareAddRoomInfo> rooms = ShareAddDeviceListAdapter.allData;
                            if (rooms != null) {
                                for (int x = 0; x < rooms.size(); x++) {
                                    rooms.get(x).isCheck = false;
                                    for (int y = 0; y < rooms.get(x).devices.size(); y++) {
                                        rooms.get(x).devices.get(y).isCheck = false;
                                    }
                                }
                            }
                            btn_confirm.setText("确定删除");
                            shareDialog.dismiss();
                        }

                        @Override
                        public void onshare_add() {
                            Intent intent = new Intent(getContext(), AddShareDeviceActivity.class);
                            // The phone and remark travel through static fields of
                            // AddPeopleActivity, not intent extras, so they must be set before
                            // startActivity.
                            AddPeopleActivity.phone = name;
                            AddPeopleActivity.remark = mark;
                            startActivity(intent);
                        }

                        @Override
                        public void onClickOk() {

                        }

                        @Override
                        public void onClickCancel() {
                            // Leaving delete mode hides the checkboxes and restores the label that
                            // makes the confirm button cancel the whole share.
                            if (adapter != null) {
                                adapter.setCheckShow(false);
                                adapter.notifyDataSetChanged();
                            }
                            btn_confirm.setText("取消分享");
                            shareDialog.dismiss();
                        }


                    }).create();
                }
                shareDialog.show();
            }
        });

        room_device_list = findViewById(R.id.room_device_list);
        btn_confirm = findViewById(R.id.btn_confirm);
        friends_icon = findViewById(R.id.friends_icon);
        tv_friends_id = findViewById(R.id.tv_friends_id);
        tv_friends_name = findViewById(R.id.tv_friends_name);
        // Any of these extras may be absent; the label logic below handles null or empty id and
        // mark.
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        icon = getIntent().getStringExtra("icon");
        mark = getIntent().getStringExtra("mark");
        // The default head image shows while loading, when loading fails and when icon is null.
        Glide.with(getContext()).load(icon).error(R.drawable.img_test_head).placeholder(R.drawable.img_test_head).fallback(R.drawable.img_test_head).into(friends_icon);
        if (id!=null&&!id.equals("")){
            if (mark!=null&&!mark.equals("")){
                tv_friends_id.setText(mark+"("+id+")");
            }else{
                tv_friends_id.setText(id);
            }
        }else{
            if (mark!=null&&!mark.equals("")){
                tv_friends_id.setText(mark);
            }else{
                tv_friends_id.setText("");
            }
        }
        tv_friends_name.setText(name);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onShareDevices(NetResponse<String> response) {

    }

    @Override
    public void onDeleteMyShare(String message) {
        // With the whole share cancelled there is nothing left to show, so the screen closes.
        ToastTools.show(getContext(), message);
        finish();
    }

    @Override
    public void onDeleteShareDevices(NetResponse<String> response) {
        // Puts the button back in cancel-share mode and reloads; if no devices remain,
        // onGetShareMyDevices closes the screen.
        btn_confirm.setText("取消分享");
        ToastTools.show(getContext(), response.message);
        mPresenter.getShareMyDevice(this, name);
    }

    @Override
    public void onGetShareMyDevices(List<GetShareDevicesInfo> devices) {
        // Also reached after the last shared device is deleted, closing the screen.
        if (devices == null || devices.size() == 0) {
            finish();
        } else {
            // Group the shared devices by room.
            List<ShareAddRoomInfo> rooms = new ArrayList<>();
            // Collects distinct room ids in first-seen order, which becomes the section order.
            List<Integer> roomIds = new ArrayList<>();
            for (int x = 0; x < devices.size(); x++) {
                if (!roomIds.contains(devices.get(x).roomId)) {
                    roomIds.add(devices.get(x).roomId);
                }
            }

            for (int x = 0; x < roomIds.size(); x++) {
                ShareAddRoomInfo info = new ShareAddRoomInfo();
                info.devices = new ArrayList<>();
                info.id = roomIds.get(x);
                rooms.add(info);
            }


            // Each device joins the first room with its id, and every device overwrites its room's
            // name, so the last one wins. Example: devices in rooms 3, 5, 3 yield room 3 holding
            // the first and third devices, then room 5 holding the second.
            for (int x = 0; x < devices.size(); x++) {
                ShareAddDeviceInfo info = new ShareAddDeviceInfo();
                info.name = devices.get(x).deviceName;
                info.type = devices.get(x).deviceType;
                info.code = devices.get(x).deviceCode;
                info.id = devices.get(x).deviceId;
                info.picUrl = devices.get(x).picUrl;
                for (int y = 0; y < rooms.size(); y++) {
                    if (rooms.get(y).id == devices.get(x).roomId) {
                        ShareAddRoomInfo room = rooms.get(y);
                        room.name = devices.get(x).roomName;
                        room.devices.add(info);
                        break;
                    }
                }
            }


            loadCategoryList(rooms);
        }
    }

    @Override
    public void initValue() {
        // Loading needs name, which initView reads from the intent.
        mPresenter = new ShowShareMyDevicesPresenter();
        mPresenter.attachView(getModel(), this);
        mPresenter.getShareMyDevice(this, name);
        setClick();
    }

    public void setClick() {
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_home_msg:
                finish();
                break;
            case R.id.btn_confirm:
                // The label is the mode flag: with the cancel-share label the whole share to this
                // contact is removed, otherwise the checked devices are deleted.
                if (btn_confirm.getText().toString().equals("取消分享")) {
                    mPresenter.deleteMyShare(getContext(), name);
                } else {
                    deleteDev();
                }
                break;
            default:
        }
    }

    public void deleteDev() {

            List<Long> deviceIds = new ArrayList<>();

            // Check state comes from the adapter's static list, shared by all its instances, not
            // from the adapter field.
            List<ShareAddRoomInfo> adapterDatas = ShareAddDeviceListAdapter.allData;
            // allData stays null until a list has been loaded; then nothing is checked.
            for (int x = 0; adapterDatas != null && x < adapterDatas.size(); x++) {
                for (int y = 0; y < adapterDatas.get(x).devices.size(); y++) {
                    if (adapterDatas.get(x).devices.get(y).isCheck) {
                        RequetDeviveInfo info = new RequetDeviveInfo();
                        info.deviceId = adapterDatas.get(x).devices.get(y).id;
                        info.roomId = adapterDatas.get(x).id;
                        deviceIds.add(info.deviceId);
                    }
                }
            }

            // Nothing checked: warn and make no request.
            if (deviceIds.size() == 0) {
                ToastTools.show(getContext(), "未选择设备");
                return;
            }

            mPresenter.deleteDevices(getContext(), name, deviceIds);
    }

    public void loadCategoryList(List<ShareAddRoomInfo> roomInfos) {
        // A new adapter is built on every load and kept in the field so the dialog callbacks act
        // on the list currently shown.
        adapter = new ShareAddDeviceListAdapter(getContext(), roomInfos, false);
        // One column; the sectioned adapter gets the same layout manager, keeps headers for rooms
        // without devices and hides footers.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        room_device_list.setLayoutManager(layoutManager);

        adapter.setLayoutManager(layoutManager);
        adapter.shouldShowHeadersForEmptySections(true);
        adapter.shouldShowFooters(false);
        room_device_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int addContentView() {
        return R.layout.activity_share_my_device;
    }


}
