/*
 * Shows the devices another user has shared with the current user, grouped by room, and lets the
 * user edit that contact's remark and remove chosen devices from the share. initView reads the
 * contact's name, id, avatar URL and remark from the intent and fills the header. initValue then
 * asks ShowShareOherDevicesPresenter for the devices by name and wires the clicks, so it needs
 * initView to have run first. Each load is regrouped into rooms and shown through
 * ShareAddDeviceListAdapterForOhter, whose static allData keeps the check state the confirm button
 * reads when deleting.
 */
package com.norrono.smarthome.share;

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
import com.norrono.smarthome.share.presenter.ShowShareOherDevicesContract;
import com.norrono.smarthome.share.presenter.ShowShareOherDevicesPresenter;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.widget.CircleImageView;
import com.norrono.smarthome.widget.CustomizedActionBar;
import com.norrono.smarthome.widget.dialog.RemarkEditDialog;

import java.util.ArrayList;
import java.util.List;

public class ShowShareOherDeviceActivity extends BaseHomeActivity implements ShowShareOherDevicesContract.View, View.OnClickListener {

    CustomizedActionBar ab_my_home;
    /**
     * Contact key sent with every presenter call: remark, load and delete.
     */
    private String name;
    private String id;
    private String icon;
    /**
     * Current remark; updated only after the server accepts a change, and used to prefill the
     * remark dialog.
     */
    private String mark;
    private CircleImageView friends_icon;
    /**
     * Created anew on each tap of the right menu; onPutRemark dismisses it on success.
     */
    private RemarkEditDialog dialog;
    private TextView tv_friends_id,tv_friends_name;
    private RecyclerView room_device_list;
    private ShowShareOherDevicesPresenter mPresenter;
    private Button btn_confirm;

    private long oldTime = 0L;
    // Returns true when called again within one second of the last accepted call.
    @Override
    public boolean isFast() {
        long time = System.currentTimeMillis();
        // Example: after a call accepted at 5000 ms, a call at 5400 returns true without moving
        // oldTime, and one at 6000 returns false.
        if (time - oldTime < 1000) {
            return true;
        }
        oldTime = time;
        return false;
    }

    @Override
    public void onPutRemark(BaseResult result, String mark) {
        // Success is the string code 200; other codes show the server message and keep the dialog
        // open.
        if ("200".equals(result.getCode())){
            this.mark = mark;
            // Label rules: remark Bob with id 42 gives Bob(42), id alone gives 42, remark alone
            // gives Bob, neither gives an empty label, matching initView.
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
            // dialog is set, as putRemark is only called from the remark dialog's OK handler.
            dialog.dismiss();
        }else{
            ToastTools.show(getContext(),result.getMessage());
        }
    }

    @Override
    public void initView() {
        ab_my_home = findViewById(R.id.ab_my_home);
        ab_my_home.setRightMenuVisibility(View.VISIBLE);
        TextView right = (TextView) ab_my_home.getRightMenu();
        // Here the right menu opens the remark editor directly.
        right.setText("修改备注");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefilled with the current remark; an empty entry is refused locally and never
                // sent.
                dialog = new RemarkEditDialog.Builder(ShowShareOherDeviceActivity.this, mark, new RemarkEditDialog.OnClickOkListener() {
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
        });

        room_device_list = findViewById(R.id.room_device_list);
        btn_confirm = findViewById(R.id.btn_confirm);
        friends_icon = findViewById(R.id.friends_icon);
        tv_friends_id = findViewById(R.id.tv_friends_id);
        tv_friends_name = findViewById(R.id.tv_friends_name);
        // These extras may be absent; the label logic below handles null or empty id and mark.
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        icon = getIntent().getStringExtra("icon");
        mark = getIntent().getStringExtra("mark");
        // The default head image shows while loading, on failure and when icon is null.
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
    public void onDeleteShareDevices(NetResponse<String> response) {
        // Reloads after deletion; if no devices remain, onGetShareOherDevices closes the screen.
        ToastTools.show(getContext(), response.message);
        mPresenter.getShareOherDevice(this, name);
    }

    @Override
    public void onGetShareOherDevices(List<GetShareDevicesInfo> devices) {
        List<ShareAddRoomInfo> rooms = new ArrayList<>();
        // An empty or null list, including after the last device is removed, closes the screen.
        if (devices == null || devices.size() == 0) {
            finish();
        } else {
            // Group the shared devices by room.
            List<Integer> roomIds = new ArrayList<>();
            // Distinct room ids in first-seen order become the section order.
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


            for (int x = 0; x < devices.size(); x++) {
                ShareAddDeviceInfo info = new ShareAddDeviceInfo();
                info.name = devices.get(x).deviceName;
                info.type = devices.get(x).deviceType;
                info.id = devices.get(x).deviceId;
                info.picUrl = devices.get(x).picUrl;
                // Each device joins the first room with its id, and the room name comes from the
                // last device seen in it. Example: devices in rooms 7, 2, 7 yield room 7 with the
                // first and third devices, then room 2 with the second.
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
        mPresenter = new ShowShareOherDevicesPresenter();
        mPresenter.attachView(getModel(), this);
        mPresenter.getShareOherDevice(this, name);
        setClick();
    }

    public void setClick() {
        // Back arrow closes the screen through its own listener.
        findViewById(R.id.img_home_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_home_msg:
                finish();
                break;
            case R.id.btn_confirm:

                List<Long> deviceIds = new ArrayList<>();
                // Check state is read from the adapter's static list, filled when a list is
                // loaded.
                List<ShareAddRoomInfo> adapterDatas = ShareAddDeviceListAdapterForOhter.allData;
                for (int x = 0; x < adapterDatas.size(); x++) {
                    for (int y = 0; y < adapterDatas.get(x).devices.size(); y++) {
                        if (adapterDatas.get(x).devices.get(y).isCheck) {
                            RequetDeviveInfo info = new RequetDeviveInfo();
                            info.deviceId = adapterDatas.get(x).devices.get(y).id;
                            // Each checked device adds its id once; only ids are sent.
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
                // On reply onDeleteShareDevices shows the message and reloads the list.
                mPresenter.deleteDevices(getContext(), name, deviceIds);
                break;
            default:
        }
    }

    public void loadCategoryList(List<ShareAddRoomInfo> roomInfos) {
        // A new local adapter is built on every load; the activity keeps no reference and relies
        // on its static list for selections.
        ShareAddDeviceListAdapterForOhter adapter = new ShareAddDeviceListAdapterForOhter(getContext(), roomInfos);
        // One column; the sectioned adapter shares the layout manager, keeps headers for empty
        // rooms and hides footers.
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
        return R.layout.activity_share_other_device;
    }

}
