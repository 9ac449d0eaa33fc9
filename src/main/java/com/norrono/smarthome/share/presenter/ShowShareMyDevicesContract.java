package com.norrono.smarthome.share.presenter;

import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.share.model.GetShareDevicesInfo;
import com.sytario.framework.mvp.MvpView;

import java.util.List;

/**
 * Callbacks for one person's shared devices. onPutRemark carries the putRemark result and the
 * remark it was sent. onDeleteMyShare has no position argument.
 */
public class ShowShareMyDevicesContract {
    public interface View extends MvpView {
        void onGetShareMyDevices(List<GetShareDevicesInfo> devices);

        void onShareDevices(NetResponse<String> response);



        void onDeleteShareDevices(NetResponse<String> response);

        void onDeleteMyShare(String message);

        void onPutRemark(BaseResult result,String mark);
    }
}
