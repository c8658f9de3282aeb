/*
 * Shows the second dialog step: it receives the converted text through the intent extras set by
 * actionStart, and hosts a ResultFragment declared in its layout. On confirm, it joins the
 * fragment's selected tags, passes them with the text and the global copy mode to
 * BqwUtil.transCodeToBqw, shows a toast and finishes. The text survives activity recreation
 * through saved instance state. Like the input dialog, it adds itself to and removes itself from
 * the application's activity list.
 */
package com.renritor.emord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.renritor.emord.fragment.ResultFragment;
import com.renritor.emord.utils.BqwUtil;
import com.renritor.emord.utils.GlobalData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FloatDiyInputResultActivity extends FragmentActivity{
	private ResultFragment mFragment;
    /**
     * Filled from the intent in onCreate, and from saved state after recreation.
     */
    private String mBqwTxt;
    
    /**
     * The extras are put under the keys that onCreate and onSaveInstanceState use; only BQW_TXT is
     * read back.
     */
    public static void actionStart(Context context, String bqwTxt, String bqwTag) {
    	Intent intent = new Intent(context, FloatDiyInputResultActivity.class);
    	intent.putExtra("BQW_TXT", bqwTxt);
    	intent.putExtra("BQW_TAG", bqwTag);
    	context.startActivity(intent);
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GApplication.getApp().addActivity(this);
        // Requested before setContentView, which is the order the platform requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_diy_input_dialog_result);
        Window dialogWindow = this.getWindow();
		// The width is 90% of the stored screen width, for example 972 px on 1080 px; the height
		// follows the content.
		dialogWindow.setLayout(GlobalData.SCREEN_WIDTH * 9/10, WindowManager.LayoutParams.WRAP_CONTENT);
		mBqwTxt = getIntent().getStringExtra("BQW_TXT");
        // The fragment is declared in the layout, so it can only be looked up after
        // setContentView.
        mFragment = (ResultFragment) getSupportFragmentManager().findFragmentById(R.id.result_fragment);
        
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstanceState) {
        super.onSaveInstanceState(saveInstanceState);
        saveInstanceState.putString("BQW_TXT", mBqwTxt);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBqwTxt = savedInstanceState.getString("BQW_TXT");
    }

    public void onBtnCancelClick(View v) {
        finish();
    }

    public void onBtnConfirmClick(View v) {
        // Tags are joined with no separator, for example ["a","b"] gives "ab"; an empty selection
        // gives "".
        List<String> tagList = mFragment.getSelectedBqwTag();
        StringBuilder tagBuilder = new StringBuilder();
        for(String item : tagList){
        	tagBuilder.append(item);
        }
        	// The toast and finish follow unconditionally, whatever transCodeToBqw does with the
        	// text.
        	BqwUtil.transCodeToBqw(mBqwTxt, tagBuilder.toString(), GlobalData.COPY_MODE, true);
       		Toast.makeText(FloatDiyInputResultActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
       		finish();
    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GApplication.getApp().removeActivity(this);
	}	    
}
