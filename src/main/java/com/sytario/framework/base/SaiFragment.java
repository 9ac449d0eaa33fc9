/*
 * Base fragment that builds its presenter by reflection from the subclass's first type argument
 * once the host activity is created, then attaches the model and itself to it. It detaches and
 * drops the presenter when the view is destroyed. Being an RxFragment, it can act as the lifecycle
 * source for presenter subscriptions, and subclasses may override getModel to supply the model
 * passed at attach.
 */
package com.sytario.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sytario.framework.mvp.MvpModel;
import com.sytario.framework.mvp.MvpView;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class SaiFragment<P extends SaiPresenter> extends RxFragment implements MvpView {
    protected P mPresenter;

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the activity exists, so the presenter sees a fragment with a usable context;
        // initPresenter yields null when the type cannot be resolved or instantiated.
        mPresenter = initPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(getModel(), this);
        }
    }

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * True when there is no host activity or it has been destroyed, letting callers skip UI work.
     */
    public boolean isDestroy() {
        Activity activity = getActivity();
        if (activity == null || activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Detaching first lets the presenter cancel pending request callbacks; clearing the field
        // means a later onActivityCreated builds a fresh presenter.
        if (getPresenter() != null) {
            getPresenter().detachView();
            mPresenter = null;
        }
        super.onDestroyView();
    }

    //获取泛型中的类型，并初始化
    private <T> T initPresenter() {
        //1、获取super class的泛型(使用getGenericSuperclass,获取到的是带有泛型的父类，然后强制类型转换为ParameterizedType,这个接口专门用来接收带有泛型的类型)
        T t = null;
        try {
            // Only the direct superclass is read: for X extends SaiFragment<HomePresenter>,
            // tParams[0] is HomePresenter and its no-arg constructor is used; a non-generic
            // subclass of X gets no presenter.
            Type type = getClass().getGenericSuperclass();
            if (type == null) return null;
            if (!(type instanceof ParameterizedType)) return null;
            Type[] tParams = ((ParameterizedType) type).getActualTypeArguments();
            Class<T> cls = (Class<T>) tParams[0];
            if (cls != null) {
                t = cls.newInstance();
            }
        } catch (Exception e) {
            // Any reflection failure, such as a missing no-arg constructor, leaves t null instead
            // of crashing.
            e.printStackTrace();
        }

        return t;
    }

    protected MvpModel getModel() {
        return null;
    }
}
