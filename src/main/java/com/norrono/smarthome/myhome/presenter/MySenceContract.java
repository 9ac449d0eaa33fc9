/*
 * Declares the callbacks through which MySencePresenter hands the view a device list, a room's
 * scene list and the string result of running a scene.
 */
package com.norrono.smarthome.myhome.presenter;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.device.model.MySenceInfo;
import com.sytario.framework.mvp.MvpView;

import java.util.List;

public class MySenceContract {
    public interface View extends MvpView {
        void onGetMyDevices(MyDeviceInfoList devices);
        void onGetMySences(List<MySenceInfo> infos);
        void onActiveSence(String result);
    }
}
