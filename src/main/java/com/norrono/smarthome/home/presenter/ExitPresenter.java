/*
 * Handles account removal in two steps. getSms asks the remote service to send a code to the
 * mobile number, then deleteAccount submits that number with the received code. Success of each
 * step is signalled to the view with an empty string, through onGetSuccess and onCheckSuccess
 * respectively.
 */
package com.norrono.smarthome.home.presenter;

import android.content.Context;

import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

public class ExitPresenter extends SaiPresenter<Repository,ExitContract.View> {

    public void getSms(final Context context, String mobile) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getSms(mobile), new DefaultRequestCallBack<BaseResult>(getRootView(), true) {


            @Override
            protected void onHandleSuccess(String id, BaseResult result) {
                super.onHandleSuccess(id, result);
                // Called on every success path regardless of the result's contents; the view gets
                // an empty string, not the server message.
                getRootView().onGetSuccess("");
            }

            @Override
            protected void onHandleError(String id, String message) {
                super.onHandleError(id, message);
            }
        });
    }

    public void deleteAccount(final Context context, final String mobile, final String smsCode) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().deleteAccount(mobile,smsCode), new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                // Reissues the whole deletion with the same mobile and code captured from the
                // first call.
                deleteAccount(context ,mobile, smsCode);
            }
        }) {

            @Override
            protected void onHandleSuccess(String id, NetResponse<String> netResponse, BaseRequestCallBack.code401lister code401lister) {
                super.onHandleSuccess(id, netResponse, null);
                // Only code "200" counts as deleted; any other code is routed into onHandleError
                // with the code as id and the server message.
                if (netResponse!=null&&netResponse.code.equals("200")) {
                        getRootView().onCheckSuccess("");
                }else{
                    onHandleError(netResponse.code,netResponse.message);
                }
            }

            @Override
            protected void onHandleError(String id, String message) {
                super.onHandleError(id, message);
            }
        });
    }
}
