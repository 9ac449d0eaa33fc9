/*
 * Declares the callbacks MyMallPresenter uses to deliver device lists, shared devices, room data,
 * sence lists, alarm results, deletion and activation replies.
 */
package com.norrono.smarthome.myhome.presenter;

import com.norrono.smarthome.device.model.DeviceData;
import com.norrono.smarthome.device.model.MyDeviceInfo;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.device.model.MySenceInfo;
import com.norrono.smarthome.home.bean.DeviceSolutionData;
import com.sytario.framework.mvp.MvpView;

import java.util.List;

public class MyMallContract {
    public interface View extends MvpView {
        void onGetMyDevices(MyDeviceInfoList myDeviceInfo);
        void onGetOhterRoomShareDevices(List<MyDeviceInfo> devices);
        void onGetMyData(DeviceData deviceData);
        void onGetMySences(List<MySenceInfo> scenes);
        /**
         * deviceId echoes the id the request was made for, so replies for different devices can be
         * told apart.
         */
        void onGetDeviceAlarms(DeviceSolutionData deviceSolutionData,int deviceId);
        /**
         * result carries the response's message, not its data, and deviceId echoes the request.
         */
        void onDeleteErrAlarms(String result,int deviceId);
        void onActiveSence(String result);
    }
}
