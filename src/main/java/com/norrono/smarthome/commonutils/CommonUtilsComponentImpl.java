/*
 * On init, registers an Android log adapter with the Logger library, so later Logger calls print
 * under one fixed tag; finish does nothing.
 */
package com.norrono.smarthome.commonutils;

import com.norrono.smarthome.base.BaseApplication;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class CommonUtilsComponentImpl implements BaseApplication.IComponentApplication {
    @Override
    public void init() {
        // Thread info and method lines are turned off, so each entry shows only the tagged
        // message.
        final PrettyFormatStrategy strategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag("AcmeSmartHub")
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(strategy));
    }

    @Override
    public void finish() {

    }
}
