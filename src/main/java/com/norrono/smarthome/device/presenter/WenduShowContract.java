/*
 * Declares the two view callbacks for the temperature screen's presenter: one takes the
 * temperature display record, one takes weather data.
 */
package com.norrono.smarthome.device.presenter;

import com.norrono.smarthome.device.model.WenduShow;
import com.norrono.smarthome.home.bean.WeatherInfo;
import com.sytario.framework.mvp.MvpView;

public class WenduShowContract {

    public interface View extends MvpView {

        void onGetWenduShow(WenduShow result);

        void onGetWeather(WeatherInfo result);
    }
}
