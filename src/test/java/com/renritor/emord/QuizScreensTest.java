/*
 * Robolectric tests of the quiz screens, each built directly with stubserver.Server running. They
 * cover registration paging, sign-in, nickname entry, the guide, quiz creation and publishing,
 * answering, pages of comments, the lists of my quizzes and my answers, and one answer note with
 * its actions. Replies arrive asynchronously, so every check that needs one waits first through
 * await. Helpers build screens, take started intents one at a time, send the back key, read texts,
 * trigger a list refresh and post to the server directly.
 */
package com.renritor.emord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renritor.emord.utils.PreferenceUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quiz version's screens, started directly, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuizScreensTest {

    @Before
    public void server() throws Exception {
        stubserver.Server.start();
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        // 300 and 8000 are passed to StartApp.settle as they stand. Slower replies are waited for
        // with await.
        StartApp.settle(300, 8000);
        return activity;
    }

    /** Runs the looper until the server's reply has shown (or 10 s pass). */
    private static void await(BooleanSupplier done) throws Exception {
        // Polls in 50 ms looper runs. At the deadline it just returns without failing, and the
        // assertion that follows reports the problem.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            StartApp.settle(50, 50);
        }
    }

    private static String next(Activity activity) {
        // Removes the intent from the activity's queue, so each started screen can be read only
        // once; an empty queue throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void back(Activity activity) {
        // Only ACTION_DOWN is sent, which is where these screens act on the back key.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A pull at the list's end: the refresh listener the screen registered, as a drag calls it; waits till the reply sets shown. */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshListView list, TextView shown) throws Exception {
        // Clearing the text first makes the wait end on this reply, not on the text an earlier
        // reply left.
        shown.setText("");
        // The listener is held in a private field of the library's PullToRefreshBase, so
        // reflection reads it and calls onRefresh the way the widget would.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener<ListView>) listener.get(list)).onRefresh(list);
        await(() -> shown.length() > 0);
    }

    private static void post(String url, String body) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // Reading the response is what makes HttpURLConnection send the body and wait for the
        // reply; closing the stream frees the connection.
        post.getInputStream().close();
    }

    @Test
    public void registrationPagerStepsThroughItsPages() throws Exception {
        // A null intent is fine here, because the registration screen reads no extras.
        RecordActivity record = start(RecordActivity.class, null);
        ViewPager pager = record.findViewById(R.id.pager);
        // record_first moves from page 0 to page 1, and the back key steps one page back.
        record.pages.get(0).getView().findViewById(R.id.record_first).performClick();
        assertEquals(1, pager.getCurrentItem());
        back(record);
        assertEquals(0, pager.getCurrentItem());
        record.pages.get(0).getView().findViewById(R.id.record_first).performClick();
        record.pages.get(1).getView().findViewById(R.id.record_first).performClick();
        // On page 1, record_first opens third-party sign-in, while record_second leads on toward
        // page 2.
        assertEquals(ThirdPartLoadActivity.class.getName(), next(record));
        record.pages.get(1).getView().findViewById(R.id.record_second).performClick();
        record.pages.get(2).getView().findViewById(R.id.record_first).performClick();
        record.pages.get(3).getView().findViewById(R.id.record_first).performClick();
        assertEquals(RegisterNameByHanzi.class.getName(), next(record));
        record.pages.get(3).getView().findViewById(R.id.record_second).performClick();
        record.pages.get(4).getView().findViewById(R.id.record_first).performClick();
        // The last page's first button opens the main screen and closes registration.
        assertEquals(MainActivity.class.getName(), next(record));
        assertTrue(record.isFinishing());
    }

    @Test
    public void signInStandInsCancelAndLeavingUnfinishedSignsOut() throws Exception {
        ThirdPartLoadActivity login = start(ThirdPartLoadActivity.class, null);
        // The QQ and Weibo buttons each end in their cancel toast.
        login.findViewById(R.id.loadbtn_login).performClick();
        assertEquals("QQ登录已取消", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.loginout_button).performClick();
        assertEquals("微博登录已取消", ShadowToast.getTextOfLatestToast());
        // A sign is stored in both the preferences and GApplication, so the test can check that
        // the back key clears both.
        PreferenceUtil.getInstance().setPreferenceString("preference_user_sign", "local-user");
        GApplication.getInstance().userSign = "local-user";
        back(login);
        assertEquals("登录没有完成", ShadowToast.getTextOfLatestToast());
        // Leaving before sign-in finished resets the sign to "" in memory and in preferences.
        assertEquals("", GApplication.getInstance().userSign);
        assertEquals("", PreferenceUtil.getInstance().getPreferenceString("preference_user_sign", null));
    }

    @Test
    public void nameByHanziIsCheckedThenStoredFromTheServer() throws Exception {
        RegisterNameByHanzi name = start(RegisterNameByHanzi.class, null);
        EditText input = name.findViewById(R.id.et_register_namehanzi_edit);
        input.setText("me");
        // A Latin name is refused with the registstep5_edittipname hint, and nothing is sent.
        name.submit(input);
        assertEquals(name.getString(R.string.registstep5_edittipname), ShadowToast.getTextOfLatestToast());
        input.setText("我");
        name.submit(input);
        // A Chinese name is sent. After the reply the screen closes with the success toast, and
        // both the nickname and the user sign are in preferences.
        await(name::isFinishing);
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("我", PreferenceUtil.getInstance().getPreferenceString("prefer_u_txt", null));
        assertEquals("local-user", PreferenceUtil.getInstance().getPreferenceString("preference_user_sign", null));
        assertTrue(name.isFinishing());
    }

    @Test
    public void guideLastPageStartsTheApp() throws Exception {
        GuideActivity guide = start(GuideActivity.class, null);
        // The start button is hidden until the pager reaches its last page, index 1.
        assertFalse(guide.findViewById(R.id.start_button).isShown());
        ((ViewPager) guide.findViewById(R.id.guide_viewpager)).setCurrentItem(1);
        guide.findViewById(R.id.start_button).performClick();
        assertEquals(MainActivity.class.getName(), next(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void createQuizPickEmojiThenRegisterAndPublish() throws Exception {
        CreateQuesAndAnswActivity create = start(CreateQuesAndAnswActivity.class, null);
        // Back on a fresh create screen with nothing entered closes it at once.
        back(create);
        assertTrue(create.isFinishing());

        // quiz is a second name for the same screen because create is reassigned: the lambdas
        // below need a variable that is effectively final.
        CreateQuesAndAnswActivity quiz = create = start(CreateQuesAndAnswActivity.class, null);
        await(() -> !quiz.tags.isEmpty());
        create.tagLayouts.get(0).findViewById(R.id.tag1).performClick();
        ((EditText) create.findViewById(R.id.emotion_question)).setText("大话西游");
        create.findViewById(R.id.answer_button).performClick();
        // One item per character of the answer, so 大话西游 gives 4 items and 西游 gives 2.
        await(() -> !quiz.itemViews.isEmpty());
        assertEquals(4, create.itemViews.size());
        create.itemViews.get(3).performClick(); // a late item, then a shorter answer, whose items can be picked
        back(create);
        back(create);
        ((EditText) create.findViewById(R.id.emotion_question)).setText("西游");
        create.findViewById(R.id.answer_button).performClick();
        await(() -> quiz.itemViews.size() == 2);
        create.itemViews.get(1).performClick();
        back(create);
        back(create);
        ((EditText) create.findViewById(R.id.emotion_question)).setText("大话西游");
        create.findViewById(R.id.answer_button).performClick();
        await(() -> quiz.itemViews.size() == 4);
        String drawn = combination(create); // 换一组 draws another combination for the same answer
        // At most 50 redraws; the assertion after the loop fails if every draw matched the first
        // one.
        for (int i = 0; i < 50 && drawn.equals(combination(create)); i++) {
            create.findViewById(R.id.preview_button).performClick();
        }
        assertNotEquals(drawn, combination(create));
        // first_item_button opens a picker fragment. Its first row's last child is tapped, and the
        // emoji it sets on item 0 must stay after confirm while the item count remains 4.
        create.findViewById(R.id.first_item_button).performClick();
        StartApp.settle(300, 3000);
        ViewGroup rows = (ViewGroup) ((ViewGroup) create.findViewById(R.id.fragment_container)).getChildAt(0);
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        assertTrue(row.getChildCount() > 1);
        row.getChildAt(row.getChildCount() - 1).performClick();
        Object chosen = create.itemViews.get(0).findViewById(R.id.emtion_tag).getTag();
        create.findViewById(R.id.confirm_button).performClick();
        assertEquals(chosen, create.itemViews.get(0).findViewById(R.id.emtion_tag).getTag());
        assertEquals(4, create.itemViews.size());

        create.findViewById(R.id.submit_button).performClick();
        // Submitting without a user sign sends the user to sign-in instead of publishing.
        assertEquals(ThirdPartLoadActivity.class.getName(), next(create));
        RegisterNameByHanzi name = start(RegisterNameByHanzi.class, null);
        ((EditText) name.findViewById(R.id.et_register_namehanzi_edit)).setText("我");
        // Submitting a Chinese nickname here gives the user a sign, so the second submit below
        // publishes and closes the screen.
        name.submit(null);
        await(name::isFinishing);
        create.findViewById(R.id.submit_button).performClick();
        await(quiz::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
    }

    /** The tags of the quiz's emoji, in order. */
    private static String combination(CreateQuesAndAnswActivity create) {
        // Joins the item tags in order, so two draws compare equal only when every position holds
        // the same emoji.
        StringBuilder tags = new StringBuilder();
        for (View item : create.itemViews) {
            tags.append(item.findViewById(R.id.emtion_tag).getTag());
        }
        return tags.toString();
    }

    /** Opens the quiz with this fid from "my quizzes" by a tap on its row. */
    private static QuesAndAnswDetailActivity openMyQuiz(String fid) throws Exception {
        MyCreateQuesAndAnswActivity mine = start(MyCreateQuesAndAnswActivity.class, null);
        await(() -> !mine.items.isEmpty());
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.createListView)).getRefreshableView();
        int row = 0;
        // Searches the loaded rows for the fid; an fid not among them ends in
        // IndexOutOfBoundsException.
        while (!fid.equals(mine.items.get(row).getFid())) {
            row++;
        }
        // row + 1 skips the one header row the list puts ahead of the items, so position 1 is the
        // first quiz.
        list.performItemClick(null, row + 1, 0);
        Intent intent = shadowOf(mine).getNextStartedActivity();
        QuesAndAnswDetailActivity quiz = start(QuesAndAnswDetailActivity.class, intent);
        // Returns only after the quiz's comments have loaded, so callers can count them.
        await(() -> !quiz.comments.isEmpty());
        return quiz;
    }

    @Test
    public void quizIsAnsweredAsGuestSavedAndShared() throws Exception {
        QuesAndAnswDetailActivity quiz = openMyQuiz("3");
        assertEquals("提示：成语，4个字", text(quiz, R.id.tipText));
        int answers = quiz.comments.size();
        // An answer of 2 characters against a 4-character answer is refused locally with a toast,
        // and nothing is posted.
        quiz.answerInput.setText("一心");
        quiz.findViewById(R.id.submitButton).performClick();
        assertEquals("您输入的字数与答案字数不符合，肯定是错的哈，不用评论了", ShadowToast.getTextOfLatestToast());

        quiz.answerInput.setText("一心一意");
        quiz.findViewById(R.id.submitButton).performClick();
        // A user without a sign is asked to answer as a guest, and the dialog shows the guest name
        // that is then used for the answer.
        Dialog guest = ShadowDialog.getLatestDialog();
        String guestName = ((TextView) guest.findViewById(R.id.contentText)).getText().toString();
        guest.findViewById(R.id.confirmButton).performClick();
        await(() -> quiz.comments.size() > answers);
        assertEquals("回答正确", ShadowToast.getTextOfLatestToast());
        assertEquals(answers + 1, quiz.comments.size());
        // The new answer is at index 0 under the guest's name.
        assertEquals(guestName, quiz.comments.get(0).getUname());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        quiz.findViewById(R.id.saveImageButton).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存"));
        quiz.findViewById(R.id.wxFriendButton).performClick();
        // The WeChat share link must end in "/3/3" for quiz 3.
        assertTrue(((WXWebpageObject) IWXAPI.lastRequest.message.mediaObject).webpageUrl.endsWith("/3/3"));
    }

    @Test
    public void quizAnswersComeInPagesOfFifteen() throws Exception {
        // 16 answers are posted directly, so quiz 3 holds more than one page of 15.
        for (int i = 0; i < 16; i++) {
            post("http://quiz.example/Mobile/Feed/responseFeed", "fid=3&type=1&content=guess" + i);
        }
        QuesAndAnswDetailActivity quiz = openMyQuiz("3");
        assertEquals(15, quiz.comments.size());
        // The first pull must bring guess15 to the top and more than 15 rows. A second pull must
        // leave the count unchanged, because everything is loaded.
        pull(quiz.listView, quiz.findViewById(R.id.rightCountText));
        assertEquals("guess15", quiz.comments.get(0).getContent());
        int rows = quiz.comments.size();
        assertTrue(rows > 15);
        pull(quiz.listView, quiz.findViewById(R.id.rightCountText));
        assertEquals(rows, quiz.comments.size());
        // onResume loads page 1 again, so the list falls back to 15 rows.
        quiz.onResume(); // back from sharing: page 1 again
        await(() -> quiz.comments.size() != rows);
        assertEquals(15, quiz.comments.size());
    }

    @Test
    public void answerNoteCommentsComeInPagesOfFifteen() throws Exception {
        // Note 1 starts with no comments, so after 17 posts the server has exactly 17: a page of
        // 15 and one of 2.
        for (int i = 0; i < 17; i++) {
            post("http://app.example/Mobile/Question/commentQuestionNotes", "nid=1&content=guess" + i);
        }
        RecordDetailsActivity note = start(RecordDetailsActivity.class, new Intent().putExtra("nid", "1"));
        await(() -> note.comments.size() == 15);
        // Both pulls must leave 17 rows: the second finds no further page and must not duplicate
        // rows.
        for (int i = 0; i < 2; i++) {
            pull(note.listView, note.commentCount);
            assertEquals(17, note.comments.size());
            assertEquals("17", text(note, R.id.tv_comment));
        }
    }

    @Test
    public void myAnswersListOpensTheQuiz() throws Exception {
        MyAnswerQuesAndAnswActivity answered = start(MyAnswerQuesAndAnswActivity.class, null);
        await(() -> !answered.items.isEmpty());
        ListView list = ((PullToRefreshListView) answered.findViewById(R.id.answerListView)).getRefreshableView();
        // The list is ordered so quiz 2 comes last.
        assertEquals("2", answered.items.get(answered.items.size() - 1).getFid());
        // Position 1 is the first item because of the header row, and GApplication.currentFeed is
        // set to that item before the quiz opens.
        list.performItemClick(null, 1, 0);
        assertEquals(QuesAndAnswDetailActivity.class.getName(), next(answered));
        assertEquals(answered.items.get(0), GApplication.getInstance().currentFeed);

        int rows = answered.items.size(); // a reply that is no JSON is told, and the list stays
        // Calls the reply handler directly: text that is not JSON, and then JSON with errno 1,
        // each give the network error toast and keep the rows.
        answered.onResponse(true, "<html>502</html>");
        assertEquals(answered.getString(R.string.prepare_network_err), ShadowToast.getTextOfLatestToast());
        assertEquals(rows, answered.items.size());
        MyCreateQuesAndAnswActivity mine = start(MyCreateQuesAndAnswActivity.class, null);
        await(() -> !mine.items.isEmpty());
        mine.onResponse(true, "{\"errno\":\"1\"}");
        assertEquals(answered.getString(R.string.prepare_network_err), ShadowToast.getTextOfLatestToast());
        assertFalse(mine.items.isEmpty());
    }

    @Test
    public void answerNoteCommentedCollectedSquaredSharedAndDeleted() throws Exception {
        Intent intent = new Intent().putExtra("nid", "2").putExtra("uname", "小明");
        RecordDetailsActivity note = start(RecordDetailsActivity.class, intent);
        // Waits for both requests: the two comments and the question data.
        await(() -> note.comments.size() == 2 && note.questionData != null);
        assertEquals("用表情文说出你最喜欢的电影", text(note, R.id.tv_title));
        assertEquals("2", text(note, R.id.tv_comment));
        note.commentInput.setText("dahua");
        // A Latin answer is refused with the same hint as a Latin nickname, and the save button
        // stays enabled for another try.
        note.findViewById(R.id.btn_save).performClick();
        assertEquals(note.getString(R.string.registstep5_edittipname), ShadowToast.getTextOfLatestToast());
        assertTrue(note.findViewById(R.id.btn_save).isEnabled());
        note.commentInput.setText("大话西游");
        note.findViewById(R.id.btn_save).performClick();
        await(() -> note.comments.size() == 3);
        // The comment count rises to 3 and the correct count shows 2.
        assertEquals("3", text(note, R.id.tv_comment));
        assertEquals("2", text(note, R.id.tv_accurate));

        // Position 2 is the second comment, past the header row, and option 1 of its dialog
        // deletes it.
        note.listView.getRefreshableView().performItemClick(null, 2, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_option1).performClick();
        await(() -> note.comments.size() == 2);
        assertEquals("2", text(note, R.id.tv_comment));

        String collected = text(note, R.id.tv_collect);
        // Collecting must raise the shown count by exactly one.
        note.collectButton.performClick();
        await(() -> !collected.equals(text(note, R.id.tv_collect)));
        assertEquals(Integer.parseInt(collected) + 1, Integer.parseInt(text(note, R.id.tv_collect)));
        note.findViewById(R.id.tv_done).performClick();
        // squareStatus turns true once the server has accepted the note for the square.
        await(() -> note.squareStatus);
        assertEquals("已发布到广场", ShadowToast.getTextOfLatestToast());
        note.findViewById(R.id.tv_invite_contacts).performClick();
        // The WeChat invite link must end in "/2/2" for note 2.
        assertTrue(((WXWebpageObject) IWXAPI.lastRequest.message.mediaObject).webpageUrl.endsWith("/2/2"));

        note.findViewById(R.id.tv_delete).performClick();
        // Option 1 of the dialog confirms the deletion; the screen then closes with a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_option1).performClick();
        await(note::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(note.isFinishing());
    }
}
