/*
 * Fetches a device's temperature display record and the weather for a given code and area through
 * the repository's remote service. Results reach the attached view only when the response's data
 * field is non-null. The temperature request retries itself when its code-401 listener fires. The
 * weather request uses the callback constructor without a listener, so it has no such retry.
 */
package com.norrono.smarthome.device.presenter;

import android.content.Context;

import com.norrono.smarthome.device.model.WenduShow;
import com.norrono.smarthome.home.bean.WeatherInfo;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

public class WenduShowPresenter extends SaiPresenter<Repository, WenduShowContract.View> {

    /**
     * Requests the display record for device id; the context is only kept so the retry can call
     * this method again.
     */
    public void getWenduShow(Context context, int id) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getWenduShow(id), new DefaultRequestCallBack<NetResponse<WenduShow>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                // Retries with the same id after the code-401 listener reports success.
                getWenduShow(context, id);
            }
        }) {
            @Override
            protected void onHandleSuccess(String code, NetResponse<WenduShow> result, code401lister code401lister) {
                super.onHandleSuccess(code, result, code401lister);
                // A null response or null data leaves the view untouched, and the empty error hook
                // then reports nothing either.
                if (result != null && result.data != null) {
                    getRootView().onGetWenduShow(result.data);
                }
            }

            @Override
            protected void onHandleError(String code, String message) {

            }
        });
    }

    public void getWeather(Context context, String code, String area) {
        // Built with the two-argument callback constructor and the two-argument onHandleSuccess,
        // so no code-401 listener is involved in this request.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getWeather(code, area), new DefaultRequestCallBack<NetResponse<WeatherInfo>>(getRootView(), true) {
            @Override
            protected void onHandleSuccess(String code, NetResponse<WeatherInfo> result) {
                super.onHandleSuccess(code, result);
                // Only a non-null data field is forwarded to onGetWeather.
                if (result.data != null) {
                    getRootView().onGetWeather(result.data);
                }
            }

            @Override
            protected void onHandleError(String code, String message) {

            }
        });

    }
}
