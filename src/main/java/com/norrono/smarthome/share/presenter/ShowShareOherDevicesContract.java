package com.norrono.smarthome.share.presenter;

import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.share.model.GetShareDevicesInfo;
import com.sytario.framework.mvp.MvpView;

import java.util.List;

/**
 * Callbacks for the devices that getOherShareMyDevice returns. onGetRooms carries the putRemark
 * result and its remark.
 */
public class ShowShareOherDevicesContract {
    public interface View extends MvpView {
        void onGetShareOherDevices(List<GetShareDevicesInfo> myDeviceState);

        void onShaareDevices(NetResponse<String> mSharedDevice);

        void onDeleteShaareDevices(NetResponse<String> mSharedDevice);
        void onGetRooms(BaseResult result,String mark);
    }
}
