package com.norrono.smarthome.crash;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Field;

import com.norrono.smarthome.R;
import com.norrono.smarthome.Steps;
import com.norrono.smarthome.commonutils.LogUtils;

import org.acra.ACRA;
import org.acra.util.StubCreator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /** ACRA keeps one reporter per class loader, which Robolectric reuses across tests: bind it to this test's App as App does. */
    private static void bindAcraToThisApp() throws Exception {
        Field reporter = ACRA.class.getDeclaredField("errorReporterSingleton");
        reporter.setAccessible(true);
        reporter.set(null, StubCreator.createErrorReporterStub());
        for (String dir : new String[]{"ACRA-unapproved", "ACRA-approved"}) {
            java.io.File[] old = RuntimeEnvironment.getApplication().getDir(dir, 0).listFiles();
            for (java.io.File f : old == null ? new java.io.File[0] : old) f.delete();
        }
        ACRA.init(RuntimeEnvironment.getApplication());
        Steps.idleFor(1000); // ACRA's start-up clean-up of old reports runs first
    }

    @Test
    public void aCrashIsShownOnTheCrashScreen() throws Exception {
        bindAcraToThisApp();
        ACRA.getErrorReporter().handleException(new IllegalStateException("boom-i12"));
        Steps.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), report.getComponent().getClassName());
        CrashActivity a = Steps.start(CrashActivity.class, report);
        assertTrue(((TextView) a.findViewById(R.id.tv_stack)).getText().toString().contains("boom-i12"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), ((TextView) a.findViewById(R.id.tv_packageName)).getText().toString());
    }

    @Test
    public void logUtilsPrintsThroughTheInstalledLogger() {
        LogUtils.INSTANCE.d("i12", "hello-i12");
        boolean found = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            found |= item.type == Log.DEBUG && item.msg.contains("hello-i12");
        }
        assertTrue(found);
    }
}
