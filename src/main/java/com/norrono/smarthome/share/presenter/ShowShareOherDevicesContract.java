package com.norrono.smarthome.share.presenter;

import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.share.model.GetShareDevicesInfo;
import com.sytario.framework.mvp.MvpView;

import java.util.List;

/**
 * Callbacks for the devices that getOherShareMyDevice returns. onPutRemark carries the putRemark
 * result and its remark.
 */
public class ShowShareOherDevicesContract {
    public interface View extends MvpView {
        void onGetShareOherDevices(List<GetShareDevicesInfo> devices);

        void onShareDevices(NetResponse<String> response);

        void onDeleteShareDevices(NetResponse<String> response);
        void onPutRemark(BaseResult result,String mark);
    }
}
