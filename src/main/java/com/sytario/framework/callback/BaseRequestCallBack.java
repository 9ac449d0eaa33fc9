/*
 * Base subscriber for string responses tied to a view: it can show a loading dialog on start,
 * drops responses when the context is gone or its activity is destroyed, and sends empty bodies
 * and stream errors to onHandleError. ExceptionParser turns errors into a code and message; the
 * message "HTTP 401 " clears the saved token and user id, resets the app key and opens
 * LoginActivity in a cleared task. The three-argument onHandleSuccess requests a new token when
 * the body reports an invalid token and notifies a listener after storing it. Subclasses supply
 * the view, context and whether a dialog is shown.
 */
package com.sytario.framework.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norrono.smarthome.login.LoginActivity;
import com.norrono.smarthome.login.LoginRegResult;
import com.norrono.smarthome.net.ErrorCode;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.util.JsonHelp;
import com.norrono.smarthome.util.SharePrefrenceUtil;
import com.norrono.smarthome.util.data.UniqueKey;
import com.sytario.framework.exception.ExceptionParser;
import com.sytario.framework.mvp.MvpView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subscribers.DefaultSubscriber;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseRequestCallBack<T> extends DefaultSubscriber<String> {


    public BaseRequestCallBack() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The dialog shown here is later hidden by an early return in onNext, by onHandleError, by
        // either onHandleSuccess, or by unSubscribe.
        if (showLoadingDialog() && getBindView() != null) {
            getBindView().showLoadDialog();
        }
        onHandleStart();
    }

    @Override
    public void onNext(String s) {
        Context context = getContext();
        // No context means the screen is gone, so the response is dropped after hiding the dialog;
        // neither onHandleNext nor onHandleError runs.
        if (context == null) {
            if (showLoadingDialog() && getBindView() != null) {
                getBindView().hideLoadDialog();
            }
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            if (showLoadingDialog() && getBindView() != null) {
                getBindView().hideLoadDialog();
            }
            return;
        }
        // An empty body becomes an error with null code and message, which by default only hides
        // the dialog.
        if (s == null || s.length() == 0) {
            onHandleError(null, null);
            return;
        }
        // No dialog hide follows here; the onHandleSuccess variants and onHandleError are the
        // paths that hide it.
        onHandleNext(s);
    }

    @Override
    public void onError(Throwable e) {
        ExceptionParser exceptionParser = new ExceptionParser(e);
        String code = exceptionParser.getCode();
        String message = exceptionParser.getMessage();
        onHandleError(code, message);
    }

    @Override
    public void onComplete() {

    }

    /**
     * 错误提示
     */
    protected void onHandleError(String code, String message) {
        if (showLoadingDialog() && getBindView() != null) {
            getBindView().hideLoadDialog();
        }
        // Exact string match; on a match the token is emptied, userId in the spStore preferences
        // set to 0 and APPKEY cleared before login opens.
        if ("HTTP 401 ".equals(message)) {
            SharePrefrenceUtil.setString(getContext(), "token", "");
            SharePrefrenceUtil.setInteger(getContext(), "spStore", "userId", 0);
            UniqueKey.APPKEY = "";
            // NEW_TASK with CLEAR_TASK discards the existing back stack so login becomes the only
            // screen; NEW_TASK also allows starting from a non-activity context.
            Intent intent = new Intent(getContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getContext().startActivity(intent);
        }
    }

    protected void onHandleStart() {

    }

    protected abstract void onHandleNext(String response);

    protected void onHandleSuccess(String response, T model) {
        if (showLoadingDialog() && getBindView() != null) {
            getBindView().hideLoadDialog();
        }

    }

    protected void onHandleSuccess(String response, T model, code401lister lister) {
        // The body is parsed only for its code; any other code skips the refresh and just hides
        // the dialog.
        BaseResult baseResult = JsonHelp.getInstance().fromJson(response, BaseResult.class);
        String code = baseResult.getCode();
        // The token request is observed on the main thread; its callback stores access and refresh
        // tokens and updates APPKEY before calling lister, which may be null.
        if (ErrorCode.NO_SUCH_TOKEN_OR_INVALID.equals(code)) {
            //获取token
            Repository.get().getRemoteSource().getRemoteService().getToken(getContext())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultRequestCallBack<LoginRegResult>(
                            getBindView(), true) {
                        @Override
                        protected void onHandleSuccess(String response, LoginRegResult model) {
                            super.onHandleSuccess(response, model);
                            // A null model stores nothing and does not call lister.
                            if (model != null) {
                                SharePrefrenceUtil.setString(getContext(), "token", model.access_token);
                                SharePrefrenceUtil.setString(getContext(), "refresh_token", model.refresh_token);
                                UniqueKey.APPKEY = model.access_token;
                                if (lister != null) {
                                    lister.onCode401Ok();
                                }
                            }
                        }

                        @Override
                        protected void onHandleError(String code, String message) {
                            super.onHandleError(code, message);
                        }
                    });
        }
        // Runs right after sending the token request without waiting, so this callback's dialog is
        // hidden while the refresh is still in flight.
        if (showLoadingDialog() && getBindView() != null) {
            getBindView().hideLoadDialog();
        }
    }

    /**
     * Reads the first type argument of the runtime class's direct superclass: extends
     * SomeCallBack<List<Device>> yields {List, Device}, extends SomeCallBack<Device> yields
     * {Device}, and a non-parameterized superclass yields null.
     */
    protected Class[] getResponseClasses() {
        return getTypeArgumentClasses(this, 0);
    }

    private <T> Class<T>[] getTypeArgumentClasses(Object obj, int index) {
        Class<T>[] clsArr = null;
        //1、获取super class的泛型(使用getGenericSuperclass,获取到的是带有泛型的父类，然后强制类型转换为ParameterizedType,这个接口专门用来接收带有泛型的类型)
        try {
            Type type = obj.getClass().getGenericSuperclass();
            if (type == null) return null;
            if (!(type instanceof ParameterizedType)) return null;
            Type tParam = ((ParameterizedType) type).getActualTypeArguments()[index];
            if (tParam == null) return null;
            // One level of nesting is unwrapped into raw type plus first argument; a type variable
            // or wildcard fails the Class cast and the method returns null.
            if (tParam instanceof ParameterizedType) {
                ParameterizedType ptype = (ParameterizedType) tParam;
                clsArr = new Class[2];
                Class<T> cls = (Class<T>) ptype.getRawType();
                clsArr[0] = cls;
                cls = (Class<T>) ptype.getActualTypeArguments()[0];
                clsArr[1] = cls;
            } else {
                clsArr = new Class[1];
                Class<T> cls = (Class<T>) tParam;
                clsArr[0] = cls;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return clsArr;
    }

    protected abstract MvpView getBindView();

    protected abstract Context getContext();

    protected abstract boolean showLoadingDialog();

    public void unSubscribe() {
        if (showLoadingDialog() && getBindView() != null) {
            getBindView().hideLoadDialog();
        }
        // The dialog is hidden first because a cancelled subscriber gets no further onNext or
        // onError that would hide it.
        super.cancel();
    }
    /**
     * Notified by onHandleSuccess after a refreshed token has been saved.
     */
    public interface code401lister {
        void onCode401Ok();
    }
}
