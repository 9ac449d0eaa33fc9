/*
 * Loads devices and a room's scenes and runs scenes, using the shared Repository's remote service
 * and reporting to the MySenceContract view. Each method subscribes with a DefaultRequestCallBack
 * whose 401 listener calls the same method again with the same arguments. On success the parent
 * handler runs first, and only non-null data reaches the view. getMyDevice and getMyDeviceByRoom
 * both report through onGetMyDevices.
 */
package com.norrono.smarthome.myhome.presenter;

import android.content.Context;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.device.model.MySenceInfo;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetListResponse;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

public class MySencePresenter extends SaiPresenter<Repository, MySenceContract.View> {

    /**
     * 获取我的设备
     */
    public void getMyDevice(Context context) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMyDevice(), new DefaultRequestCallBack<NetResponse<MyDeviceInfoList>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                getMyDevice(context);
            }
        }) {
            @Override
            protected void onHandleSuccess(String code, NetResponse<MyDeviceInfoList> t, BaseRequestCallBack.code401lister listener) {
                super.onHandleSuccess(code, t, null);
                if (t.data != null) {
                    getRootView().onGetMyDevices(t.data);
                }
            }

            // Empty, so a failed all-devices request reaches neither the parent handler nor the
            // view.
            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }

    /**
     * 获取房间内的场景
     */
    public void getMySence(Context context, long roomId) {
        // Here the list response type goes to DefaultRequestCallBack rather than
        // ListRequestCallBack; roomId is captured so the retry queries the same room.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMySence(roomId), new DefaultRequestCallBack<NetListResponse<MySenceInfo>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                getMySence(context, roomId);
            }
        }) {
            @Override
            protected void onHandleSuccess(String code, NetListResponse<MySenceInfo> t, BaseRequestCallBack.code401lister listener) {
                super.onHandleSuccess(code, t, null);
                if (t.data != null) {
                    getRootView().onGetMySences(t.data);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }

    /**
     * 获取房间内的设备
     */
    public void getMyDeviceByRoom(Context context, long roomId) {
        // Same call shape as getMyDevice, but limited to roomId. Its data goes to the same
        // onGetMyDevices, so the view cannot tell a room's devices from the full list.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMyDeviceByRoom(roomId), new DefaultRequestCallBack<NetResponse<MyDeviceInfoList>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                getMyDeviceByRoom(context, roomId);
            }
        }) {
            @Override
            protected void onHandleSuccess(String code, NetResponse<MyDeviceInfoList> t, BaseRequestCallBack.code401lister listener) {
                super.onHandleSuccess(code, t, null);
                if (t.data != null) {
                    getRootView().onGetMyDevices(t.data);
                }
            }



            // Unlike getMyDevice, errors here are passed on to the parent handler.
            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
            }
        });
    }

    /**
     * 执行场景
     */
    public void activeSence(Context context, int id, int roomId){
        // Both ids are ints here, although the other room requests take a long roomId; the retry
        // re-sends the same scene and room.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().activeSence(id, roomId), new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                activeSence(context, id, roomId);
            }
        }) {
            @Override
            protected void onHandleSuccess(String code, NetResponse<String> t, BaseRequestCallBack.code401lister listener) {
                super.onHandleSuccess(code, t, null);
                if (t.data != null) {
                    getRootView().onActiveSence(t.data);
                }else{
                    // A success without data is treated as a failure: the server's code and
                    // message go through onHandleError, which defers to the parent. The view
                    // therefore gets onActiveSence only when a result string exists.
                    onHandleError(t.code, t.message);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
            }
        });

    }
}
