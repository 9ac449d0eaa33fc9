/*
 * Declares view callbacks for mall entries, room lists, weather, room deletion and device lists;
 * the room, weather and deletion signatures match MainHomeContract.View.
 */
package com.norrono.smarthome.myhome.presenter;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.home.bean.WeatherInfo;
import com.norrono.smarthome.myhome.model.MallInfo;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.net.bean.NetResponse;
import com.sytario.framework.mvp.MvpView;

import java.util.List;

public class MyRoomContract {

    public interface View extends MvpView {
        void onGetMall(List<MallInfo> mallInfoList);
        void onGetRooms(List<RoomInfo> value);
        void onGetWeather(WeatherInfo value);
        /**
         * position lets the view match a deletion reply to the item it asked to delete.
         */
        void onDelete(NetResponse<String> value,int position);
        void onGetMyDevices(MyDeviceInfoList value);
    }
}
