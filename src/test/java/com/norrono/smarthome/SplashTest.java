package com.norrono.smarthome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import com.norrono.smarthome.login.LoginActivity;
import com.norrono.smarthome.util.SharePrefrenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        cloud.CloudServer.start();
    }

    private Activity launch() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheServersAdThenHandsOnToLogin() {
        Activity splash = launch();
        TextView info = splash.findViewById(R.id.spash_info);
        Steps.until(() -> "欢迎使用智能家居".contentEquals(info.getText()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        Steps.idleFor(3200);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void handsOnToMainWithAStoredToken() {
        SharePrefrenceUtil.setString(RuntimeEnvironment.getApplication(), "token", "t");
        Activity splash = launch();
        Steps.idleFor(3200);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backBeforeTheTimerOpensNothing() {
        Context ctx = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class,
                ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())).setup();
        c.get().onBackPressed();
        c.pause().stop().destroy();
        Steps.idleFor(3200);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void aTabThatAsksForLoginStaysUnchecked() {
        SharePrefrenceUtil.setString(RuntimeEnvironment.getApplication(), "token", "");
        MainActivity main = Steps.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        BottomNavigationView nav = main.findViewById(R.id.navigation);
        nav.setSelectedItemId(R.id.navMine);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.navHome, nav.getSelectedItemId());
    }
}
