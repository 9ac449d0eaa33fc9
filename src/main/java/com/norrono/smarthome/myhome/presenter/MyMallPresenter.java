/*
 * Issues device, sence and alarm requests and forwards the unwrapped replies to
 * MyMallContract.View. Every request passes a code401lister whose onCode401Ok re-invokes the same
 * method with the same arguments. Every success override hands null to the base handler in place
 * of that listener. All error overrides except getMyDevice's delegate to the base onHandleError.
 * activeSence and getDeviceAlarm send a success without data into onHandleError, and
 * getMyDataByRoom always answers the view, with null when the request fails.
 */
package com.norrono.smarthome.myhome.presenter;

import android.content.Context;

import com.norrono.smarthome.device.model.DeviceData;
import com.norrono.smarthome.device.model.MyDeviceInfo;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.device.model.MySenceInfo;
import com.norrono.smarthome.home.bean.DeviceSolutionData;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetListResponse;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.net.callback.ListRequestCallBack;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

public class MyMallPresenter extends SaiPresenter<Repository, MyMallContract.View> {
    /**
     * Loads the device list through getMyDevice; getMyDeviceByRoom reports to the same
     * onGetMyDevices callback.
     */
    public void getMyDevice(final Context context){
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMyDevice(), new DefaultRequestCallBack<NetResponse<MyDeviceInfoList>>(getRootView(),true,new BaseRequestCallBack.code401lister() {

            @Override
            public void onCode401Ok() {
                getMyDevice(context);
            }
        }) {
            @Override
            protected void onHandleSuccess(String msg, NetResponse<MyDeviceInfoList> netResult, BaseRequestCallBack.code401lister listener) {
                super.onHandleSuccess(msg, netResult, null);
                if(netResult.data != null){
                    getRootView().onGetMyDevices(netResult.data);
                }
            }

            // Empty override with no super call: unlike every other method here, a failure skips
            // the base error handling.
            @Override
            protected void onHandleError(String code, String msg) {

            }
        });
    }
    /**
     * roomId is sent as a long, and the reply is a NetListResponse of MySenceInfo even though a
     * DefaultRequestCallBack carries it.
     */
    public void getMySence(final Context context, final long roomId){
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMySence(roomId), new DefaultRequestCallBack<NetListResponse<MySenceInfo>>(getRootView(),true,new BaseRequestCallBack.code401lister() {

            @Override
            public void onCode401Ok() {
                getMySence(context,roomId);
            }
        }) {
            @Override
            protected void onHandleSuccess(String msg, NetListResponse<MySenceInfo> netResult, BaseRequestCallBack.code401lister listener) {
                super.onHandleSuccess(msg, netResult, null);
                if(netResult.data != null){
                    getRootView().onGetMySences(netResult.data);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
            }
        });
    }

    /**
     * Room-scoped variant of getMyDevice; since both replies arrive through onGetMyDevices, the
     * view cannot tell them apart.
     */
    public void getMyDeviceByRoom(final Context context, final long roomId){
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().getMyDeviceByRoom(roomId),
                new DefaultRequestCallBack<NetResponse<MyDeviceInfoList>>(getRootView(),true,new BaseRequestCallBack.code401lister() {

                    @Override
                    public void onCode401Ok() {
                        getMyDeviceByRoom(context, roomId);
                    }
                }){
                    @Override
                    protected void onHandleSuccess(String msg, NetResponse<MyDeviceInfoList> netResult, BaseRequestCallBack.code401lister listener) {
                        super.onHandleSuccess(msg, netResult, null);
                        if(netResult.data != null){
                            getRootView().onGetMyDevices(netResult.data);
                        }
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code,msg);
                    }
                });
    }

    /**
     * Loads shared devices for roomId through a ListRequestCallBack; only a non-null list reaches
     * onGetOhterRoomShareDevices.
     */
    public void getShareDeviceByRoom(final Context context, final long roomId){
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().getShareDeviceByRoom(roomId),
                new ListRequestCallBack<NetListResponse<MyDeviceInfo>>(getRootView(), true,new BaseRequestCallBack.code401lister() {

                    @Override
                    public void onCode401Ok() {
                        getShareDeviceByRoom(context, roomId);
                    }
                }){
                    @Override
                    protected void onHandleSuccess(String msg, NetListResponse<MyDeviceInfo> netResult, BaseRequestCallBack.code401lister listener) {
                        super.onHandleSuccess(msg, netResult, null);
                        if(netResult.data != null){
                            getRootView().onGetOhterRoomShareDevices(netResult.data);
                        }
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code,msg);
                    }
                });
    }

    /**
     * id and roomId are both ints here, while the room loaders above take a long roomId.
     */
    public void activeSence(final Context context, final int id,final int roomId){
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().activeSence(id,roomId), new DefaultRequestCallBack<NetResponse<String>>(getRootView(),true,new BaseRequestCallBack.code401lister() {

            @Override
            public void onCode401Ok() {
                activeSence(context,id,roomId);
            }
        }) {
            @Override
            protected void onHandleSuccess(String msg, NetResponse<String> netResult, BaseRequestCallBack.code401lister listener) {
                super.onHandleSuccess(msg, netResult, null);
                if(netResult.data != null){
                    getRootView().onActiveSence(netResult.data);
                }else{
                    // A success reply without data goes to this callback's own onHandleError with
                    // the reply's code and message, so the view never receives
                    // onActiveSence(null).
                    onHandleError(netResult.code,netResult.message);
                }
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code,msg);
            }
        });
    }

    /**
     * The long roomId is cast to int for getDataByRoom, which keeps only its low 32 bits.
     */
    public void getMyDataByRoom(final Context context, final long roomId){
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().getDataByRoom((int)roomId),
                new DefaultRequestCallBack<NetResponse<DeviceData>>(getRootView(),true,new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        getMyDataByRoom(context, roomId);
                    }
                }){
                    @Override
                    protected void onHandleSuccess(String msg, NetResponse<DeviceData> netResult, BaseRequestCallBack.code401lister listener) {
                        super.onHandleSuccess(msg, netResult, null);
                        // There is no null check here: the view receives whatever data holds,
                        // which may be null.
                        getRootView().onGetMyData(netResult.data);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code,msg);
                        // After base error handling the view still gets onGetMyData(null), so null
                        // means no data for both an empty success and a failure.
                        getRootView().onGetMyData(null);
                    }
                });
    }

    /**
     * deviceId is sent with the request and echoed back beside the result.
     */
    public void getDeviceAlarm(final Context context, final int deviceId){
        subscribe(getRootView(),
                getModel().getRemoteSource().getRemoteService().getDeviceAlarm(deviceId),
                new DefaultRequestCallBack<NetResponse<DeviceSolutionData>>(getRootView(),true,new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        getDeviceAlarm(context, deviceId);
                    }
                }){
                    @Override
                    protected void onHandleSuccess(String msg, NetResponse<DeviceSolutionData> netResult, BaseRequestCallBack.code401lister listener) {
                        super.onHandleSuccess(msg, netResult, null);
                        if(netResult.data != null){
                            getRootView().onGetDeviceAlarms(netResult.data,deviceId);
                        }else{
                            // Same rule as activeSence: a reply without data goes through
                            // onHandleError instead of reaching onGetDeviceAlarms.
                            onHandleError(netResult.code,netResult.message);
                        }

                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code,msg);
                    }
                });
    }

    /**
     * code is both sent with the request and captured for the 401 retry; inside onHandleError
     * below, that method's own code parameter hides it.
     */
    public void deleteErrAlarm(final Context context, final int deviceId,final String code){
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().deleteErrAlarm(deviceId,code), new DefaultRequestCallBack<NetResponse<String>>(getRootView(),true,new BaseRequestCallBack.code401lister() {

            @Override
            public void onCode401Ok() {
                deleteErrAlarm(context,deviceId,code);
            }
        }) {
            @Override
            protected void onHandleSuccess(String msg, NetResponse<String> netResult, BaseRequestCallBack.code401lister listener) {
                super.onHandleSuccess(msg, netResult, null);
                // Passes the response's message rather than its data, together with the deviceId,
                // without checking either for null.
                getRootView().onDeleteErrAlarms(netResult.message,deviceId);
            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code,msg);
            }
        });
    }
}
