/*
 * Shows a copied text with its tag rendered as a preview and lets the user share it to WeChat
 * friends or timeline, as a picture or as a link. The text, tag and id arrive as intent extras,
 * the preview is built from them in initView, and every clickable view routes through onClick,
 * which branches on the view's tag. SHARE_MODE is the shared state: the picture and link options
 * set it, and both share buttons pass it to ShareUtils.shareBqw. The background is decoded at
 * reduced colour depth to lower memory use.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.emord.utils.BqwUtil;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.LeastMemoryUtils;
import com.renritor.emord.utils.ShareUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class CopyAndShareActivity extends Activity implements
        View.OnClickListener {
    private IWXAPI api;
    private TextView mSquare;
    private TextView mCheckExplain;
    private RadioButton mSharePicture;
    private RadioButton mShareLink;
    private Button mShareToWeiXinHaoYou;
    private Button mShareToWeiXinPengYouQuan;
    // 1: 图片分享, 2: 链接分享
    private int SHARE_MODE = 1;
    private TextView mCopyStyle;
    private TextView mCopyPicture;
    private TextView mShareText;
    private TextView mEllipsis;

    private String mBqwTxt;
    private String mBqwTag;
    private String mBqwId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GApplication.getApp().addActivity(this);
        // Creates the WeChat API handle used by both share actions; it must exist before onClick
        // can reach cases 5 or 6.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        setContentView(R.layout.activity_copy_and_share);
        // Data must load before initView, since the preview there is built from mBqwTxt and
        // mBqwTag; on recreation the preview uses the intent values, because
        // onRestoreInstanceState refills the fields only after onCreate.
        initData();
        initView();
        setBackground();
    }

    private void initData() {
        mBqwTxt = getIntent().getStringExtra("BQW_TXT");
        mBqwTag = getIntent().getStringExtra("BQW_TAG");
        mBqwId = getIntent().getStringExtra("BQW_ID");
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        saveInstanceState.putString("BQW_TXT", mBqwTxt);
        saveInstanceState.putString("BQW_TAG", mBqwTag);
        saveInstanceState.putString("BQW_ID", mBqwId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBqwTxt = savedInstanceState.getString("BQW_TXT");
        mBqwTag = savedInstanceState.getString("BQW_TAG");
        mBqwId = savedInstanceState.getString("BQW_ID");
    }

    private void initView() {
        mSquare = (TextView) findViewById(R.id.square);
        mCheckExplain = (TextView) findViewById(R.id.check_explain);
        mSharePicture = (RadioButton) findViewById(R.id.share_picture);
        mShareLink = (RadioButton) findViewById(R.id.share_link);
        mShareToWeiXinHaoYou = (Button) findViewById(R.id.button_share_haoyou);
        mShareToWeiXinPengYouQuan = (Button) findViewById(R.id.button_share_pengyouquan);

        mCopyStyle = (TextView) findViewById(R.id.copy_style);
        mCopyPicture = (TextView) findViewById(R.id.copy_picture);
        mShareText = (TextView) findViewById(R.id.share_text);
        mEllipsis = (TextView) findViewById(R.id.copy_and_share_ellipsis);

        mCopyStyle.setTextColor(Color.BLACK);
        mCopyPicture.setTextColor(Color.BLACK);

        mShareToWeiXinHaoYou.setOnClickListener(this);
        mShareToWeiXinPengYouQuan.setOnClickListener(this);
        mCheckExplain.setOnClickListener(this);
        mSquare.setOnClickListener(this);
        mSharePicture.setOnClickListener(this);
        // Picture sharing is preselected to agree with the initial SHARE_MODE of 1.
        mSharePicture.setChecked(true);
        mShareLink.setOnClickListener(this);

        BqwUtil.transCodeToSpannable(mBqwTxt, mBqwTag,
                GlobalData.COPY_MODE, true, mCopyStyle, mCopyPicture);

        // Line counts are only known after layout, so the check is deferred to a global layout
        // callback.
        ViewTreeObserver observer = mCopyStyle.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = mCopyStyle.getViewTreeObserver();
                // The listener removes itself first so the check runs once rather than on every
                // later layout pass.
                obs.removeGlobalOnLayoutListener(this);

                // 布局完成后限制为3行，超出时显示省略号
                if (mCopyStyle.getLineCount() > 3) {
                    // The preview is fixed at three lines in both branches; the ellipsis view is
                    // shown only when the text needed more than three.
                    mCopyStyle.setLines(3);
                    mEllipsis.setVisibility(View.VISIBLE);
                } else {
                    mCopyStyle.setLines(3);
                }
            }

        });
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Every view registered with this listener needs a tag holding a numeric string; a missing
        // or non-numeric tag makes this throw, and values outside 1 to 6 do nothing.
        int tag = Integer.parseInt((String) v.getTag());
        switch (tag) {
        case 1:
            System.out.println("跳转到广场");
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            break;
        case 2:
            System.out.println("跳转到查看详情页面");
            Intent intent2 = new Intent(this, CheckInstructionActivity.class);
            startActivity(intent2);
            break;
        case 3:
            System.out.println("分享图片");
            SHARE_MODE = 1;
            mShareText.setText("使用图片分享，避免粘贴复制的表情不兼容，保证你的暗示精确送达！");
            break;
        case 4:
            System.out.println("分享链接");
            SHARE_MODE = 2;
            mShareText.setText("使用链接分享，让更多人参与到内涵表情的表达中！");
            break;
        case 5:
            System.out.println("分享到微信好友");
            // Friend and timeline sharing differ only in the final flag, false here and true in
            // case 6, and both use whichever mode was last selected.
            ShareUtils.shareBqw(this, mBqwId, mBqwTxt, mBqwTag, SHARE_MODE, api, false);
            break;
        case 6:
            System.out.println("分享到微信朋友圈");
            ShareUtils.shareBqw(this, mBqwId, mBqwTxt, mBqwTag, SHARE_MODE, api, true);
            break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GApplication.getApp().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The share event is recorded on each resume, including returns from other screens.
        MobclickAgent.onEvent(this, "btn_msg_share");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void setBackground() {
        RelativeLayout mBackground = (RelativeLayout) findViewById(R.id.activity_copy_and_share);
        // ARGB_4444 stores two bytes per pixel instead of four, halving the bitmap's memory.
        Bitmap squareFragmentBackground = LeastMemoryUtils.getBitmapByIdAndConfig(
                R.drawable.main_activity_background, Bitmap.Config.ARGB_4444);
        Drawable squareFragmentDrawable = LeastMemoryUtils.changeBitmapToDrawable(
                squareFragmentBackground);
        mBackground.setBackgroundDrawable(squareFragmentDrawable);
        // Size is printed in whole megabytes by integer division, e.g. 3,000,000 bytes gives 2.
        System.out.println("首页背景图片大小为："
                + squareFragmentBackground.getByteCount() / 1024 / 1024);
    }

}
