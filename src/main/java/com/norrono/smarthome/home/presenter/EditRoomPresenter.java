/*
 * Drives the edit-room screen through four independent remote requests, each reporting back to one
 * EditRoomContract.View callback. getMyDevice loads every device of the user, while
 * getMyDeviceByRoom loads only those of one room. The two report to separate callbacks, so the
 * view can tell the lists apart. editRoom submits the changes and getMyRoom reloads the room list.
 * Nothing is stored on the presenter; every result goes straight to the view.
 */
package com.norrono.smarthome.home.presenter;

import android.content.Context;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetListResponse;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.net.callback.ListRequestCallBack;
import com.norrono.smarthome.util.ToastTools;
import com.sytario.framework.base.SaiPresenter;

import java.util.List;

public class EditRoomPresenter extends SaiPresenter<Repository, EditRoomContract.View> {


    public void getMyDevice(final Context context) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMyDevice(), new DefaultRequestCallBack<NetResponse<MyDeviceInfoList>>(getRootView(), true) {

            @Override
            protected void onHandleSuccess(String id, NetResponse<MyDeviceInfoList> netResponse) {
                super.onHandleSuccess(id, netResponse);
                // Responses with null data trigger no callback.
                if (netResponse.data!=null) {
                    getRootView().onGetMyDevices(netResponse.data);
                }
            }

            // Failures are ignored and do not call super.
            @Override
            protected void onHandleError(String id, String message) {
            }
        });
    }

    public void getMyDeviceByRoom(final Context context,final long roomId) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMyDeviceByRoom(roomId), new DefaultRequestCallBack<NetResponse<MyDeviceInfoList>>(getRootView(), true) {

            @Override
            protected void onHandleSuccess(String id, NetResponse<MyDeviceInfoList> netResponse) {
                super.onHandleSuccess(id, netResponse);
                // As in getMyDevice, a null payload is dropped and the view is not told.
                if (netResponse.data!=null) {
                    getRootView().onGetMyDevicesByRoom(netResponse.data);
                }
            }

            // Empty without super: a failed room lookup leaves the view unchanged and unnotified.
            @Override
            protected void onHandleError(String id, String message) {
            }
        });
    }

    /**
     * Sends the room's new name, location and device list in a single request.
     */
    public void editRoom(final Context context, long roomId,String roomName, String location, List<Integer> devices) {
        // location and context are read later inside the callback, so they must never be
        // reassigned in this method (effectively final).
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().editRoom(roomId,roomName,location,devices), new DefaultRequestCallBack<BaseResult>(getRootView(), true) {

            @Override
            protected void onHandleSuccess(String id, BaseResult netResponse) {
                super.onHandleSuccess(id, netResponse);
                // Only code "200" is reported as success; any other code toasts the server's
                // message. The second argument is location, not roomName.
                if (netResponse.getCode().equals("200")) {
                    getRootView().onAddSuccess(netResponse.getMessage(),location);
                } else {
                    ToastTools.show(context, netResponse.getMessage());
                }
            }

            // Empty without calling super, so a failed edit shows no toast from this presenter.
            @Override
            protected void onHandleError(String id, String message) {
            }
        });
    }


    public void getMyRoom(final Context context) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getRoom(), new ListRequestCallBack<NetListResponse<RoomInfo>>(getRootView(), true) {

            @Override
            protected void onHandleSuccess(String id, NetListResponse<RoomInfo> netListResponse) {
                super.onHandleSuccess(id, netListResponse);
                // data is passed on without a null check, so the view must cope with null.
                getRootView().onGetRooms(netListResponse.data);
            }

            // Errors are swallowed here as well.
            @Override
            protected void onHandleError(String id, String message) {
            }
        });
    }

}
