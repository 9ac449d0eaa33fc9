/*
 * Backs the room detail screen with three remote requests: the room's devices, deletion of one
 * device, and the room's device data. Each success is forwarded to a RoomDetailContract.View
 * callback. Only getMyDataByRoom registers a retry listener, which reruns it with the same room.
 */
package com.norrono.smarthome.home.presenter;

import android.content.Context;

import com.norrono.smarthome.device.model.DeviceData;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

public class RoomDetailPresenter extends SaiPresenter<Repository, RoomDetailContract.View> {

    public void getMyDeviceByRoom(final Context context, long roomId) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMyDeviceByRoom(roomId), new DefaultRequestCallBack<NetResponse<MyDeviceInfoList>>(getRootView(), true) {

            @Override
            protected void onHandleSuccess(String id, NetResponse<MyDeviceInfoList> netResponse) {
                super.onHandleSuccess(id, netResponse);
                // No null check here, so onGetMyDevicesByRoom may receive null when the response
                // has no data.
                getRootView().onGetMyDevicesByRoom(netResponse.data);
            }

            @Override
            protected void onHandleError(String id, String message) {
            }
        });
    }

    public void deleteDevice(final Context context, int deviceId,int position) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().deleteDevice(deviceId), new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true) {

            @Override
            protected void onHandleSuccess(String id, NetResponse<String> stringNetResponse) {
                super.onHandleSuccess(id, stringNetResponse);
                if (stringNetResponse!=null) {
                    // The second argument passed is position, not deviceId, so the view receives
                    // the list position it supplied.
                    getRootView().onDelete(stringNetResponse,position);
                }
            }

            @Override
            protected void onHandleError(String id, String message) {
            }
        });
    }

    public void getMyDataByRoom(final Context context,long roomId) {
        // The cast keeps only the low 32 bits of roomId, so ids must fit in an int; e.g.
        // 4294967297 becomes 1.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getDataByRoom((int)roomId), new DefaultRequestCallBack<NetResponse<DeviceData>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                // roomId is captured here, which compiles only because the parameter is never
                // reassigned.
                getMyDataByRoom(context ,roomId);
            }
        }) {

            @Override
            protected void onHandleSuccess(String id, NetResponse<DeviceData> netResponse, BaseRequestCallBack.code401lister code401lister) {
                // The listener argument is dropped and super gets null.
                super.onHandleSuccess(id, netResponse, null);
                // data is forwarded unchecked, so onGetMyData may receive null.
                getRootView().onGetMyData(netResponse.data);
            }

            @Override
            protected void onHandleError(String id, String message) {
                super.onHandleError(id, message);
            }
        });

    }
}
