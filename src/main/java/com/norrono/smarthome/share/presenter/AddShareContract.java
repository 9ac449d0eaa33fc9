/*
 * Callbacks that AddShareDevicesPresenter delivers to its view, one per request it makes.
 * onGetMyDevicesState returns the room list that was passed to getMyDeviceState along with the
 * fetched states. onShareDevices gets the whole response, not only its data.
 */
package com.norrono.smarthome.share.presenter;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.device.model.MyDeviceState;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.share.ShareAddRoomInfo;
import com.norrono.smarthome.share.model.GetShareDevicesInfo;
import com.sytario.framework.mvp.MvpView;

import java.util.List;

public class AddShareContract {
    public interface View extends MvpView {
        void onGetMyDevices(MyDeviceInfoList myDeviceInfoList);

        void onGetShareMyDevices(List<GetShareDevicesInfo> devices);

        void onGetMyDevicesState(List<MyDeviceState> myDeviceState, List<ShareAddRoomInfo> myRoomInfos);

        void onShareDevices(NetResponse<String> response);

    }
}
