package com.sytario.framework.rx;

import com.sytario.framework.mvp.MvpView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

public class RxUtils {
    /**
     * Ends the stream with the view's lifecycle when the view is an RxLifecycle provider; null otherwise.
     */
    public static LifecycleTransformer bindToLifecycle(MvpView view) {
        if (view instanceof LifecycleProvider) {
            return ((LifecycleProvider) view).bindToLifecycle();
        }
        return null;
    }
}
