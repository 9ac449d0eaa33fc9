/*
 * Presenter for profile edits: uploading a new avatar file and changing the nickname. Each method
 * subscribes one remote call with a DefaultRequestCallBack bound to the attached view, and on
 * success passes the response straight to that view.
 */
package com.norrono.smarthome.mine;

import android.content.Context;

import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.sytario.framework.base.SaiPresenter;

import java.io.File;

public class SettingPresenter extends SaiPresenter<Repository, SettingContract.View> {
    public void upIcon(final Context context, File file) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().uploadIconFile(file), new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true) {
            @Override
            protected void onHandleSuccess(String msg, NetResponse<String> result) {
                super.onHandleSuccess(msg, result);
                // The whole response is forwarded, so the view reads whatever the server put in
                // it.
                getRootView().onIconUploaded(result);
            }
            @Override
            protected void onHandleError(String code, String Msg) {
            }
        });
    }



    public void putName(final Context context, final String nickName) {
        RequstPutUser requstPutUser=new RequstPutUser();
        requstPutUser.nickName=nickName;
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().putUser(requstPutUser), new DefaultRequestCallBack<BaseResult>(getRootView(), true) {
            @Override
            protected void onHandleSuccess(String msg, BaseResult result) {
                super.onHandleSuccess(msg, result);
                // The nickname that was sent is handed back with the result, alongside the server
                // response.
                getRootView().onNickNameChanged(result,nickName);
            }

            @Override
            protected void onHandleError(String code, String Msg) {
            }
        });
    }


}
