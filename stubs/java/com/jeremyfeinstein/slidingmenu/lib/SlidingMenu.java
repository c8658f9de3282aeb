// Stand-in for SlidingMenu's SlidingMenu: keeps the settings it is given; it never slides.
package com.jeremyfeinstein.slidingmenu.lib;

public class SlidingMenu {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private boolean slidingEnabled;
    private int mode;
    private int behindOffsetRes;
    private int touchModeAbove;
    private int shadowDrawable;
    private int shadowWidthRes;

    public void setSlidingEnabled(boolean slidingEnabled) {
        this.slidingEnabled = slidingEnabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBehindOffsetRes(int behindOffsetRes) {
        this.behindOffsetRes = behindOffsetRes;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowDrawable(int shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
    }

    public void setShadowWidthRes(int shadowWidthRes) {
        this.shadowWidthRes = shadowWidthRes;
    }
}
