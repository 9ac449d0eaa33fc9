/*
 * Base fragment that inflates the layout whose id the subclass gives, calls the subclass's
 * initView once that view exists, and uses Repository.get() as the MVP model. It also pins the
 * font scale to 1 on every resume, calls onVisible when the fragment is shown while attached, and
 * offers a one-second repeat-tap guard.
 */
package com.norrono.smarthome.home;

import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norrono.smarthome.net.Repository;
import com.sytario.framework.base.SaiFragment;
import com.sytario.framework.base.SaiPresenter;
import com.sytario.framework.mvp.MvpModel;

public  abstract class BaseRxFragment<P extends SaiPresenter  > extends SaiFragment<P> {



    protected abstract void initView();

    public abstract int inflateId();

    private Dialog mLoadingDialog;

    private long oldTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        int layout = inflateId();
        // A 0 id yields no view, so the framework skips onViewCreated and initView never runs.
        if (layout == 0) {

            return null;

        }

        View v = inflater.inflate(layout, container, false);
        // Retaining the instance keeps fields such as oldTime across configuration changes.
        setRetainInstance(true);

        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        initView();

    }

    @Override
    public void showLoadDialog() {

    }

    @Override
    public void hideLoadDialog() {


    }

    @Override
    public void onResume() {
        super.onResume();

        Resources res = getResources();

        Configuration config = res.getConfiguration();

        // Text then ignores the system font-size setting; the change is written back through
        // updateConfiguration.
        config.fontScale = 1;

        res.updateConfiguration(config, res.getDisplayMetrics());

    }

    protected void onVisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before the fragment is attached, so onVisible waits for isAdded.
        if (isVisibleToUser && isAdded()) {

            onVisible();

        }

    }

    public View requireView() {
        View view = getView();
        if (view == null) throw new IllegalStateException(this + " has no view yet");
        return view;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }


    @Override
    protected MvpModel getModel() {
        return Repository.get();
    }

    public boolean isFast(){
        long now = System.currentTimeMillis();
        // A rejected tap leaves oldTime alone: if a tap is accepted at 5000 ms, a tap at 5600
        // returns true and one at 6200 returns false.
        if (now - oldTime < 1000) {

            return true;
        }
        oldTime = now;
        return false;
    }
}
