/*
 * Base activity that sets a fixed set-up order for subclasses and offers a one-second tap
 * throttle. It styles the window and status bar and inflates the layout id from addContentView. It
 * then runs initView, initView(Bundle) and initValue in turn, so the views exist before any values
 * are filled in.
 */
package com.norrono.smarthome.login;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Window;

import com.norrono.smarthome.R;
import com.norrono.smarthome.commonutils.StatusBarUtil;

public abstract class BaseHomeActivity extends BaseActivity {

    /**
     * 子性类必须实现的几个方法
     */
    public abstract int addContentView();

    public abstract void initView();

    public abstract void initValue();
    private long oldTime = 0;

    /**
     * Example: the first call returns false because oldTime starts at 0. A call 600 ms after an
     * accepted call returns true and leaves oldTime unchanged. A call 1100 ms after that same
     * accepted call then returns false.
     */
    public boolean isFast() {
        long newTime = System.currentTimeMillis();
        long elapsed = newTime - oldTime;
        if (elapsed < 1000)
            return true;
        else {
            oldTime = newTime;
            return false;
        }
    }

    public void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content, so
        // this call must come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBar(this, ContextCompat.getColor(this, R.color.colorWhite));
        setContentView(addContentView());
        initView();
        initView(savedInstanceState);
        initValue();
    }
}
