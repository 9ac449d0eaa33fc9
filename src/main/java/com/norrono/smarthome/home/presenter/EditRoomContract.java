package com.norrono.smarthome.home.presenter;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.sytario.framework.mvp.MvpView;

import java.util.List;

/**
 * View callbacks for the edit-room screen. onAddSuccess also receives the location value that
 * was sent with the edit.
 */
public class EditRoomContract {
    public interface View extends MvpView {
        void onAddSuccess(String message,String location);
        void onGetMyDevices(MyDeviceInfoList result);
        void onGetMyDevicesByRoom(MyDeviceInfoList result);
        void onGetRooms(List<RoomInfo> rooms);
    }
}
