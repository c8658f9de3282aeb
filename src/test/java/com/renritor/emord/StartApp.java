package com.renritor.emord;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the host's part on Robolectric. Starts the server stand-in, creates
 * the application from the manifest, starts the launcher activity or the screen named by -Dscreen (string extras from
 * -Dextras=key=value;key=value, or key=@file for a Java-serialized object read from a file), runs the main looper
 * and background work until the screen settles, follows the screens and services it starts, prints each screen's
 * visible text and saves its picture under target/screens/. -Dinput=a;b;long:c;name=text then acts as the user:
 * taps (or long-presses) the view with that id name, text or hint (or types text into it) in the newest window
 * that holds it, a list's row through the list, and shows what follows. The device: -Dmodel (Build.MODEL),
 * -Dtask (package of the app in front, as the activity manager reports it); its SD card is mounted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final long QUIET_MS = Long.getLong("quiet", 2500);
    private static final long MAX_MS = Long.getLong("settle", 20000);
    private int shown;
    private String lastToast, lastClip;
    /** The start command's screens (top last) and running services, for the host's lifecycle calls. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    private static final Map<String, ServiceController<?>> services = new HashMap<>();
    private static Context app;

    @Test
    public void start() throws Exception {
        stubserver.Server.start();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (System.getProperty("model") != null) {
            ShadowBuild.setModel(System.getProperty("model"));
        }
        if (System.getProperty("task") != null) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(System.getProperty("task"), System.getProperty("task") + ".Main");
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                    .setTasks(Collections.singletonList(task));
        }
        Intent intent = new Intent();
        String screen = System.getProperty("screen", "");
        if (screen.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            screen = info.activityInfo.name;
        } else if (screen.startsWith(".")) {
            screen = "com.renritor.emord" + screen;
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), screen);
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.startsWith("@", eq + 1)) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(pair.substring(eq + 2)))) {
                    intent.putExtra(pair.substring(0, eq), (Serializable) in.readObject());
                }
            } else if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        new File("target/screens").mkdirs();
        follow(intent);
        for (String step : System.getProperty("input", "").split(";")) {
            if (!step.isEmpty()) {
                follow(tap(step));
            }
        }
    }

    private void follow(Intent intent) throws Exception {
        for (int n = 0; intent != null && n < 12; n++) {
            intent = show(intent);
        }
    }

    /** One user step; prints the windows when no new screen follows; returns the screen it started. */
    private Intent tap(String step) throws Exception {
        System.out.println("== tap " + step);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        boolean done = false;
        for (int i = windows.size() - 1; i >= 0 && !done; i--) {
            done = windows.get(i).isShown() && act(windows.get(i), step);
        }
        if (!done) {
            System.out.println("  no view for " + step);
        }
        Intent next = settle(QUIET_MS, MAX_MS);
        report();
        windows = WindowManagerGlobal.getInstance().getWindowViews();
        if (next == null) {
            for (View window : windows) {
                if (window.isShown()) {
                    System.out.println("  -- window " + ((WindowManager.LayoutParams) window.getLayoutParams()).getTitle()
                            + " " + window.getWidth() + "x" + window.getHeight());
                    print(window, "    ");
                }
            }
            View top = windows.isEmpty() ? null : windows.get(windows.size() - 1);
            if (top != null && top.isShown()) {
                draw(top, new File(String.format("target/screens/%02d-tap.png", ++shown)));
            }
        }
        return next;
    }

    /** Does one user step on the view with that id name, text or hint under root; false when there is none. */
    static boolean act(View root, String step) {
        boolean hold = step.startsWith("long:");
        int eq = step.indexOf('=');
        String name = eq > 0 ? step.substring(0, eq) : hold ? step.substring(5) : step;
        int id = root.getResources().getIdentifier(name, "id", "com.renritor.emord");
        View view = id != 0 && root.findViewById(id) != null ? root.findViewById(id) : find(root, name);
        if (view == null) {
            return false;
        } else if (eq > 0) {
            ((TextView) view).setText(step.substring(eq + 1));
            if (view.getContext() instanceof Activity) { // the field typed in has the focus, as on a device
                shadowOf((Activity) view.getContext()).setCurrentFocus(view);
            }
            return true;
        }
        while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) { // a list's row: the list's item click
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            if (!hold) {
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else if (list.getOnItemLongClickListener() != null) {
                list.getOnItemLongClickListener().onItemLongClick(list, view, position, list.getItemIdAtPosition(position));
            }
        } else if (hold) {
            view.performLongClick();
        } else if (view.isClickable()) {
            view.performClick();
        } else {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        return true;
    }

    /** The shown view whose text or hint is text, or else the first that shows it or whose hint starts so. */
    static View find(View root, String text) {
        View view = find(root, text, true);
        return view != null ? view : find(root, text, false);
    }

    private static View find(View view, String text, boolean exact) {
        if (view instanceof TextView && view.isShown()) {
            String shown = ((TextView) view).getText().toString(), hint = String.valueOf(((TextView) view).getHint());
            if (exact ? text.equals(shown) || text.equals(hint) : shown.contains(text) || hint.startsWith(text)) {
                return view;
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, exact);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Prints the newest toast and clipboard text when they changed. */
    private void report() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + (lastToast = toast));
        }
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clip.hasPrimaryClip() ? String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()) : null;
        if (text != null && !text.equals(lastClip)) {
            System.out.println("  clipboard: " + (lastClip = text));
        }
    }

    /** Starts one screen, lets it settle, prints and draws it; returns the next screen it started. */
    @SuppressWarnings("unchecked")
    private Intent show(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        Intent next = settle(QUIET_MS, MAX_MS);
        report();
        String name = String.format("%02d-%s", ++shown, cls.getSimpleName());
        System.out.println("== screen " + cls.getName() + (activity.isFinishing() ? " (finished)" : "")
                + "  picture target/screens/" + name + ".png");
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  -- dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        draw(root, new File("target/screens/" + name + ".png"));
        screens.add(controller);
        return next;
    }

    /**
     * Runs the main looper in step with the clock until nothing happens for quietMs (or maxMs pass);
     * returns the last screen started meanwhile. Tests use it too. It also does the system's part:
     * starts and stops the app's services, and closes the start command's finished screens, resuming
     * the one below; other started intents (no component) are printed.
     */
    @SuppressWarnings("unchecked")
    public static Intent settle(long quietMs, long maxMs) throws InterruptedException {
        long quiet = 0, total = 0;
        Intent next = null;
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            screens.clear();
            services.clear();
        }
        while (quiet < quietMs && total < maxMs) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                String name = service.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    System.out.println("== service " + name);
                    try {
                        services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), service).create());
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
                services.get(name).withIntent(service).startCommand(0, 1);
            }
            Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            if (stopped != null && services.containsKey(stopped.getComponent().getClassName())) {
                System.out.println("== service stopped " + stopped.getComponent().getClassName());
                services.remove(stopped.getComponent().getClassName()).destroy();
            }
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (screens.get(i).get().isFinishing()) {
                    ActivityController<?> done = screens.remove(i);
                    (i == screens.size() ? done.pause() : done).stop().destroy();
                    if (i == screens.size() && i > 0) {
                        screens.get(i - 1).resume();
                    }
                    busy = true;
                }
            }
            busy |= service != null || stopped != null;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            total += 50;
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                next = started;
            } else if (started != null) {
                System.out.println("  started " + started.toUri(0));
            }
            quiet = busy || started != null ? 0 : quiet + 50;
        }
        return next;
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                System.out.println(indent + text.toString().replace("\n", " / "));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void draw(View view, File file) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
