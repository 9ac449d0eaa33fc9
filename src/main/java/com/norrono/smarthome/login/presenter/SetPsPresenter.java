/*
 * Presenter for the account calls made from the login-side screens: logging in, registering,
 * resetting a forgotten password and changing the password. Each method builds one request from
 * the Repository's remote service. It hands that request to subscribe along with a
 * DefaultRequestCallBack bound to the attached view, and every override calls super first. A
 * successful login stores both tokens in shared preferences, copies the access token into
 * UniqueKey.APPKEY and moves to MainActivity. The other three methods report the server's message
 * to the view through onUser. A view and model must be attached before any method is called,
 * because each one reads getRootView() and getModel().
 */
package com.norrono.smarthome.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norrono.smarthome.MainActivity;
import com.norrono.smarthome.login.LoginRegResult;
import com.norrono.smarthome.login.UserResult;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.ToastUtil;
import com.norrono.smarthome.util.data.UniqueKey;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

public class SetPsPresenter extends SaiPresenter<Repository, SetPsContract.View>{
    /**
     * context must be an Activity, because after a successful login it is cast to Activity and
     * finished, which takes the login screen off the back stack.
     */
    public void login(final Context context, String account, String pwd) {
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().login(account,pwd), new DefaultRequestCallBack<NetResponse<LoginRegResult>>(getRootView(),true) {
            @Override
            protected void onHandleSuccess(String msg, NetResponse<LoginRegResult> result) {
                super.onHandleSuccess(msg,result);
                // A response without data counts as a failure and goes to onHandleError with the
                // server's code and message, so the user stays on this screen.
                if (result.data !=null){
                    SharePrefrenceUtil.setString(context,"token",result.data.access_token);
                    SharePrefrenceUtil.setString(context,"refresh_token",result.data.refresh_token);
                    // The token is kept in memory as well as in preferences, so it is available
                    // for the rest of the process without reading storage again.
                    UniqueKey.APPKEY = result.data.access_token;
                    // CLEAR_TOP brings an existing MainActivity to the front and removes the
                    // activities above it, instead of stacking a second copy.
                    context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    ((Activity) context).finish();
                }else{
                    onHandleError(result.code,result.message);
                }
            }


            @Override
            protected void onHandleError(String code, String Msg) {
                super.onHandleError(code,Msg);

            }
        });
    }

    public void reg(final Context context, String user,String ps,String Code) {
        // When the 401 listener's onCode401Ok is called, it issues the same register request again
        // with the same user, ps and Code.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().register(user,ps,Code), new DefaultRequestCallBack<NetResponse<UserResult>>(getRootView(),true,new BaseRequestCallBack.code401lister(){

            @Override
            public void onCode401Ok() {
                reg(context, user,ps,Code);
            }
        }) {
            @Override
            protected void onHandleSuccess(String msg, NetResponse<UserResult> result, BaseRequestCallBack.code401lister l) {
                super.onHandleSuccess(msg, result, null);
              // Only a "200" code reaches the view; any other goes to onHandleError. result.code
              // must not be null here.
              if (result.code.equals("200")){
                  getRootView().onUser(result.message);
              }else onHandleError(result.code,result.message);
            }


            @Override
            protected void onHandleError(String code, String Msg) {
                super.onHandleError(code,Msg);
            }
        });
    }
    public void set(final Context context, String user,String ps,String Code) {
        // Sends the forgot-password request with user, ps and Code. Like reg, it reissues the
        // request with the same arguments when the 401 listener's onCode401Ok is called.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().forgotPwd(user,ps,Code), new DefaultRequestCallBack<NetResponse<UserResult>>(getRootView(),true,new BaseRequestCallBack.code401lister(){

            @Override
            public void onCode401Ok() {
                set(context, user,ps,Code);
            }
        }) {
            @Override
            protected void onHandleSuccess(String msg, NetResponse<UserResult> result, BaseRequestCallBack.code401lister l) {
                super.onHandleSuccess(msg, result, null);
                // Only "200" passes the server message to onUser, and every other code is routed
                // to onHandleError. result.code must be non-null for equals to work.
                if (result.code.equals("200")){
                    getRootView().onUser(result.message);
                }else onHandleError(result.code,result.message);
            }

            @Override
            protected void onHandleError(String code, String Msg) {
                super.onHandleError(code,Msg);
            }
        });
    }
    public void changePwd(final Context context, String pwd) {
        // No 401 listener is passed here, so nothing reissues this request automatically.
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().changePwd(pwd), new DefaultRequestCallBack<NetResponse<UserResult>>(getRootView(),true) {
            @Override
            protected void onHandleSuccess(String msg, NetResponse<UserResult> result) {
                super.onHandleSuccess(msg, result);
                // Unlike reg and set, a non-200 code does not go to onHandleError. The server
                // message is only shown as a toast.
                if (result.code.equals("200")) {
                    getRootView().onUser(result.message);
                }else ToastUtil.showToast(result.message);
            }

            @Override
            protected void onHandleError(String code, String Msg) {
                super.onHandleError(code,Msg);
            }
        });
    }
}
