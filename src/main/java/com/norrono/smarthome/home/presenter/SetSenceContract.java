/*
 * Declares the view callbacks for the scene editor: a room's devices, the result of saving a
 * scene, and a loaded scene's settings.
 */
package com.norrono.smarthome.home.presenter;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.home.bean.setSceneReq;
import com.norrono.smarthome.net.bean.BaseResult;
import com.sytario.framework.mvp.MvpView;

public class SetSenceContract {
    public interface View extends MvpView {
        void onGetMyDevices(MyDeviceInfoList result);
        void onSetSence(BaseResult result);
        void onGetSence(setSceneReq result);
    }
}
