package com.norrono.smarthome.home.presenter;

import android.content.Context;

import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.sytario.framework.base.SaiPresenter;

public class WeixiuPresenter extends SaiPresenter<Repository, WeixiuContract.View> {


    /**
     * Fetches the value from getPhone and passes it to onRemarkSuccess. Null data and errors both
     * end with no view callback.
     */
    public void getRemark(Context context) {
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
                    getRootView().onRemarkSuccess(netResponse.data);
                }
            }
        });
    }
}
