/*
 * Robolectric tests of the love-letter screens against the stubserver.Server started before each
 * test. Screens are built directly, and each started intent is taken from the application shadow
 * and then built by hand. That chains writing, template choice, shaping, translating, sharing, the
 * saved-letters list and the letter detail. A letter stored locally carries the id text "null"
 * until translation gives it a server code. The LetterDao is checked to see which text is stored
 * under which id.
 */
package com.renritor.emord;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.renritor.emord.db.LetterDao;
import com.renritor.emord.dbbean.LoveLetterBean;

import cn.sharesdk.framework.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The love-letter screens: write, translate and share, the saved letters, one letter with its comments. */
@RunWith(RobolectricTestRunner.class)
public class LoveLetterTest {

    private Application app;
    private LetterDao dao;

    @Before
    public void setUp() throws Exception {
        stubserver.Server.start();
        app = RuntimeEnvironment.getApplication();
        // The same LetterDao is used to insert fixtures and to check what the screens stored.
        dao = LetterDao.getInstance(app);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        // setClass changes the intent itself and returns it. An intent taken from next() can
        // therefore be started even when it names another component form.
        T activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        // Lets the main looper run until the screen's first requests have been answered, for at
        // most the second argument in milliseconds.
        StartApp.settle(500, 10000);
        return activity;
    }

    private static Intent next() {
        // Each call removes one intent from the queue of started activities. Calls must follow the
        // order in which the screens started them, and a call with nothing queued gives null.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Inserts a letter with the given id text, content and creation time, so a test can control
     * what the list and the dao hold.
     */
    private LoveLetterBean save(String letterId, String content, long creatTime) {
        LoveLetterBean letter = new LoveLetterBean();
        letter.letterId = letterId;
        letter.content = content;
        letter.creatTime = creatTime;
        dao.insertLetter(letter);
        return letter;
    }

    @Test
    public void writeWithNamesAndTemplateThenPickShapeAndSave() throws Exception {
        // setup() runs the lifecycle through onResume, which shows the name dialog taken on the
        // next line. The controller is kept so a new intent can be delivered to the same writer
        // later.
        ActivityController<WriteNewLetterActivity1> controller = Robolectric.buildActivity(WriteNewLetterActivity1.class,
                new Intent(app, WriteNewLetterActivity1.class).putExtra("nowTemplatePosition", 0).putExtra("fromWhichPage", 1)).setup();
        WriteNewLetterActivity1 writer = controller.get();
        Dialog names = ShadowDialog.getLatestDialog();
        String yourName = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三"; // signature of 36 characters
        ((EditText) names.findViewById(R.id.her_name_etv)).setText("小红");
        ((EditText) names.findViewById(R.id.your_name_etv)).setText(yourName);
        names.findViewById(R.id.name_confirm).performClick();
        // Going back from template 0 wraps around. Templates are read from the dao by
        // getTemplate(n) up to getTemplateCount(), so the wrap lands on
        // getTemplate(getTemplateCount()).
        writer.findViewById(R.id.prev_template).performClick(); // from position 0: the last template
        assertEquals(dao.getTemplate(dao.getTemplateCount()).getContent(), writer.letterContent.getText().toString());

        writer.findViewById(R.id.choose_template).performClick();
        TemplateActivity templates = start(TemplateActivity.class, next());
        // StartApp.act finds and taps the view with this text in the template list.
        assertTrue(StartApp.act(templates.getWindow().getDecorView(), "我不会说什么甜言蜜语"));
        Intent chosen = next();
        // The chosen template comes back as position 2.
        assertEquals(2, chosen.getIntExtra("nowTemplatePosition", 0));
        // newIntent delivers the chosen intent to the existing writer, as a return from the
        // template screen would.
        controller.newIntent(chosen);
        assertEquals(dao.getTemplate(2).getContent(), writer.letterContent.getText().toString());

        writer.findViewById(R.id.completeLayout).performClick();
        Intent shape = next();
        String raw = shape.getStringExtra("rawString");
        // The raw text is the greeting with her name, a blank line, the template, then the
        // signature line. With the 36-character name it must come through whole.
        assertEquals("亲爱的，小红：\n\n" + dao.getTemplate(2).getContent() + "\n你的，" + yourName, raw);
        ShapeTemplateActivity shapes = start(ShapeTemplateActivity.class, shape);
        shapes.findViewById(R.id.filter_rl).performClick();
        // The filter button only toasts here, because all templates are already shown.
        assertEquals("已显示全部模板", ShadowToast.getTextOfLatestToast());
        shapes.findViewById(R.id.confirm_rl).performClick();
        // Newlines are sent on as '|', one per line break; the translate screen in the next test
        // reads "想你了|晚安" as two lines.
        assertEquals(raw.replace('\n', '|'), next().getStringExtra("LoveLetterContent"));
        // Confirming shape stored the letter text under the id "null", because it has no server
        // code yet.
        assertEquals("null", dao.queryLetterId(raw));
    }

    @Test
    public void translatedLetterIsDrawnSavedAndShared() throws Exception {
        // Saving the picture and writing the share image need external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The stored content uses '\n' where the intent below uses '|', so the screen can find
        // this letter by its text.
        save("null", "想你了\n晚安", 1000);
        WriteNewLetterActivity2 letter = start(WriteNewLetterActivity2.class,
                new Intent().putExtra("LoveLetterContent", "想你了|晚安").putExtra("letterCode", "null"));
        assertNotNull(letter.letterBitmap);
        // Translating replaced "null" with a server code, and the dao now maps this text to that
        // code.
        assertNotEquals("null", letter.letterCode);
        assertEquals(letter.letterCode, dao.queryLetterId("想你了\n晚安"));

        letter.findViewById(R.id.shareThirdView).performClick();
        assertEquals("QQ", Platform.lastSharedName);
        // The QQ share hands over an image path, and that file must exist.
        assertTrue(new File(Platform.lastSharedParams.imagePath).isFile());
        letter.findViewById(R.id.savePicView).performClick();
        StartApp.settle(500, 5000);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("情书图片已成功保存"));
        // Reads the share counter for this letter code over HTTP after the share and the saved
        // picture.
        String count = new Scanner(new URL("http://service.example/Mobile/LoveLetter/addLoveLetterShareNum?love_code="
                + letter.letterCode).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(count, count.contains("\"count\":2"));
        letter.findViewById(R.id.oldLettersLayout).performClick();
        assertEquals(OldLetterActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void oldLettersNewestFirstWithServerCommentCounts() throws Exception {
        // Two letters: one with a server id, saved 2 s ago, and one stored only locally under
        // "null", saved 1 s ago.
        save("a1", "亲爱的\n今天想你了", System.currentTimeMillis() - 2000);
        save("null", "只在这里", System.currentTimeMillis() - 1000);
        OldLetterActivity old = start(OldLetterActivity.class, new Intent());
        assertEquals(2, old.letters.size());
        // Newest first puts the local letter at index 0. It shows -1 because, without a server id,
        // its comments are not counted. The older letter gets its count from the server.
        assertEquals(-1, old.letters.get(0).commentCount);
        assertTrue(old.letters.get(1).commentCount >= 2);

        // Row 1 is the older letter, and tapping it opens the detail with that bean.
        old.adapter.getView(1, null, null).performClick();
        LoveLetterBean opened = (LoveLetterBean) next().getSerializableExtra("loveLetterBean");
        assertEquals("a1", opened.letterId);
        old.findViewById(R.id.write_rl).performClick();
        // Writing from the old-letters screen marks the writer's origin as page 1.
        assertEquals(1, next().getIntExtra("fromWhichPage", 0));
    }

    @Test
    public void letterDetailShowsCommentsPostsOneAndReplies() throws Exception {
        // The bean is built here and not saved, so the dao check at the end shows what the detail
        // screen itself stored.
        LoveLetterBean bean = new LoveLetterBean();
        bean.letterId = "a1";
        bean.content = "亲爱的\n今天想你了";
        LetterDetailActivity detail = start(LetterDetailActivity.class, new Intent().putExtra("loveLetterBean", bean));
        assertTrue(detail.comments.size() >= 2);

        detail.commentInput.setText("好甜蜜");
        // Sending a comment first asks for a name in a dialog; the comment is posted only after it
        // is confirmed.
        detail.findViewById(R.id.comment_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_name_etv)).setText("小明");
        dialog.findViewById(R.id.comment_confirm).performClick();
        StartApp.settle(500, 10000);
        // After the reply the new comment is at index 0, ahead of the server's earlier ones.
        assertEquals("好甜蜜", detail.comments.get(0).content);
        assertEquals("小明", detail.comments.get(0).name);

        detail.findViewById(R.id.header_edit_button).performClick();
        // The edit button passes the content with real newlines, and comment_send passes it with
        // '|' in place of them.
        assertEquals(bean.content, next().getStringExtra("loveLetterContent"));
        detail.findViewById(R.id.comment_send_rl).performClick();
        assertEquals("亲爱的|今天想你了", next().getStringExtra("LoveLetterContent"));
        // Afterwards the text is stored locally under the id "null".
        assertEquals("null", dao.queryLetterId(bean.content));
    }
}
