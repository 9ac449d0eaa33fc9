/*
 * Backs a view of the devices shared with one person: it loads them, removes chosen ones, removes
 * the whole share, and sets a remark on the friend. Each method sends one remote call through
 * subscribe and reports to ShowShareMyDevicesContract.View. getShareMyDevice and deleteMyShare
 * carry a 401 listener that runs them again with the same arguments. putRemark and deleteDevices
 * build their callback without one and override the two-argument onHandleSuccess instead.
 */
package com.norrono.smarthome.share.presenter;

import android.content.Context;

import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetListResponse;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.net.callback.ListRequestCallBack;
import com.norrono.smarthome.share.model.GetShareDevicesInfo;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

import java.util.List;

public class ShowShareMyDevicesPresenter extends SaiPresenter<Repository, ShowShareMyDevicesContract.View> {


    /**
     * putFriend takes friendName first and remark second, the reverse of this method's parameter
     * order.
     */
    public void putRemark(Context context, String remark, String friendName) {
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().putFriend(friendName, remark),
                new DefaultRequestCallBack<BaseResult>(getRootView(), true) {
                    @Override
                    protected void onHandleSuccess(String code, BaseResult result) {
                        super.onHandleSuccess(code, result);
                            // The view receives the raw BaseResult with the remark and has to read
                            // its status itself.
                            getRootView().onPutRemark(result, remark);
                    }

                    // This override does not call super, so the base error handling is skipped as
                    // well.
                    @Override
                    protected void onHandleError(String code, String message) {
                        // errors of the remark update are ignored
                    }
                });
    }


    /**
     * Same request as AddShareDevicesPresenter.getShareMyDevice, reported to this contract's view
     * instead.
     */
    public void getShareMyDevice(Context context, String user) {
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().getMyShareOtherDevice(user),
                new ListRequestCallBack<NetListResponse<GetShareDevicesInfo>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        getShareMyDevice(context, user);
                    }
                }) {
                    @Override
                    protected void onHandleSuccess(String code, NetListResponse<GetShareDevicesInfo> response, code401lister listener) {
                        super.onHandleSuccess(code, response, null);
                        // When data is null, onGetShareMyDevices is not called, so the previous
                        // list stays on screen.
                        if (response.data != null) {
                            getRootView().onGetShareMyDevices(response.data);
                        }
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);

                    }
                });
    }

    /**
     * deviceIds holds the ids to remove for user. There is no 401 retry on this call.
     */
    public void deleteDevices(Context context, String user, List<Long> deviceIds) {
        // deviceIds is passed on as given. Nothing here checks for an empty list or for duplicate
        // ids.
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().deleteMyShareOtherDevices(user, deviceIds),
                new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true) {
                    @Override
                    protected void onHandleSuccess(String code, NetResponse<String> stringNetResponse) {
                        super.onHandleSuccess(code, stringNetResponse);
                        // The view gets the whole response, with no list of which ids were
                        // actually removed.
                        getRootView().onDeleteShareDevices(stringNetResponse);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);
                    }
                });
    }
    /**
     * Uses the same deleteMyShareOther call as MySharePresenter.deleteMyShare, but tracks no list
     * position.
     */
    public void deleteMyShare(Context context, String friendName) {
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().deleteMyShareOther(friendName),
                new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        deleteMyShare(context, friendName);
                    }
                }) {
                    @Override
                    protected void onHandleSuccess(String code, NetResponse<String> response, code401lister listener) {
                        super.onHandleSuccess(code, response, null);
                        // Only the message text is passed on. The response code is dropped.
                        getRootView().onDeleteMyShare(response.message);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);

                    }
                });
    }
}
