package com.norrono.smarthome;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * "Starts" the app under Robolectric from the command line (excluded from the normal test run):
 *
 *   mvn test -Plaunch -Dlaunch.taps=button,nav_scene
 *   mvn surefire:test -Dtest=AppLauncher -Dlaunch.taps=...      (after a build: no recompilation)
 *
 * launch.activity   class name (".poc.PocActivity" or fully qualified); default: the manifest's LAUNCHER activity
 * launch.taps       comma-separated steps: an id name ("button"; "row#2" the second shown with that id; "bar/-1"
 *                   its last child), "text:Some label", "type:edt_id=some text", "dialog:OK" (a button of the
 *                   dialog on top, by its text), "back", "wait:300" (real ms, letting server answers arrive),
 *                   "swipe:id=down|up|left|right" (a finger drawn across the view), "sms:edt_id=phone" (types
 *                   the last SMS code the cloud sent to that phone), "start:.home.ShowRoomActivity/roomId=101L"
 *                   (starts that screen from the one on top with these extras), "host:.pkg.SomeFragment/k=v"
 *                   (shows that fragment, with these arguments, through the top screen's replaceFragment).
 *                   Extra and argument values: 12 an int, 12L a long, true/false a boolean, else a string.
 * launch.qualifiers Robolectric qualifiers, e.g. "w411dp-h891dp-xxhdpi" or "zh-rCN-w360dp-h640dp"
 * launch.out        folder for step-NN.png screenshots and view-tree dumps (default target/launch)
 * A tap is a touch (down and up at the view's centre); views are looked for among those shown, in the
 * dialog on top first, then on the screen. A started activity is followed: the next steps act on the new
 * screen; when it finishes, the screen under it comes back, with the result it asked for. A permission
 * asked for is allowed. Each step's dump and screenshot show the dialog on top and a toast shown during
 * the step.
 * The cloud stand-in (stubs/server) is started first, and the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** The screens, the top one last. */
    private final List<Screen> screens = new ArrayList<>();

    /** The last permission request answered: a person allows what the app asks for. */
    private ShadowActivity.PermissionsRequest answered;

    private static class Screen {
        ActivityController<? extends Activity> controller;
        int request;
    }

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
            intent = new Intent().setClassName(ctx, className(name));
        }
        File out = new File(System.getProperty("launch.out", "target/launch"));
        out.mkdirs();

        open(intent, -1);
        int step = 0;
        record(out, step++, "start", null);
        for (String tap : System.getProperty("launch.taps", "").split(",")) {
            tap = tap.trim();
            if (tap.isEmpty()) continue;
            int toasts = ShadowToast.shownToastCount();
            act(tap, step);
            Steps.idleFor(100);
            settle();
            record(out, step++, tap.replaceAll("[^A-Za-z0-9_]", "_"), ShadowToast.shownToastCount() > toasts ? ShadowToast.getLatestToast() : null);
        }
    }

    private void act(String tap, int step) throws Exception {
        Activity a = top();
        String arg = tap.substring(tap.indexOf(':') + 1);
        String[] kv = arg.split("=", 2);
        if (tap.equals("back")) {
            if (dialog() != null) dialog().onBackPressed(); else a.onBackPressed();
        } else if (tap.startsWith("wait:")) {
            Steps.idleFor(Long.parseLong(arg));
        } else if (tap.startsWith("type:")) {
            ((TextView) need(byId(kv[0]), tap, step)).setText(kv[1]);
        } else if (tap.startsWith("sms:")) {
            Steps.until(() -> cloud.Account.SMS.containsKey(kv[1]));
            ((TextView) need(byId(kv[0]), tap, step)).setText(cloud.Account.SMS.get(kv[1]));
        } else if (tap.startsWith("swipe:")) {
            Steps.swipe(need(byId(kv[0]), tap, step), kv[1]);
        } else if (tap.startsWith("start:")) {
            String[] p = arg.split("/");
            a.startActivity(new Intent().setClassName(a, className(p[0])).putExtras(bundle(p)));
        } else if (tap.startsWith("host:")) {
            String[] p = arg.split("/");
            Object f = Class.forName(className(p[0])).getDeclaredConstructor().newInstance();
            f.getClass().getMethod("setArguments", Bundle.class).invoke(f, bundle(p));
            for (Method m : a.getClass().getMethods()) {
                if (m.getName().equals("replaceFragment") && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(f)) {
                    m.invoke(a, f);
                    return;
                }
            }
            throw new AssertionError("step " + step + ": " + a.getClass().getSimpleName() + " has no replaceFragment");
        } else if (tap.startsWith("dialog:")) {
            Steps.tap(need(dialog() == null ? null : find(roots().subList(0, 1), text(arg), 1), tap, step));
        } else {
            Steps.tap(need(tap.startsWith("text:") ? find(roots(), text(arg), 1) : byId(tap), tap, step));
        }
    }

    private static View need(View v, String tap, int step) {
        if (v == null) throw new AssertionError("step " + step + ": no view shown for '" + tap + "'");
        return v;
    }

    private static String className(String name) {
        return name.startsWith(".") ? RuntimeEnvironment.getApplication().getPackageName() + name : name;
    }

    /** Extras or arguments "key=value" after the class name: 12 an int, 12L a long, true/false a boolean, else a string. */
    private static Bundle bundle(String[] parts) {
        Bundle b = new Bundle();
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            String v = kv[1];
            if (v.matches("-?\\d+")) b.putInt(kv[0], Integer.parseInt(v));
            else if (v.matches("-?\\d+L")) b.putLong(kv[0], Long.parseLong(v.substring(0, v.length() - 1)));
            else if (v.equals("true") || v.equals("false")) b.putBoolean(kv[0], Boolean.parseBoolean(v));
            else b.putString(kv[0], v);
        }
        return b;
    }

    private Activity top() { return screens.get(screens.size() - 1).controller.get(); }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int request) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        int flags = intent.getFlags();
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity a = screens.get(i).controller.get();
            if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) a.finish();
            else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && a.getClass() == cls) {
                for (int j = i; j < screens.size(); j++) screens.get(j).controller.get().finish();
                break;
            }
        }
        Screen s = new Screen();
        if (!screens.isEmpty()) screens.get(screens.size() - 1).controller.pause();
        s.controller = Robolectric.buildActivity(cls, intent).setup();
        s.request = request;
        if (!screens.isEmpty()) screens.get(screens.size() - 1).controller.stop();
        screens.add(s);
        Steps.idleFor(300);
    }

    /**
     * Allows the permissions asked for, follows started activities, and closes finished ones: the
     * screen under a finished top one comes back, with the result if it asked for one.
     */
    private void settle() throws Exception {
        for (boolean changed = true; changed; ) {
            changed = false;
            ShadowActivity shadow = shadowOf(top());
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            if (asked != null && asked != answered) {
                answered = asked;
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                changed = true;
            }
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            if (next != null) {
                shadow.getNextStartedActivity();
                if (next.intent.getComponent() != null) open(next.intent, next.requestCode);
                changed = true;
            }
            for (int i = screens.size() - 2; i >= 0; i--) {
                if (!screens.get(i).controller.get().isFinishing()) continue;
                screens.remove(i).controller.close();
                changed = true;
            }
            Activity a = top();
            if (screens.size() > 1 && a.isFinishing()) {
                Screen s = screens.remove(screens.size() - 1);
                s.controller.pause();
                ActivityController<? extends Activity> below = screens.get(screens.size() - 1).controller;
                below.restart();
                if (s.request >= 0) shadowOf(below.get()).callOnActivityResult(s.request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                below.resume();
                s.controller.close();
                Steps.idleFor(300);
                changed = true;
            }
        }
    }

    /** The dialog on top of the top screen, if one is showing. */
    private Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            Context c = d.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && c == top()) return d;
        }
        return null;
    }

    /** "id" or "id#n": the first, or the n-th, view shown with that id; "/i" after it: its child i (-1: the last). */
    private View byId(String name) {
        Activity a = top();
        String[] path = name.split("/"), in = path[0].split("#");
        int id = a.getResources().getIdentifier(in[0], "id", a.getPackageName());
        View v = id == 0 ? null : find(roots(), x -> x.getId() == id, in.length > 1 ? Integer.parseInt(in[1]) : 1);
        for (int k = 1; k < path.length && v != null; k++) {
            int i = Integer.parseInt(path[k]);
            v = ((ViewGroup) v).getChildAt(i < 0 ? ((ViewGroup) v).getChildCount() + i : i);
        }
        return v;
    }

    private static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /** The dialog on top, then the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /**
     * The n-th view shown that matches. Views of hidden fragments and of pages beside a pager's are
     * not shown; one that a scroll view can bring in is scrolled to.
     */
    private static View find(List<View> roots, Predicate<View> match, int n) {
        List<View> found = new ArrayList<>();
        for (View root : roots) collect(root, match, found);
        for (View v : found) {
            if (!v.isShown()) continue;
            if (!v.getGlobalVisibleRect(new Rect()) && v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true)) Steps.idleFor(50);
            if (v.getGlobalVisibleRect(new Rect()) && --n == 0) return v;
        }
        return null;
    }

    private static void collect(View v, Predicate<View> match, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (match.test(v)) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), match, found);
    }

    private void record(File dir, int step, String label, Toast toast) throws Exception {
        Activity a = top();
        View decor = a.getWindow().getDecorView();
        String base = String.format("step-%02d-%s", step, label);
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        pw.println("== " + base + "  activity=" + a.getClass().getName());
        dump(decor, 0, pw, a.getResources());
        Dialog d = dialog();
        if (d != null) {
            View top = d.getWindow().getDecorView();
            pw.println("dialog: " + d.getClass().getName());
            dump(top, 1, pw, a.getResources());
            int gravity = d.getWindow().getAttributes().gravity;
            Rect at = new Rect();
            Gravity.apply(gravity == 0 ? Gravity.CENTER : gravity, top.getWidth(), top.getHeight(), new Rect(0, 0, bmp.getWidth(), bmp.getHeight()), at);
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate(at.left, at.top);
            top.draw(canvas);
            canvas.restore();
        }
        if (toast != null) {
            View v = toast.getView();
            String text = v == null ? ShadowToast.getTextOfLatestToast() : texts(v, new StringBuilder()).toString().trim();
            pw.println("toast: " + text);
            if (v != null) {
                v.measure(View.MeasureSpec.makeMeasureSpec(bmp.getWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                canvas.save();
                boolean centre = (toast.getGravity() & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
                canvas.translate((bmp.getWidth() - v.getWidth()) / 2f, centre ? (bmp.getHeight() - v.getHeight()) / 2f : bmp.getHeight() - v.getHeight() - toast.getYOffset());
                v.draw(canvas);
                canvas.restore();
            } else {
                android.graphics.Paint p = new android.graphics.Paint();
                p.setColor(Color.BLACK);
                p.setTextSize(32);
                canvas.drawText(text, 20, bmp.getHeight() - 80, p);
            }
        }
        try (FileOutputStream os = new FileOutputStream(new File(dir, base + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        pw.flush();
        try (FileOutputStream os = new FileOutputStream(new File(dir, base + ".txt"))) {
            os.write(sw.toString().getBytes("UTF-8"));
        }
        System.out.print(sw);
        System.out.println("   -> " + new File(dir, base + ".png").getAbsolutePath());
    }

    private static StringBuilder texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        return sb;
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
        if (!v.isEnabled()) sb.append(" [disabled]");
        if (v instanceof Checkable && ((Checkable) v).isChecked()) sb.append(" [checked]");
        sb.append(" ").append(v.getWidth()).append('x').append(v.getHeight());
        boolean off = v.getWidth() > 0 && v.getHeight() > 0 && !v.getGlobalVisibleRect(new Rect());
        pw.println(off ? sb.append(" (off screen)") : sb);
        if (v instanceof ViewGroup && !off) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, pw, res);
        }
    }
}
