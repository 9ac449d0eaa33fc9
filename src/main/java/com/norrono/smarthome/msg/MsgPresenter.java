package com.norrono.smarthome.msg;

import android.content.Context;

import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.sytario.framework.base.SaiPresenter;

/**
 * Keeps the page counter for the message list, starting at 0.
 */
public class MsgPresenter extends SaiPresenter<Repository,ShowMsg.View> {

    private int page=0;
    /** Counts the refreshes: the reply to a request made before the latest refresh is dropped. */
    private int refreshes=0;
    public void initPage(){
        page=0;
    }
    //分页请求消息列表，刷新时从第一页开始
    // A failed request puts the counter back, so that its page is asked for again.
    public void getMessages(Context context, boolean isRefresh) {
        final int before=page;
        if(isRefresh){
            initPage();
            refreshes++;
        }
        final int refresh=refreshes;

        subscribe(getRootView(),getModel().getRemoteSource().getRemoteService().getMsg(String.valueOf(page)), new DefaultRequestCallBack< NetResponse<MsgContent>>(getRootView(), true) {
            @Override
            protected void onHandleSuccess(String result,NetResponse<MsgContent> data) {
                super.onHandleSuccess(result,data);
                if (refresh!=refreshes) return;
                // A reply with no body or no data reaches the view as no callback at all.
                if (data!=null&&data.data!=null) {
                    getRootView().onGetMessages(data.data.content, isRefresh);
                } else page=before;
            }

            @Override
            protected void onHandleError(String errCode, String msg) {
                super.onHandleError(errCode, msg);
                if (refresh==refreshes) page=before;
            }
        });
        page++;
    }
}
