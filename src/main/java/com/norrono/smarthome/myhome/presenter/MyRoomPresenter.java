/*
 * Runs the my-home screen's network requests through the shared Repository's remote service and
 * reports each result to the MyRoomContract view. These cover the user profile, weather, devices,
 * rooms, room deletion and mall info. Every method hands the view, a service call and a callback
 * to the inherited subscribe. Each callback runs the parent's success handling first and acts only
 * on a non-null result. Most callbacks carry a 401 listener that calls the same method again with
 * the same arguments; getWeather and deleteRoom have none.
 */
package com.norrono.smarthome.myhome.presenter;

import android.content.Context;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.home.bean.WeatherInfo;
import com.norrono.smarthome.login.UserResult;
import com.norrono.smarthome.myhome.model.MallInfo;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetListResponse;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.net.callback.ListRequestCallBack;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.data.UniqueKey;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

public class MyRoomPresenter extends SaiPresenter<Repository, MyRoomContract.View> {

    /**
     * 获取用户信息
     */
    public void getUser(Context context) {
        // When the callback reports the 401 case through onCode401Ok, getUser is simply called
        // again with the same context, so the profile is fetched once more.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getUser(), new DefaultRequestCallBack<NetResponse<UserResult>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                getUser(context);
            }
        }) {
            @Override
            protected void onHandleSuccess(String code, NetResponse<UserResult> t, BaseRequestCallBack.code401lister listener) {
                super.onHandleSuccess(code, t, null);
                // Without data nothing is cached, so earlier UniqueKey values and stored
                // preferences stay as they were.
                if (t.data != null) {
                    // The profile goes into UniqueKey's static fields first; the writes below
                    // persist those same values, so memory and storage hold matching data.
                    UniqueKey.USERID = t.data.id;
                    UniqueKey.USERNAME = t.data.username;
                    UniqueKey.NICKNAME = t.data.nickName;
                    UniqueKey.USERICON = t.data.userAvatar;
                    // All four values go to the "spStore" preference file; the id is stored as an
                    // integer under "userId", the rest as strings under upper-case keys.
                    SharePrefrenceUtil.setInteger(context, "spStore", "userId", UniqueKey.USERID);
                    SharePrefrenceUtil.setString(context, "spStore", "USERNAME", UniqueKey.USERNAME);
                    SharePrefrenceUtil.setString(context, "spStore", "NICKNAME", UniqueKey.NICKNAME);
                    SharePrefrenceUtil.setString(context, "spStore", "USERICON", UniqueKey.USERICON);
                }
            }

            // Empty and without a super call, so a failed profile request changes no cached data
            // and gives the view no callback; the other requests in this class handle errors the
            // same way.
            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }

    /**
     * 查询天气信息
     * @param city 当前城市
     */
    public void getWeather(Context context, String city) {
        // Built with only the view and true, so there is no 401 listener and the weather request
        // is never re-issued from here.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getWeather(city), new DefaultRequestCallBack<NetResponse<WeatherInfo>>(getRootView(),true) {
            @Override
            protected void onHandleSuccess(String code, NetResponse<WeatherInfo> t) {
                super.onHandleSuccess(code, t);
                if (t.data != null) {
                    getRootView().onGetWeather(t.data);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }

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

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }

    /**
     * 获取房间列表
     */
    public void getMyRoom(Context context) {
        // Uses ListRequestCallBack because the room service answers with a NetListResponse whose
        // data is a list of RoomInfo.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getRoom(), new ListRequestCallBack<NetListResponse<RoomInfo>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                getMyRoom(context);
            }
        }) {
            @Override
            protected void onHandleSuccess(String code, NetListResponse<RoomInfo> t, BaseRequestCallBack.code401lister listener) {
                super.onHandleSuccess(code, t, null);
                if (t.data != null) {
                    getRootView().onGetRooms(t.data);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }

    /**
     * 获取全部房间列表
     */
    public void getMyRoomAll(Context context) {
        // Differs from getMyRoom only in calling getRoomAll; both deliver through onGetRooms, so
        // the view cannot tell which request produced a list.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getRoomAll(), new ListRequestCallBack<NetListResponse<RoomInfo>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                getMyRoomAll(context);
            }
        }) {
            @Override
            protected void onHandleSuccess(String code, NetListResponse<RoomInfo> t, BaseRequestCallBack.code401lister listener) {
                super.onHandleSuccess(code, t, null);
                if (t.data != null) {
                    getRootView().onGetRooms(t.data);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }

    /**
     * 删除房间
     */
    public void deleteRoom(Context context, long roomId, int position){
        // No 401 listener, so a deletion is never repeated automatically. The position is handed
        // back unchanged with the response, e.g. deleting roomId 12 from position 3 ends in
        // onDelete(response, 3).
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().deleteRoom(roomId), new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true) {
            @Override
            protected void onHandleSuccess(String code, NetResponse<String> t) {
                super.onHandleSuccess(code, t);
                // Checks the response itself rather than its data, so onDelete fires even when
                // data is null.
                if (t != null) {
                    getRootView().onDelete(t, position);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }

    /**
     * 获取商城信息
     */
    public void getMallInfo(Context context){
        // Follows the list pattern of getMyRoom: the 401 path re-runs getMallInfo, and the
        // MallInfo list goes to onGetMall.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMallInfo(), new ListRequestCallBack<NetListResponse<MallInfo>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                getMallInfo(context);
            }
        }) {
            @Override
            protected void onHandleSuccess(String code, NetListResponse<MallInfo> t, BaseRequestCallBack.code401lister listener) {
                super.onHandleSuccess(code, t, null);
                if (t.data != null) {
                    getRootView().onGetMall(t.data);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }
}
