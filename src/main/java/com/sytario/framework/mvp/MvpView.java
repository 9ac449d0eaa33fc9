/*
 * What presenters need from a view: a Context and loading-dialog control.
 */
package com.sytario.framework.mvp;

import android.content.Context;

public interface MvpView {
    Context getContext();

    void showLoadDialog();

    void hideLoadDialog();
}
