/*
 * Fetches the remark for a user code from the remote service and hands it to the view's
 * onRemarkSuccess.
 */
package com.norrono.smarthome.home.presenter;

import android.content.Context;

import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.sytario.framework.base.SaiPresenter;

public class AddPeoplePresenter extends SaiPresenter<Repository,AddPeopleContract.View> {

    public void getRemark(final Context context, String userCode) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getRemark(userCode), new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true) {

            @Override
            protected void onHandleSuccess(String id, NetResponse<String> netResponse) {
                super.onHandleSuccess(id, netResponse);
                // Null data produces no view callback, so the view hears nothing when the server
                // returns no remark.
                if (netResponse.data!=null) {
                    getRootView().onRemarkSuccess(netResponse.data);
                }
            }

            // Left empty without calling super, so failures reach neither the base handler nor the
            // view.
            @Override
            protected void onHandleError(String id, String message) {
            }
        });
    }
}
