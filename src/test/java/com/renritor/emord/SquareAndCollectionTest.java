/*
 * Walks the square list, tag picking, the detail screen, copy-and-share, edit history and the
 * collection against the HTTP server started by stubserver.Server, checking list rows, toasts,
 * clipboard text, share requests and server state. setUp starts the server and fills GlobalData
 * with the density, screen size and user id before each test. Helpers read the rows between header
 * and footer, long-press the first row, drag the list to refresh or load more, and query the
 * server directly. Tests that change server data put it back. StartApp.settle is called after each
 * step that loads data, and its return value is used as the next started activity intent.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renritor.emord.domain.BQWSentenceBean.BQWSentence;
import com.renritor.emord.utils.GlobalConstant;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.PreferenceUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Square, tags, detail, copy and share, edit history and collection, on the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareAndCollectionTest {

    /**
     * Three emoji tags, one for each character of 我爱你; it is tripled below for the nine-character
     * edited sentence.
     */
    private static final String LOVE_TAG = "[e]1f410[/e][e]2764[/e][e]1f449[/e]";

    @Before
    public void setUp() throws Exception {
        stubserver.Server.start();
        // The values come from the @Config qualifiers: at xhdpi the density is 2, so the 360 dp
        // width is 720 pixels.
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        GlobalData.DENSITY = dm.density; // as the splash sets them
        GlobalData.SCREEN_WIDTH = dm.widthPixels;
        GlobalData.SCREEN_HEIGHT = dm.heightPixels;
        // A fixed user id is set because these screens run without going through the splash.
        GlobalData.UID = 1;
    }

    /**
     * The first load shows 15 rows. Pulling up adds page 2, pulling up again toasts that there is
     * no more, and pulling down refreshes back to 15. Then, in copy mode 1, a long press copies
     * the row and a click opens the detail with that same sentence object.
     */
    @Test
    public void squarePagesCopiesInCopyModeAndOpensDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = square(main);
        PullToRefreshListView plv = main.findViewById(R.id.square_listview);
        assertEquals(15, rows(lv).size());
        pull(plv, false);
        assertTrue(rows(lv).size() > 15); // page 2
        pull(plv, false);
        assertEquals("没有更多数据可以加载,请尝试下拉刷新", ShadowToast.getTextOfLatestToast());
        pull(plv, true);
        assertEquals(15, rows(lv).size());

        GlobalData.COPY_MODE = 1;
        BQWSentence s = longPressFirst(lv);
        // In copy mode 1 the copy ends with the sentence text in parentheses.
        assertTrue(clip().endsWith("(" + s.getTxt() + ")"));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        int first = lv.getHeaderViewsCount();
        // While the list is at its top, the first data row has index getHeaderViewsCount() both as
        // a child view and as an adapter position.
        lv.performItemClick(lv.getChildAt(first), first, 0);
        assertEquals(DetailedActivity.class.getName(), StartApp.settle(300, 3000).getComponent().getClassName());
        // DetailedActivity.mSentence is static, and assertSame shows the clicked object itself is
        // handed over.
        assertSame(s, DetailedActivity.mSentence);
    }

    /**
     * The sort button opens the tag list. Clicking its third child picks 表白, and the square
     * reloads with that tag's four sentences in server order.
     */
    @Test
    public void pickedTagShowsItsSentencesInSquare() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = square(main);
        main.findViewById(R.id.sort).performClick();
        Intent next = StartApp.settle(300, 3000);
        TagCategoryActivity tags = Robolectric.buildActivity(TagCategoryActivity.class, next).setup().get();
        ((ViewGroup) tags.findViewById(R.id.custom_list_view)).getChildAt(2).performClick(); // 表白
        StartApp.settle(1500, 10000);
        List<String> texts = new ArrayList<>();
        for (BQWSentence s : rows(lv)) {
            texts.add(s.getTxt());
        }
        // 我爱你 appears twice because two separate sentences share the same text.
        assertEquals(Arrays.asList("我爱你", "做我女朋友吧", "我爱你", "我喜欢你很久了"), texts);
    }

    /**
     * A 表白 row opens a detail that shows each character with its emoji. Collecting raises the
     * count to 2 and adds id 119 on the server, and collecting again removes it. Choosing another
     * scheme of the same text swaps mSentence and the count. The editor's longer sentence needs a
     * second row, and an offline scheme request toasts a failure and hides the loading layer.
     */
    @Test
    public void detailCollectsShowsSchemesOpensEditAndGoesBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = square(main);
        // Calling the fragment directly with 2 loads the same list as picking the third tag,
        // without building TagCategoryActivity.
        main.getSquareFragment().accordNumberToChangeContent(2); // 表白, as the tag list picks it
        StartApp.settle(1500, 10000);
        int first = lv.getHeaderViewsCount();
        BQWSentence s = (BQWSentence) lv.getItemAtPosition(first);
        lv.performItemClick(lv.getChildAt(first), first, 0);
        Intent toDetail = StartApp.settle(300, 3000);
        DetailedActivity d = Robolectric.buildActivity(DetailedActivity.class, toDetail).setup().get();
        // hanzi_first holds rows of cells. The first cell of the first row pairs the character 我
        // with a text holding one ImageSpan for its emoji.
        View cell = ((ViewGroup) ((ViewGroup) d.findViewById(R.id.hanzi_first)).getChildAt(0)).getChildAt(0);
        assertEquals("我", ((TextView) cell.findViewById(R.id.itemtext)).getText().toString());
        Spanned emoji = (Spanned) ((TextView) cell.findViewById(R.id.itemicon)).getText();
        assertEquals(1, emoji.getSpans(0, emoji.length(), ImageSpan.class).length);

        TextView count = d.findViewById(R.id.collect_num);
        d.findViewById(R.id.new_detail_collect).performClick();
        StartApp.settle(300, 3000);
        assertEquals("2", count.getText().toString());
        // The server is checked directly: page 1 of mycollect lists "119" once the collect has
        // gone through.
        assertTrue(server("mycollect?page=1").contains("\"119\""));
        d.findViewById(R.id.detail_btn_back).performClick();
        assertEquals(MainActivity.class.getName(), StartApp.settle(300, 3000).getComponent().getClassName());
        // The back click only finishes the detail, so the result MainActivity waits for is
        // delivered by hand, and the square row then shows the new count.
        shadowOf(main).receiveResult(toDetail, Activity.RESULT_CANCELED, null); // request 66 returns
        StartApp.settle(300, 3000);
        // The child index subtracts getFirstVisiblePosition in case the list scrolled between the
        // click and now.
        assertEquals("2", ((TextView) lv.getChildAt(first - lv.getFirstVisiblePosition()).findViewById(R.id.tv_like)).getText().toString());
        // Nothing destroyed the detail activity, so its views still respond, and a second click
        // removes the collect.
        d.findViewById(R.id.new_detail_collect).performClick();
        StartApp.settle(300, 3000);
        assertEquals("1", count.getText().toString());
        assertFalse(server("mycollect?page=1").contains("\"119\""));

        // Clicking the content loads other schemes for the same text into image_first. The first
        // scheme has the same text but a different id.
        d.findViewById(R.id.detail_content).performClick();
        StartApp.settle(1500, 5000);
        ListView schemes = d.findViewById(R.id.image_first);
        BQWSentence other = (BQWSentence) schemes.getItemAtPosition(0);
        assertEquals(s.getTxt(), other.getTxt());
        assertFalse(s.getId().equals(other.getId()));
        // Confirm makes the chosen scheme the current sentence and shows that scheme's own collect
        // count.
        d.findViewById(R.id.new_detail_confirm).performClick();
        assertSame(other, DetailedActivity.mSentence);
        assertEquals(other.getCollectcount() + "", count.getText().toString());
        d.findViewById(R.id.detail_content).performClick();
        d.findViewById(R.id.new_detail_edit).performClick();
        // The editor is started for a result and gets the scheme's poimg under "BQW_TAG".
        Intent edit = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(other.getPoimg(), edit.getStringExtra("BQW_TAG"));

        BQWSentence longer = new BQWSentence(); // the editor hands back a sentence of two rows
        longer.setTxt("我爱你我爱你我爱你");
        longer.setPoimg(LOVE_TAG + LOVE_TAG + LOVE_TAG);
        // Nine characters with nine emoji tags do not fit one row of cells, so the detail shows
        // hanzi_second.
        shadowOf(d).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("BQWSentence", longer));
        assertTrue(d.findViewById(R.id.hanzi_second).isShown());
        StartApp.offline(() -> d.findViewById(R.id.detail_content).performClick()); // no schemes to be had
        assertEquals("获取数据失败，请检查网络是否正常！", ShadowToast.getTextOfLatestToast());
        // On failure the loading layer is hidden again, so the screen does not stay covered.
        assertFalse(d.findViewById(R.id.loading_bg).isShown());
    }

    /**
     * In copy mode 6 the screen copies the text followed by its three emoji as soon as it opens.
     * The link and picture buttons send a webpage request to the session scene and an image
     * request to the timeline scene, read back from IWXAPI.lastRequest. The second instruction
     * page reads 写评论.
     */
    @Test
    public void copyAndShareCopiesSharesToWeChatAndOpensInstructions() throws Exception {
        GlobalData.COPY_MODE = 6;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CopyAndShareActivity.class)
                .putExtra("BQW_TXT", "我爱你").putExtra("BQW_TAG", LOVE_TAG).putExtra("BQW_ID", "119");
        CopyAndShareActivity a = Robolectric.buildActivity(CopyAndShareActivity.class, intent).setup().get();
        assertEquals("我爱你\uD83D\uDC10\u2764\uD83D\uDC49", clip());
        a.findViewById(R.id.share_link).performClick();
        a.findViewById(R.id.button_share_haoyou).performClick();
        // The shared link is NEW_SHARE_WAP_LINK with the BQW_ID 119 appended.
        assertEquals(GlobalConstant.NEW_SHARE_WAP_LINK + "119",
                ((WXWebpageObject) IWXAPI.lastRequest.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, IWXAPI.lastRequest.scene);
        a.findViewById(R.id.share_picture).performClick();
        a.findViewById(R.id.button_share_pengyouquan).performClick();
        assertTrue(IWXAPI.lastRequest.message.mediaObject instanceof WXImageObject);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, IWXAPI.lastRequest.scene);

        a.findViewById(R.id.check_explain).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        CheckInstructionActivity c = Robolectric.buildActivity(CheckInstructionActivity.class, next).setup().get();
        ((ViewPager) c.findViewById(R.id.instruction_viewPager)).setCurrentItem(1);
        assertEquals("写评论", ((TextView) c.findViewById(R.id.text_message)).getText().toString());

        // Two plain characters before an emoji keep their places.
        intent.putExtra("BQW_TXT", "好！！我").putExtra("BQW_TAG", "[e]2728[/e]！！[e]1f410[/e]");
        Robolectric.buildActivity(CopyAndShareActivity.class, intent).setup();
        // The emoji half keeps the two ！ tokens between the two tags, in their places.
        assertEquals("好！！我\u2728！！\uD83D\uDC10", clip());
    }

    /**
     * A sentence saved through savepo gives the history a row. In mode 6 a long press copies text
     * that starts with the sentence and leaves the first cache key empty. Pulling up says there is
     * no more, and a click opens the detail with that sentence.
     */
    @Test
    public void editHistoryCopiesOpensDetailAndSaysNoMore() throws Exception {
        GlobalData.COPY_MODE = 6;
        // Saved with fewer emoji than characters: its row shows the cells it has.
        server("savepo?type=3&txt=" + URLEncoder.encode("你好吗", "UTF-8") + "&poimg=" + URLEncoder.encode("[e]1f449[/e]", "UTF-8"));
        EditHistoryActivity a = Robolectric.buildActivity(EditHistoryActivity.class).setup().get();
        StartApp.settle(1500, 10000);
        PullToRefreshListView plv = a.findViewById(R.id.edit_records_listview);
        ListView lv = plv.getRefreshableView();
        BQWSentence s = longPressFirst(lv);
        assertTrue(clip().startsWith(s.getTxt()));
        // Shows that the long press wrote nothing under the first GlobalConstant.CACHE key.
        assertEquals("", PreferenceUtil.getInstance().getPreferenceString(GlobalConstant.CACHE[0], ""));
        pull(plv, false);
        assertEquals("没有更多数据可以加载,请尝试下拉刷新", ShadowToast.getTextOfLatestToast());

        int first = lv.getHeaderViewsCount();
        lv.performItemClick(lv.getChildAt(first), first, 0);
        DetailedActivity d = Robolectric.buildActivity(DetailedActivity.class, StartApp.settle(300, 3000)).setup().get();
        assertSame(s, DetailedActivity.mSentence);
        d.findViewById(R.id.detail_btn_back).performClick();
        assertTrue(d.isFinishing());
    }

    /**
     * The seeded collection starts with id 118. Its like button removes the collect, drops the
     * row's count to 8 and toasts. A refresh then finds no rows and shows the empty message.
     */
    @Test
    public void collectionRowLikeUncollectsThenEmptyMessage() throws Exception {
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        StartApp.settle(1500, 10000);
        PullToRefreshListView plv = a.findViewById(R.id.mycollection_listview);
        ListView lv = plv.getRefreshableView();
        assertEquals("118", rows(lv).get(0).getId());
        View row = lv.getChildAt(lv.getHeaderViewsCount());
        row.findViewById(R.id.ll_like).performClick();
        StartApp.settle(300, 3000);
        assertEquals("8", ((TextView) row.findViewById(R.id.tv_like)).getText().toString());
        assertEquals("您取消了收藏", ShadowToast.getTextOfLatestToast());
        pull(plv, true);
        assertEquals("您没有任何收藏！", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(lv).isEmpty());
        server("collectpo?poid=118&type=1"); // the seed's state again, for other tests
    }

    /**
     * Waits for the first load, then returns the inner ListView that the pull-to-refresh wrapper
     * holds.
     */
    private static ListView square(MainActivity main) throws Exception {
        StartApp.settle(1500, 10000);
        return ((PullToRefreshListView) main.findViewById(R.id.square_listview)).getRefreshableView();
    }

    /**
     * Reads the adapter items between header and footer views. For example, with 1 header, 15 rows
     * and 1 footer, getCount is 17 and positions 1 to 15 are read.
     */
    private static List<BQWSentence> rows(ListView lv) {
        List<BQWSentence> rows = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            rows.add((BQWSentence) lv.getItemAtPosition(i));
        }
        return rows;
    }

    /**
     * Calls the long-click listener directly instead of sending touches, with the first data index
     * as both position and id.
     */
    private static BQWSentence longPressFirst(ListView lv) {
        int first = lv.getHeaderViewsCount();
        lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(first), first, first);
        return (BQWSentence) lv.getItemAtPosition(first);
    }

    /** Scrolls the list to its top (down) or end (up), then drags past it and lets go. */
    private static void pull(PullToRefreshListView plv, boolean down) throws Exception {
        ListView lv = plv.getRefreshableView();
        // setSelection(0) puts the list at its top for a refresh; selecting the last item puts it
        // at its end for loading more.
        lv.setSelection(down ? 0 : lv.getCount() - 1);
        StartApp.settle(300, 3000);
        long t = SystemClock.uptimeMillis();
        // The drag starts 100 px inside the edge and moves 800 px toward the other side in ten 80
        // px steps, 20 ms apart.
        float x = plv.getWidth() / 2f, y = down ? 100 : plv.getHeight() - 100, dy = down ? 800 : -800;
        plv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            plv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        plv.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        // The longer settle gives the load time to finish and the rows time to update.
        StartApp.settle(1500, 10000);
    }

    /**
     * Uses the older getText call on the clipboard; if nothing was copied it returns null and
     * toString throws.
     */
    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getText().toString();
    }

    /** Asks the server stand-in directly, through the proxy settings it made. */
    private static String server(String call) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole
        // response body as one token, and try-with-resources closes the stream.
        try (Scanner in = new Scanner(new URL("http://api.example/home/index/" + call).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
