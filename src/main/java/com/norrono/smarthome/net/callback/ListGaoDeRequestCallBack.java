/*
 * Turns a raw response string into a typed result for list-shaped envelopes. onHandleNext reads
 * the text as NetListResponse only to get its code and message through getters. It then picks a
 * one-class or two-class conversion from getResponseClasses() and passes the object to
 * onHandleSuccess, with the 401 listener when one was supplied. isSuccess always returns true, so
 * the only error routes are an empty body, an unparseable envelope, missing response classes or a
 * String target. Errors here show no toast of their own; they reach the base handler and, for the
 * invalid-token code, handleLoginFailure.
 */
package com.norrono.smarthome.net.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norrono.smarthome.R;
import com.norrono.smarthome.net.ErrorCode;
import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetListResponse;
import com.norrono.smarthome.util.ObjectConvertUtil;
import com.norrono.smarthome.util.data.GlobalData;
import com.sytario.framework.callback.BaseRequestCallBack;
import com.sytario.framework.mvp.MvpView;

import java.lang.ref.SoftReference;

public class ListGaoDeRequestCallBack<T> extends BaseRequestCallBack<T> {
    /**
     * A soft reference avoids keeping the Context reachable; it is null when no Context or view
     * was supplied.
     */
    private SoftReference<Context> mSoftContext = null;
    private MvpView mMvpView = null;
    private boolean mShowLoadingDialog = true;
    /**
     * When it is set, successes go through the three-argument onHandleSuccess, which is the only
     * success overload this class overrides.
     */
    BaseRequestCallBack.code401lister mLister;

    public ListGaoDeRequestCallBack(Context context, boolean showLoadingDialog) {
        mSoftContext = new SoftReference<>(context);
        mShowLoadingDialog = showLoadingDialog;
    }

    public ListGaoDeRequestCallBack(MvpView mvpView, boolean showLoadingDialog) {
        mMvpView = mvpView;
        if (mMvpView != null)
            mSoftContext = new SoftReference<>(mMvpView.getContext());
        mShowLoadingDialog = showLoadingDialog;
    }

    /**
     * Stores the listener before reading the view's Context; a null view leaves no Context at all.
     */
    public ListGaoDeRequestCallBack(MvpView mvpView, boolean showLoadingDialog,code401lister mLister) {
        this.mLister=mLister;
        mMvpView = mvpView;
        if (mMvpView != null)
            mSoftContext = new SoftReference<>(mMvpView.getContext());
        mShowLoadingDialog = showLoadingDialog;
    }

    @Override
    protected void onHandleNext(String result) {
        // A blank body is reported as an error with a null code, which onHandleError passes to the
        // base class and then stops.
        if (TextUtils.isEmpty(result)) {
            onHandleError(null, null);
            return;
        }

        // Envelope parsed only for code and message; the typed result comes from a second parse of
        // the same string.
        NetListResponse baseResult = ObjectConvertUtil.json2Object(
                result, NetListResponse.class);
        if (baseResult == null) {
            onHandleError(null, null);
            return;
        }

        // isSuccess returns true for every input, so the else branch below is never taken in this
        // class.
        if (isSuccess(baseResult)) {
            Class<?>[] clazz = getResponseClasses();
            if (clazz == null) {
                onHandleError(baseResult.getCode(), baseResult.getMessage());
            } else if (clazz.length == 2) {// list
                if (mLister!=null){
                    onHandleSuccess(
                            result,
                            (T) ObjectConvertUtil.json2Object(result, clazz[0],
                                    clazz[1]),mLister);
                }else {
                    onHandleSuccess(
                            result,
                            (T) ObjectConvertUtil.json2Object(result, clazz[0],
                                    clazz[1]));
                }

            } else {
                // A String target is treated as an error, not parsed, and uses the envelope's code
                // and message.
                if (String.class.isAssignableFrom(clazz[0])) { // String 类型不解析，按错误处理
                    onHandleError(baseResult.getCode(), baseResult.getMessage());
                } else {
                    if (mLister!=null){
                        // When no listener is set, the two-argument overload runs without this
                        // class's destroyed-screen check, because only the three-argument one is
                        // overridden here.
                        onHandleSuccess(result, (T) ObjectConvertUtil.json2Object(result, clazz[0]),mLister);
                    }else{
                        onHandleSuccess(result, (T) ObjectConvertUtil.json2Object(result, clazz[0]));
                    }

                }
            }
        } else {
            onHandleError(baseResult.getCode(), baseResult.getMessage());
        }
    }

    /**
     * 错误处理
     *
     * @param errCode 错误码
     * @param msg     错误信息
     */
    @Override
    protected void onHandleError(String errCode, String msg) {
        // No base handling happens once the Activity is finishing or destroyed.
        if (isUIDestroyed()) {
            return;
        }
        super.onHandleError(errCode, msg);
        // Without a code there is nothing to classify, so only the base handler has run.
        if (TextUtils.isEmpty(errCode)) {
            return;
        }
        if (errCode.equals(ErrorCode.NO_SUCH_TOKEN_OR_INVALID)) { // token无效
            handleLoginFailure();
        } else if (errCode.startsWith(ErrorCode.NET_UNKNOWN) || errCode.startsWith(ErrorCode.NET_UNKNOWN_LOWER)) { // 网络错误
            onHandleNetUnknown();
        } else if (errCode.equals(ErrorCode.LOGIN.OPERATION_TIMED_OUT)) {
        } else {
            // The chosen message is computed but not shown or passed on.
            String errorMessage = TextUtils.isEmpty(msg) ? GlobalData.getContext().getString(R.string
                    .net_request_error) : msg;
        }
    }


    /**
     * 请求成功
     */
    @Override
    protected void onHandleSuccess(String result, T success, code401lister m401Lister) {
        if (isUIDestroyed()) {
            return;
        }
        // Passes the stored listener; onHandleNext supplies this same field as the argument.
        super.onHandleSuccess(result, success, mLister);
    }


    /**
     * 判断是否请求成功
     */
    public boolean isSuccess(BaseResult result) {
        // Accepts every envelope, including its code, so failures appear only through the other
        // routes in onHandleNext.
        return true;
    }

    /**
     * 处理网络错误
     */
    public void onHandleNetUnknown() {
    }

    @Override
    protected Context getContext() {
        // Null when no Context was stored or the soft reference was cleared.
        return mSoftContext != null ? mSoftContext.get() : null;
    }

    @Override
    protected MvpView getBindView() {
        return mMvpView;
    }

    @Override
    protected boolean showLoadingDialog() {
        return mShowLoadingDialog;
    }

    /**
     * Only Activity contexts are checked; null or any other Context is treated as still alive.
     */
    private boolean isUIDestroyed() {
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }


    /**
     * Exits early when no Context was stored or it has been cleared.
     */
    private synchronized void handleLoginFailure() {
        if (mSoftContext == null)
            return;
        Context context = getContext();
        if (context == null)
            return;

    }
}
