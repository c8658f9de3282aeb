/*
 * Runs a five-page sign-in flow (welcome, login, register, name, finish) in a MyViewPager that is
 * stored on the GApplication singleton, where the page layouts and the adapter can reach it.
 * onCreate must set the content view and publish the pager before initPages installs the adapter
 * and picks the start page. onDestroy clears the pager again. The back key moves through this flow
 * by page index instead of simply closing the activity.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renritor.emord.base.BaseLayout;
import com.renritor.emord.layout.FinishLayout;
import com.renritor.emord.layout.LoginLayout;
import com.renritor.emord.layout.NameLayout;
import com.renritor.emord.layout.RegisterLayout;
import com.renritor.emord.layout.WelcomeLayout;
import com.renritor.emord.util.BitmapUtil;
import com.renritor.emord.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class RecordActivity extends Activity {
	List<BaseLayout> pages;
	private boolean isFrom;

	/**
	 * Decodes in RGB_565, which uses two bytes per pixel. The logged size uses integer division,
	 * so anything under 1 MB logs 0, and a 1080x1920 image (4,147,200 bytes) logs 3.
	 */
	private void loadBackground() {
		Bitmap b = BitmapUtil.decodeResource(R.drawable.newbackground,
				Bitmap.Config.RGB_565);
		Drawable drawable = BitmapUtil.toDrawable(b);
		findViewById(R.id.rl_reg_root).setBackgroundDrawable(drawable);
		System.out.println("首页背景图片大小为："+b.getByteCount()/1024/1024);
	}

	/**
	 * Page indexes follow the add order below: 0 welcome, 1 login, 2 register, 3 name, 4 finish.
	 * onKeyDown depends on these indexes.
	 */
	private void initPages() {
		isFrom = getIntent().getBooleanExtra("isfrom", false);
		
		pages = new ArrayList<BaseLayout>();

		WelcomeLayout welcomeLayout = new WelcomeLayout(this);
		LoginLayout loginLayout = new LoginLayout(this);
		RegisterLayout regLayout = new RegisterLayout(this);
		NameLayout nameLayout = new NameLayout(this);
		FinishLayout finishLayout = new FinishLayout(this);

		pages.add(welcomeLayout);
		pages.add(loginLayout);
		pages.add(regLayout);
		pages.add(nameLayout);
		pages.add(finishLayout);
		RecordPagerAdapter adapter = new RecordPagerAdapter(this);
		GApplication.getInstance().viewPager.setAdapter(adapter);
		// When the intent carries isfrom=true, entryMode becomes 1 and also serves as the start
		// index, so the pager opens on the login page.
		if(isFrom){
			GApplication.getInstance().entryMode = 1;
			GApplication.getInstance().viewPager.setCurrentItem(GApplication.getInstance().entryMode);
		}else{
			GApplication.getInstance().viewPager.setCurrentItem(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GApplication.getInstance().addActivity(this);
		
		
		setContentView(R.layout.act_reg);
		GApplication.getInstance().viewPager = (MyViewPager) findViewById(R.id.pager);

		initPages();
		loadBackground();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		GApplication.getInstance().removeActivity(this);
		
		// Clears the shared reference so the application object does not keep the destroyed pager.
		GApplication.getInstance().viewPager = null;
		pages = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Branches that return without calling super keep the activity open after switching pages.
		// The other branches fall through to the default back handling.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			int currentPosition = GApplication.getInstance().viewPager.getCurrentItem();
			// From finish (4), back jumps to login (1), skipping name and register.
			if(currentPosition == 4){
				GApplication.getInstance().viewPager.setCurrentItem(1);
				return consumed;
			} else if (currentPosition==3) {
				startActivity(new Intent(this, MainActivity.class));
			} else if(currentPosition==1){
				// On login, entryMode decides: 1 opens MainActivity, 2 returns to welcome, and any
				// other value only gets the default back handling.
				if(GApplication.getInstance().entryMode==1){
					startActivity(new Intent(this, MainActivity.class));
				} else if(GApplication.getInstance().entryMode==2){
					GApplication.getInstance().viewPager.setCurrentItem(0);
					return consumed;
				}
			} else if(currentPosition==0){
				finish();
			}else {
				GApplication.getInstance().viewPager.setCurrentItem(currentPosition - 1);
				return consumed;
			}
		}
		consumed = super.onKeyDown(keyCode, event);
		return consumed;
	}
}
