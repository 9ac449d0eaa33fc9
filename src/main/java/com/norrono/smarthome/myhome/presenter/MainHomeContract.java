/*
 * Declares the callbacks MainHomePresenter uses to push version, room, weather, deletion, gonggao,
 * deviceDisplay and home-message results to its view.
 */
package com.norrono.smarthome.myhome.presenter;

import com.norrono.smarthome.device.model.deviceDisplay;
import com.norrono.smarthome.home.bean.WeatherInfo;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.myhome.model.VersionResutl;
import com.norrono.smarthome.net.bean.NetResponse;
import com.sytario.framework.mvp.MvpView;

import java.util.List;

public class MainHomeContract {

    public interface View extends MvpView {
        void onGetVersion(VersionResutl versionResutl);
        void onGetRooms(List<RoomInfo> value);
        void onGetWeather(WeatherInfo value);
        /**
         * position echoes the value the caller passed to deleteRoom, so the view can match each
         * reply to its own request.
         */
        void onDelete(NetResponse<String> baseResponse, int position);
        void onGetGonggao(String s);
        void onGetDisplay(List<deviceDisplay> value);
        void homeMessage(String value);
    }
}
