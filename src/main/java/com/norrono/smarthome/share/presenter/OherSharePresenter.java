/*
 * Fetches people from getOtherShare and removes one by friend name through deleteOtherShare,
 * passing results to OherShareContract.View. Each call goes through subscribe with a callback
 * whose 401 listener runs the method again with its original arguments. On a successful fetch the
 * callback also checks the response code itself. Only a code equal to "200" reaches the view, and
 * any other code is sent to onHandleError.
 */
package com.norrono.smarthome.share.presenter;

import android.content.Context;

import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetListResponse;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.net.callback.ListRequestCallBack;
import com.norrono.smarthome.share.model.OhterSharePeopleInfo;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

public class OherSharePresenter extends SaiPresenter<Repository, OherShareContract.View> {
    public void getOtherShare(Context context) {
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().getOtherShare(),
                new ListRequestCallBack<NetListResponse<OhterSharePeopleInfo>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        getOtherShare(context);
                    }
                }) {
                    @Override
                    protected void onHandleSuccess(String code, NetListResponse<OhterSharePeopleInfo> response, code401lister listener) {
                        super.onHandleSuccess(code, response, null);
                        // Example: a response with code "200" calls onGetOherShare even when data
                        // is null, because data is not checked. A code such as "500" goes to
                        // onHandleError with the response's code and message instead.
                        if (response != null && response.getCode().equals("200")) {
                            getRootView().onGetOherShare(response.data);
                        } else {
                            // This calls the override below, which only calls the base handler, so
                            // the view gets no callback for a code other than "200".
                            onHandleError(response.getCode(), response.getMessage());
                        }
                    }


                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);

                    }
                });
    }


    /**
     * position is not sent to the server. It is returned to onDeleteMyShare with the server
     * message.
     */
    public void deleteMyShare(Context context, String friendName, int position) {
        // Same shape as MySharePresenter.deleteMyShare but calls deleteOtherShare. The view method
        // keeps the name onDeleteMyShare.
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().deleteOtherShare(friendName),
                new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        deleteMyShare(context, friendName, position);
                    }
                }) {
                    @Override
                    protected void onHandleSuccess(String code, NetResponse<String> response, code401lister listener) {
                        super.onHandleSuccess(code, response, null);
                        // Only the message text and the original position are passed on. The
                        // response code is dropped here.
                        getRootView().onDeleteMyShare(response.message, position);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);

                    }
                });
    }
}
