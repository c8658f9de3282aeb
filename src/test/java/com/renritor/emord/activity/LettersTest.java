/*
 * Robolectric tests that start each screen of the letters app directly and drive it through its
 * views: the list, the editor, the finished letter, feedback and the guide. The list and editor
 * tests share state through the saved-letter file that saved() rereads, and both start
 * stubserver.Server first. The editor test seeds that file with an empty list. Background work is
 * waited out with StartApp.settle before asserting, and the class-wide native graphics mode lets
 * the finished-letter test decode the picture it shares.
 */
package com.renritor.emord.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renritor.emord.R;
import com.renritor.emord.StartApp;
import com.renritor.emord.data.ChildContentBean;
import com.renritor.emord.data.MainContentBean;
import com.renritor.emord.utils.FileUtils;
import com.renritor.emord.view.SlideItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The letters version: list, editor, finished letter, feedback and guide, each started directly. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LettersTest {

    /**
     * Goes back to FileUtils on every call instead of keeping a copy, so a check made after an
     * action sees what that action wrote. The cast assumes the file holds a List.
     */
    private static List<?> saved() {
        return (List<?>) FileUtils.readObjectFromFile(RuntimeEnvironment.getApplication(), "wxbqw.obj");
    }

    /**
     * Builds a one-row letter for the mainContent extra that CompleteActivity shows: the title
     * goes on the bean, and the name and emoji text go on its single child row.
     */
    private static MainContentBean letter(String title, String name, String emoji) {
        MainContentBean bean = new MainContentBean();
        bean.setTitle(title);
        ChildContentBean row = new ChildContentBean();
        row.setName(name);
        row.setEmoji(emoji);
        ArrayList<ChildContentBean> rows = new ArrayList<>();
        rows.add(row);
        bean.set_child_content(rows);
        return bean;
    }

    @Test
    public void listShowsAssetLettersBannerAndDeletesSwipedRow() throws Exception {
        stubserver.Server.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Waits for the work started by setup; the progress view must be gone once it has
        // finished.
        StartApp.settle(300, 5000);
        assertFalse(main.pro.isShown());
        assertTrue(new File(main.getFilesDir(), "obj").isDirectory());
        // On a first start with no saved file, three letters are written.
        assertEquals(3, saved().size());
        assertEquals("新版表情文，点此下载", main.tvStartActivity.getText().toString());
        main.tvStartActivity.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app-web.example/download/qgzs.apk", web.getStringExtra("url"));

        SlideItemView row = main.findViewById(R.id.slide_view);
        // A drag of 100 px to the left, from x 300 to 200 at the same height, is enough to open
        // the row and expose its delete button.
        row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 50, 0));
        row.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 50, 0));
        row.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 50, 0));
        assertTrue(row.nowScrollCondition);
        row.findViewById(R.id.item_delete).performClick();
        // The first stored title changes and the count drops from 3 to 2, so the swiped row was
        // the first of the three.
        assertEquals("生日祝福", ((MainContentBean) saved().get(0)).getTitle());
        assertEquals(2, saved().size());

        // In the list's title bar, image1 starts the editor with flag newCreate, and the back
        // image starts FeedbackActivity.
        main.findViewById(R.id.durian_titlebar_image1).performClick();
        assertEquals("newCreate", shadowOf(main).getNextStartedActivity().getStringExtra("flag"));
        main.findViewById(R.id.durian_back_image).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Two back presses in quick succession: the first only warns with a toast, and the second
        // finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        controller.destroy();
    }

    @Test
    public void editorTranslatesRowAndSavesLetterToList() throws Exception {
        stubserver.Server.start();
        // Seeds an empty saved list so that index 0 can afterwards only be the letter this test
        // writes.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "obj").mkdirs();
        FileUtils.saveObjectToFile(RuntimeEnvironment.getApplication(), "wxbqw.obj", new ArrayList<>());
        ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = new Intent().putExtra("flag", "newCreate");
        NewDetailActivity editor = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
        editor.etTitle.setText("周末");
        // The editor opens with one editable row. Typing text and then tapping im_changge asks for
        // that text to be converted.
        View row = editor.lvList.getChildAt(0);
        ((EditText) row.findViewById(R.id.et_content)).setText("去爬山");
        row.findViewById(R.id.im_changge).performClick();
        StartApp.settle(300, 5000);
        ChildContentBean converted = editor.lvList.getChildList().get(0);
        assertEquals("去爬山", converted.getName());
        // Conversion keeps the typed text as the name and fills in emoji text that starts with the
        // [e] tag.
        assertTrue(converted.getEmoji().startsWith("[e]"));
        // After a conversion, row 0 shows im_3 and the next row becomes editable.
        assertTrue(row.findViewById(R.id.im_3).isShown());
        assertTrue(editor.lvList.getChildAt(1).findViewById(R.id.et_content).isEnabled());
        View next = editor.lvList.getChildAt(1); // the second row converts while the first is deleted
        ((EditText) next.findViewById(R.id.et_content)).setText("看电影");
        next.findViewById(R.id.im_changge).performClick();
        // The second conversion and the deletion of row 0 are both in flight before settling, so
        // the check must not depend on their order: the row left at index 0 holds the second text.
        row.findViewById(R.id.im_refresh).performClick();
        StartApp.settle(300, 5000);
        converted = editor.lvList.getChildList().get(0);
        assertEquals("看电影", converted.getName());
        assertTrue(converted.getEmoji().startsWith("[e]"));

        editor.findViewById(R.id.durian_titlebar_image1).performClick();
        // Here settle returns the intent of the next started activity, which carries the finished
        // letter.
        Intent done = StartApp.settle(200, 2000);
        MainContentBean sent = (MainContentBean) done.getSerializableExtra("mainContent");
        // Only one row is left after the delete, and the stored copy matches both the title and
        // the emoji text.
        assertEquals(1, sent.getChildContent().size());
        MainContentBean stored = (MainContentBean) saved().get(0);
        assertEquals("周末", stored.getTitle());
        assertEquals(converted.getEmoji(), stored.getChildContent().get(0).getEmoji());
        list.destroy();
    }

    @Test
    public void finishedLetterIsSavedAndSharedAsPicture() throws Exception {
        // Saving a picture needs external storage to be mounted in Robolectric's shadow
        // environment.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent().putExtra("mainContent", letter("周末约", "不见不散", "[e]1f6ab[/e][e]1f440[/e][e]1f6ab[/e][e]2602[/e]"));
        CompleteActivity complete = Robolectric.buildActivity(CompleteActivity.class, intent).setup().get();
        assertEquals("周末约", ((TextView) complete.findViewById(R.id.tv_title)).getText().toString());
        complete.findViewById(R.id.durian_titlebar_image2).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已成功保存"));

        complete.findViewById(R.id.durian_titlebar_image1).performClick();
        // The share menu is a PopupWindow, and its content view holds one entry per platform.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.qq_ll).performClick();
        // The Platform stub records the last share, so the QQ entry can be checked without a
        // network.
        assertEquals(QQ.NAME, Platform.lastSharedName);
        byte[] jpeg = Files.readAllBytes(Paths.get(Platform.lastSharedParams.imagePath));
        // Decoded, the shared JPEG is as wide as ll_jietu, so the picture is a capture of that
        // view.
        assertEquals(complete.findViewById(R.id.ll_jietu).getWidth(), BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }

    @Test
    public void feedbackIsSentAndScreenCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.umeng_fb_reply_content)).setText("希望加更多表情");
        // The counter compares the characters typed with a limit of 200: the seven characters of
        // this text give 7/200.
        assertEquals("7/200", ((TextView) feedback.findViewById(R.id.text_count)).getText().toString());
        feedback.findViewById(R.id.durian_titlebar_image1).performClick();
        assertEquals("你的建议已成功送达，非常感谢~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void guideShowsItsPagesThenOpensList() {
        GuideActivity1 guide = Robolectric.buildActivity(GuideActivity1.class).setup().get();
        View image = guide.findViewById(R.id.image);
        // Three taps on the image keep the guide open. The fourth finishes it, starts MainActivity
        // and stores firstIn as false.
        for (int i = 0; i < 3; i++) {
            image.performClick();
        }
        assertFalse(guide.isFinishing());
        image.performClick();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("firstIn", true));
    }
}
