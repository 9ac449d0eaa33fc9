/*
 * Loads what a device-sharing step needs and submits the share: the user's devices, their states,
 * and the devices already shared with one user. Each method passes a remote-service call and an
 * anonymous callback to subscribe, and the callback forwards the result to the matching
 * AddShareContract.View method. Every callback is given a code401lister whose onCode401Ok calls
 * the same method again with the same arguments, so the request is repeated when that listener
 * fires. Every onHandleError override only calls the base handler, so the view gets no error
 * callback from this class.
 */
package com.norrono.smarthome.share.presenter;

import android.content.Context;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.device.model.MyDeviceState;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetListResponse;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.net.callback.ListRequestCallBack;
import com.norrono.smarthome.share.ShareAddRoomInfo;
import com.norrono.smarthome.share.model.GetShareDevicesInfo;
import com.norrono.smarthome.share.model.RequstShareDevice;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

import java.util.List;

public class AddShareDevicesPresenter extends SaiPresenter<Repository, AddShareContract.View> {
    public void getMyDevice(Context context) {
        // The retry calls getMyDevice again with the captured context. The context is not used by
        // the request itself.
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().getMyDevice(),
                new DefaultRequestCallBack<NetResponse<MyDeviceInfoList>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        getMyDevice(context);
                    }
                }) {
                    @Override
                    protected void onHandleSuccess(String code, NetResponse<MyDeviceInfoList> myDeviceInfo, code401lister listener) {
                        // super is passed null in place of the listener argument, so this override
                        // does not forward it. The retry listener is the one given to the
                        // constructor.
                        super.onHandleSuccess(code, myDeviceInfo, null);
                        // When data is null the view gets no call at all, so a screen waiting on
                        // onGetMyDevices stays as it was.
                        if (myDeviceInfo.data != null) {
                            getRootView().onGetMyDevices(myDeviceInfo.data);
                        }
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);

                    }
                });
    }

    /**
     * myRoomInfos is not sent. The callback captures it and returns it with the states, and the
     * 401 retry passes it again unchanged.
     */
    public void getMyDeviceState(Context context, List<ShareAddRoomInfo> myRoomInfos) {
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().getMyDeviceState(),
                new ListRequestCallBack<NetListResponse<MyDeviceState>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        getMyDeviceState(context, myRoomInfos);
                    }
                }) {
                    @Override
                    protected void onHandleSuccess(String code, NetListResponse<MyDeviceState> myDeviceStateNetListResponse, code401lister listener) {
                        super.onHandleSuccess(code, myDeviceStateNetListResponse, null);
                        // When data is null, onGetMyDevicesState is skipped, so the room list
                        // passed in is not returned either.
                        if (myDeviceStateNetListResponse.data != null) {
                            getRootView().onGetMyDevicesState(myDeviceStateNetListResponse.data, myRoomInfos);
                        }
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);

                    }
                });
    }

    /**
     * The callback captures the same RequstShareDevice object and resends it on a 401 retry. Any
     * change made to it after this call goes out with the retry.
     */
    public void shareDevices(Context context, RequstShareDevice shareDevices) {
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().shareDevices(shareDevices),
                new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        shareDevices(context, shareDevices);
                    }
                }) {
                    @Override
                    protected void onHandleSuccess(String code, NetResponse<String> response, code401lister listener) {
                        super.onHandleSuccess(code, response, null);
                        // The whole response is forwarded without checking its data, unlike the
                        // list calls in this class.
                        getRootView().onShareDevices(response);
                    }

                    @Override
                    protected void onHandleError(String code, String message) {
                        super.onHandleError(code, message);

                    }
                });
    }

    /**
     * user is the only argument of getMyShareOtherDevice.
     * ShowShareMyDevicesPresenter.getShareMyDevice makes the same request.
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
                        // When data is null, onGetShareMyDevices is not called, so an empty reply
                        // leaves the view untouched.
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
}
