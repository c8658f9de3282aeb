/*
 * Drives the settings screen, the copy-mode picker, the floating-button service and the download
 * screen under Robolectric, and checks saved preferences, clipboard text, started activities and
 * services, notifications and a package-added broadcast. Each test builds its activity or service
 * through a controller and reads results from the shadow application. The started() helper takes
 * the next queued activity intent, so every call uses one up. The tests share static state in
 * GlobalData: setUp refills the screen size, and tests that change the float window list or
 * COPY_MODE reset them at their end.
 */
package com.renritor.emord;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.renritor.emord.domain.DownAppInfo;
import com.renritor.emord.receiver.ListenerApkReceiver;
import com.renritor.emord.service.DownloadService;
import com.renritor.emord.utils.EmotionDataUtils;
import com.renritor.emord.utils.GlobalConstant;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.NetUtils;
import com.renritor.emord.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, copy mode, the floating window with quick input, and the download of the promoted app. */
@RunWith(RobolectricTestRunner.class)
public class SettingFloatDownloadTest {

    /**
     * The Robolectric application for the running test; JUnit creates a new instance for each test
     * method, so this is read again every time.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Activities built here skip the splash, so the size fields are filled from this test's
        // display metrics before any screen is created.
        GlobalData.SCREEN_WIDTH = app.getResources().getDisplayMetrics().widthPixels; // as the splash sets them
        GlobalData.SCREEN_HEIGHT = app.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Reads an int preference with 0 as the default, so a key that was never written reads 0 and
     * an assertion of 1 shows the code wrote it.
     */
    private static int pref(String key) {
        return PreferenceUtil.getInstance().getPreferenceInt(key, 0);
    }

    /**
     * Pops the next queued activity-start intent, or returns null when none is queued; the
     * settings test uses the null to show that leaving started no activity.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Reads the first item of the primary clip as text; if nothing was copied the chain throws and
     * the test fails.
     */
    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Opening settings shows a dialog and records IS_FIRST_OPEN_SETTING as 1, the checkbox writes
     * FLOAT_WINDOW_WEIXIN, and leaving through back starts FloatingService without starting any
     * activity, with FLOAT_WINDOW set to 1.
     */
    @Test
    public void settingsShowDialogOnceSaveSwitchAndStartFloatingServiceOnLeaving() throws Exception {
        // The model is set before setup(), because setup() runs onCreate through onResume at once.
        ShadowBuild.setModel("MI 6");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        assertEquals("样式1", ((TextView) settings.findViewById(R.id.setting_modetype)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, pref("IS_FIRST_OPEN_SETTING"));

        settings.findViewById(R.id.setting_checkbox).performClick();
        assertEquals(1, pref("FLOAT_WINDOW_WEIXIN"));
        settings.findViewById(R.id.setting_btn_back).performClick();
        // The back click only asks the activity to finish, and the controller runs no lifecycle
        // step by itself, so the pause is driven here before the started service is checked.
        controller.pause();
        assertTrue(settings.isFinishing());
        assertNull(started());
        assertEquals(FloatingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertEquals(1, pref("FLOAT_WINDOW"));
        // mFloatWindowList is static and outlives this test, so it is emptied here, leaving the
        // floating-service test with only its own entry.
        GlobalData.mFloatWindowList.clear();
    }

    /**
     * Picking the third layout and confirming stores COPY_MODE 2 and copies its preview. Resuming
     * settings shows the new label, and a new picker with defaultSelect 1, confirmed without a
     * pick, leaves COPY_MODE at 2.
     */
    @Test
    public void copyModeChosenInSettingsIsSavedAndShownThere() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        ((View) controller.get().findViewById(R.id.setting_modetype).getParent().getParent()).performClick();
        // The intent is kept so a second picker can be built from it below.
        Intent intent = started();
        CopyModeActivity copyMode = Robolectric.buildActivity(CopyModeActivity.class, intent).setup().get();
        copyMode.findViewById(R.id.layout3).performClick();
        StartApp.find(copyMode.getWindow().getDecorView(), "确定").performClick();

        // The label 样式1 goes with the default 0 and 样式3 goes with 2, so layout3 is stored as 2.
        assertEquals(2, pref("COPY_MODE"));
        assertEquals("\uD83D\uDC59\uD83D\uDE13\uD83D\uDD5A\uD83C\uDF89\u2754(nei han biao qing wen )", clipboard());
        // Pause then resume makes settings run onResume again, so the label checked next reflects
        // the mode saved while the picker was open.
        controller.pause().resume();
        assertEquals("样式3", ((TextView) controller.get().findViewById(R.id.setting_modetype)).getText().toString());
        CopyModeActivity.defaultSelect = 1; // as in a new process: the saved mode stays preselected
        StartApp.find(Robolectric.buildActivity(CopyModeActivity.class, intent).setup().get().getWindow().getDecorView(), "确定").performClick();
        assertEquals(2, pref("COPY_MODE"));
    }

    /** A sign token (one character, no picture) is previewed as itself. */
    @Test
    public void copyModePreviewsSignTokens() {
        // Text and picture strings pair token by token: 爱 with the [e]2764[/e] tag and 。 with a
        // bare 。 token.
        Intent intent = new Intent(app, CopyModeActivity.class)
                .putExtra("intent_data_txt", "爱。").putExtra("intent_data_img", "[e]2764[/e][e]。[/e]");
        CopyModeActivity copyMode = Robolectric.buildActivity(CopyModeActivity.class, intent).setup().get();
        // The expected preview shows 爱 followed by its tag text, while 。 paired with the 。 token
        // shows as 。 twice.
        assertEquals("爱[e]2764[/e]。。", ((TextView) copyMode.findViewById(R.id.tv6_word_pic_mix)).getText().toString());
    }

    /**
     * With no running tasks the floating button stays hidden. Once the shadow ActivityManager
     * reports the listed package on top, the button appears. A tap opens the quick-input screen,
     * and its result screen copies the converted text in copy mode 1.
     */
    @Test
    public void floatingButtonOverChosenAppOpensQuickInputThatCopiesInCopyMode() throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        // The emoji data is loaded here because no splash runs in this test, so the quick input
        // has data to convert the typed text.
        EmotionDataUtils.Import("10000", NetUtils.getFromAssets(app, "files/10000/data.dct")); // as the splash does
        GlobalData.mFloatWindowList.add("com.tencent.mm");
        GlobalData.COPY_MODE = 1;
        // startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<FloatingService> service = Robolectric.buildService(FloatingService.class).create().startCommand(0, 1);
        // The button is the first view the service added to the window manager.
        View button = WindowManagerGlobal.getInstance().getWindowViews().get(0);
        // The button's visibility changes only after real time passes, so each check gets 1.2
        // seconds of sleep followed by StartApp.settle(100, 1000).
        Thread.sleep(1200);
        StartApp.settle(100, 1000);
        assertEquals(View.GONE, button.getVisibility());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Thread.sleep(1200);
        StartApp.settle(100, 1000);
        assertEquals(View.VISIBLE, button.getVisibility());

        // A down and an up at the same point with no move between them act as a tap, which queues
        // FloatDiyInputActivity; started() hands that intent to the builder.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 300, 0));
        FloatDiyInputActivity input = Robolectric.buildActivity(FloatDiyInputActivity.class, started()).setup().get();
        ((TextView) input.findViewById(R.id.diy_input_dialog_edittext)).setText("ok 别吃");
        StartApp.find(input.getWindow().getDecorView(), "确定").performClick();
        FloatDiyInputResultActivity result = Robolectric.buildActivity(FloatDiyInputResultActivity.class, started()).setup().get();
        StartApp.find(result.getWindow().getDecorView(), "复制").performClick();

        String copied = clipboard();
        // The expected copy is the converted text followed by the original, with its space
        // removed, in parentheses. "ok" becomes a letter emoji then K, and 别吃 becomes two to four
        // UTF-16 units that are neither of those characters, since one emoji may take two units.
        assertTrue(copied, copied.matches("\uD83C\uDD7EK[^别吃]{2,4}\\(ok别吃\\)")); // O has its letter emoji
        assertTrue(result.isFinishing());
        // The service is destroyed and the static fields are reset so later tests see no button
        // and no copy mode 1.
        service.destroy();
        GlobalData.mFloatWindowList.clear();
        GlobalData.COPY_MODE = 0;
    }

    /**
     * Clicking 下载 starts DownloadService, which shows a progress notification starting at 0%,
     * overwrites a short file left at the target path, asks to install the result and stops
     * itself. A package-added broadcast for that package then launches its launcher activity.
     */
    @Test
    public void downloadFetchesTheAppWithNotificationAndOpensItOnceAdded() throws Exception {
        // The server is started first so the download has something to fetch from.
        stubserver.Server.start();
        // Storage is marked mounted before the screen is built, so checks on external storage
        // pass.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cutOff = new File(GlobalConstant.BASE_PATH, "qgzs.apk"); // left by a download that was cut off
        cutOff.getParentFile().mkdirs();
        // Two bytes cannot be a full archive, so the length check below shows the download
        // replaced this file rather than reusing it.
        Files.write(cutOff.toPath(), new byte[] {'P', 'K'});
        DownLoadActivity screen = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        StartApp.find(screen.getWindow().getDecorView(), "下载").performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is built from the intent the screen queued, and onStartCommand is called on
        // it directly with start id 1.
        Robolectric.buildService(DownloadService.class, start).create().get().onStartCommand(start, 0, 1);
        Notification progress = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("下载进度 : 0%", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent install = null;
        // Polls up to 200 times at 50 ms, about ten seconds in all, and idles the main looper each
        // round so work posted to the main thread runs, until an install intent is queued.
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(50);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            install = started();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 2);
        // The shadow records the service stopping itself after the install request.
        assertEquals(DownloadService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        // The package name comes from the DownAppInfo the screen put in the start intent under
        // "dAppInfo". A launcher activity with a MAIN/LAUNCHER filter is registered for it so the
        // receiver has an activity to open.
        String pkg = ((DownAppInfo) start.getSerializableExtra("dAppInfo")).getmPackageName();
        ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // Robolectric's manifest filters drop the data scheme, so the broadcast is handed over as the system would.
        new ListenerApkReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        assertEquals(launcher, started().getComponent());
    }
}
