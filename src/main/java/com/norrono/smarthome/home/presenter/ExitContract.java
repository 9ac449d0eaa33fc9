/*
 * Declares the view callbacks for SMS code delivery and account deletion.
 */
package com.norrono.smarthome.home.presenter;

import com.sytario.framework.mvp.MvpView;

public class ExitContract {
    public interface View extends MvpView {
        void onCheckSuccess(String s);
        void onGetSuccess(String s);
    }
}
