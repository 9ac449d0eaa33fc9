package com.norrono.smarthome.zxing.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.norrono.smarthome.R;
import com.norrono.smarthome.device.model.DeviceInfo;
import com.norrono.smarthome.net.Repository;
import com.norrono.smarthome.net.bean.NetResponse;
import com.norrono.smarthome.net.callback.DefaultRequestCallBack;
import com.norrono.smarthome.util.ToastTools;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.callback.BaseRequestCallBack;

public class ScanPresenter extends SaiPresenter<Repository, ScanContract.View> {

    /**
     * Looks the device code up on the server; the view gets getDeviceResult with the device's
     * name, code and type. An empty code is refused before any request is sent.
     */
    public void getDevice(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            if (context != null) {
                ToastTools.show(context, context.getString(R.string.text_input_device_code));
            }
            return;
        }
        subscribe(getRootView(), getModel().getRemoteSource().getRemoteService().getDevice(code), new DefaultRequestCallBack<NetResponse<DeviceInfo>>(getRootView(), true, new BaseRequestCallBack.code401lister() {
            @Override
            public void onCode401Ok() {
                // After a 401 is handled, the same code is looked up again.
                getDevice(context, code);
            }
        }) {
            @Override
            protected void onHandleSuccess(String result, NetResponse<DeviceInfo> response, code401lister code401lister) {
                super.onHandleSuccess(result, response, code401lister);
                if (response != null && response.data != null) {
                    // The server may leave the code out; the code that was asked for is kept then.
                    if (TextUtils.isEmpty(response.data.code)) {
                        response.data.code = code;
                    }
                    getRootView().getDeviceResult(response.data);
                } else {
                    onHandleError(response == null ? null : response.code, response == null ? null : response.message);
                }
            }
        });
    }
}
