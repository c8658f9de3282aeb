/*
 * Robolectric test of EditPageActivity_abandon. It imports five emoji groups, then opens the
 * editor with a sentence and its emoji tag string. It replaces one emoji from the big keyboard,
 * leaves with the back key and confirms. Then it checks that the clipboard has text and that the
 * edited tag appears in the history read back from an HTTP URL.
 */
package com.renritor.emord;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renritor.emord.utils.EmotionDataUtils;
import com.renritor.emord.utils.NetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The abandoned editor: pick another emoji for a character, leave, save: copied and stored on the server. */
@RunWith(RobolectricTestRunner.class)
public class EditPageActivityTest {

    @Test
    public void editedSentenceIsCopiedAndSavedOnLeaving() throws Exception {
        stubserver.Server.start();
        // The groups must be imported before the activity is built, so the keyboard pages have
        // emoji to show.
        for (String gid : new String[]{"10000", "10001", "10002", "10003", "10004"}) {
            EmotionDataUtils.Import(gid, NetUtils.getFromAssets(RuntimeEnvironment.getApplication(), "files/" + gid + "/data.dct"));
        }
        // Three emoji codes in [e]…[/e] form, one for each character of 表情文.
        String tag = "[e]1f55a[/e][e]1f389[/e][e]2754[/e]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPageActivity_abandon.class)
                .putExtra("BQW_TXT", "表情文").putExtra("BQW_TAG", tag);
        EditPageActivity_abandon page = Robolectric.buildActivity(EditPageActivity_abandon.class, intent).setup().get();
        ((ViewGroup) page.findViewById(R.id.bqw_title_layout)).getChildAt(1).performClick();
        ViewPager pager = page.findViewById(R.id.big_keyboard_viewpager);
        pager.setCurrentItem(1);
        StartApp.settle(300, 3000);
        GridView group = null;
        // The pager keeps neighbouring pages attached as children, so more than one GridView may
        // be found; the one with the most items is taken.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child instanceof GridView && (group == null || ((GridView) child).getCount() > group.getCount())) {
                group = (GridView) child;
            }
        }
        // The item view is built through the adapter so its tag, the code that will be inserted,
        // can be compared below.
        View icon = group.getAdapter().getView(0, null, group);
        group.performItemClick(icon, 0, 0);
        String edited = page.getSelectedTag();
        assertNotEquals(tag, edited);
        assertTrue(edited.startsWith("[e]1f55a[/e]" + icon.getTag()));

        // Only ACTION_DOWN is sent. The back key brings up a dialog, and its positive button
        // confirms saving.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartApp.settle(500, 5000);
        assertTrue(page.isFinishing());
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().length() > 0);
        // The \\A delimiter makes the Scanner return the whole response as one token.
        String history = new Scanner(new URL("http://api.example/index.php/home/index/mycomm?page=1").openStream(), "UTF-8")
                .useDelimiter("\\A").next();
        assertTrue(history.contains(edited));
    }
}
