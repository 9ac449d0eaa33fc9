/*
 * Callbacks for MySharePresenter: the fetched people list, and a delete result paired with the row
 * position that was passed in.
 */
package com.norrono.smarthome.share.presenter;

import com.norrono.smarthome.share.model.OhterSharePeopleInfo;
import com.sytario.framework.mvp.MvpView;

import java.util.List;

public class MyShareContract {
    public interface View extends MvpView {
        void onGetMyShare(List<OhterSharePeopleInfo> people);

        void onDeleteMyShare(String message, int position);
    }
}
