/*
 * First-run guide that shows one image per tap. The fourth tap clears the "firstIn" setting, opens
 * MainActivity and closes the guide.
 */
package com.renritor.emord.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.renritor.emord.R;
import com.renritor.emord.app.BaseActivity;
import com.renritor.emord.app.SettingsManager;

/**
 * 应用欢迎界面
 *
 */
public class GuideActivity1 extends BaseActivity {
	private int currentImg = 0;
	/**
	 * Only indices 0 to 4 are reached; index 4 is set just before the guide leaves.
	 */
	private int[] image={R.mipmap.first_open_1,R.mipmap.first_open_2,R.mipmap.first_open_3,R.mipmap.first_open_4,R.mipmap.first_open_4};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide1);
		processLogic();
	}

	/**
	 * 业务处理
	 * 
	 */
	protected void processLogic() {
		final ImageView imge = (ImageView) findViewById(R.id.image);
		imge.setImageResource(image[0]);
		imge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				currentImg++;
				imge.setImageResource(image[currentImg]);
				// Taps one to three show indices 1 to 3, and the fourth tap shows index 4 and then
				// leaves.
				if (currentImg==4) {
					currentImg=-1;
					SettingsManager.setBooleanValue(GuideActivity1.this,"firstIn", false);
					MainActivity.startActivity(GuideActivity1.this);
					GuideActivity1.this.finish();
				}
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
	}
}
