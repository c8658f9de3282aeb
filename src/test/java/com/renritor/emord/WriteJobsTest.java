package com.renritor.emord;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.renritor.emord.fragment.BigKeyboardFragment;
import com.renritor.emord.utils.EmotionDataUtils;
import com.renritor.emord.utils.NetUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.widget.GridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The writing jobs of the main version: create, edit, translate, feedback, register. */
@RunWith(RobolectricTestRunner.class)
public class WriteJobsTest {

    @Before
    public void importDictionary() throws Exception {
        stubserver.Server.start();
        for (String gid : new String[] {"10000", "10001", "10002", "10003", "10004"}) {
            EmotionDataUtils.Import(gid, NetUtils.getFromAssets(RuntimeEnvironment.getApplication(), "files/" + gid + "/data.dct"));
        }
    }

    /** The cells (a character over its emoji) under root, in order. */
    static List<View> cellViews(View root) {
        List<View> out = new ArrayList<>();
        TextView text = root.findViewById(R.id.itemtext);
        if (text != null && text.getParent() == root) {
            out.add(root);
        } else if (root instanceof ViewGroup) {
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
            out.add(((TextView) cell.findViewById(R.id.itemtext)).getText() + "=" + cell.findViewById(R.id.itemicon).getTag());
        }
        return out;
    }

    /** Taps cell n of a grid the way a user does: the grid's own item listener gets the cell. */
    static String pick(AdapterView<?> grid, int n) {
        View cell = grid.getAdapter().getView(n, null, grid);
        grid.performItemClick(cell, n, n);
        return (String) cell.getTag();
    }

    /** The codes of an emotion group as its asset lists them, in the keyboard's order (code, descending). */
    static List<String> groupCodes(String gid) throws Exception {
        JSONArray rows = new JSONArray(NetUtils.getFromAssets(RuntimeEnvironment.getApplication(), "files/" + gid + "/data.dct"));
        TreeSet<String> codes = new TreeSet<>(Collections.reverseOrder());
        for (int i = 0; i < rows.length(); i++) {
            codes.add(rows.getJSONObject(i).getString("code"));
        }
        return new ArrayList<>(codes);
    }

    /** The keyboard page now in the pager's children whose first (or last) icon has this tag. */
    static GridView pageWith(ViewGroup pager, String tag, boolean last) {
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
        input.setText("你好ab！我");
        assertEquals("你好！我", input.getText().toString());
        create.findViewById(R.id.edit_and_create_create).performClick();
        View list = create.findViewById(R.id.edit_list);
        List<String> cells = cells(list);
        assertEquals("[你=[e]1f449[/e], 好=[e]1f44c[/e], ！=！, 我=[e]1f410[/e]]", cells.toString());
        create.findViewById(R.id.imagebutton_change).performClick();
        assertEquals("！=！", cells(list).get(2));
        create.findViewById(R.id.imagebutton_modify).performClick();
        assertTrue(input.isShown());
        create.findViewById(R.id.edit_and_create_create).performClick();

        // The big keyboard: the tapped character's candidates first, then the emoji groups, whole.
        cellViews(list).get(1).performClick();
        StartApp.settle(300, 5000);
        ViewGroup pager = ((BigKeyboardFragment) create.getFragmentManager().findFragmentById(R.id.big_keyboard)).mViewPager;
        pageWith(pager, "[e]" + GApplication.getApp().getDBManager().queryEmotion("hao").get(0).code + "[/e]", false);
        ((ViewGroup) create.findViewById(R.id.radiogroup)).getChildAt(5).performClick();
        List<String> group = groupCodes("10004");
        pageWith(pager, "[e]" + group.get(0) + "[/e]", false);
        ((ViewPager) pager).setCurrentItem(((ViewPager) pager).getAdapter().getCount() - 1);
        GridView last = pageWith(pager, "[e]" + group.get(group.size() - 1) + "[/e]", true);
        String picked = pick(last, last.getAdapter().getCount() - 1);
        create.findViewById(R.id.edit_and_create_confirm).performClick();
        assertEquals("好=" + picked, cells(list).get(1));

        create.findViewById(R.id.edit_and_create_save).performClick();
        Intent detail = StartApp.settle(300, 5000);
        assertEquals(DetailedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("你好！我", DetailedActivity.mSentence.getTxt());
        assertEquals(create.getSelectedTag(), DetailedActivity.mSentence.getPoimg());
        assertTrue(Integer.parseInt(DetailedActivity.mSentence.getId()) > 0);
    }
}
