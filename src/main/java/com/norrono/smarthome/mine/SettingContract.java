/*
 * Callbacks that SettingPresenter uses to hand the icon upload response and the nickname change
 * result back to the view.
 */
package com.norrono.smarthome.mine;

import com.norrono.smarthome.net.bean.BaseResult;
import com.norrono.smarthome.net.bean.NetResponse;
import com.sytario.framework.mvp.MvpView;

public class SettingContract {
    public interface View extends MvpView {
        public void onIconUploaded(NetResponse<String> msg);
        public void onNickNameChanged(BaseResult msg, String nickName);
    }
}
