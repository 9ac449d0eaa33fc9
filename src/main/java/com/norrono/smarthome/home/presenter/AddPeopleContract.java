/*
 * Declares the view callback that receives a fetched remark.
 */
package com.norrono.smarthome.home.presenter;

import com.sytario.framework.mvp.MvpView;

public class AddPeopleContract {
    public interface View extends MvpView {
        void onRemarkSuccess(String remark);
    }
}
