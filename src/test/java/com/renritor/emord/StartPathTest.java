/*
 * One test walks through the first start. It builds the splash, and StartApp.settle waits for its
 * dictionary import and returns the MainActivity intent. The test then checks the database, builds
 * the main screen from that intent, and gets the register screen as the next intent. Finally,
 * tapping the mine tab shows the collection and hides the square list.
 */
package com.renritor.emord;

import android.content.Intent;
import android.widget.RadioButton;

import com.renritor.emord.dbmaster.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The splash imports the dictionary and opens the main screen, which asks a new user to register. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void splashImportsDictionaryThenMainScreenAndRegister() throws Exception {
        Robolectric.buildActivity(LoadScreenActivity.class).setup();
        // settle resets its screen lists for this test's application. It returns the last screen
        // started with a component, here the one the splash opens after the import.
        Intent next = StartApp.settle(2500, 20000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        assertTrue(db.whetherDictExists("10000"));
        assertFalse(db.queryEmotion("biao").isEmpty());

        // Built from the splash's own intent, as the system would deliver it. settle then returns
        // the register screen that the main screen starts for a new user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        next = StartApp.settle(500, 5000);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RadioButton mine = main.findViewById(R.id.radiobutton_mine);
        mine.performClick();
        StartApp.settle(200, 2000);
        assertTrue(main.findViewById(R.id.my_collection).isShown());
        assertFalse(main.findViewById(R.id.square_listview).isShown());
    }
}
