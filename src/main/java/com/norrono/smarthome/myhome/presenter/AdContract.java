/*
 * Declares the single view callback through which AdPresenter delivers a non-null AdResutl.
 */
package com.norrono.smarthome.myhome.presenter;

import com.norrono.smarthome.myhome.model.AdResutl;
import com.sytario.framework.mvp.MvpView;

public class AdContract {
    public interface View extends MvpView {
        void onAdResutl(AdResutl adResutl);
    }
}
