/*
 * Lists one room's devices in rows with a delete action and opens device and room editors. Each
 * onResume reloads: getMyDataByRoom fills the status lists mList and mAirList, onGetMyData then
 * asks for the room's devices, and onGetMyDevicesByRoom copies status fields onto the devices by
 * id, sets the title from the first device's room name and rebuilds the adapter. The activity is
 * registered on EventBus in initView and unregistered in onDestroy; it takes the room location
 * from UpLocation events and posts room and scene update events after a delete.
 */
package com.norrono.smarthome.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.device.AddDeviceActivity;
import com.norrono.smarthome.device.model.AirDevice;
import com.norrono.smarthome.device.model.DeviceData;
import com.norrono.smarthome.device.model.MyDeviceInfo;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.device.model.NbDevice;
import com.norrono.smarthome.home.adapter.RoomDetailAdapter;
import com.norrono.smarthome.home.presenter.RoomDetailContract;
import com.norrono.smarthome.home.presenter.RoomDetailPresenter;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.widget.CustomizedActionBar;
import com.norrono.smarthome.widget.SlideRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class RoomDetailActivity extends BaseHomeActivity implements RoomDetailContract.View {

    private CustomizedActionBar ab_add_auto_scene;
    SlideRecyclerView recycler_my_home_devices;
    RoomDetailAdapter mMyHomeAdapter;
    /**
     * Room id read from the roomId extra, passed to every load and to EditRoomActivity.
     */
    long id;
    List<MyDeviceInfo> myRoomDevices = new ArrayList<>();
    /**
     * NbDevice status from the latest onGetMyData, merged into devices by id.
     */
    List<NbDevice> mList = new ArrayList<>();
    /**
     * AirDevice status from the latest onGetMyData; only its status field is merged.
     */
    List<AirDevice> mAirList = new ArrayList<>();
    /**
     * Created in initValue; onResume and the follow-up requests in the callbacks use it, so it
     * must exist before the first onResume.
     */
    private RoomDetailPresenter mPresenter;
    String name;
    /**
     * Starts from the location extra and is replaced by each UpLocation event, then passed on to
     * EditRoomActivity.
     */
    String location;

    @Override
    public int addContentView() {
        return R.layout.activity_home_detail;
    }

    @Override
    public void onDelete(NetResponse<String> netResponse, int deviceId) {
        // Code "401" only shows the message and keeps the row. Any other code counts as deleted:
        // room and scene listeners are notified, and the row of that device (its id sent with
        // deleteDevice; an earlier answer may have moved it) is removed.
        if(netResponse.code.equals("401")){
            ToastTools.show(getContext(), netResponse.message);
        }else{
            EventBus.getDefault().post(new UpRoomEvent.Success());
            EventBus.getDefault().post(new UpRoomSenceEvent.Success());
            for (int i = 0; i < myRoomDevices.size(); i++) {
                if (myRoomDevices.get(i).id == deviceId) {
                    myRoomDevices.remove(i);
                    break;
                }
            }
            mMyHomeAdapter.notifyDataSetChanged();
            // The open row menu is closed once the list has changed.
            recycler_my_home_devices.closeMenu();
        }
    }

    public void setClick() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGetMyData(DeviceData data) {
        mList.clear();
        mAirList.clear();

        // Both branches below request the room's devices, so the device list is fetched even when
        // data is null.
        if(data != null && data.airDatas != null)
        mAirList.addAll(data.airDatas);

        if(data != null && data.nbDatas != null){
            mList.addAll(data.nbDatas);
            mPresenter.getMyDeviceByRoom(getContext(), id);
        }else{
            mPresenter.getMyDeviceByRoom(getContext(), id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationSaved(UpLocation event){
       location = event.location;
    }

    @Override
    public void onGetMyDevicesByRoom(MyDeviceInfoList list) {
        // A null response or device list clears the list, and the adapter below is still rebuilt,
        // so the screen shows no devices.
        if(list == null || list.list == null){
            myRoomDevices.clear();
        }else {
            // The title follows the first device's roomName, overriding the roomName extra set in
            // initView; with no devices, the extra's title stays.
            if(list != null && list.list != null && list.list.size() > 0) {
                name = list.list.get(0).roomName;
                ((TextView) findViewById(R.id.tv_comm_title))
                        .setText(name);
            }
            // myRoomDevices now refers to the response's own list, so later removals in onDelete
            // change that list.
            myRoomDevices = list.list;
            for(int i=0; i<myRoomDevices.size() ; i++){
                // From NbDevice only battery, GPRS and status are copied; from AirDevice only
                // status. The air loop runs second, so its status wins when both match.
                for(int j=0; j<mList.size(); j++){
                    if(myRoomDevices.get(i).id == mList.get(j).id){
                        myRoomDevices.get(i).batteryPercent = mList.get(j).batteryPercent;
                        myRoomDevices.get(i).batteryStatus = mList.get(j).batteryStatus;
                        myRoomDevices.get(i).gprsStatus = mList.get(j).gprsStatus;
                        myRoomDevices.get(i).status = mList.get(j).status;
                    }
                }
            }

            for(int i=0; i<myRoomDevices.size() ; i++){
                for(int j=0; j<mAirList.size(); j++){
                    if(myRoomDevices.get(i).id == mAirList.get(j).id){
                        myRoomDevices.get(i).status = mAirList.get(j).status;
                    }
                }
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Adapter and layout manager are rebuilt on each load.
        mMyHomeAdapter = new RoomDetailAdapter(getContext(), myRoomDevices);
        recycler_my_home_devices.setAdapter(mMyHomeAdapter);
        recycler_my_home_devices.setLayoutManager(layoutManager);

        mMyHomeAdapter.setOnItemClickListener(new RoomDetailAdapter.OnItemClickListener() {
            @Override
            public void click(@NotNull View view, int position) {
                // Opens AddDeviceActivity in edit mode, with the tapped device's fields as extras.
                Intent intent = new Intent(getContext(), AddDeviceActivity.class);
                intent.putExtra("type", myRoomDevices.get(position).type);
                intent.putExtra("name", myRoomDevices.get(position).name);
                intent.putExtra("code", myRoomDevices.get(position).code);
                intent.putExtra("id", myRoomDevices.get(position).id);
                intent.putExtra("roomName", myRoomDevices.get(position).roomName);
                intent.putExtra("roomId", myRoomDevices.get(position).roomId);
                intent.putExtra("edit", true);
                startActivity(intent);
            }


        });
        mMyHomeAdapter.setOnDeleteClickListener(new RoomDetailAdapter.OnDeleteClickLister() {
            @Override
            public void onDeleteClick(@NotNull View view, int position) {
                mPresenter.deleteDevice(getContext(), myRoomDevices.get(position).id, myRoomDevices.get(position).id);
            }
        });
    }

    @Override
    public void initView() {
        // Pairs with the unregister in onDestroy; onLocationSaved receives events only while the
        // activity is registered.
        EventBus.getDefault().register(this);
        ab_add_auto_scene = findViewById(R.id.ab_add_auto_scene);
        ab_add_auto_scene.getRightMenu().setVisibility(View.VISIBLE);

        findViewById(R.id.iv_comm_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) ab_add_auto_scene.getRightMenu()).setText("编辑");
        ab_add_auto_scene.getRightMenu().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), EditRoomActivity.class);
                intent.putExtra("roomId", id);
                intent.putExtra("roomName", name);
                intent.putExtra("location", location);
                startActivity(intent);
            }
        });
        recycler_my_home_devices = findViewById(R.id.recycler_my_home_devices);
        // The roomName extra is the title until the device list supplies one.
        name = getIntent().getStringExtra("roomName");
        ((TextView) findViewById(R.id.tv_comm_title))
                .setText(name);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statuses and then devices are reloaded each time the activity returns to the front, so
        // the list is rebuilt on every return.
        mPresenter.getMyDataByRoom(getContext(), id);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * mPresenter is created here and used by onResume's load. roomId falls back to 0 when the
     * extra is missing.
     */
    @Override
    public void initValue() {
        mPresenter = new RoomDetailPresenter();
        mPresenter.attachView(getModel(), this);
        location = getIntent().getStringExtra("location");
        id = getIntent().getLongExtra("roomId",0);
        setClick();
    }
}
