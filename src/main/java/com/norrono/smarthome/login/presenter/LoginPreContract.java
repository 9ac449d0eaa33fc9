/*
 * Callbacks that LoginPrePresenter makes on its view: code sent, user loaded, and SMS code
 * verified.
 */
package com.norrono.smarthome.login.presenter;

import com.sytario.framework.mvp.MvpView;

public class LoginPreContract {

    public interface View extends MvpView {

        void onCheckSuccess(String data);

        void onUser(String data);

        void onCheckSmsSuccess(String data);
    }
}
