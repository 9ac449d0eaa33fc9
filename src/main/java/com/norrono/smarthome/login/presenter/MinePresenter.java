/*
 * Serves the account area: it loads the device list, ad content and user profile, and repeats the
 * SMS and sign-in requests found in LoginPrePresenter. Each request goes through subscribe with a
 * DefaultRequestCallBack bound to the attached view. Results reach the view through MineContract
 * callbacks or land in static UniqueKey fields and SharePrefrenceUtil storage. getMyDevice,
 * getUser and getMyAd override onHandleError without calling super and ignore a null body, so
 * their failures leave the view untouched. login and authMobile cast the passed Context to
 * Activity to finish it.
 */
package com.norrono.smarthome.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norrono.smarthome.MainActivity;
import com.norrono.smarthome.device.model.MyDeviceInfoList;
import com.norrono.smarthome.login.LoginRegResult;
import com.norrono.smarthome.login.UserResult;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.data.UniqueKey;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

/**
 * login and authMobile here go straight to MainActivity without fetching the user. getUser here
 * only stores the profile and does not navigate.
 */
public class MinePresenter extends SaiPresenter<Repository, MineContract.View> {



    /**
     * The callback is given a code401lister whose onCode401Ok calls getMyDevice again with the
     * same context. Each call builds a fresh callback and listener, so a retry can itself be
     * retried whenever the listener fires again.
     */
    public void getMyDevice(Context context) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMyDevice(),
                new DefaultRequestCallBack<NetResponse<MyDeviceInfoList>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
                    @Override
                    public void onCode401Ok() {
                        getMyDevice(context);
                    }
                }) {
                    @Override
                    protected void onHandleSuccess(String tag, NetResponse<MyDeviceInfoList> data, code401lister mCodeListener401) {
                        super.onHandleSuccess(tag, data, null);
                        if (data.data != null) {
                            getRootView().onGetMyDevices(data.data);
                        }
                    }

                    // Left empty without a super call, so a failed device request shows nothing
                    // and the view receives no callback.
                    @Override
                    protected void onHandleError(String code, String msg) {
                    }
                });
    }

    /**
     * Same flow as LoginPrePresenter.getSms: the body is not inspected and onCheckSuccess gets an
     * empty string.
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
                        // Tokens and APPKEY are stored just as in LoginPrePresenter, but no user
                        // fetch follows.
                        if (data.data != null) {
                            SharePrefrenceUtil.setString(context, "token", data.data.access_token);
                            SharePrefrenceUtil.setString(context, "refresh_token", data.data.refresh_token);
                            UniqueKey.APPKEY = data.data.access_token;
                              // CLEAR_TOP without NEW_TASK: if a MainActivity already sits in the
                              // task, the activities above it are removed; either way the calling
                              // Activity is finished next, and the cast throws for a non-Activity
                              // context.
                              context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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

    public void checkSms(Context context,String mobile, String code){
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().checkSms(mobile,code),
                new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true) {
                    @Override
                    protected void onHandleSuccess(String tag, NetResponse<String> data) {
                        super.onHandleSuccess(tag, data);
                        // The verified string goes straight to onCheckSmsSuccess; a null body goes
                        // to onHandleError with the server's code and message.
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
     * Same as login but authenticated by mobile number and code; it navigates without loading the
     * user.
     */
    public void authMobile(Context context,String mobile, String code){
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().authMobile(mobile,code),
                new DefaultRequestCallBack<NetResponse<LoginRegResult>>(getRootView(), true) {
                    @Override
                    protected void onHandleSuccess(String tag, NetResponse<LoginRegResult> data) {
                        super.onHandleSuccess(tag, data);
                        // Stores the same keys and APPKEY as login above and navigates with the
                        // same CLEAR_TOP intent.
                        if (data.data != null) {
                            SharePrefrenceUtil.setString(context, "token", data.data.access_token);
                            SharePrefrenceUtil.setString(context, "refresh_token", data.data.refresh_token);
                            UniqueKey.APPKEY = data.data.access_token;
                             context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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

    public void getUser(Context context){
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getUser(),
                new DefaultRequestCallBack<NetResponse<UserResult>>(getRootView(), true) {
                    @Override
                    protected void onHandleSuccess(String tag, NetResponse<UserResult> data) {
                        super.onHandleSuccess(tag, data);
                        // A null body is skipped silently and not sent to the error path, so the
                        // view gets no onUser call. onUser receives the message before the static
                        // fields change.
                        if (data.data != null){
                            getRootView().onUser(data.message);
                            UniqueKey.USERID = data.data.id;
                            UniqueKey.USERNAME = data.data.username;
                            UniqueKey.NICKNAME = data.data.nickName;

                            UniqueKey.USERICON = data.data.userAvatar;
                            // Persists id, names and avatar to "spStore" just as LoginPrePresenter
                            // does, plus the unsetPassword flag.
                            SharePrefrenceUtil.setInteger(context,"spStore","userId",UniqueKey.USERID);
                            SharePrefrenceUtil.setString(context,"spStore","USERNAME",UniqueKey.USERNAME);
                            SharePrefrenceUtil.setString(context,"spStore","NICKNAME",UniqueKey.NICKNAME);
                            SharePrefrenceUtil.setString(context,"spStore","USERICON",UniqueKey.USERICON);
                            // This last write uses the presenter's getContext() rather than the
                            // context passed in.
                            SharePrefrenceUtil.setBoolean(getContext(), "spStore", "unsetPassword", data.data.unsetPassword);
                        }

                    }

                    // Empty without a super call, so a failed profile load changes nothing and is
                    // not reported.
                    @Override
                    protected void onHandleError(String code, String msg) {
                    }
                });
    }

    /**
     * The ad content arrives as one string and is passed to onMyAd only when it is non-null.
     * Errors are dropped in the empty onHandleError.
     */
    public void getMyAd(Context context) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getMyAd(),
                new DefaultRequestCallBack<NetResponse<String>>(getRootView(), true) {
                    @Override
                    protected void onHandleSuccess(String tag, NetResponse<String> data) {
                        super.onHandleSuccess(tag, data);
                        if (data.data != null) {
                            getRootView().onMyAd(data.data);

                        }

                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                    }
                });
    }
}
