/*
 * Two Robolectric tests of web-facing pages reached from the main screen. On the service tab, one
 * wide row and one row of two banners fill, and the second banner of the pair starts an
 * ACTION_VIEW intent for its page. The help centre opens from the Mine tab, and its back key
 * finishes the screen after the first page.
 */
package com.norrono.smarthome.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norrono.smarthome.MainActivity;
import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest {

    @Test
    public void bannersOpenTheirPagesInTheBrowser() throws Exception {
        Steps.logIn("139000081");
        FragmentActivity main = Steps.start(MainActivity.class, new Intent());
        Steps.click(main, R.id.navSer);
        LinearLayout wide = main.findViewById(R.id.liner_view1);
        LinearLayout pairs = main.findViewById(R.id.liner_view2);
        // Both rows fill asynchronously; each must hold exactly one child before the pair is
        // inspected.
        Steps.until(() -> wide.getChildCount() == 1 && pairs.getChildCount() == 1);
        assertEquals(2, ((ViewGroup) pairs.getChildAt(0)).getChildCount());
        ((ViewGroup) pairs.getChildAt(0)).getChildAt(1).performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://store.example/service", browse.getDataString());
    }

    @Test
    public void helpCentreFromTheMineTabAndBackWithoutHistory() throws Exception {
        Steps.logIn("139000082");
        FragmentActivity main = Steps.start(MainActivity.class, new Intent());
        Steps.click(main, R.id.navMine);
        main.findViewById(R.id.thirdDeviceManageriv).performClick();
        Activity web = Steps.next(main);
        assertNotNull(Steps.findByText(web.getWindow().getDecorView(), "帮助中心"));
        assertEquals("https://app.example/help/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // Back is sent straight to onKeyDown with only the first page loaded, so the screen
        // finishes rather than going back a page.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.isFinishing());
    }
}
