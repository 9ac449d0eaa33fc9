/*
 * Runs the main home screen's network calls. Each public method builds one request from the
 * repository's remote service, runs it through the base presenter's subscribe, and forwards the
 * unwrapped result to MainHomeContract.View. getVersion, the two room loaders and getUser pass a
 * code401lister whose onCode401Ok re-invokes the same method with the same arguments. Weather
 * takes two steps: getCityAdcode turns a coordinate string into an adcode and a city, then calls
 * getWeather, which also stores both in spStore. getUser copies the user record into static
 * UniqueKey fields and persists it. Every onHandleError override here is empty, so none of them
 * calls back into the view.
 */
package com.norrono.smarthome.myhome.presenter;

import android.content.Context;

import com.norrono.smarthome.device.model.deviceDisplay;
import com.norrono.smarthome.home.bean.GaoDeCity;
import com.norrono.smarthome.home.bean.WeatherInfo;
import com.norrono.smarthome.login.UserResult;
import com.norrono.smarthome.myhome.model.RoomInfo;
import com.norrono.smarthome.myhome.model.VersionResutl;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.BaseGaoDeResult;
import com.norrono.smarthome.net.bean.NetListResponse;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.net.callback.ListGaoDeRequestCallBack;
import com.norrono.smarthome.net.callback.ListRequestCallBack;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.data.UniqueKey;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

public class MainHomePresenter extends SaiPresenter<Repository, MainHomeContract.View> {
    /**
     * curVer is sent to getVersion, and the view is notified only when the reply carries non-null
     * data.
     */
    public void getVersion(final Context context,final String curVer){
        subscribe(
                getRootView(),
                getModel().getRemoteSource().getRemoteService().getVersion(curVer),
                new DefaultRequestCallBack<NetResponse<VersionResutl> >(getRootView(),true,new BaseRequestCallBack.code401lister() {

                    @Override
                    public void onCode401Ok() {
                        // Re-issues the identical version check with the same context and curVer.
                        getVersion(context,curVer);
                    }
                }){

                    @Override
                    protected void onHandleSuccess(String msg, NetResponse<VersionResutl> netResult, BaseRequestCallBack.code401lister listener) {
                        // Hands null rather than the received listener to the three-argument base
                        // handler; the other listener-carrying methods here follow the same
                        // pattern.
                        super.onHandleSuccess(msg, netResult, null);
                        if(netResult.data != null){
                            getRootView().onGetVersion(netResult.data);
                        }
                    }

                    // Empty override: a failed check leaves the view untouched.
                    @Override
                    protected void onHandleError(String code, String msg) {

                    }
                });
    }


    /**
     * Loads rooms via getRoom. getMyRoomAll differs only in calling getRoomAll, and both report
     * through onGetRooms, so the view cannot tell which call produced a given list.
     */
    public void getMyRoom(final Context context){
        subscribe(
                getRootView(),
                getModel().getRemoteSource().getRemoteService().getRoom(),
                new ListRequestCallBack<NetListResponse<RoomInfo>>(getRootView(),true,new BaseRequestCallBack.code401lister() {

                    @Override
                    public void onCode401Ok() {
                        getMyRoom(context);
                    }
                }){

                    @Override
                    protected void onHandleSuccess(String msg, NetListResponse<RoomInfo> netListResult, BaseRequestCallBack.code401lister listener) {
                        super.onHandleSuccess(msg, netListResult, null);
                        // A null list is dropped, but an empty list still reaches the view.
                        if(netListResult.data != null){
                            getRootView().onGetRooms(netListResult.data);
                        }
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {

                    }
                });
    }
    /**
     * Same flow as getMyRoom, but against getRoomAll.
     */
    public void getMyRoomAll(final Context context){
        subscribe(
                getRootView(),
                getModel().getRemoteSource().getRemoteService().getRoomAll(),
                new ListRequestCallBack<NetListResponse<RoomInfo>>(getRootView(),true,new BaseRequestCallBack.code401lister() {

                    @Override
                    public void onCode401Ok() {
                        getMyRoomAll(context);
                    }
                }){

                    @Override
                    protected void onHandleSuccess(String msg, NetListResponse<RoomInfo> netListResult, BaseRequestCallBack.code401lister listener) {
                        super.onHandleSuccess(msg, netListResult, null);
                        if(netListResult.data != null){
                            getRootView().onGetRooms(netListResult.data);
                        }
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {

                    }
                });
    }

    /**
     * Fetches the user record and mirrors it into process-wide static fields and into the spStore
     * preferences.
     */
    public void getUser(final Context context){
        subscribe(
                getRootView(),
                getModel().getRemoteSource().getRemoteService().getUser(),
                new DefaultRequestCallBack<NetResponse<UserResult>>(getRootView(),true,new BaseRequestCallBack.code401lister() {

                    @Override
                    public void onCode401Ok() {
                        getUser(context);
                    }
                }){

                    @Override
                    protected void onHandleSuccess(String msg, NetResponse<UserResult> netResult, BaseRequestCallBack.code401lister listener) {
                        super.onHandleSuccess(msg, netResult, null);
                        if(netResult.data != null){
                            // The static UniqueKey fields are set first because the preference
                            // writes below read from them, not from netResult.
                            UniqueKey.USERID=netResult.data.id;
                            UniqueKey.USERNAME=netResult.data.username;
                            UniqueKey.NICKNAME=netResult.data.nickName;
                            UniqueKey.USERICON=netResult.data.userAvatar;

                            // userId is stored as an integer and the other three values as
                            // strings, all in spStore under these exact keys; nothing is written
                            // when data is null.
                            SharePrefrenceUtil.setInteger(context,"spStore","userId",UniqueKey.USERID);
                            SharePrefrenceUtil.setString(context,"spStore","USERNAME",UniqueKey.USERNAME);
                            SharePrefrenceUtil.setString(context,"spStore","NICKNAME",UniqueKey.NICKNAME);
                            SharePrefrenceUtil.setString(context,"spStore","USERICON",UniqueKey.USERICON);

                        }
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {

                    }
                });
    }

    /**
     * latlng is passed through unchanged as the coordinate argument, after the fixed key argument.
     */
    public void getCityAdcode(final Context context,String latlng) {
        // Uses the two-argument ListGaoDeRequestCallBack, so this request has no code401lister and
        // no retry.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getCityAdcode("YOUR_GAODE_API_KEY",latlng), new ListGaoDeRequestCallBack<BaseGaoDeResult<GaoDeCity>>(getRootView(),true) {

            @Override
            protected void onHandleSuccess(String msg, BaseGaoDeResult<GaoDeCity> netListResult) {
                super.onHandleSuccess(msg, netListResult);
                // Only the first geocode is used. A null or empty list ends the chain with no
                // weather request. For a single entry with adcode A and city name C followed by 市,
                // the call is getWeather(context, A, C), since every 市 is removed.
                if(netListResult.geocodes!=null&&netListResult.geocodes.size()>0){
                    getWeather(context,netListResult.geocodes.get(0).adcode,netListResult.geocodes.get(0).city.replace("市",""));
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }

    /**
     * code and area are persisted before the request is sent, so the stored values change even if
     * the weather request then fails.
     */
    public void getWeather(final Context context,final String code,final String area) {
        SharePrefrenceUtil.setString(context, "spStore", "code", code);
        SharePrefrenceUtil.setString(context, "spStore", "area", area);

        // Built without a code401lister, so a 401 here does not lead to a retry from this
        // presenter.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getWeather(code,area), new DefaultRequestCallBack<NetResponse<WeatherInfo>>(getRootView(),true) {

            @Override
            protected void onHandleSuccess(String msg, NetResponse<WeatherInfo> netResult) {
                // Calls the two-argument base handler, matching the listener-less constructor
                // above.
                super.onHandleSuccess(msg, netResult);
                if(netResult.data != null){
                    getRootView().onGetWeather(netResult.data);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }

    /**
     * roomId is the room sent for deletion. position is handed back unchanged alongside the
     * response.
     */
    public void deleteRoom(final Context context, long roomId,final int position) {
        // Built without a code401lister, so a 401 does not trigger a retry.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().deleteRoom(roomId), new DefaultRequestCallBack<NetResponse<String>>(getRootView(),true) {

            @Override
            protected void onHandleSuccess(String msg, NetResponse<String> netResult) {
                super.onHandleSuccess(msg, netResult);
                // Tests the response object rather than its data, so onDelete fires for any
                // response, whatever data holds.
                if(netResult != null){
                    getRootView().onDelete(netResult,position);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }

    /**
     * Fetches the gonggao text and passes it on only when data is non-null; no 401 retry is wired.
     */
    public void getGonggao(final Context context) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getGonggao(), new DefaultRequestCallBack<NetResponse<String>>(getRootView(),true) {
            @Override
            protected void onHandleSuccess(String msg, NetResponse<String> netResult) {
                super.onHandleSuccess(msg, netResult);
                if (netResult.data != null) {
                    getRootView().onGetGonggao(netResult.data);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }

    /**
     * Loads the deviceDisplay list; a null list is dropped, while an empty one is still delivered.
     */
    public void deviceDisplay(final Context context) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().deviceDisplay(), new ListRequestCallBack<NetListResponse<deviceDisplay>>(getRootView(), true) {

            @Override
            protected void onHandleSuccess(String msg, NetListResponse<deviceDisplay> netListResult) {
                super.onHandleSuccess(msg, netListResult);
                if (netListResult.data != null) {
                    getRootView().onGetDisplay(netListResult.data);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }
    /**
     * Follows the same single-string pattern as getGonggao, but reports through the view's
     * homeMessage.
     */
    public void homeMessage(final Context context) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().homeMessage(), new DefaultRequestCallBack<NetResponse<String>>(getRootView(),true) {

            @Override
            protected void onHandleSuccess(String msg, NetResponse<String> netResult) {
                super.onHandleSuccess(msg, netResult);
                if (netResult.data != null) {
                    getRootView().homeMessage(netResult.data);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }
}
