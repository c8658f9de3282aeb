// Stand-in for SlidingMenu's SlidingFragmentActivity: the behind view is kept hidden in the window so its ids can be found.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
    private final SlidingMenu slidingMenu = new SlidingMenu();

    public void setBehindContentView(int layoutResID) {
        View behind = getLayoutInflater().inflate(layoutResID, null);
        // Nothing here ever shows it, unlike the library's sliding menu.
        behind.setVisibility(View.GONE);
        // The decor view, not the content frame: setContentView clears the content frame.
        ((ViewGroup) getWindow().getDecorView()).addView(behind);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }
}
