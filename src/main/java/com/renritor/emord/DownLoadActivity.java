/*
 * Builds a centred vertical layout in code, holding the app name and a download button. A tap
 * starts DownloadService with the apk URL and a DownAppInfo carrying the package and app name,
 * then closes this screen. The activity registers itself with GApplication in onCreate and removes
 * itself in onDestroy.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.emord.domain.DownAppInfo;
import com.renritor.emord.service.DownloadService;
import com.renritor.emord.utils.GlobalConstant;

/**
 * Offers the QGZS app (the banner in MineFragment). "下载" hands the apk link to DownloadService,
 * which downloads it with a progress notification and opens the installer.
 */
public class DownLoadActivity extends Activity {

    private static final String APP_NAME = "QGZS";
    private static final String APP_PACKAGE = "com.renritor.android";
    /**
     * Built from GlobalConstant.NEW_HOST when the class is loaded.
     */
    private static final String APP_URL = "http://" + GlobalConstant.NEW_HOST + "/download/qgzs.apk";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the application's entry for this screen is
        // dropped when the screen ends.
        GApplication.getApp().addActivity(this);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView name = new TextView(this);
        name.setText(APP_NAME);
        layout.addView(name);
        Button download = new Button(this);
        download.setText("下载");
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDownload();
                // finish runs right after startService returns; the download carries on in the
                // service, not in this screen.
                finish();
            }
        });
        layout.addView(download);
        setContentView(layout);
    }

    private void startDownload() {
        DownAppInfo info = new DownAppInfo();
        info.setmPackageName(APP_PACKAGE);
        info.setAppName(APP_NAME);
        Intent intent = new Intent(this, DownloadService.class);
        // The extra keys "url" and "dAppInfo" must match the keys DownloadService reads.
        intent.putExtra("url", APP_URL);
        intent.putExtra("dAppInfo", info);
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GApplication.getApp().removeActivity(this);
    }
}
