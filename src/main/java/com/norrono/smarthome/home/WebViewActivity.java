/*
 * Shows a web page in a WebView. The URL and an optional title come from intent extras, and
 * initValue configures the settings before loading the page. The lifecycle methods pause and
 * resume both the view and its timers. The back key steps back through the page history before
 * closing the screen, and the volume keys change the music stream volume by one step.
 */
package com.norrono.smarthome.home;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norrono.smarthome.R;
import com.norrono.smarthome.login.BaseHomeActivity;
import com.norrono.smarthome.widget.CustomizedActionBar;

public class WebViewActivity extends BaseHomeActivity {
    private WebView webView;

    private String url;
    private String title;
    private String sharePic, shareUrl, shareTitle, shareJianjie, shareTxt;
    private WebSettings ws = null;

    @Override
    public int addContentView() {
        return R.layout.activity_web_view;
    }

    CustomizedActionBar ab_add_auto_scene;

    @Override
    public void initView() {
        webView = findViewById(R.id.webView);
        ab_add_auto_scene = findViewById(R.id.ab_add_auto_scene);
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewActivity.this.finish();
            }
        });
    }

    @Override
    public void initValue() {
        // The URL is read without a check, so a missing extra passes null to loadUrl.
        url = getIntent().getStringExtra("url");
        // Without a "title" extra, the action bar keeps the title it already had.
        if (getIntent().getStringExtra("title") != null)
            ab_add_auto_scene.setTitle(getIntent().getStringExtra("title"));
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        webView.setNetworkAvailable(true); //通知webview状态
        webView.getSettings().setPluginState(WebSettings.PluginState.ON); //开启插件
        webView.requestFocus();
        // The initial scale is given in percent, so 100 starts the page at its normal size.
        webView.setInitialScale(100);
        ws = webView.getSettings();
        ws.setSupportZoom(true);            //支持缩放
        ws.setBlockNetworkImage(false);     //加载图片
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // Local file access is turned off here and in the next two settings, so only network
        // content loads.
        ws.setAllowFileAccess(false); //设置不可以访问文件
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);                    //将图片调整到适合webview的大小
        ws.setLoadWithOverviewMode(true);               // 缩放至屏幕的大小

        ws.setDomStorageEnabled(true);
        //缓存模式如下：
        //LOAD_CACHE_ONLY: 不使用网络，只读取本地缓存数据
        //LOAD_DEFAULT: （默认）根据cache-control决定是否从网络上取数据。
        //LOAD_NO_CACHE: 不使用缓存，只从网络获取数据.
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Combined with LOAD_NO_CACHE above, this makes each load fetch the page from the network.
        ws.setAppCacheEnabled(false);
        ws.setDatabaseEnabled(true);                    //enable storage
        // 设置可以支持缩放
        ws.setBuiltInZoomControls(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // setMixedContentMode exists only from API 21 on, so it is called only on those versions.
        // Compatibility mode allows some insecure subresources on secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers applies to every WebView in the process, so the resumeTimers call in
        // onResume has to balance it.
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current music volume is read on every key press, including keys that are not handled
        // below.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With history, back goes to the previous page and the screen stays open. Without
            // history, a fixed page is loaded and the screen closes.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                webView.loadUrl("http://docs.example:8080/questions/");
                finish();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // FLAG_SHOW_UI displays the system volume panel while the volume is raised by one
            // step.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, AudioManager.FLAG_SHOW_UI);
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

            // Lowers the volume by one step from the value read above, again showing the volume
            // panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, AudioManager.FLAG_SHOW_UI);
        }
        // Other keys keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || super.onKeyDown(keyCode, event);
    }


    /**
     * Locks the screen to portrait orientation.
     */
    public void hideCustomView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }


}
