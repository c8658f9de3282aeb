/*
 * startActivity packs the title and URL as extras and opens the screen with a slide from the
 * right. onCreate sets up the shared title bar with only the back button shown, then loads the URL
 * in the layout's WebView.
 */
package com.renritor.emord.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renritor.emord.R;
import com.renritor.emord.app.BaseActivity;

/**
 * Shows a web page (extra "url") under the title bar (extra "title").
 */
public class WebActivity extends BaseActivity {

    public static void startActivity(Activity from, String title, String url) {
        Intent intent = new Intent(from, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        from.startActivity(intent);
        // overridePendingTransition must follow startActivity for it to apply to this transition.
        from.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Padding the title bar must come after setContentView, because the bar is looked up in
        // the layout.
        setImmerseLayout(findViewById(R.id.common_back));
        initBackButton(true);
        initRightButton1(false);
        initRightButton2(false);
        setTitleBar(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // Setting a WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
