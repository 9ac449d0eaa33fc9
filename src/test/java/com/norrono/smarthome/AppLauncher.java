package com.norrono.smarthome;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * "Starts" the app under Robolectric from the command line (excluded from the normal test run):
 *
 *   mvn test -Plaunch -Dlaunch.taps=button,nav_scene
 *   mvn surefire:test -Dtest=AppLauncher -Dlaunch.taps=...      (after a build: no recompilation)
 *
 * launch.activity   class name (".poc.PocActivity" or fully qualified); default: the manifest's LAUNCHER activity
 * launch.taps       comma-separated steps: an id name ("button"), "text:Some label", "type:edt_id=some text",
 *                   "dialog:OK" (a button of the dialog on top, by its text), "back", "wait:300" (real ms,
 *                   letting server answers arrive)
 * launch.qualifiers Robolectric qualifiers, e.g. "w411dp-h891dp-xxhdpi" or "zh-rCN-w360dp-h640dp"
 * launch.out        folder for step-NN.png screenshots and view-tree dumps (default target/launch)
 * A tap that starts another activity is followed: the next steps act on the new screen.
 * The cloud stand-in (stubs/server) is started first, and the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        cloud.CloudServer.start();
        String qualifiers = System.getProperty("launch.qualifiers", "");
        if (!qualifiers.isEmpty()) RuntimeEnvironment.setQualifiers(qualifiers);
        Context ctx = RuntimeEnvironment.getApplication();
        String name = System.getProperty("launch.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            assertNotNull("no LAUNCHER activity in the manifest; pass -Dlaunch.activity=", intent);
        } else {
            intent = new Intent().setClassName(ctx, name.startsWith(".") ? ctx.getPackageName() + name : name);
        }
        File out = new File(System.getProperty("launch.out", "target/launch"));
        out.mkdirs();

        Activity activity = start(intent);
        int step = 0;
        record(activity, out, step++, "start");
        for (String tap : System.getProperty("launch.taps", "").split(",")) {
            tap = tap.trim();
            if (tap.isEmpty()) continue;
            if (tap.equals("back")) {
                activity.onBackPressed();
            } else if (tap.startsWith("wait:")) {
                Steps.idleFor(Long.parseLong(tap.substring(5)));
            } else if (tap.startsWith("type:")) {
                String[] kv = tap.substring(5).split("=", 2);
                ((TextView) findById(activity, kv[0])).setText(kv[1]);
            } else if (tap.startsWith("dialog:")) {
                Steps.clickDialogButton(tap.substring(7));
            } else {
                View v = tap.startsWith("text:") ? Steps.findByText(root(activity), tap.substring(5)) : findById(activity, tap);
                if (v == null) throw new AssertionError("step " + step + ": no view for '" + tap + "'");
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                v.performClick();
            }
            Steps.idleFor(100);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) activity = start(next);
            record(activity, out, step++, tap.replaceAll("[^A-Za-z0-9_]", "_"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        Steps.idleFor(300);
        return a;
    }

    private static View root(Activity a) { return a.getWindow().getDecorView(); }

    private static View findById(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        return id == 0 ? null : root(a).findViewById(id);
    }

    private static void record(Activity a, File dir, int step, String label) throws Exception {
        View decor = root(a);
        String base = String.format("step-%02d-%s", step, label);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream os = new FileOutputStream(new File(dir, base + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("== " + base + "  activity=" + a.getClass().getName());
        dump(decor, 0, pw, a.getResources());
        pw.flush();
        try (FileOutputStream os = new FileOutputStream(new File(dir, base + ".txt"))) {
            os.write(sw.toString().getBytes("UTF-8"));
        }
        System.out.print(sw);
        System.out.println("   -> " + new File(dir, base + ".png").getAbsolutePath());
    }

    private static void dump(View v, int depth, PrintWriter pw, Resources res) {
        if (v.getVisibility() == View.GONE) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) sb.append("  ");
        sb.append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try { sb.append(" #").append(res.getResourceEntryName(v.getId())); } catch (Resources.NotFoundException ignored) { }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v.getVisibility() != View.VISIBLE) sb.append(" (invisible)");
        if (v.isClickable()) sb.append(" [clickable]");
        sb.append(" ").append(v.getWidth()).append('x').append(v.getHeight());
        pw.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, pw, res);
        }
    }
}
