package com.norrono.smarthome.home.presenter;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.net.bean.BaseResult;
import com.sytario.framework.mvp.MvpView;

/**
 * View callbacks for showing a room. onDeleteDevice carries the delete result together with the
 * device id the caller passed in.
 */
public class ShowRoomContract {
    public interface View extends MvpView {
        void onDeleteDevice(BaseResult result,int deviceId);
        void onGetMyDevices(MyDeviceInfoList result);
        void onAddSuccess(String str);
    }
}
