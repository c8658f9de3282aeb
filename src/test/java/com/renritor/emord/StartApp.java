/*
 * Runs the app under Robolectric as a scripted session and prints what each screen shows. start
 * reads system properties, builds the first intent with intent, and hands it to follow, which
 * calls show until no further screen is started. show creates a screen, or brings an open one
 * back, and then calls settle. settle runs the main looper in 50 ms frames, plays the system's
 * part for services, finished screens and results, and returns the last started intent that names
 * a component. Each input step goes through tap, which orders the windows with stack, acts on them
 * with act, settles, and prints. The static screens, services, requests, callers and sent
 * collections are shared by show and settle, and settle clears screens and services when the
 * application object changes.
 */
package com.renritor.emord;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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
import org.robolectric.shadows.ShadowActivity;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the host's part on Robolectric. Starts the server stand-in, creates
 * the application from the manifest, starts the launcher activity or the screen named by -Dscreen (string extras from
 * -Dextras=key=value;key=value, or key=@file for a Java-serialized object read from a file), runs the main looper
 * and background work until the screen settles, follows the screens and services it starts (a result goes back to
 * the screen that asked for it, a singleTask screen that is open is brought back), prints the text on each screen
 * and saves its picture under target/screens/. -Dinput=a;b;long:c;drag:up:d;name=text;key:back;start:.X,k=v then
 * acts as the user (see act), or starts a later screen, and shows what follows. The device: -Dmodel (Build.MODEL),
 * -Dtask (package of the app in front, as the activity manager reports it); its SD card is mounted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * How long the main looper must stay idle before a screen counts as settled. Long.getLong
     * reads it from -Dquiet and falls back to 2500 ms.
     */
    private static final long QUIET_MS = Long.getLong("quiet", 2500);
    /**
     * Caps one settle, read from -Dsettle, so that a screen that keeps posting work still returns
     * after 20000 ms by default.
     */
    private static final long MAX_MS = Long.getLong("settle", 20000);
    /**
     * Numbers the pictures. show and tap increment it before using it, so file names start at 01
     * and sort in the order the pictures were taken.
     */
    private int shown;
    /**
     * The toast and clipboard text printed last, so that report prints each new text only once.
     */
    private String lastToast, lastClip;
    /** The start command's screens (top last) and running services, for the host's lifecycle calls. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Running services keyed by class name. A second start of the same class reuses the created
     * controller and only runs startCommand again.
     */
    private static final Map<String, ServiceController<?>> services = new HashMap<>();
    /** Request codes of the intents started, and the screen that waits for each screen's result with the intent it sent. */
    private static final Map<Intent, Integer> requests = new IdentityHashMap<>();
    /**
     * Filled only for screens started with a request code of 0 or more. Each such screen maps to
     * the screen that started it, and settle uses the map to route its result.
     */
    private static final Map<ActivityController<?>, ActivityController<?>> callers = new HashMap<>();
    /**
     * The intent each result-waiting screen was started with. settle hands it to receiveResult
     * together with the result.
     */
    private static final Map<ActivityController<?>, Intent> sent = new HashMap<>();
    /**
     * The application of the current run. settle compares it with RuntimeEnvironment's application
     * to notice a new test and drop the last test's screens and services.
     */
    private static Context app;

    @Test
    public void start() throws Exception {
        // Started before any screen is built, because the first screen's network calls already run
        // during follow's settle.
        stubserver.Server.start();
        app = RuntimeEnvironment.getApplication();
        // Code that checks the external storage state sees a mounted card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (System.getProperty("model") != null) {
            ShadowBuild.setModel(System.getProperty("model"));
        }
        if (System.getProperty("task") != null) {
            // A single running task whose top activity has the package given by -Dtask and the
            // class name package + ".Main". For example, -Dtask=a.b yields a.b/a.b.Main.
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(System.getProperty("task"), System.getProperty("task") + ".Main");
            shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                    .setTasks(Collections.singletonList(task));
        }
        // mkdirs returns false when the directory already exists, and nothing checks the result.
        // draw writes every picture here.
        new File("target/screens").mkdirs();
        // With no -Dextras, the split yields one empty string, and intent skips it because it has
        // no '='.
        follow(intent(System.getProperty("screen", ""), System.getProperty("extras", "").split(";")));
        // Steps run in order, each followed by any screens it starts. Empty steps, such as those
        // from ";;" or a trailing ";", are skipped.
        for (String step : System.getProperty("input", "").split(";")) {
            if (!step.isEmpty()) {
                follow(tap(step));
            }
        }
    }

    /** The intent that starts screen (".X" in the app's package; "" the launcher's) with these key=value extras. */
    private static Intent intent(String screen, String... extras) throws Exception {
        Intent intent = new Intent();
        // An empty name resolves to the first MAIN/LAUNCHER activity that the package manager
        // lists for the app's own package. get(0) throws if the manifest declares none.
        if (screen.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
            screen = info.activityInfo.name;
        } else if (screen.startsWith(".")) {
            screen = "com.renritor.emord" + screen;
        }
        intent.setClassName(RuntimeEnvironment.getApplication(), screen);
        for (String pair : extras) {
            // eq > 0 requires a nonempty key. Pairs without '=', or starting with '=', add
            // nothing.
            int eq = pair.indexOf('=');
            // An '@' right after '=' names a file. For example, "user=@u.ser" reads one object
            // from the file u.ser and puts it as a Serializable extra under the key "user".
            if (eq > 0 && pair.startsWith("@", eq + 1)) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(pair.substring(eq + 2)))) {
                    intent.putExtra(pair.substring(0, eq), (Serializable) in.readObject());
                }
            } else if (eq > 0) {
                // Every other value is a string extra, so "k=" puts an empty string.
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /**
     * Shows screens chained by the intents they start. The limit of 12 stops a pair of screens
     * that start each other from running forever, and any intent left after the twelfth is
     * dropped.
     */
    private void follow(Intent intent) throws Exception {
        for (int n = 0; intent != null && n < 12; n++) {
            intent = show(intent);
        }
    }

    /** One user step; prints the windows when no new screen follows; returns the screen it started. */
    private Intent tap(String step) throws Exception {
        System.out.println("== tap " + step);
        // "start:.X,k=v" splits into [".X", "k=v"] and returns the intent for .X with extra k=v.
        // follow then shows it; no tap, settle or printing happens here.
        if (step.startsWith("start:")) { // a later screen, as the launcher or am start starts it
            String[] parts = step.substring(6).split(",");
            return intent(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        }
        // Searched from the top window down. Only shown windows are tried, and done stops the
        // search at the first window where act found the view.
        List<View> windows = stack();
        boolean done = false;
        for (int i = windows.size() - 1; i >= 0 && !done; i--) {
            if (windows.get(i).isShown()) {
                done = act(windows.get(i), step);
                // A window with FLAG_NOT_TOUCH_MODAL or FLAG_NOT_FOCUSABLE lets the search go on
                // to the windows below it. Any other shown window ends the search, even when act
                // found nothing in it. key:back always counts as done on the top shown window.
                int flags = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).flags;
                if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) {
                    break; // a touch-modal window takes every touch: the windows below get none
                }
            }
        }
        if (!done) {
            System.out.println("  no view for " + step);
        }
        // Lets the step's effects run out. A screen the step started comes back as next.
        Intent next = settle(QUIET_MS, MAX_MS);
        report();
        // Read again, because the step may have opened or closed dialogs and popups.
        windows = stack();
        // When the step started a screen, follow's show prints and draws that screen, so the
        // windows are printed only when no screen was started.
        if (next == null) {
            for (View window : windows) {
                if (window.isShown()) {
                    System.out.println("  -- window " + ((WindowManager.LayoutParams) window.getLayoutParams()).getTitle()
                            + " " + window.getWidth() + "x" + window.getHeight());
                    print(window, "    ");
                }
            }
            // Only the topmost window is drawn, for example a dialog rather than the screen under
            // it. The file is named like "04-tap.png".
            View top = windows.isEmpty() ? null : windows.get(windows.size() - 1);
            if (top != null && top.isShown()) {
                draw(top, new File(String.format("target/screens/%02d-tap.png", ++shown)));
            }
        }
        return next;
    }

    /** The windows from the bottom up, as the window manager stacks them: a screen's dialogs and popups over it. */
    private static List<View> stack() {
        List<View> apps = new ArrayList<>(), system = new ArrayList<>();
        // Windows come in the order they were added, and each one is inserted into apps at the
        // place its token gives it.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            // By default a window goes on top of the application windows collected so far.
            int at = apps.size();
            for (int i = apps.size() - 1; i >= 0; i--) {
                WindowManager.LayoutParams below = (WindowManager.LayoutParams) apps.get(i).getLayoutParams();
                // For a screen's base window, the scan runs down to the lowest window that shares
                // its token. The screen therefore lands below any dialogs of its own that were
                // added before it.
                if (params.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                    at = params.token != null && params.token == below.token ? i : at; // its dialogs shown first
                } else if (params.token != null && (params.token == below.token || params.token == apps.get(i).getWindowToken())) {
                    for (at = i + 1; at < apps.size() && ((WindowManager.LayoutParams) apps.get(at).getLayoutParams()).type
                            != WindowManager.LayoutParams.TYPE_BASE_APPLICATION; at++) {
                    }
                    break;
                }
            }
            // Windows whose type is FIRST_SYSTEM_WINDOW or higher are kept apart. They are then
            // added above all application windows, in the order they were added.
            if (params.type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                system.add(window);
            } else {
                apps.add(at, window);
            }
        }
        apps.addAll(system);
        return apps;
    }

    /**
     * Does one user step under root (a window): key:back presses the Back key; otherwise a finger taps (or holds,
     * or drags with drag:left|right|up|down:) the middle of the shown view with that id name, text or hint, or types
     * text into it. False when there is no such view.
     */
    static boolean act(View root, String step) {
        // Back is sent to the window root as a down event followed by an up event. The step counts
        // as done whether or not any view handles it.
        if (step.equals("key:back")) {
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return true;
        }
        frame(20); // what is shown is laid out
        boolean hold = step.startsWith("long:");
        // For "drag:up:d", the second colon ends the direction, so drag is "up".
        String drag = step.startsWith("drag:") ? step.substring(5, step.indexOf(':', 5)) : "";
        int eq = step.indexOf('=');
        // The view's name is derived from the step. "name=text" gives name, "long:c" gives c,
        // "drag:up:d" starts at 6 + 2 = 8 and gives d, and any other step is used whole.
        String name = eq > 0 ? step.substring(0, eq) : hold ? step.substring(5) : step.substring(drag.isEmpty() ? 0 : 6 + drag.length());
        // getIdentifier returns 0 when no id has that name. In that case, or when the view with
        // that id cannot be reached on screen, find searches by text or hint instead.
        int id = root.getResources().getIdentifier(name, "id", "com.renritor.emord");
        View view = id != 0 && seen(root.findViewById(id)) ? root.findViewById(id) : find(root, name);
        if (view == null) {
            return false;
        } else if (eq > 0) {
            ((TextView) view).setText(step.substring(eq + 1));
            if (view.getContext() instanceof Activity) { // the field typed in has the focus, as on a device
                shadowOf((Activity) view.getContext()).setCurrentFocus(view);
            }
            return true;
        }
        Rect box = new Rect();
        view.getGlobalVisibleRect(box);
        float x = box.exactCenterX(), y = box.exactCenterY();
        // A drag spans 70% of the view's visible box and is centred on its middle. In a box 200 px
        // wide, drag:left gives dx = -140, so the finger goes down at x + 70 and lifts at x - 70.
        float dx = drag.equals("left") ? -0.7f : drag.equals("right") ? 0.7f : 0, dy = drag.equals("up") ? -0.7f : drag.equals("down") ? 0.7f : 0;
        dx *= box.width();
        dy *= box.height();
        long down = SystemClock.uptimeMillis();
        // All events of one gesture share this down time, as the gesture handling in views
        // expects.
        touch(root, down, MotionEvent.ACTION_DOWN, x - dx / 2, y - dy / 2);
        // Ten moves, 20 ms apart, each a tenth of the way. The last move lands where the up event
        // is then sent.
        for (int i = 1; i <= 10 && !drag.isEmpty(); i++) {
            frame(20);
            touch(root, down, MotionEvent.ACTION_MOVE, x - dx / 2 + dx * i / 10, y - dy / 2 + dy * i / 10);
        }
        // A hold waits past the long-press timeout, plus a 200 ms margin, before lifting, so the
        // long-press callback has run by then.
        frame(hold ? ViewConfiguration.getLongPressTimeout() + 200 : 20);
        touch(root, down, MotionEvent.ACTION_UP, x + dx / 2, y + dy / 2);
        frame(100); // the click that the lift posts
        return true;
    }

    /** Whether some of view is on the screen, where a finger can reach it. */
    private static boolean seen(View view) {
        // getGlobalVisibleRect is false when the view has no size or is clipped away entirely.
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void touch(View root, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(event);
        // The event is recycled right after dispatch, since dispatchTouchEvent handles it
        // synchronously.
        event.recycle();
    }

    /**
     * The shown view whose text or hint is text, or else the first that shows it or whose hint starts so;
     * of several, the first that takes taps (it or a view it is in listens for them, or it is a list's row).
     */
    static View find(View root, String text) {
        frame(20);
        List<View> found = new ArrayList<>();
        // Exact matches of text or hint are tried first. The looser pass, where the shown text
        // contains the name or the hint starts with it, runs only when nothing matched exactly.
        find(root, text, true, found);
        if (found.isEmpty()) {
            find(root, text, false, found);
        }
        for (View view : found) {
            // Walks up through the view's parents as long as they are Views. The first found view
            // whose chain is clickable or long-clickable, or sits directly in an AdapterView,
            // wins; otherwise the first view in tree order is returned.
            for (View tapped = view; tapped != null; tapped = tapped.getParent() instanceof View ? (View) tapped.getParent() : null) {
                if (tapped.isClickable() || tapped.isLongClickable() || tapped.getParent() instanceof AdapterView) {
                    return view;
                }
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void find(View view, String text, boolean exact, List<View> found) {
        if (view instanceof TextView && seen(view)) {
            // String.valueOf keeps a missing hint from throwing.
            String shown = ((TextView) view).getText().toString(), hint = String.valueOf(((TextView) view).getHint());
            if (exact ? text.equals(shown) || text.equals(hint) : shown.contains(text) || hint.startsWith(text)) {
                found.add(view);
            }
        }
        // Depth first, parents before children, so found holds views in layout order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), text, exact, found);
        }
    }

    /** Prints the newest toast and clipboard text when they changed. */
    private void report() {
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("  toast: " + (lastToast = toast));
        }
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the text of the clip's first item is compared.
        String text = clip.hasPrimaryClip() ? String.valueOf(clip.getPrimaryClip().getItemAt(0).getText()) : null;
        if (text != null && !text.equals(lastClip)) {
            System.out.println("  clipboard: " + (lastClip = text));
        }
    }

    /**
     * Starts one screen (a singleTask one that is open is brought back with the intent, the screens above it
     * closed), lets it settle, prints and draws it; returns the next screen it started.
     */
    @SuppressWarnings("unchecked")
    private Intent show(Intent intent) throws Exception {
        // Every intent that reaches here names a component: intent sets a class name, and settle
        // only returns intents that have one.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // starter is the top screen before this one, or null for the first screen.
        ActivityController<?> starter = screens.isEmpty() ? null : screens.get(screens.size() - 1), controller = null;
        // The launch mode comes from the manifest through the package manager. Only singleTask
        // screens are looked up among the open ones.
        boolean singleTask = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        for (ActivityController<?> open : screens) {
            if (singleTask && open.get().getClass() == cls) {
                controller = open;
            }
        }
        // The top screen is paused before the new one is created or brought back, as the system
        // pauses the resumed screen first.
        if (starter != null) {
            starter.pause();
        }
        // A request code exists only when settle found this intent in the for-result log. Intents
        // from start, -Dscreen or "start:" have none.
        Integer request = requests.remove(intent);
        if (controller != null) {
            // The screens above a brought-back one are finished and torn down from the top first.
            // The brought-back screen then gets onNewIntent and is resumed.
            while (screens.get(screens.size() - 1) != controller) {
                ActivityController<?> above = screens.remove(screens.size() - 1);
                above.get().finish();
                above.stop().destroy();
            }
            controller.newIntent(intent).resume();
        } else {
            // setup runs the screen through create, start, postCreate, resume and visible in one
            // call.
            controller = Robolectric.buildActivity(cls, intent).setup();
            // A request code of 0 or more, as used by startActivityForResult, makes settle hand
            // this screen's result back to starter when it closes. A negative code behaves like
            // startActivity.
            if (request != null && request >= 0 && starter != null) {
                callers.put(controller, starter);
                sent.put(controller, intent);
            }
        }
        Activity activity = controller.get();
        // This settle may already return a screen that the new screen starts, which follow then
        // shows.
        Intent next = settle(QUIET_MS, MAX_MS);
        report();
        // For example, the third picture of MainActivity is named "03-MainActivity".
        String name = String.format("%02d-%s", ++shown, cls.getSimpleName());
        System.out.println("== screen " + cls.getName() + (activity.isFinishing() ? " (finished)" : "")
                + (screens.contains(controller) ? " (brought back)" : "") + "  picture target/screens/" + name + ".png");
        View root = activity.getWindow().getDecorView();
        print(root, "  ");
        // Only the latest dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  -- dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        draw(root, new File("target/screens/" + name + ".png"));
        // A new screen joins screens only after its first settle and picture. A brought-back
        // screen is already listed and keeps its place.
        if (!screens.contains(controller)) {
            screens.add(controller);
        }
        return next;
    }

    /** For the tests: does step with the server out of reach (its proxy port closed) and settles its replies. */
    public static void offline(Runnable step) throws InterruptedException {
        String port = System.getProperty("http.proxyPort");
        // Connections that go through the proxy now fail, for both HTTP and HTTPS.
        System.setProperty("http.proxyPort", "1");
        System.setProperty("https.proxyPort", "1");
        try {
            step.run();
            // The failed replies are settled while the port is still closed, so they reach the
            // screen before the real port is restored.
            settle(1500, 5000);
        } finally {
            // Both properties are set back to the HTTP proxy port that was read before the step.
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyPort", port);
        }
    }

    /**
     * Runs the main looper in step with the clock until nothing happens for quietMs (or maxMs pass);
     * returns the last screen started meanwhile. Tests use it too. It also does the system's part:
     * starts and stops the app's services, and closes the start command's finished screens, handing a screen's
     * result to the screen that started it for one and resuming the one below; other started intents (no component)
     * are printed.
     */
    @SuppressWarnings("unchecked")
    public static Intent settle(long quietMs, long maxMs) throws InterruptedException {
        long quiet = 0, total = 0;
        Intent next = null;
        // A different application object means a new test. The screens and services held for the
        // last one are dropped.
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            screens.clear();
            services.clear();
        }
        while (quiet < quietMs && total < maxMs) {
            // The looper counts as busy while it has messages due now.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            // At most one started service and one stopped service are handled per 50 ms pass.
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                String name = service.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    System.out.println("== service " + name);
                    try {
                        // Each service class is created once. Later starts pass their intent to
                        // the same controller, always with start id 1.
                        services.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), service).create());
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
                services.get(name).withIntent(service).startCommand(0, 1);
            }
            Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            // Only stops of services this method created are acted on; any other stop is ignored.
            if (stopped != null && services.containsKey(stopped.getComponent().getClassName())) {
                System.out.println("== service stopped " + stopped.getComponent().getClassName());
                services.remove(stopped.getComponent().getClassName()).destroy();
            }
            // The list is walked from the top down, so removing entry i never shifts the entries
            // still to visit.
            for (int i = screens.size() - 1; i >= 0; i--) {
                if (screens.get(i).get().isFinishing()) {
                    ActivityController<?> done = screens.remove(i), caller = callers.remove(done);
                    System.out.println("== closed " + done.get().getClass().getName());
                    // After the removal, i == screens.size() means the closed screen was on top.
                    // Only that screen is paused, and at 428 the screen now on top is resumed
                    // after it receives the result.
                    if (i == screens.size()) {
                        done.pause();
                    }
                    // The result is handed over only when the caller is still open. It carries the
                    // code and data the closed screen set, together with the intent it was started
                    // with.
                    if (caller != null && screens.contains(caller)) {
                        ShadowActivity result = shadowOf(done.get());
                        shadowOf(caller.get()).receiveResult(sent.remove(done), result.getResultCode(), result.getResultIntent());
                    }
                    if (i == screens.size() && i > 0) {
                        screens.get(i - 1).resume();
                    }
                    done.stop().destroy();
                    // Closing a screen counts as activity, so the quiet count starts over.
                    busy = true;
                }
            }
            busy |= service != null || stopped != null;
            // Each pass advances the looper clock by 50 ms and also lets 50 ms of real time pass.
            // This lets background threads, such as network replies, finish in step with the
            // looper.
            frame(50);
            Thread.sleep(50);
            total += 50;
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only started intents that name a component are shown next. Others, such as share or
            // view intents, are printed as URIs.
            if (started != null && started.getComponent() != null) {
                next = started;
                // Reads the for-result log through the first screen's shadow, dropping entries
                // until it meets this very intent object. Its request code is then kept for show.
                for (ShadowActivity.IntentForResult logged; !screens.isEmpty()
                        && (logged = shadowOf(screens.get(0).get()).getNextStartedActivityForResult()) != null; ) {
                    if (logged.intent == started) {
                        requests.put(started, logged.requestCode);
                        break;
                    }
                }
            } else if (started != null) {
                System.out.println("  started " + started.toUri(0));
            }
            // Any work, service change, closed screen or started intent resets the count. With
            // quietMs 2500, settling takes 50 idle passes in a row, and maxMs 20000 allows at most
            // 400 passes.
            quiet = busy || started != null ? 0 : quiet + 50;
        }
        return next;
    }

    /** Runs the main looper for ms, then draws the shown windows as the display does each frame: scrolls go on. */
    private static void frame(long ms) {
        // idleFor advances the looper's clock by ms and runs everything that falls due. Drawing
        // into a throwaway Picture then runs the draw passes, which move scrolls and animations
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Windows that have not been laid out yet (width 0) are skipped.
            if (window.isShown() && window.getWidth() > 0) {
                Picture frame = new Picture();
                window.draw(frame.beginRecording(window.getWidth(), window.getHeight()));
                frame.endRecording();
            }
        }
    }

    private static void print(View view, String indent) {
        // A view that cannot be reached on screen is skipped together with its whole subtree.
        if (!seen(view)) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field prints its hint instead, and newlines become " / " so that each view
            // stays on one line.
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
        // A view of zero size writes no file, so that picture number is left without a file.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        // The view is drawn at its laid-out size into a full-colour bitmap and saved as a PNG at
        // quality 100.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

