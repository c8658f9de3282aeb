// Stand-in for SlidingMenu's SlidingMenu: takes the settings it is given; it never slides.
package com.jeremyfeinstein.slidingmenu.lib;

public class SlidingMenu {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /**
     * Empty, like every setter here, while the library's menu applies each one.
     */
    public void setSlidingEnabled(boolean slidingEnabled) {
    }

    public void setMode(int mode) {
    }

    public void setBehindOffsetRes(int behindOffsetRes) {
    }

    public void setTouchModeAbove(int touchModeAbove) {
    }

    public void setShadowDrawable(int shadowDrawable) {
    }

    public void setShadowWidthRes(int shadowWidthRes) {
    }
}
