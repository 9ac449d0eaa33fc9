package com.norrono.smarthome.home.presenter;

import com.norrono.smarthome.device.model.DeviceData;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.net.bean.NetResponse;
import com.sytario.framework.mvp.MvpView;

/**
 * onDelete receives the raw delete response plus the device id the caller passed in.
 */
public class RoomDetailContract {
    public interface View extends MvpView {
        void onDelete(NetResponse<String> response,int deviceId);
        void onGetMyDevicesByRoom(MyDeviceInfoList result);
        void onGetMyData(DeviceData data);
    }
}
