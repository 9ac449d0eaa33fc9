/*
 * Sends three remote requests for devices: the device list for a room id, adding a device and
 * deleting a device. Each result goes to the attached view. Each method gets the service through
 * the model's remote source and subscribes the call against the root view with a
 * DefaultRequestCallBack. Only successful responses reach a view method. Every method reads both
 * the model and the root view, so both must be attached before any call.
 */
package com.norrono.smarthome.home.presenter;

import android.content.Context;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.sytario.framework.base.SaiPresenter;

public class ShowRoomPresenter extends SaiPresenter<Repository, ShowRoomContract.View> {


    /**
     * The devices arrive wrapped in a NetResponse. A success whose data is null ends without any
     * view call, so the view gets nothing for that request.
     */
    public void getMyDeviceByRoom(Context context, long roomId) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().
                getMyDeviceByRoom(roomId), new DefaultRequestCallBack<NetResponse<MyDeviceInfoList>>
                (getRootView(), true) {
            // An error reaches no view method from this presenter. The same holds in addDevice and
            // deleteDevice.
            @Override
            protected void onHandleError(String code, String msg) {

            }

            @Override
            protected void onHandleSuccess(String msg, NetResponse<MyDeviceInfoList> netResponse) {
                super.onHandleSuccess(msg, netResponse);
                if (null != netResponse.data) {
                    getRootView().onGetMyDevices(netResponse.data);
                }
            }
        });
    }

    /**
     * The service takes name before device_code and type before roomId, so the arguments are
     * reordered from this method's own parameter list.
     */
    public void addDevice(Context context, String device_code, String name, int roomId, int type) {

        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().
                addDevice(name, device_code, type, roomId), new DefaultRequestCallBack<BaseResult>(getRootView(), true) {
            @Override
            protected void onHandleError(String code, String msg) {
            }

            @Override
            protected void onHandleSuccess(String msg, BaseResult result) {
                super.onHandleSuccess(msg, result);
                // The view receives only the message text from the result, not the result object.
                getRootView().onAddSuccess(result.getMessage());
            }
        });
    }

    /**
     * position is never sent to the server. It is only handed back to onDeleteDevice together with
     * the result.
     */
    public void deleteDevice(Context context, int deviceId, int position) {

        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().
                deleteDevice(deviceId), new DefaultRequestCallBack<BaseResult>(getRootView(), true) {
            @Override
            protected void onHandleError(String code, String msg) {

            }

            @Override
            protected void onHandleSuccess(String msg, BaseResult result) {
                super.onHandleSuccess(msg, result);
                getRootView().onDeleteDevice(result, position);
            }
        });
    }
}
