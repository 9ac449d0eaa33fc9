/*
 * Declares the one view callback that receives the string from getPhone.
 */
package com.norrono.smarthome.home.presenter;

import com.sytario.framework.mvp.MvpView;

public class WeixiuContract {

    public interface View extends MvpView {
        void onGetPhone(String kefu);
    }

}
