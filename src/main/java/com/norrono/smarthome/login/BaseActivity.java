package com.norrono.smarthome.login;

import android.app.ProgressDialog;
import android.content.Context;

import com.norrono.smarthome.net.Repository;
import com.sytario.framework.mvp.MvpView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * The base of the app's screens that talk to the server: requests end with the screen, and a
 * loading dialog shows while one runs.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements MvpView {
    private ProgressDialog loadDialog;

    public Repository getModel() {
        return Repository.get();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoadDialog() {
        if (loadDialog == null) {
            loadDialog = new ProgressDialog(this);
            loadDialog.setMessage(getString(com.norrono.smarthome.R.string.loading));
        }
        if (!isFinishing() && !loadDialog.isShowing()) {
            loadDialog.show();
        }
    }

    @Override
    public void hideLoadDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
