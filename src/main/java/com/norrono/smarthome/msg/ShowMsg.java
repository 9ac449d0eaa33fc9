package com.norrono.smarthome.msg;

import com.sytario.framework.mvp.MvpView;

import java.util.List;

/**
 * contract
 */

public class ShowMsg {
    /**
     * The view receives one page of messages for each request, and whether that request was a
     * refresh.
     */
    public interface View extends MvpView {
        void onGetMessages(List<Notice> notices, boolean isRefresh);
    }

}
