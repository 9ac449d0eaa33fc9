/*
 * Runs mobile sign-in and user loading. getSms requests an SMS code and tells the view through
 * onCheckSuccess. authMobile then exchanges the mobile and code for an access token, stores it and
 * restarts into MainActivity. getUser copies the profile into UniqueKey's static fields and
 * persists it. Both authMobile and getUser write shared state, both the static fields and shared
 * preferences.
 */
package com.norrono.smarthome.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norrono.smarthome.MainActivity;
import com.norrono.smarthome.login.LoginRegResult;
import com.norrono.smarthome.login.UserResult;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.data.UniqueKey;
import com.sytario.framework.base.SaiPresenter;

public class HomePresenter extends SaiPresenter<Repository, HomeContract.View> {


    public void getSms(final Context context, String mobile) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getSms(mobile), new DefaultRequestCallBack<BaseResult>(getRootView(), true) {


            @Override
            protected void onHandleSuccess(String id, BaseResult result) {
                super.onHandleSuccess(id, result);
                // Fires with an empty string whatever the result holds.
                getRootView().onCheckSuccess("");
            }

            @Override
            protected void onHandleError(String id, String message) {
            }
        });
    }

    public void authMobile(final Context context, String mobile, String smsCode) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().authMobile(mobile,smsCode), new DefaultRequestCallBack<NetResponse<LoginRegResult>>(getRootView(), true) {


            @Override
            protected void onHandleSuccess(String id, NetResponse<LoginRegResult> netResponse) {
                super.onHandleSuccess(id, netResponse);
                if (netResponse.data != null) {
                    // The token is saved under "token" and also copied into UniqueKey.APPKEY,
                    // keeping the stored and in-memory copies equal.
                    SharePrefrenceUtil.setString(context, "token", netResponse.data.access_token);
                    UniqueKey.APPKEY = netResponse.data.access_token;
                    // setFlags replaces any other flags with FLAG_ACTIVITY_CLEAR_TOP, so an
                    // existing MainActivity in the task has the activities above it cleared.
                    // context must be an Activity, because it is cast and finished right after.
                    context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    ((Activity) context).finish();
                }
            }

            @Override
            protected void onHandleError(String id, String message) {
            }
        });
    }

    public void getUser(final Context context) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getUser(), new DefaultRequestCallBack<NetResponse<UserResult>>(getRootView(), true) {


            @Override
            protected void onHandleSuccess(String id, NetResponse<UserResult> netResponse) {
                super.onHandleSuccess(id, netResponse);
                if (netResponse.data !=null) {
                    // The statics are assigned first and the saved values are then read back from
                    // them, so both stores hold identical values.
                    UniqueKey.USERID = netResponse.data.id;
                    UniqueKey.USERNAME = netResponse.data.username;
                    UniqueKey.NICKNAME = netResponse.data.nickName;
                    UniqueKey.USERICON = netResponse.data.userAvatar;

                    // All four values go to the "spStore" file; userId is stored as an integer,
                    // the rest as strings.
                    SharePrefrenceUtil.setInteger(context,"spStore","userId",UniqueKey.USERID);
                    SharePrefrenceUtil.setString(context,"spStore","USERNAME",UniqueKey.USERNAME);
                    SharePrefrenceUtil.setString(context,"spStore","NICKNAME",UniqueKey.NICKNAME);
                    SharePrefrenceUtil.setString(context,"spStore","USERICON",UniqueKey.USERICON);
                }
            }

            @Override
            protected void onHandleError(String id, String message) {
            }
        });
    }
}
