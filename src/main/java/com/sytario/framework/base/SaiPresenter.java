/*
 * Generic presenter that holds a model and a view between attachView and detachView and records
 * each request callback it subscribes, so that detaching cancels them together. subscribe moves
 * delivery to the Android main thread and, when a lifecycle transformer can be made for the given
 * view, binds the stream to that lifecycle before subscribing the callback. Callbacks are tracked
 * only after attachView has created the list; the two-argument constructor sets model and view but
 * not the list.
 */
package com.sytario.framework.base;

import android.content.Context;

import com.sytario.framework.callback.BaseRequestCallBack;
import com.sytario.framework.mvp.MvpModel;
import com.sytario.framework.mvp.MvpPresenter;
import com.sytario.framework.mvp.MvpView;
import com.sytario.framework.rx.RxUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class SaiPresenter<M extends MvpModel, V extends MvpView> implements MvpPresenter<M, V> {
    /**
     * Model对象
     */
    private M mModel;

    /**
     * View对象  （绑定View）
     */
    private V mView;

    /**
     * Callbacks subscribed through this presenter; null before attachView and after detachView.
     */
    private List<BaseRequestCallBack> mCallbackList;

    public SaiPresenter() {
    }

    public SaiPresenter(M model, V view) {
        mModel = model;
        mView = view;
    }

    @Override
    public void attachView(M model, V view) {
        mModel = model;
        mView = view;
        // A fresh list per attach; subscribe skips tracking while it is null, so such requests are
        // not cancelled by detachView.
        mCallbackList = new ArrayList<>();
    }

    @Override
    public void detachView() {
        if (mModel != null) {
            mModel = null;
        }
        if(mCallbackList != null){
            for (BaseRequestCallBack callBack : mCallbackList) {
                // Each callback hides its loading dialog if it shows one, then cancels its
                // subscription.
                callBack.unSubscribe();
            }
            mCallbackList.clear();
            mCallbackList = null;
        }
        mView = null;
    }

    protected <T> void subscribe(final MvpView lifecycleView, Flowable<String> flowable,
                                 BaseRequestCallBack callback) {
        if (mCallbackList != null) {
            mCallbackList.add(callback);
        }
        // observeOn comes before the lifecycle transformer, so callback methods run on the main
        // thread where they touch views.
        flowable = flowable.observeOn(AndroidSchedulers.mainThread());
        if (lifecycleView != null) {
            LifecycleTransformer lifecycleTransformer =
                    RxUtils.bindToLifecycle(lifecycleView);
            if (lifecycleTransformer != null) {
                flowable = flowable.compose(lifecycleTransformer);
            }
        }
        // Subscribing calls the callback's onStart, which may show a loading dialog before any
        // response arrives.
        flowable.subscribe(callback);

    }

    protected V getRootView() {
        return mView;
    }

    protected M getModel() {
        return mModel;
    }

    protected Context getContext() {
        // Null once detached, since detachView clears mView.
        if (mView != null) {
            return mView.getContext();
        }
        return null;
    }
}
