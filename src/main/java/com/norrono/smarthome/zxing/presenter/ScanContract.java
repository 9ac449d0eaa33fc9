package com.norrono.smarthome.zxing.presenter;

import com.norrono.smarthome.device.model.DeviceInfo;
import com.sytario.framework.mvp.MvpView;

public class ScanContract {

    public interface View extends MvpView {

        /**
         * Called with the server's record for a scanned or typed device code (never null).
         */
        void getDeviceResult(DeviceInfo deviceInfo);
    }
}
