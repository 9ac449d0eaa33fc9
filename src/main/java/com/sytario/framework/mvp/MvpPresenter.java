/*
 * Presenter contract: attachView supplies model and view; detachView ends it.
 */
package com.sytario.framework.mvp;

public interface MvpPresenter<M extends MvpModel, V extends MvpView> {
    void attachView(M model, V view);

    void detachView();
}
