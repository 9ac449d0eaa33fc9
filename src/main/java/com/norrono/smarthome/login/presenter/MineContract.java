/*
 * Callbacks that MinePresenter makes on its view: code sent, user loaded, SMS code verified,
 * device list loaded and ad content loaded.
 */
package com.norrono.smarthome.login.presenter;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.sytario.framework.mvp.MvpView;

public class MineContract {

    public interface View extends MvpView {

        void onCheckSuccess(String data);
        void onUser(String data);
        void onCheckSmsSuccess(String data);
        void onGetMyDevices(MyDeviceInfoList myDeviceInfoList);

        void onMyAd(String data);
    }
}
