/*
 * Tests the app's writing screens. Each test builds an activity directly with Robolectric, clicks
 * or fills its views, and calls StartApp.settle so that background work and started screens come
 * through. Before each test, stubserver.Server starts and five emotion groups are imported from
 * the assets into the dictionary. The helpers read cells (itemtext over itemicon) out of a view
 * tree, tap grid items through the grid's own listener, and locate keyboard pages in a ViewPager
 * by their first or last tag. Because screens draw codes at random among a character's candidates,
 * assertions compare against offered and groupCodes rather than fixed codes.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renritor.emord.dbmaster.EmotionBean;
import com.renritor.emord.domain.BQWSentenceBean;
import com.renritor.emord.fragment.BigKeyboardFragment;
import com.renritor.emord.utils.EmojiParserUtil;
import com.renritor.emord.utils.EmotionDataUtils;
import com.renritor.emord.utils.FunnyUtils;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.NetUtils;
import com.renritor.emord.utils.ShareUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The writing jobs of the main version: create, edit, translate, feedback, register. */
@RunWith(RobolectricTestRunner.class)
public class WriteJobsTest {

    @Before
    public void importDictionary() throws Exception {
        stubserver.Server.start();
        // Groups 10000 to 10004 are read from files/<gid>/data.dct in the assets and imported
        // before every test.
        for (String gid : new String[] {"10000", "10001", "10002", "10003", "10004"}) {
            EmotionDataUtils.Import(gid, NetUtils.getFromAssets(RuntimeEnvironment.getApplication(), "files/" + gid + "/data.dct"));
        }
    }

    /** The cells (a character over its emoji) under root, in order. */
    static List<View> cellViews(View root) {
        List<View> out = new ArrayList<>();
        TextView text = root.findViewById(R.id.itemtext);
        // A view counts as a cell when itemtext is its direct child. Its subtree is then not
        // searched further, so nested views are never counted twice.
        if (text != null && text.getParent() == root) {
            out.add(root);
        } else if (root instanceof ViewGroup) {
            // Children are searched depth first, in order, so the cells follow the layout order.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(cellViews(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Each cell as "character=tag of its emoji". */
    static List<String> cells(View root) {
        List<String> out = new ArrayList<>();
        for (View cell : cellViews(root)) {
            TextView icon = cell.findViewById(R.id.itemicon);
            // A cell whose icon has no tag reports the icon's text instead, which is how a
            // punctuation cell reads as "！=！".
            out.add(((TextView) cell.findViewById(R.id.itemtext)).getText() + "=" + (icon.getTag() != null ? icon.getTag() : icon.getText()));
        }
        return out;
    }

    /** Taps cell n of a grid the way a user does: the grid's own item listener gets the cell. */
    static String pick(AdapterView<?> grid, int n) {
        // getView with a null convertView builds a fresh cell for position n. performItemClick
        // passes that cell, with n as both position and id, to the grid's OnItemClickListener, and
        // the cell's tag is returned as the picked emoji.
        View cell = grid.getAdapter().getView(n, null, grid);
        grid.performItemClick(cell, n, n);
        return (String) cell.getTag();
    }

    /** The codes of an emotion group as its asset lists them, in the keyboard's order (code, descending). */
    static List<String> groupCodes(String gid) throws Exception {
        JSONArray rows = new JSONArray(NetUtils.getFromAssets(RuntimeEnvironment.getApplication(), "files/" + gid + "/data.dct"));
        // A reverse-ordered TreeSet sorts the codes as strings, descending, and drops duplicates.
        // For example, 1f410, 2764 and 1f449 come out as 2764, 1f449, 1f410.
        TreeSet<String> codes = new TreeSet<>(Collections.reverseOrder());
        for (int i = 0; i < rows.length(); i++) {
            codes.add(rows.getJSONObject(i).getString("code"));
        }
        return new ArrayList<>(codes);
    }

    /** The tags the dictionary offers for this pinyin, in its order. */
    static List<String> offered(String pinyin) {
        List<String> tags = new ArrayList<>();
        for (EmotionBean e : GApplication.getApp().getDBManager().queryEmotion(pinyin)) {
            // Each code is wrapped as "[e]code[/e]", the form the cells' icon tags take.
            tags.add("[e]" + e.code + "[/e]");
        }
        return tags;
    }

    /** The keyboard page now in the pager's children whose first (or last) icon has this tag. */
    static GridView pageWith(ViewGroup pager, String tag, boolean last) {
        // Only the pages the ViewPager currently holds as children are searched. A missing page
        // throws AssertionError, so a call with an unused result still asserts that the page
        // exists.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.grid);
            int n = grid.getAdapter().getCount();
            if (n > 0 && tag.equals(grid.getAdapter().getView(last ? n - 1 : 0, null, grid).getTag())) {
                return grid;
            }
        }
        throw new AssertionError("no keyboard page begins or ends with " + tag);
    }

    @Test
    public void createTurnsTypedTextIntoEmojiRowsAndSaves() throws Exception {
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class).setup().get();
        EditText input = create.findViewById(R.id.custom_edit_text);
        shadowOf(create).setCurrentFocus(input);
        // Sixteen characters are typed, and fourteen are kept, broken into two lines of seven.
        input.setText("一二三四五六七八九十一二三四五六");
        assertEquals("一二三四五六七\n八九十一二三四", input.getText().toString());
        // Latin letters are dropped, while the Chinese characters and the full-width punctuation
        // stay.
        input.setText("你好ab！我");
        assertEquals("你好！我", input.getText().toString());
        create.findViewById(R.id.edit_and_create_create).performClick();
        View list = create.findViewById(R.id.edit_list);
        // Cells follow the typed text, so index 2 is the punctuation cell, which has no emoji to
        // draw.
        List<String> cells = cells(list); // each character gets one of its codes, drawn at random
        assertEquals("！=！", cells.get(2));
        assertTrue(offered("ni").contains(cells.get(0).substring(2)) && offered("hao").contains(cells.get(1).substring(2))
                && offered("wo").contains(cells.get(3).substring(2)));
        // Drawing again leaves the punctuation cell as it was.
        create.findViewById(R.id.imagebutton_change).performClick();
        assertEquals("！=！", cells(list).get(2));
        create.findViewById(R.id.imagebutton_modify).performClick();
        assertTrue(input.isShown());
        create.findViewById(R.id.edit_and_create_create).performClick();

        // The big keyboard: the tapped character's candidates first, then the emoji groups, whole.
        cellViews(list).get(1).performClick();
        StartApp.settle(300, 5000);
        create.findViewById(R.id.imagebutton_modify).performClick(); // from the keyboard to the text, and back
        create.findViewById(R.id.edit_and_create_create).performClick();
        cellViews(list).get(1).performClick();
        StartApp.settle(300, 5000);
        ViewGroup pager = ((BigKeyboardFragment) create.getFragmentManager().findFragmentById(R.id.big_keyboard)).mViewPager;
        // The first candidate page for 好 holds 4 cells.
        assertEquals(4, pageWith(pager, offered("hao").get(0), false).getAdapter().getCount());
        ((ViewGroup) create.findViewById(R.id.radiogroup)).getChildAt(5).performClick();
        List<String> group = groupCodes("10004");
        pageWith(pager, "[e]" + group.get(0) + "[/e]", false);
        ((ViewPager) pager).setCurrentItem(((ViewPager) pager).getAdapter().getCount() - 1);
        GridView last = pageWith(pager, "[e]" + group.get(group.size() - 1) + "[/e]", true);
        String picked = pick(last, last.getAdapter().getCount() - 1);
        create.findViewById(R.id.edit_and_create_confirm).performClick();
        assertEquals("好=" + picked, cells(list).get(1));

        ShareUtils.save(create, "好吧", "", 2); // a save nobody waits for, as the older editor's
        StartApp.settle(300, 3000);
        // Cleared so that the next assertion shows the failed save started no detail screen.
        DetailedActivity.mSentence = null;
        // The save runs with the proxy port closed, and the screen only shows a toast.
        StartApp.offline(() -> create.findViewById(R.id.edit_and_create_save).performClick());
        assertEquals("保存失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(null, DetailedActivity.mSentence); // the screen stays for another try
        create.findViewById(R.id.edit_and_create_save).performClick();
        // The second save succeeds and starts DetailedActivity. Its static sentence holds the
        // typed text, the selected tag and a positive id from the server.
        Intent detail = StartApp.settle(1500, 5000);
        assertEquals(DetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("你好！我", DetailedActivity.mSentence.getTxt());
        assertEquals(create.getSelectedTag(), DetailedActivity.mSentence.getPoimg());
        assertTrue(Integer.parseInt(DetailedActivity.mSentence.getId()) > 0);
    }

    @Test
    public void editChangesAnEmojiAndReturnsTheSavedSentence() throws Exception {
        // The tag is built from the sentence text through BiaoQingWen and parseEmoji, as a
        // sentence opened for editing would carry it.
        String tag = EmojiParserUtil.getInstance().parseEmoji(FunnyUtils.BiaoQingWen("女孩"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("BQW_TXT", "女孩").putExtra("BQW_TAG", tag);
        // With UID -2, saving is refused with a toast.
        GlobalData.UID = -2;
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        StartApp.settle(300, 5000);
        edit.findViewById(R.id.edit_and_create_save).performClick();
        assertEquals("您未注册用户名,注册完再来编辑表情哦~", ShadowToast.getTextOfLatestToast());

        GlobalData.UID = 1;
        ViewGroup pager = ((BigKeyboardFragment) edit.getFragmentManager().findFragmentById(R.id.big_keyboard)).mViewPager;
        // The keyboard opens on the candidates of the first character, looked up as "nv".
        pageWith(pager, "[e]" + GApplication.getApp().getDBManager().queryEmotion("nv").get(0).code + "[/e]", false);
        ((ViewGroup) edit.findViewById(R.id.radiogroup)).getChildAt(1).performClick();
        // The second radio button selects group 10002, and its first cell replaces the first
        // character's emoji.
        String picked = pick(pageWith(pager, "[e]" + groupCodes("10002").get(0) + "[/e]", false), 0);
        edit.findViewById(R.id.edit_and_create_save).performClick();
        StartApp.settle(1500, 5000);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        BQWSentenceBean.BQWSentence saved = (BQWSentenceBean.BQWSentence) shadowOf(edit).getResultIntent().getSerializableExtra("BQWSentence");
        assertEquals("女孩", saved.getTxt());
        // The saved tag is the picked tag plus everything after the original's first "[/e]". For
        // "[e]a[/e][e]b[/e]" and a picked "[e]c[/e]", that gives "[e]c[/e][e]b[/e]".
        assertEquals(picked + tag.substring(tag.indexOf("[/e]") + 4), saved.getPoimg());

        // A fresh screen from the same intent is saved without any change, so it shows a toast and
        // finishes.
        edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        edit.findViewById(R.id.edit_and_create_save).performClick();
        assertEquals("未做任何修改", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void translateTurnsEmojiTextBackThroughTheServer() throws Exception {
        TranslateActivity translate = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        EditText input = translate.findViewById(R.id.et_input);
        shadowOf(translate).setCurrentFocus(input);
        input.setText("\uD83D\uDC10\u2764\uD83D\uDC49"); // 我爱你 as the square has it
        // translate is called directly, with the input as its view.
        translate.translate(input);
        StartApp.settle(1500, 5000);
        assertEquals("[我=[e]1f410[/e], 爱=[e]2764[/e], 你=[e]1f449[/e]]", cells(translate.findViewById(R.id.translate_content)).toString());

        // A sentence stored with fewer emoji than characters shows the cells it has.
        URL save = new URL("http://api.example/home/index/savepo?type=3&txt=" + URLEncoder.encode("你好吗", "UTF-8")
                + "&poimg=" + URLEncoder.encode("[e]1f449[/e]", "UTF-8"));
        try (Scanner reply = new Scanner(save.openStream(), "UTF-8")) {
            // The "\A" delimiter reads the whole reply as one token. The id from the reply is then
            // typed in and translated.
            input.setText(JSON.parseObject(reply.useDelimiter("\\A").next()).getString("id"));
        }
        translate.translate(input);
        StartApp.settle(1500, 5000);
        // Only the first character gets a cell, because the sentence holds only one emoji.
        assertEquals("[你=[e]1f449[/e]]", cells(translate.findViewById(R.id.translate_content)).toString());
    }

    @Test
    public void feedbackIsSentAndJoinsTheConversation() throws Exception {
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class).setup().get();
        ((EditText) suggest.findViewById(R.id.suggest_content)).setText("希望多一些表情");
        ((EditText) suggest.findViewById(R.id.suggest_qq)).setText("12345678");
        // commit is called directly with a null view.
        suggest.commit(null);
        assertEquals(suggest.getString(R.string.toast_feedback_ok), ShadowToast.getTextOfLatestToast());
        // A second agent for the same context reads back the QQ contact that commit stored.
        FeedbackAgent agent = new FeedbackAgent(suggest);
        assertEquals("12345678", agent.getUserInfo().getContact().get("qq"));
        List<Reply> sent = new ArrayList<>();
        agent.getDefaultConversation().sync(new Conversation.SyncListener() {
            public void onReceiveDevReply(List<DevReply> replies) {
            }

            public void onSendUserReply(List<Reply> replies) {
                sent.addAll(replies);
            }
        });
        // The last user reply that the conversation sync reports is the feedback text.
        assertEquals("希望多一些表情", sent.get(sent.size() - 1).content);
    }

    @Test
    public void registerPicksANameOfEmojiThatTheMineTabShows() throws Exception {
        GlobalData.UID = -2;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText name = register.findViewById(R.id.register_name);
        // Latin letters are removed as the name is typed.
        name.setText("ab小绿");
        assertEquals("小绿", name.getText().toString());
        // Submitting finishes the screen and starts ChangeNameActivity, which settle returns.
        register.submit(name);
        Intent next = StartApp.settle(300, 5000);
        assertTrue(register.isFinishing());
        ChangeNameActivity change = Robolectric.buildActivity(ChangeNameActivity.class, next).setup().get();
        List<View> cells = cellViews(change.findViewById(R.id.content));
        List<String> drawn = cells(change.findViewById(R.id.content));
        // Each character's emoji is drawn at random among its candidates: xiao for the first, lv
        // for the second.
        assertTrue(offered("xiao").contains(drawn.get(0).substring(2)) && offered("lv").contains(drawn.get(1).substring(2)));

        // The small keyboard offers the candidates of 绿 (lü, stored as lv); the big one the groups.
        cells.get(1).performClick();
        StartApp.settle(300, 5000);
        GridView small = change.findViewById(R.id.icon_grid);
        small.getAdapter().getView(0, null, small).performClick();
        assertEquals("绿=[e]1f49a[/e]", cells(cells.get(1)).get(0));
        // Kept so the test can check that selecting the first cell and then the second again
        // leaves this same adapter in place.
        Object green = small.getAdapter();
        cells.get(0).performClick(); // 小's lookup ends after 绿 is picked again: 绿's candidates stay
        cells.get(1).performClick();
        StartApp.settle(300, 5000);
        assertSame(green, small.getAdapter());
        // Switches from the small keyboard to the big one. The second radio button then selects
        // group 10002, and its first cell is picked for the second character.
        change.findViewById(R.id.btn_show_or_back).performClick();
        ((ViewGroup) change.findViewById(R.id.result_frag_radiogroup)).getChildAt(1).performClick();
        String picked = pick(pageWith(change.findViewById(R.id.big_keyboard_viewpager), "[e]" + groupCodes("10002").get(0) + "[/e]", false), 0);
        assertEquals("绿=" + picked, cells(cells.get(1)).get(0));

        // Registering finishes the screen, gives a positive UID, and stores the two emoji tags
        // joined as the user's tag.
        change.onRegisterClick(null);
        StartApp.settle(1500, 5000);
        assertTrue(change.isFinishing());
        assertTrue(GlobalData.UID > 0);
        assertEquals(drawn.get(0).substring(2) + picked, GlobalData.usernameTag);
        // A new main screen shows the name and the tag on its mine tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.radiobutton_mine).performClick();
        StartApp.settle(300, 2000);
        assertEquals("小绿", ((TextView) main.findViewById(R.id.setting_username)).getText().toString());
        assertEquals(GlobalData.usernameTag, ((TextView) main.findViewById(R.id.setting_user_bqw)).getText().toString());

        // Changing the name from the mine tab: the new window starts with no character selected.
        main.findViewById(R.id.setting_username).performClick();
        // Tapping the name starts RegisterActivity, and settle returns its intent. The screen
        // built from that intent starts with the current name.
        register = Robolectric.buildActivity(RegisterActivity.class, StartApp.settle(300, 2000)).setup().get();
        assertEquals("小绿", ((TextView) register.findViewById(R.id.register_name)).getText().toString());
        register.submit(null);
        change = Robolectric.buildActivity(ChangeNameActivity.class, StartApp.settle(300, 2000)).setup().get();
        // On the new change-name screen, tapping the second cell shows the small keyboard.
        cellViews(change.findViewById(R.id.content)).get(1).performClick();
        assertTrue(change.findViewById(R.id.icon_grid).isShown());
    }
}
