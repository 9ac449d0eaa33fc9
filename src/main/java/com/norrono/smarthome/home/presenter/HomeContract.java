/*
 * Declares the view callback fired after an SMS code request succeeds.
 */
package com.norrono.smarthome.home.presenter;

import com.sytario.framework.mvp.MvpView;

public class HomeContract {
    public interface View extends MvpView {
        void onCheckSuccess(String s);
    }
}
