/*
 * Lets the user pick which of their own devices to share with the phone number entered in
 * AddPeopleActivity, and submits that choice. Loading runs as a chain of presenter callbacks.
 * initValue asks for the devices already shared with that number; onGetShareMyDevices stores them
 * and requests all own devices. onGetMyDevices groups those by room, leaving out already shared
 * ones, and requests live states; onGetMyDevicesState merges the states before building the list.
 * On confirm the checked devices are sent through shareDevices, and onShareDevices returns to
 * ShareMainActivity.
 */
package com.norrono.smarthome.share;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.norrono.smarthome.R;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.device.model.MyDeviceState;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.share.model.GetShareDevicesInfo;
import com.norrono.smarthome.share.model.RequetDeviveInfo;
import com.norrono.smarthome.share.model.RequstShareDevice;
import com.norrono.smarthome.share.presenter.AddShareContract;
import com.norrono.smarthome.share.presenter.AddShareDevicesPresenter;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddShareDeviceActivity extends BaseHomeActivity implements AddShareContract.View, View.OnClickListener {
    private RecyclerView room_device_list;
    private Button btn_confirm;
    private AddShareDevicesPresenter mPresenter;

    @Override
    public int addContentView() {
        return R.layout.activity_share_add_device;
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
    public void onShareDevices(NetResponse<String> data) {
        ToastTools.show(getContext(), data.message);
        Intent intent = new Intent(getContext(), ShareMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the screens above an existing ShareMainActivity in the
        // task, so the add-people steps leave the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onGetShareMyDevices(List<GetShareDevicesInfo> data) {
        // The list is replaced before the device request is made, because onGetMyDevices filters
        // against it and must see the current shares.
        mShareList.clear();
        mShareList.addAll(data);
        mPresenter.getMyDevice(this);
    }

    @Override
    public void onGetMyDevicesState(List<MyDeviceState> states, List<ShareAddRoomInfo> rooms) {
        // Each device takes the status of the first state with an equal id. A device with no
        // matching state keeps the activeStatus copied from the device list.
        for (int j = 0; j < rooms.size(); j++) {
            for (int i = 0; i < rooms.get(j).devices.size(); i++) {
                for (int k = 0; k < states.size(); k++) {
                    if (rooms.get(j).devices.get(i).id == states.get(k).id) {
                        rooms.get(j).devices.get(i).activeStatus = states.get(k).status;
                        break;
                    }
                }
            }
        }
        loadCategoryList(rooms);
    }

    @Override
    public void onGetMyDevices(MyDeviceInfoList data) {
        // Rooms are built in order of first appearance. For example, take devices A and C in room
        // 1 and device B in room 2, with B already shared. The rooms become room 1 with A and C
        // and room 2 with nothing, and only room 1 is passed on.
        List<ShareAddRoomInfo> rooms = new ArrayList<>();
        List<Integer> roomIds = new ArrayList<>();
        for (int i = 0; i < data.list.size(); i++) {
            if (!roomIds.contains(data.list.get(i).roomId)) {
                roomIds.add(data.list.get(i).roomId);
            }
        }
        for (int i = 0; i < roomIds.size(); i++) {
            ShareAddRoomInfo info = new ShareAddRoomInfo();
            info.devices = new ArrayList<>();
            info.id = roomIds.get(i);
            rooms.add(info);
        }
        for (int i = 0; i < data.list.size(); i++) {
            ShareAddDeviceInfo device = new ShareAddDeviceInfo();
            device.name = data.list.get(i).name;
            device.type = data.list.get(i).type;
            device.id = data.list.get(i).id;
            device.code = data.list.get(i).code;
            device.activeStatus = data.list.get(i).activeStatus;
            for (int k = 0; k < rooms.size(); k++) {
                if (rooms.get(k).id == data.list.get(i).roomId) {
                    List<ShareAddDeviceInfo> roomDevices = rooms.get(k).devices;
                    ShareAddRoomInfo room = rooms.get(k);
                    // The room name comes from whichever device matches, so it is set even when
                    // that device is skipped as already shared.
                    room.name = data.list.get(i).roomName;
                    boolean alreadyShared = false;
                    for (int j = 0; j < mShareList.size(); j++) {
                        if (mShareList.get(j).deviceId == data.list.get(i).id) {
                            alreadyShared = true;
                        }
                    }
                    if (!alreadyShared) {
                        roomDevices.add(device);
                    }
                    break;
                }
            }
        }
        // Rooms left without devices are dropped, so no empty section reaches the list.
        List<ShareAddRoomInfo> nonEmptyRooms = new ArrayList<>();
        for (int j = 0; j < rooms.size(); j++) {
            if (rooms.get(j).devices.size() > 0) {
                nonEmptyRooms.add(rooms.get(j));
            }

        }
        mPresenter.getMyDeviceState(this, nonEmptyRooms);

    }

    /**
     * Filled by onGetShareMyDevices and read by onGetMyDevices; the callback chain fills it before
     * the device list is requested.
     */
    List<GetShareDevicesInfo> mShareList = new ArrayList<>();

    @Override
    public void initView() {
        room_device_list = findViewById(R.id.room_device_list);
        btn_confirm = findViewById(R.id.btn_confirm);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initValue() {
        mPresenter = new AddShareDevicesPresenter();
        mPresenter.attachView(getModel(), this);
        // Starts the loading chain, using the phone number that AddPeopleActivity stored
        // statically on confirm.
        mPresenter.getShareMyDevice(getContext(), AddPeopleActivity.phone);

        setClick();
    }

    public void setClick() {
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_confirm:
                RequstShareDevice request = new RequstShareDevice();
                request.friendName = AddPeopleActivity.phone;
                request.remark = AddPeopleActivity.remark;
                List<RequetDeviveInfo> devices = new ArrayList<>();
                // The selection is read from the adapter class's static allData. Each checked
                // device is sent together with the id of the room section that holds it.
                List<ShareAddRoomInfo> data = NoShareAddDeviceListAdapter.allData;
                for (int k = 0; k < data.size(); k++) {
                    for (int j = 0; j < data.get(k).devices.size(); j++) {
                        if (data.get(k).devices.get(j).isCheck) {
                            RequetDeviveInfo info = new RequetDeviveInfo();
                            info.deviceId = data.get(k).devices.get(j).id;
                            info.roomId = data.get(k).id;
                            devices.add(info);
                        }
                    }
                }
                // When no device is checked, nothing is sent and a toast asks for a choice.
                if (devices.size() == 0) {
                    ToastUtil.showToast("请选择需要分享的设备");
                    return;
                }
                request.devices = devices;
                // When isFast returns true, the request is not sent.
                if (isFast()) {
                    return;
                }
                mPresenter.shareDevices(getContext(), request);
                break;

        }
    }

    /**
     * Builds a new adapter on each call and shows the rooms as sections in a single-column grid.
     * The same layout manager is also handed to the adapter.
     */
    public void loadCategoryList(List<ShareAddRoomInfo> data) {
        NoShareAddDeviceListAdapter adapter = new NoShareAddDeviceListAdapter(getContext(), data);// 将集合中分组信息放入分组的集合中，集合中数据放入子分类

        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        room_device_list.setLayoutManager(manager);// 设置为1列
        adapter.setLayoutManager(manager);
        // whether to show headers for sections that are empty
        adapter.shouldShowHeadersForEmptySections(true);
        // whether display footers for all sections, even if they are empty
        adapter.shouldShowFooters(false);
        room_device_list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
