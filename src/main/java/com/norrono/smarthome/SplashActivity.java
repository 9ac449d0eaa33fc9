/*
 * Shows a splash screen for about three seconds, then opens the main screen if a non-empty token
 * is stored in preferences, or the login screen otherwise, and finishes itself. A background
 * thread sleeps and then posts a message to the handler, which calls judgeNextPage. The skip
 * button and onDestroy both set isSkipped and remove the pending message so the timer opens
 * nothing more. Ad text and an image URL cached in preferences are shown at once, and the
 * presenter's onAdResutl later replaces the text.
 */
package com.norrono.smarthome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norrono.smarthome.commonutils.StatusBarUtil;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.login.LoginActivity;
import com.norrono.smarthome.myhome.model.AdResutl;
import com.norrono.smarthome.myhome.presenter.AdContract;
import com.norrono.smarthome.myhome.presenter.AdPresenter;
import com.norrono.smarthome.util.SharePrefrenceUtil;

public class SplashActivity extends BaseHomeActivity implements AdContract.View {
    private static final int MESSAGE_SPLASH = 0;
    /**
     * Created during construction on the main thread, so handleMessage and the screen change it
     * starts run on the UI thread.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_SPLASH) {
                //跳转页面的操作
                if (!isSkipped) {
                    judgeNextPage();
                }
            }
        }
    };
    private ImageView imgAd;
    private AdPresenter mAdPresenter;
    private boolean isSkipped;

    @Override
    public void initView() {
        StatusBarUtil.setTranslucent(this);

        //开一个线程代表splash界面在3s内需要处理的操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt only cuts the wait short; the message is still sent.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //发送消息让handler处理消息
                mHandler.sendEmptyMessage(MESSAGE_SPLASH);
            }
        }).start();

        imgAd = findViewById(R.id.aD);
        findViewById(R.id.splash_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSkipped = true;
                // Removal only drops a message already queued; one sent later is stopped by the
                // flag.
                mHandler.removeMessages(MESSAGE_SPLASH);
                judgeNextPage();
            }
        });

        // An empty or missing cached value leaves the layout's default text or image untouched.
        String adStr = SharePrefrenceUtil.getString(getContext(), "adstr");
        if (!TextUtils.isEmpty(adStr)) {
            TextView textView = findViewById(R.id.spash_info);
            textView.setText(adStr);
        }


        String  imgUrl = SharePrefrenceUtil.getString(getContext(), "adurl");
        if(!TextUtils.isEmpty(imgUrl)){
            Glide.with(getContext())
                    .load(imgUrl)
                    .centerCrop()
                    .into(imgAd);
        }
    }

    @Override
    public void initValue() {
        mAdPresenter = new AdPresenter();
        // The view is attached before the request so the result has somewhere to be delivered.
        mAdPresenter.attachView(getModel(), this);
        mAdPresenter.getAdResutl(getContext());
    }

    @Override
    public int addContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        // A splash left before the timer ends opens nothing: the timer's message, queued or still
        // to come, finds the flag set.
        isSkipped = true;
        mHandler.removeMessages(MESSAGE_SPLASH);
        super.onDestroy();
    }

    @Override
    public void onAdResutl(AdResutl result) {
        TextView textView = findViewById(R.id.spash_info);
        textView.setText(result.adStr);
    }

    private void judgeNextPage() {
        // Only the token's presence is checked; an empty string counts as logged out.
        if (!TextUtils.isEmpty(SharePrefrenceUtil.getString(SplashActivity.this, "token"))) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
        }
        // Finishing keeps the back button from returning to the splash.
        finish();
    }
}
