/*
 * Sends add-device, edit-device and room-list requests through the repository's remote service and
 * passes the results to the attached view. Each request is subscribed against the root view with a
 * callback that overrides success and error handling. Its code-401 listener, when onCode401Ok
 * fires, calls the same presenter method again with the same captured arguments. Adding and
 * editing both report through onAddSuccess, so the view gets the same callback for either. Room
 * results reach onGetRooms only when the response carries a data list.
 */
package com.norrono.smarthome.device.presenter;

import android.content.Context;

import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetListResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.net.callback.ListRequestCallBack;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

public class AddDevicePresenter extends SaiPresenter<Repository, AddDeviceContract.View> {

    /**
     * Updates an existing device, identified by id, with a new name, code, type and room; the
     * context is only carried along so the retry can pass it back in.
     */
    public void editDevice(Context context, int id, String name,String code, int type, int roomId) {
        // The anonymous DefaultRequestCallBack subclass gets the root view, the true flag and a
        // code-401 listener, then overrides both the success and the error hooks.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().editDevice(id, name,code, type, roomId), new DefaultRequestCallBack<BaseResult>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                // The retry rebuilds the whole subscription with a fresh callback, so each retry
                // has its own code-401 listener.
                editDevice(context, id, name,code, type, roomId);
            }
        }) {
            @Override
            protected void onHandleSuccess(String code, BaseResult result, code401lister code401lister) {
                // The base success handler receives null here instead of the listener it was
                // given, while getMyRoom passes its listener on.
                super.onHandleSuccess(code, result, null);
                // The edit result goes to the same view method as an add, so the view treats both
                // outcomes alike.
                getRootView().onAddSuccess(result);
            }

            @Override
            protected void onHandleError(String code, String message) {

            }
        });
    }

    /**
     * Same flow as editDevice, but without a device id, because the server assigns one to the new
     * device.
     */
    public void addDevice(Context context, String name,String code, int type, int roomId) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().addDevice(name,code, type, roomId), new DefaultRequestCallBack<BaseResult>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                // Re-sends the add with identical arguments once the code-401 listener reports
                // success.
                addDevice(context, name,code, type, roomId);
            }
        }) {
            @Override
            protected void onHandleSuccess(String code, BaseResult result, code401lister code401lister) {
                super.onHandleSuccess(code, result, null);
                getRootView().onAddSuccess(result);
            }

            @Override
            protected void onHandleError(String code, String message) {

            }
        });
    }

    /**
     * Fetches the user's rooms; the data list inside the NetListResponse becomes the view's room
     * list.
     */
    public void getMyRoom(Context context) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getRoom(), new ListRequestCallBack<NetListResponse<RoomInfo>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                getMyRoom(context);
            }
        }) {
            @Override
            protected void onHandleSuccess(String code, NetListResponse<RoomInfo> result, code401lister code401lister) {
                // Unlike the add and edit callbacks, this forwards its own code-401 listener to
                // the base handler.
                super.onHandleSuccess(code, result, code401lister);
                // Only a non-null response with a non-null data list reaches the view.
                if (result!=null&&result.data != null) {
                    getRootView().onGetRooms(result.data);
                }else {
                    // A null response or missing data goes to the error hook; a null response
                    // gives null for both the code and the message.
                    onHandleError(result == null ? null : result.getCode(), result == null ? null : result.getMessage());
                }
            }

            @Override
            protected void onHandleError(String code, String message) {

            }
        });
    }
}
