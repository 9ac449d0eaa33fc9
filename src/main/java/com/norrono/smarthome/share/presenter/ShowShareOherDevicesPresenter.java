/*
 * Backs a view of the devices that getOtherShareMyDevice returns for one user. It loads them,
 * removes chosen ids through deleteOtherShareMyDevice, and sets a remark on the friend through
 * putFriend. Results go to ShowShareOherDevicesContract.View. Only getShareOherDevice has a 401
 * listener, which runs it again with the same user. deleteDevices and putRemark are sent once and
 * use the two-argument onHandleSuccess.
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

public class ShowShareOherDevicesPresenter extends SaiPresenter<Repository, ShowShareOherDevicesContract.View> {
    public void getShareOherDevice(Context context, String user) {
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().getOtherShareMyDevice(user),
                new ListRequestCallBack<NetListResponse<GetShareDevicesInfo>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        // Runs again with the captured user when the 401 listener fires. The
                        // context is not part of the request.
                        getShareOherDevice(context, user);
                    }
                }) {
                    @Override
                    protected void onHandleSuccess(String code, NetListResponse<GetShareDevicesInfo> response, code401lister listener) {
                        super.onHandleSuccess(code, response, null);
                        // When data is null, onGetShareOherDevices is not called, so the view
                        // keeps whatever it showed before.
                        if (response.data != null) {
                            getRootView().onGetShareOherDevices(response.data);
                        }
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);

                    }
                });
    }
    /**
     * No 401 listener here, so a 401 on this call does not run it again. deviceIds is passed on as
     * given, with no check for an empty list.
     */
    public void deleteDevices(Context context, String user, List<Long> deviceIds) {
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().deleteOtherShareMyDevice(user, deviceIds),
                new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true) {
                    @Override
                    protected void onHandleSuccess(String code, NetResponse<String> stringNetResponse) {
                        super.onHandleSuccess(code, stringNetResponse);
                        // The whole response is forwarded, with no list of which ids were actually
                        // removed.
                        getRootView().onDeleteShareDevices(stringNetResponse);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);
                    }
                });
    }

    /**
     * Same request as ShowShareMyDevicesPresenter.putRemark. The result goes to onPutRemark with
     * the remark.
     */
    public void putRemark(Context context, String remark, String friendName) {
        // putFriend takes friendName before remark, the reverse of this method's parameter order.
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().putFriend(friendName, remark),
                new DefaultRequestCallBack<BaseResult>(getRootView(), true) {
                    @Override
                    protected void onHandleSuccess(String code, BaseResult result) {
                        super.onHandleSuccess(code, result);
                            // remark is the value captured from this call, not something read from
                            // result.
                            getRootView().onPutRemark(result, remark);
                    }

                    // This override does not call super, so the base error handling is skipped too
                    // and the view is not told that the remark failed.
                    @Override
                    protected void onHandleError(String code, String message) {
                        // errors of the remark update are ignored
                    }
                });
    }
}
