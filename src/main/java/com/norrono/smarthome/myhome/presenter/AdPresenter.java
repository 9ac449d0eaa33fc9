/*
 * Requests ad data from the repository's remote service, sized by the device screen, and hands any
 * non-null result to AdContract.View. The request runs inside the base presenter's subscribe, and
 * a DefaultRequestCallBack routes the reply into the overrides below. After the view is notified,
 * both ad strings are written to the spStore preferences.
 */
package com.norrono.smarthome.myhome.presenter;

import android.content.Context;

import com.norrono.smarthome.myhome.model.AdResutl;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.util.CommonUtil;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

public class AdPresenter extends SaiPresenter<Repository, AdContract.View> {

    public void getAdResutl(final Context context){
        // Height is passed before width, each turned into a String from the CommonUtil
        // measurement.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getAd(String.valueOf(CommonUtil.getScreenHeight(context)) , String.valueOf(CommonUtil.getScreenWidth(context))), new DefaultRequestCallBack<NetResponse<AdResutl>>(getRootView(),true,new BaseRequestCallBack.code401lister() {

            @Override
            public void onCode401Ok() {
                // When onCode401Ok fires, the whole request is issued again with the same context.
                getAdResutl(context);
            }
        }) {
            @Override
            protected void onHandleSuccess(String msg, NetResponse<AdResutl> netResult, BaseRequestCallBack.code401lister listener) {
                // The base handler receives null in place of the listener this method was given.
                super.onHandleSuccess(msg, netResult, null);
                if(netResult.data != null){
                    getRootView().onAdResutl(netResult.data);
                    // Cached only after the view has been notified, and only when data is
                    // non-null, so a null reply leaves the stored adstr and adurl untouched.
                    SharePrefrenceUtil.setString(context, "spStore", "adstr", netResult.data.adStr);
                    SharePrefrenceUtil.setString(context, "spStore", "adurl", netResult.data.adUrl);
                }
            }

            // Empty override with no super call, so a failed request produces neither a view
            // callback nor a cache write.
            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }
}
