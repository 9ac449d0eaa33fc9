/*
 * Turns a raw response string into a typed result and routes it to the success or error hooks of
 * BaseRequestCallBack. onHandleNext first reads the text as a bare NetResponse to get its code and
 * message. It then asks getResponseClasses() whether to use a one-class or a two-class conversion,
 * and passes the object to onHandleSuccess, with the 401 listener when one was given. Any other
 * outcome goes to onHandleError. Both handlers drop their work once the bound Activity is
 * finishing or destroyed. Error handling shows toasts through the global application context,
 * except for the invalid-token and timeout codes.
 */
package com.norrono.smarthome.net.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norrono.smarthome.R;
import com.norrono.smarthome.net.ErrorCode;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.util.ObjectConvertUtil;
import com.norrono.smarthome.util.ToastTools;
import com.norrono.smarthome.util.data.GlobalData;
import com.sytario.framework.callback.BaseRequestCallBack;
import com.sytario.framework.mvp.MvpView;

import java.lang.ref.SoftReference;

public class DefaultRequestCallBack<T> extends BaseRequestCallBack<T> {
    /**
     * Held softly, so this callback does not keep the screen's Context reachable; it stays null
     * when built from a null MvpView.
     */
    private SoftReference<Context> mSoftContext = null;
    private MvpView mMvpView = null;
    private boolean mShowLoadingDialog = true;
    /**
     * Optional; when it is non-null, onHandleNext uses the three-argument onHandleSuccess overload
     * instead of the two-argument one.
     */
    BaseRequestCallBack.code401lister mLister;

    public DefaultRequestCallBack(Context context, boolean showLoadingDialog) {
        mSoftContext = new SoftReference<>(context);
        mShowLoadingDialog = showLoadingDialog;
    }

    /**
     * Takes the Context from the view at construction time; a null view leaves mSoftContext null,
     * so getContext returns null and isUIDestroyed reports false.
     */
    public DefaultRequestCallBack(MvpView mvpView, boolean showLoadingDialog) {
        mMvpView = mvpView;
        if (mMvpView != null)
            mSoftContext = new SoftReference<>(mMvpView.getContext());
        mShowLoadingDialog = showLoadingDialog;
    }

    /**
     * Same as the two-argument MvpView constructor, but also keeps the listener that is passed
     * along on success.
     */
    public DefaultRequestCallBack(MvpView mvpView, boolean showLoadingDialog,code401lister mLister) {
        this.mLister=mLister;
        mMvpView = mvpView;
        if (mMvpView != null)
            mSoftContext = new SoftReference<>(mMvpView.getContext());
        mShowLoadingDialog = showLoadingDialog;
    }

    @Override
    protected void onHandleNext(String result) {
        // An empty or null body becomes an error with no code and no message, which onHandleError
        // turns into the generic net_request_error toast.
        if (TextUtils.isEmpty(result)) {
            onHandleError(null, null);
            return;
        }

        // Parsed only as the untyped envelope to read code and message; the typed payload is
        // parsed again from the same string below.
        NetResponse baseResult = ObjectConvertUtil.json2Object(
                result, NetResponse.class);
        if (baseResult == null) {
            onHandleError(null, null);
            return;
        }

        // isSuccess rejects only null, which has already returned above, so in this class every
        // parsed envelope takes this branch unless a subclass overrides it.
        if (isSuccess(baseResult)) {
            // A two-entry array goes to the two-class json2Object overload, used for lists;
            // otherwise only clazz[0] is used as the target class.
            Class<?>[] clazz = getResponseClasses();
            // No declared response classes means the payload cannot be typed, so the server's code
            // and message are reported as an error.
            if (clazz == null) {
                onHandleError(baseResult.code, baseResult.message);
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
                if (String.class.isAssignableFrom(clazz[0])) { // String 类型不解析，按错误处理
                    onHandleError(baseResult.code, baseResult.message);
                } else {
                    if (mLister!=null){
                        onHandleSuccess(result, (T) ObjectConvertUtil.json2Object(result, clazz[0]),mLister);
                    }else{
                        onHandleSuccess(result, (T) ObjectConvertUtil.json2Object(result, clazz[0]));
                    }

                }
            }
        } else {
            onHandleError(baseResult.code, baseResult.message);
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
        // Checked before calling the base handler, so neither it nor any toast runs for a screen
        // that is going away.
        if (isUIDestroyed()) {
            return;
        }
        super.onHandleError(errCode, msg);
        // A missing code shows msg when present; for example, onHandleNext's (null, null) shows
        // the net_request_error text.
        if (TextUtils.isEmpty(errCode)) {
            if (TextUtils.isEmpty(msg))
                ToastTools.show(GlobalData.getContext(), GlobalData.getContext().getString(R.string.net_request_error));
            else
                ToastTools.show(GlobalData.getContext(), msg);
            return;
        }
        // The invalid-token path shows no toast; it only reaches handleLoginFailure.
        if (errCode.equals(ErrorCode.NO_SUCH_TOKEN_OR_INVALID)) { // token无效
            handleLoginFailure();
        } else if (errCode.startsWith(ErrorCode.NET_UNKNOWN) || errCode.startsWith(ErrorCode.NET_UNKNOWN_LOWER)) { // 网络错误
            onHandleNetUnknown();
        } else if (errCode.equals(ErrorCode.LOGIN.OPERATION_TIMED_OUT)) {// 此错误码不提示
        } else {
            // All remaining codes toast the server message, or the generic text when the message
            // is empty.
            String errorMessage = TextUtils.isEmpty(msg) ? GlobalData.getContext().getString(R.string
                    .net_request_error) : msg;
            ToastTools.show(GlobalData.getContext(),errorMessage);
        }
    }

    /**
     * 请求成功
     */
    @Override
    protected void onHandleSuccess(String result, T obj) {
        // A result that arrives after the Activity is finishing is dropped without reaching the
        // base class.
        if (isUIDestroyed()) {
            return;
        }
        super.onHandleSuccess(result, obj);
    }

    /**
     * 请求成功
     */
    @Override
    protected void onHandleSuccess(String result, T obj, code401lister m401Lister) {
        if (isUIDestroyed()) {
            return;
        }
        // Forwards the field mLister rather than the parameter; onHandleNext only calls this
        // overload with that same field.
        super.onHandleSuccess(result, obj, mLister);
    }

    /**
     * 判断是否请求成功
     */
    public boolean isSuccess(NetResponse result) {
        // Null is the only failing case; the code value is not inspected.
        if (result == null)
            return false;
        return true;
    }

    /**
     * 处理网络错误
     */
    public void onHandleNetUnknown() {
        // Uses the global context, so the toast appears even when no view or Context was bound.
        ToastTools.show(GlobalData.getContext(), GlobalData.getContext().getString(R.string.net_request_error));
    }

    @Override
    protected Context getContext() {
        // Null when no reference was stored or the referent has been cleared.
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
     * Only an Activity can be judged destroyed; a null or non-Activity Context counts as alive.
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
     * Returns early when no Context was stored or it has been cleared.
     */
    private synchronized void handleLoginFailure() {
        if (mSoftContext == null)
            return;
        Context context = getContext();
        if (context == null)
            return;
    }

}
