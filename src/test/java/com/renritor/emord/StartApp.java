package com.renritor.emord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the host's part on Robolectric. Starts the server stand-in, creates
 * the application from the manifest, starts the launcher activity or the screen named by -Dscreen (string extras from
 * -Dextras=key=value;key=value, or key=@file for a Java-serialized object), runs the main looper and background
 * work until the screen settles, does the user's steps of -Dinput on it, follows the screens it starts, prints
 * each screen's visible text (and the last toast) and saves its picture under target/screens/. Steps, separated
 * by ';': "text" taps the view or list row showing text, "hint=value" types value into the field whose hint starts so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final long QUIET_MS = Long.getLong("quiet", 2500);
    private static final long MAX_MS = Long.getLong("settle", 20000);
    private int shown;
    private int toasts;
    private final Deque<String> steps = new ArrayDeque<>(Arrays.asList(System.getProperty("input", "").split(";")));

    @Test
    public void start() throws Exception {
        stubserver.Server.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device has an SD card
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
                // key=@file: a Java-serialized object read from the file
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(pair.substring(eq + 2)))) {
                    intent.putExtra(pair.substring(0, eq), (Serializable) in.readObject());
                }
            } else if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        new File("target/screens").mkdirs();
        while (intent != null && shown < 12) {
            intent = show(intent);
        }
    }

    /** Starts one screen, lets it settle, prints and draws it; returns the next screen it started. */
    @SuppressWarnings("unchecked")
    private Intent show(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        Intent next = settle(QUIET_MS, MAX_MS);
        while (next == null && !steps.isEmpty()) {
            String step = steps.poll();
            Dialog top = ShadowDialog.getLatestDialog();
            View window = top != null && top.isShowing() ? top.getWindow().getDecorView() : activity.getWindow().getDecorView();
            if (!step.isEmpty() && !act(window, step)) {
                System.out.println("  (input step not done, no such view: " + step + ")");
            }
            next = settle(QUIET_MS, MAX_MS);
        }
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
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  -- toast: " + ShadowToast.getTextOfLatestToast());
        }
        draw(root, new File("target/screens/" + name + ".png"));
        return next;
    }

    /**
     * Runs the main looper in step with the clock until nothing happens for quietMs (or maxMs pass);
     * returns the last screen started meanwhile. Tests use it too.
     */
    public static Intent settle(long quietMs, long maxMs) throws InterruptedException {
        long quiet = 0, total = 0;
        Intent next = null;
        while (quiet < quietMs && total < maxMs) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            total += 50;
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                next = started;
            }
            quiet = busy || started != null ? 0 : quiet + 50;
        }
        return next;
    }

    /** Does one input step on the first shown view it fits; false when none fits. */
    static boolean act(View view, String step) {
        if (!view.isShown()) {
            return false;
        }
        int eq = step.indexOf('=');
        if (view instanceof EditText && eq > 0 && String.valueOf(((EditText) view).getHint()).startsWith(step.substring(0, eq))) {
            ((EditText) view).setText(step.substring(eq + 1));
            return true;
        }
        if (eq < 0 && view instanceof TextView && ((TextView) view).getText().toString().contains(step)) {
            while (!view.isClickable() && view.getParent() instanceof View) {
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    return list.performItemClick(view, position, list.getItemIdAtPosition(position));
                }
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (act(((ViewGroup) view).getChildAt(i), step)) {
                    return true;
                }
            }
        }
        return false;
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
