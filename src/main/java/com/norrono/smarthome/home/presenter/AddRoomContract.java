package com.norrono.smarthome.home.presenter;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.device.model.MyDeviceState;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.share.ShareAddRoomInfo;
import com.sytario.framework.mvp.MvpView;

import java.util.List;

/**
 * View callbacks for the add-room screen. onGetMyDevicesState hands back the same room list that
 * was passed to getMyDeviceState.
 */
public class AddRoomContract {
    public interface View extends MvpView {
        void onAddSuccess(String str);
        void onGetMyDevices(MyDeviceInfoList result);
        void onGetMyDevicesState(List<MyDeviceState> state, List<ShareAddRoomInfo> rooms);
        void onGetRooms(List<RoomInfo> rooms);
    }
}
