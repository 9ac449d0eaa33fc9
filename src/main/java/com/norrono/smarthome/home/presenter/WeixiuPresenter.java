package com.norrono.smarthome.home.presenter;

import android.content.Context;

import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.sytario.framework.base.SaiPresenter;

public class WeixiuPresenter extends SaiPresenter<Repository, WeixiuContract.View> {


    /**
     * Fetches the value from the remote service's getPhone and passes it to onGetPhone. Null data
     * and errors both end with no view callback.
     */
    public void getPhone(Context context) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().
                getPhone(), new DefaultRequestCallBack<NetResponse<String>>
                (getRootView(), true) {
            @Override
            protected void onHandleError(String code, String msg) {

            }

            @Override
            protected void onHandleSuccess(String msg, NetResponse<String> netResponse) {
                super.onHandleSuccess(msg, netResponse);
                if (null != netResponse.data) {
                    getRootView().onGetPhone(netResponse.data);
                }
            }
        });
    }
}
