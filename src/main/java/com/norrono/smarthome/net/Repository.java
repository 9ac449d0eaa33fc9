/*
 * Single shared model that owns one LocalSource and one RemoteSource, created together with the
 * instance; the presenters reach the network through getRemoteSource.
 */
package com.norrono.smarthome.net;

import com.norrono.smarthome.net.data.LocalSource;
import com.norrono.smarthome.net.data.RemoteSource;
import com.sytario.framework.mvp.MvpModel;

public class Repository implements MvpModel {

    private LocalSource mLocalSource = new LocalSource();
    private RemoteSource mRemoteSource = new RemoteSource();

    private Repository() {
    }

    public static Repository get() {
        return Repository.RepositoryInstance.instance;
    }

    /**
     * Holder class: the JVM creates instance when get() first touches it, once only, even across
     * threads.
     */
    private static class RepositoryInstance {
        public static Repository instance = new Repository();
    }

    public RemoteSource getRemoteSource() {
        return mRemoteSource;
    }

    public LocalSource getLocalSource() {
        return mLocalSource;
    }
}
