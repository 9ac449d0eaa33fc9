/*
 * Loads and saves scenes for a room. getMyDeviceByRoom fetches the room's devices and getSenceInfo
 * loads an existing scene by id. Both register a retry listener that repeats the request with the
 * same arguments. setScene submits a scene and passes the raw result to the view. The calls are
 * independent and keep no state, so the view decides how to combine their results.
 */
package com.norrono.smarthome.home.presenter;

import android.content.Context;

import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.home.bean.setSceneReq;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

import java.util.List;

public class SetSencePresenter extends SaiPresenter<Repository,SetSenceContract.View> {

    public void getMyDeviceByRoom(final Context context,long roomId) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMyDeviceByRoom(roomId), new DefaultRequestCallBack<NetResponse<MyDeviceInfoList>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                // Reruns the same lookup with the captured context and roomId.
                getMyDeviceByRoom(context ,roomId);
            }
        }) {

            @Override
            protected void onHandleSuccess(String id, NetResponse<MyDeviceInfoList> netResponse, BaseRequestCallBack.code401lister code401lister) {
                // The listener received here is not forwarded; super is given null.
                super.onHandleSuccess(id, netResponse, null);
                if (netResponse.data!=null) {
                    getRootView().onGetMyDevices(netResponse.data);
                }
            }

            @Override
            protected void onHandleError(String id, String message) {
                super.onHandleError(id, message);
            }
        });
    }

    public void getSenceInfo(final Context context, int id) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getSenceInfo(id), new DefaultRequestCallBack<NetResponse<setSceneReq>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                // Here id is the int scene id parameter; the String id of onHandleSuccess belongs
                // to another method and does not shadow it.
                getSenceInfo(context, id);
            }
        }) {


            @Override
            protected void onHandleSuccess(String id, NetResponse<setSceneReq> netResponse, BaseRequestCallBack.code401lister code401lister) {
                super.onHandleSuccess(id, netResponse, null);
                // A scene response without data is not reported to the view.
                if (netResponse.data!=null) {
                        getRootView().onGetSence(netResponse.data);
                }
            }

            @Override
            protected void onHandleError(String id, String message) {
                super.onHandleError(id, message);
            }
        });
    }

    public void setScene(final Context context, int scene, int roomId,String name, List<String> devices, List<String> devices_actions) {
        // devices and devices_actions are passed to the request unchanged, in the order given.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().setScene(scene,roomId,name,devices,devices_actions), new DefaultRequestCallBack<BaseResult>(getRootView(), true) {

            @Override
            protected void onHandleSuccess(String id, BaseResult result) {
                super.onHandleSuccess(id, result);
                // Forwarded whatever its code, so the view must check the result itself to tell
                // success from failure.
                getRootView().onSetSence(result);
            }

            @Override
            protected void onHandleError(String id, String message) {
                super.onHandleError(id, message);
            }
        });
    }
}
