/*
 * Sends account requests through subscribe, each with a DefaultRequestCallBack bound to the
 * attached view, so attachView must come before any call. getSms and checkSms only hand results to
 * the view. login and authMobile store the returned tokens and then chain into getUser. Shared
 * state is the static UniqueKey fields plus SharePrefrenceUtil storage, which later code can read.
 * getUser casts the passed Context to Activity, so a login chain must start from an Activity.
 */
package com.norrono.smarthome.login.presenter;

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

/**
 * A successful token response always continues to getUser. getUser is the step that opens
 * MainActivity and finishes the caller; a failed one shows why.
 */
public class LoginPrePresenter extends SaiPresenter<Repository, LoginPreContract.View> {

    /**
     * On success the BaseResult is not inspected; the view just gets onCheckSuccess with an empty
     * string. Failures go only to the superclass handling.
     */
    public void getSms(Context context, String mobile){
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getSms(mobile),
        new DefaultRequestCallBack<BaseResult>(getRootView(), true) {
            @Override
            protected void onHandleSuccess(String tag, BaseResult data) {
                super.onHandleSuccess(tag, data);
                getRootView().onCheckSuccess("");

            }

            @Override
            protected void onHandleError(String code, String msg) {
                super.onHandleError(code, msg);
            }
        });
    }


    public void login(Context context, String name, String pwd) {

        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().login(name,  pwd),
                new DefaultRequestCallBack<NetResponse<LoginRegResult>>(getRootView(), true) {
                    @Override
                    protected void onHandleSuccess(String tag, NetResponse<LoginRegResult> data) {
                        super.onHandleSuccess(tag, data);
                        // A null data body counts as failure and is sent to onHandleError with the
                        // server's own code and message. With data present, the access and refresh
                        // tokens are stored under "token" and "refresh_token". The static APPKEY
                        // is set before getUser is sent, so anything that reads UniqueKey.APPKEY
                        // during that request sees the new token.
                        if (data.data != null) {
                            SharePrefrenceUtil.setString(context, "token", data.data.access_token);
                            SharePrefrenceUtil.setString(context, "refresh_token", data.data.refresh_token);
                            UniqueKey.APPKEY = data.data.access_token;
                            getUser(context);

                        } else
                            onHandleError(data.code, data.message);

                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        // Only passes the error on; failure handling lives in
                        // DefaultRequestCallBack.
                        super.onHandleError(code, msg);
                    }
                });
    }

    /**
     * The verified string goes to onCheckSmsSuccess, which RegisterActivity2 forwards as "userSn".
     * A null body goes to the error path instead.
     */
    public void checkSms(Context context,String mobile, String code){
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().checkSms(mobile,code),
                new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true) {
                    @Override
                    protected void onHandleSuccess(String tag, NetResponse<String> data) {
                        super.onHandleSuccess(tag, data);
                        if (data.data != null) {
                            getRootView().onCheckSmsSuccess(data.data);

                        } else
                            onHandleError(data.code, data.message);

                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                    }
                });
    }

    /**
     * Works the same way as login, but with a mobile number and code instead of a password.
     */
    public void authMobile(Context context,String mobile, String code){
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().authMobile(mobile,code),
                new DefaultRequestCallBack<NetResponse<LoginRegResult>>(getRootView(), true) {
                    @Override
                    protected void onHandleSuccess(String tag, NetResponse<LoginRegResult> data) {
                        super.onHandleSuccess(tag, data);
                        // Writes the same keys and APPKEY as login, so both sign-in routes leave
                        // identical state before getUser runs.
                        if (data.data != null) {
                            SharePrefrenceUtil.setString(context, "token", data.data.access_token);
                            SharePrefrenceUtil.setString(context, "refresh_token", data.data.refresh_token);
                            UniqueKey.APPKEY = data.data.access_token;
                            getUser(context);


                        } else
                            onHandleError(data.code, data.message);

                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                    }
                });

    }

    /**
     * Only a successful, non-null response updates the profile, opens MainActivity and finishes
     * the caller. Without that, the caller stays on screen.
     */
    public void getUser(Context context){
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getUser(),
                new DefaultRequestCallBack<NetResponse<UserResult>>(getRootView(), true) {
                    @Override
                    protected void onHandleSuccess(String tag, NetResponse<UserResult> data) {
                        super.onHandleSuccess(tag, data);
                        // If data is null, nothing is stored and no navigation happens; the
                        // server's code and message go to onHandleError.
                        if (data.data != null){
                            // The view is told before any field is updated, and it receives the
                            // response message, not the profile object.
                            getRootView().onUser(data.message);
                            UniqueKey.USERID = data.data.id;
                            UniqueKey.USERNAME = data.data.username;
                            UniqueKey.NICKNAME = data.data.nickName;
                            UniqueKey.USERICON = data.data.userAvatar;
                            // These are persisted in the "spStore" store under fixed keys, unlike
                            // the tokens, which use the form without a store name; unsetPassword
                            // is not saved here.
                            SharePrefrenceUtil.setInteger(context,"spStore","userId",UniqueKey.USERID);
                            SharePrefrenceUtil.setString(context,"spStore","USERNAME",UniqueKey.USERNAME);
                            SharePrefrenceUtil.setString(context,"spStore","NICKNAME",UniqueKey.NICKNAME);
                            SharePrefrenceUtil.setString(context,"spStore","USERICON",UniqueKey.USERICON);
                            // NEW_TASK together with CLEAR_TASK empties the current task, so
                            // MainActivity becomes its only activity and back cannot return to the
                            // login screens. The cast on the next line throws if context is not an
                            // Activity.
                            context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            ((Activity) context).finish();
                        } else
                            onHandleError(data.code, data.message);

                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                    }
                });
    }
}
