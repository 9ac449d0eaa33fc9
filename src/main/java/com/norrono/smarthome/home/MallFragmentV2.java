/*
 * Shows one room's devices in a two-column grid and its scenes in a horizontal strip, and walks
 * the user through clearing device alarms. Loading is a chain: getMyDataByRoom fills the status
 * caches nbDatas and airDatas, onGetMyData then asks for the device list (own or shared, chosen by
 * comparing userId with the stored one), the device callbacks copy cached status onto each
 * MyDeviceInfo by id and rebuild the grid, and a scene request may follow. Pull-to-refresh
 * restarts the chain, and each path ends it with refreshComplete. Alarm dialogs are queued in
 * listDialog and shown one at a time, advanced by onDeleteErrAlarms.
 */
package com.norrono.smarthome.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.norrono.smarthome.R;
import com.norrono.smarthome.device.adapter.DevAdapterV2;
import com.norrono.smarthome.device.adapter.SceneAdapter;
import com.norrono.smarthome.device.model.AirDevice;
import com.norrono.smarthome.device.model.DeviceData;
import com.norrono.smarthome.device.model.MyDeviceInfo;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.device.model.MySenceInfo;
import com.norrono.smarthome.device.model.NbDevice;
import com.norrono.smarthome.home.bean.DeviceSolution;
import com.norrono.smarthome.home.bean.DeviceSolutionData;
import com.norrono.smarthome.myhome.presenter.MyMallContract;
import com.norrono.smarthome.myhome.presenter.MyMallPresenter;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.ToastDialog;
import com.norrono.smarthome.util.ToastUtil;
import com.norrono.smarthome.widget.dialog.DeleteDialog;
import com.norrono.smarthome.widget.drag.DragRecyclerView;
import com.norrono.smarthome.widget.ptr.PtrClassicDefaultHeader;
import com.norrono.smarthome.widget.ptr.PtrDefaultHandler;
import com.norrono.smarthome.widget.ptr.PtrFrameLayout;
import com.norrono.smarthome.widget.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * userId and roomId must be set before a load starts, either from the arguments in
 * onActivityCreated or through setuserId and setId, since every presenter call passes roomId.
 */
public class MallFragmentV2 extends BaseRxFragment<MyMallPresenter> implements MyMallContract.View {

    RecyclerView sceneRV;
    DragRecyclerView devRV;
    LinearLayout llayout_my_machine_nodata;
    PtrFrameLayout layout_ptrFrame;
    /**
     * Cleared and refilled in place on each load; the span lookup in initDevList reads it by
     * position, so its order is what the grid shows.
     */
    List<MyDeviceInfo> devItems = new ArrayList<>();
    SceneAdapter sceneAdapter;
    private DevAdapterV2 devAdapter;
    /**
     * Compared in onGetMyData with the userId stored in preferences to choose between the own and
     * the shared device request; 0 until set.
     */
    int userId = 0;
    long roomId = 0;
    int scenePosition = 0;
    /**
     * Set true in onGetMyDevices when any device has type 3; while it is true, onGetMyDevices
     * requests scenes and leaves refreshComplete to onGetMySences.
     */
    boolean isMenci = false;
    List<MySenceInfo> mSceneItems = new ArrayList<>();
    List<AirDevice> airDatas = new ArrayList<>(); // 我的空气设备
    List<NbDevice> nbDatas = new ArrayList<>(); // 我的其他设备
    /**
     * Index 0 is the dialog on screen; onDeleteErrAlarms dismisses and removes it, then shows the
     * next one.
     */
    List<AlarmDialog> listDialog = new ArrayList<>();// 存放报警弹窗

    /**
     * Only checkCanDoRefresh reads this, so a change takes effect on the next pull.
     */
    private boolean canRefresh = true;
    private DeleteDialog dialog = null;

    @Override
    public int inflateId() {
        return R.layout.fragment_mall_v2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must be present; a missing userId or roomId key reads as 0.
        Bundle bundle = getArguments();
        userId = bundle.getInt("userId");
        roomId = bundle.getLong("roomId");
        //1.获取我的设备
        getPresenter().getMyDataByRoom(getContext(), roomId);
    }

    @Override
    public void onGetMyData(DeviceData data) {
        // A null answer ends the refresh and shows the empty view before the caches are cleared,
        // so nbDatas and airDatas keep their previous contents.
        if (data == null) {
            layout_ptrFrame.refreshComplete();
            llayout_my_machine_nodata.setVisibility(View.VISIBLE);
            devRV.setVisibility(View.GONE);
            return;
        }
        // The caches are cleared first so the device callbacks merge only the latest status.
        nbDatas.clear();

        if (data != null && data.nbDatas != null) {
            nbDatas.addAll(data.nbDatas);
        }

        airDatas.clear();

        if (data != null && data.airDatas != null) {
            airDatas.addAll(data.airDatas);
        }

        // With no status data at all, no device list is requested: the refresh ends and the empty view is shown.
        if (airDatas.size() > 0 || nbDatas.size() > 0) {
            // The stored value is read from the spStore preferences under userId with default 0; a
            // match requests this user's devices by room, any other value the shared devices.
            if (userId == SharePrefrenceUtil.getInteger(getContext(), "spStore", "userId", 0)) {
                getPresenter().getMyDeviceByRoom(getContext(), roomId);
            } else {
                getPresenter().getShareDeviceByRoom(getContext(), roomId);
            }
        } else {
            layout_ptrFrame.refreshComplete();
            llayout_my_machine_nodata.setVisibility(View.VISIBLE);
            devRV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActiveSence(String message) {
        // After a scene is activated, listeners get SetSenceEvent.Success and the scene list is
        // reloaded, which rebuilds the scene strip in onGetMySences.
        ToastDialog.showCenter(getContext(), message);
        EventBus.getDefault().post(new SetSenceEvent.Success());
        getPresenter().getMySence(getContext(), roomId);
    }

    @Override
    public void onGetOhterRoomShareDevices(List<MyDeviceInfo> list) {
        layout_ptrFrame.refreshComplete();
        devItems.clear();
        devItems.addAll(list);
        for (MyDeviceInfo myDeviceInfo : devItems) {
            for (NbDevice nbDevice : nbDatas) {
                if (myDeviceInfo.id == nbDevice.id) {
                    myDeviceInfo.batteryPercent = nbDevice.batteryPercent;
                    myDeviceInfo.batteryStatus = nbDevice.batteryStatus;
                    myDeviceInfo.gprsStatus = nbDevice.gprsStatus;
                    myDeviceInfo.doorStatus = nbDevice.doorStatus;
                    myDeviceInfo.runStatus = nbDevice.runStatus;
                    myDeviceInfo.status = nbDevice.status;
                }
            }
            for (AirDevice airDevice : airDatas) {
                if (myDeviceInfo.id == airDevice.id) {
                    myDeviceInfo.primaryPollutant = airDevice.primaryPollutant;
                    myDeviceInfo.temperature = airDevice.temperature;
                    myDeviceInfo.humidity = airDevice.humidity;
                    myDeviceInfo.aqi = airDevice.aqi;
                    myDeviceInfo.aqiLevel = airDevice.aqiLevel;
                    // Only the first suggestion is kept; a null or empty list leaves suggests
                    // unchanged.
                    if (airDevice.suggests != null && airDevice.suggests.size() > 0)
                        myDeviceInfo.suggests = airDevice.suggests.get(0);
                    myDeviceInfo.status = airDevice.status;
                }
            }
        }
        // Stable partition: type 1 devices first, all others after, each group in its received
        // order. Example: types [2, 1a, 3, 1b] become [1a, 1b, 2, 3].
        List<MyDeviceInfo> tempList = new ArrayList<>();
        tempList.clear();
        for (MyDeviceInfo myDeviceInfo : devItems) {
            if (myDeviceInfo.type == 1) {
                tempList.add(myDeviceInfo);
            }
        }

        for (MyDeviceInfo myDeviceInfo : devItems) {
            if(myDeviceInfo.type != 1){
                tempList.add(myDeviceInfo);
            }
        }
        devItems.clear();
        devItems.addAll(tempList);
        if (devItems.size() > 0) {
            llayout_my_machine_nodata.setVisibility(View.GONE);
            devRV.setVisibility(View.VISIBLE);
        } else {
            llayout_my_machine_nodata.setVisibility(View.VISIBLE);
            devRV.setVisibility(View.GONE);
        }

        // The grid adapter and layout manager are recreated on every load rather than notified of
        // changes.
        initDevList();
    }

    @Override
    public void initView() {
        sceneRV = getView().findViewById(R.id.scene_list_v2);
        devRV = getView().findViewById(R.id.eq_list);
        llayout_my_machine_nodata = getView().findViewById(R.id.llayout_my_machine_nodata_v2);

        layout_ptrFrame = getView().findViewById(R.id.layout_ptrFrame);

        PtrClassicDefaultHeader ptrClassicDefaultHeader = new PtrClassicDefaultHeader(getActivity());
        layout_ptrFrame.setHeaderView(ptrClassicDefaultHeader);
        layout_ptrFrame.addPtrUIHandler(ptrClassicDefaultHeader);

        // Horizontal drags do not start a refresh, and the loading header stays for at least 500
        // ms.
        layout_ptrFrame.disableWhenHorizontalMove(true);
        layout_ptrFrame.setLoadingMinTime(500);
        layout_ptrFrame.setEnabledNextPtrAtOnce(true);
        layout_ptrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when canRefresh is set and devRV cannot be pulled further
                // down, so scrolling the grid back up does not trigger a refresh.
                return canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, devRV, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reruns the whole chain from onGetMyData.
                getPresenter().getMyDataByRoom(getContext(), roomId);
            }

        });

    }

    /**
     * Does not stop a refresh that is already running.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    @Override
    public void onGetMyDevices(MyDeviceInfoList list) {
        devItems.clear();
        // list and list.list must be non-null, or addAll throws.
        devItems.addAll(list.list);
        for (MyDeviceInfo myDeviceInfo : devItems) {
            for (NbDevice nbDevice : nbDatas) {
                if (myDeviceInfo.id == nbDevice.id) {
                    myDeviceInfo.batteryPercent = nbDevice.batteryPercent;
                    myDeviceInfo.batteryStatus = nbDevice.batteryStatus;
                    myDeviceInfo.gprsStatus = nbDevice.gprsStatus;
                    myDeviceInfo.doorStatus = nbDevice.doorStatus;
                    myDeviceInfo.runStatus = nbDevice.runStatus;
                    myDeviceInfo.status = nbDevice.status;
                }
            }
            for (AirDevice airDevice : airDatas) {
                if (myDeviceInfo.id == airDevice.id) {
                    myDeviceInfo.primaryPollutant = airDevice.primaryPollutant;
                    myDeviceInfo.temperature = airDevice.temperature;
                    myDeviceInfo.humidity = airDevice.humidity;
                    myDeviceInfo.aqi = airDevice.aqi;
                    myDeviceInfo.aqiLevel = airDevice.aqiLevel;
                    if (airDevice.suggests != null && airDevice.suggests.size() > 0)
                        myDeviceInfo.suggests = airDevice.suggests.get(0);
                    myDeviceInfo.status = airDevice.status;
                }
            }
        }

        List<MyDeviceInfo> tempList = new ArrayList<>();
        tempList.clear();
        for (MyDeviceInfo myDeviceInfo : devItems) {
            if (myDeviceInfo.type == 1) {
                tempList.add(myDeviceInfo);
            }
        }

        for (MyDeviceInfo myDeviceInfo : devItems) {
            if(myDeviceInfo.type != 1){
                tempList.add(myDeviceInfo);
            }
        }

        devItems.clear();
        devItems.addAll(tempList);

        if (devItems.size() > 0) {
            llayout_my_machine_nodata.setVisibility(View.GONE);

            // Any type 3 device sets isMenci; the loop does not stop at the first match, but the
            // result is the same.
            for (MyDeviceInfo myDeviceInfo : devItems) {
                if (myDeviceInfo.type == 3) {
                    isMenci = true;
                }
            }
            devRV.setVisibility(View.VISIBLE);
        } else {
            llayout_my_machine_nodata.setVisibility(View.VISIBLE);
            devRV.setVisibility(View.GONE);
        }
        if (isMenci) {
            getPresenter().getMySence(getContext(), roomId);
        } else {
            layout_ptrFrame.refreshComplete();
        }
        initDevList();
    }

    @Override
    public void onGetMySences(List<MySenceInfo> list) {
        layout_ptrFrame.refreshComplete();
        mSceneItems.clear();
        mSceneItems.addAll(list);
        for (MySenceInfo mySenceInfo : mSceneItems) {
            if (mySenceInfo.type == 0) {
            }
        }
        initSceneList();
    }

    private void initSceneList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sceneAdapter = new SceneAdapter(mSceneItems, false);
        sceneRV.setAdapter(sceneAdapter);
        sceneRV.setLayoutManager(layoutManager);
        sceneAdapter.setOnItemClickListener(new SceneAdapter.OnItemClickListener() {
            @Override
            public void click(View view, final int position) {
                // scenePosition holds the clicked position, which indexes mSceneItems.
                scenePosition = position;
                // The scene's own roomId is sent, not the fragment's roomId.
                getPresenter().activeSence(getContext(), mSceneItems.get(scenePosition).id,
                        mSceneItems.get(scenePosition).roomId);
            }
        });
    }

    /**
     * Only presenter calls made after this use the new room.
     */
    public void setId(long id){
        roomId = id;
    }

    /**
     * Changes which device list onGetMyData requests on the next load.
     */
    public void setuserId(int user){
        userId = user;
    }

    private void initDevList() {
        // Two columns: a type 1 device spans both and sits alone on its row, while the others take
        // one column each. After the partition, [1, 1, 2, 3, 2] lays out as rows [1], [1], [2, 3],
        // [2].
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With an empty list every position gets span 1.
                if (devItems != null && devItems.size() > 0) {
                    if (devItems.get(position).type == 1) {
                        return 2;
                    }
                    return 1;

                } else {
                    return 1;
                }
            }
        });

        devAdapter = new DevAdapterV2(devItems, getContext());
        devRV.setAdapter(devAdapter);
        devRV.setLayoutManager(gridLayoutManager);

        ((SimpleItemAnimator) devRV.getItemAnimator()).setSupportsChangeAnimations(false);
        devAdapter.setOnItemDeleteListener(new DevAdapterV2.OnItemDelete() {
            @Override
            public void onDelete(int i, View view) {
                // This callback deletes nothing: it passes its int argument to getDeviceAlarm to
                // start the alarm lookup for that device.
                getPresenter().getDeviceAlarm(getContext(),i);
            }
        });
    }

    @Override
    public void onGetDeviceAlarms(DeviceSolutionData deviceSolutionData, int id) {
        if(deviceSolutionData.deviceSolutions != null && deviceSolutionData.deviceSolutions.size() > 0){
            // The queue is reset so index 0 is this device's first solution.
            listDialog.clear();
            for(final DeviceSolution item : deviceSolutionData.deviceSolutions){
                listDialog.add(new AlarmDialog(getContext(), deviceSolutionData.canResolve, item.solution, item.deviceAlarms, new OnAlarmSelectedListener() {
                    @Override
                    public void onSolute() {
                        // id and item are captured per dialog, so each dialog clears its own
                        // errorCode; onNoSolute has no action here.
                        getPresenter().deleteErrAlarm(getContext(), id, item.errorCode);
                    }

                    @Override
                    public void onNoSolute() {

                    }
                }));
            }
            if(listDialog.size() > 0){
                listDialog.get(0).show();
            }
        }
    }

    /**
     * Once the last queued dialog is gone, the device is drawn with runStatus 1. If no device in
     * the room still has runStatus 2, every HomeFragmentV3 in the activity clears the alarm of
     * roomId's tab.
     */
    @Override
    public void onDeleteErrAlarms(String message, int id) {
        ToastUtil.showToast(message);
        // The head is the dialog whose alarm was just cleared, so it goes before the check for
        // remaining dialogs.
        if(listDialog.size() > 0){
            listDialog.get(0).dismiss();
            listDialog.remove(0);
        }
        if(listDialog.size() <= 0){
            notifyItemData(id);

            for(int i=0; i<devItems.size(); i++){
                if(devItems.get(i).id == id){
                    devItems.get(i).runStatus = 1;
                    break;
                }
            }

            boolean isOpenOrError = false;

            for(int i=0; i<devItems.size(); i++){
                if(devItems.get(i).runStatus == 2){
                    isOpenOrError = true;
                    break;
                }
            }

            if(!isOpenOrError){
                // The fragment must still be attached when this answer arrives, since getActivity
                // is used directly.
                List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if(fragment instanceof HomeFragmentV3){
                        ((HomeFragmentV3) fragment).clearRoomAlarm(roomId);
                    }
                }
            }
        }else{
            listDialog.get(0).show();
        }
    }

    //部分更新adapter界面
    private void notifyItemData(int id){
        int index = 0;
        for (int i=0;i<devItems.size();i++){
            MyDeviceInfo myDeviceInfo = devItems.get(i);
            if (myDeviceInfo.id==id){
                myDeviceInfo.runStatus=1;
                index = i;
                break;
            }
        }
        devAdapter.notifyItemChanged(index );

    }
}
