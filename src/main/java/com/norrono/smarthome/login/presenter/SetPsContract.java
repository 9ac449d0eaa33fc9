/*
 * View callbacks for a registration-check result and a user-data string.
 */
package com.norrono.smarthome.login.presenter;

import com.sytario.framework.mvp.MvpView;

public class SetPsContract {

    public interface View extends MvpView {

        void onCheckRegSuccess(String data);
        void onUser(String data);

    }
}
