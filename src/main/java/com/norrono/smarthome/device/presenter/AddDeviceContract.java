/*
 * Declares the callbacks the add-device presenter calls on its view: one takes the room list, one
 * takes the add or edit result.
 */
package com.norrono.smarthome.device.presenter;

import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.net.bean.BaseResult;
import com.sytario.framework.mvp.MvpView;

import java.util.List;

public class AddDeviceContract {

    public interface View extends MvpView {

        void onGetRooms(List<RoomInfo> roomInfo);


        void onAddSuccess(BaseResult result);

    }
}
