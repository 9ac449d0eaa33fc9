/*
 * Fetches a list of people from getMyShare and deletes one by friend name through
 * deleteMyShareOther, reporting each result to MyShareContract.View. Both calls go through
 * subscribe with a callback whose 401 listener runs the same method again with the same arguments.
 * Failures reach only the base error handler, so the view hears nothing when a call fails.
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

public class MySharePresenter extends SaiPresenter<Repository, MyShareContract.View> {
    public void getMyShare(Context context) {
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().getMyShare(),
                new ListRequestCallBack<NetListResponse<OhterSharePeopleInfo>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        getMyShare(context);
                    }
                }) {
                    @Override
                    protected void onHandleSuccess(String code, NetListResponse<OhterSharePeopleInfo> response, code401lister listener) {
                        super.onHandleSuccess(code, response, null);
                        // response.data is forwarded without a null check, so onGetMyShare can
                        // receive null.
                        getRootView().onGetMyShare(response.data);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);

                    }
                });
    }


    /**
     * position is not sent to the server. It is only returned to onDeleteMyShare together with the
     * server message.
     */
    public void deleteMyShare(Context context, String friendName, int position) {
        // position exists only inside the callback. If the list changes before the reply arrives,
        // it may no longer point at the row that was removed.
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().deleteMyShareOther(friendName),
                new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        deleteMyShare(context, friendName, position);
                    }
                }) {
                    @Override
                    protected void onHandleSuccess(String code, NetResponse<String> response, code401lister listener) {
                        super.onHandleSuccess(code, response, null);
                        // The view gets the server's message text rather than the whole response,
                        // so it cannot see the response code here.
                        getRootView().onDeleteMyShare(response.message, position);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);

                    }
                });
    }
}
