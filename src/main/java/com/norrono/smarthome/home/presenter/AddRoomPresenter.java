/*
 * Drives the add-room screen. Each method sends one remote request through subscribe and, on
 * success, passes the parsed payload to a matching AddRoomContract.View callback. getMyDevice and
 * getMyRoom load the lists the screen picks from, getMyDeviceState fetches device states and
 * echoes back the caller's rooms, and addRoom submits the new room. No state is kept between
 * calls, and results arrive asynchronously, so the view must not assume any order between them.
 */
package com.norrono.smarthome.home.presenter;

import android.content.Context;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.device.model.MyDeviceState;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetListResponse;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.net.callback.ListRequestCallBack;
import com.norrono.smarthome.share.ShareAddRoomInfo;
import com.norrono.smarthome.util.ToastTools;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

import java.util.List;

public class AddRoomPresenter extends SaiPresenter<Repository, AddRoomContract.View> {


    public void getMyDevice(final Context context) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMyDevice(), new DefaultRequestCallBack<NetResponse<MyDeviceInfoList>>(getRootView(), true) {

            @Override
            protected void onHandleSuccess(String id, NetResponse<MyDeviceInfoList> netResponse) {
                super.onHandleSuccess(id, netResponse);
                // A response without data is dropped silently, so onGetMyDevices is only called
                // with a non-null object.
                if (netResponse.data!=null) {
                    getRootView().onGetMyDevices(netResponse.data);
                }
            }

            @Override
            protected void onHandleError(String id, String message) {
            }
        });
    }

    public void getMyDeviceState(final Context context,final List<ShareAddRoomInfo> rooms) {
        // When onCode401Ok fires, this same request is issued again with the same context and
        // rooms.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMyDeviceState(), new ListRequestCallBack<NetListResponse<MyDeviceState>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                getMyDeviceState(context, rooms);
            }
        }) {

            @Override
            protected void onHandleSuccess(String id, NetListResponse<MyDeviceState> netListResponse, BaseRequestCallBack.code401lister code401lister) {
                // The incoming listener argument is not forwarded; super receives null instead.
                super.onHandleSuccess(id, netListResponse, null);
                if (netListResponse.data!=null) {
                    // rooms is the same list reference the caller passed, returned untouched so
                    // the view can pair states with its rooms.
                    getRootView().onGetMyDevicesState(netListResponse.data, rooms);
                }
            }

            @Override
            protected void onHandleError(String id, String message) {
                // Unlike the other requests here, errors for this one still go through the base
                // handler.
                super.onHandleError(id, message);
            }
        });
    }
    /**
     * Creates a room named roomName at location ("longitude,latitude") with the given devices.
     */
    public void addRoom(final Context context, String roomName,String location, List<Integer> devices) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().addRoom(roomName,location,devices), new DefaultRequestCallBack<BaseResult>(getRootView(), true) {

            @Override
            protected void onHandleSuccess(String id, BaseResult netResponse) {
                super.onHandleSuccess(id, netResponse);
                // Only code "200" counts as success and reports the server message; any other
                // code, e.g. "500", shows that message as a toast on context instead.
                if (netResponse.getCode().equals("200")) {
                        getRootView().onAddSuccess(netResponse.getMessage());
                }else{
                    ToastTools.show(context,netResponse.getMessage());
                }
            }

            // Empty and without super, so failures of the add request are silent here.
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
                // Forwarded without a null check, so onGetRooms can receive null when the response
                // has no data.
                getRootView().onGetRooms(netListResponse.data);
            }

            @Override
            protected void onHandleError(String id, String message) {
            }
        });
    }

}
