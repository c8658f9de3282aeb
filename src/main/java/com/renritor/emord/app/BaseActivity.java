/*
 * Screens that extend this register with GApplication in onCreate and unregister in onDestroy.
 * After setContentView, a subclass calls initBackButton, initRightButton1 and initRightButton2 to
 * show or hide the bar's images, and setTitleBar for the title. Taps on the right images go to
 * right1 and right2, which do nothing unless overridden. setImmerseLayout extends the title bar
 * under the status bar.
 */
package com.renritor.emord.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.emord.GApplication;
import com.renritor.emord.R;

/**
 * Base of the letter screens: the title bar (back image, title, two right images) and the
 * registration with the application, so removeAllActivity can close them all.
 */
public class BaseActivity extends Activity {
    /**
     * Set by initRightButton1 and initRightButton2 so subclasses can change the images later; they
     * stay null until those run.
     */
    protected ImageView durian_titlebar_image1;
    protected ImageView durian_titlebar_image2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GApplication.getApp().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity in onCreate.
        GApplication.getApp().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Lets the title bar reach under a translucent status bar, padded by the status bar's height.
     */
    public void setImmerseLayout(View titleBar) {
        // A layout without a title bar passes null, and the window is then left as it is.
        if (titleBar == null) {
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // getIdentifier returns 0 when the platform has no status_bar_height dimension, and the
        // top padding is then 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        titleBar.setPadding(titleBar.getPaddingLeft(), id > 0 ? getResources().getDimensionPixelSize(id) : 0,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    public void setTitleBar(String title) {
        ((TextView) findViewById(R.id.durian_title)).setText(title);
    }

    public void initBackButton(boolean show) {
        ImageView back = (ImageView) findViewById(R.id.durian_back_image);
        back.setVisibility(show ? View.VISIBLE : View.GONE);
        // The listener is set even when the image is hidden, so showing it later needs no extra
        // setup.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void initRightButton1(boolean show) {
        durian_titlebar_image1 = (ImageView) findViewById(R.id.durian_titlebar_image1);
        durian_titlebar_image1.setVisibility(show ? View.VISIBLE : View.GONE);
        durian_titlebar_image1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right1(v);
            }
        });
    }

    public void initRightButton2(boolean show) {
        durian_titlebar_image2 = (ImageView) findViewById(R.id.durian_titlebar_image2);
        durian_titlebar_image2.setVisibility(show ? View.VISIBLE : View.GONE);
        durian_titlebar_image2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                right2();
            }
        });
    }

    /**
     * Hooks for the right images; right1 receives the tapped view and right2 receives nothing.
     */
    public void right1(View v) {
    }

    public void right2() {
    }
}
