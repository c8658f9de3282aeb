/*
 * Shows one emoticon text in seven copy layouts, lets the user pick one, then copies the text in
 * that layout. actionStart passes the plain text and its tag through the intent. onCreate sizes
 * the window, reads those extras and calls initData, which builds all seven previews from the
 * whole tag and from the per-character items. It then calls initListener and on_click_first, which
 * use the views that initData looks up, so initData must run first. Row taps set copy_mode, and
 * btn_onclick_copy passes it to BqwUtil.transCodeToBqw; when the launching intent asks for it, the
 * choice is also saved as the new default.
 */
package com.renritor.emord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.utils.BqwUtil;
import com.renritor.emord.utils.BqwUtils;
import com.renritor.emord.utils.FunnyUtils;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.HanZiToPinYinUtils;
import com.renritor.emord.utils.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CopyModeActivity extends Activity{
	public final static int TO_WECHAT = 0;
	public final static int TO_QQ = 1;
	public final static int TO_WEIBO = 2;
	public final static int TO_MOMO = 3;
	public final static int TO_OTHER = 4;
	public final static String WEIXIN = "com.tencent.mm";
	public final static String OPEN_SHARE = "OPEN_SHARE";
	public final static String SHARE_TYPE = "share_type";  
	public final static String INTENT_TXT = "intent_data_txt";
	public final static String INTENT_IMG = "intent_data_img";
	public final static String COPY_MODE = "COPY_MODE";	
	private int copy_mode;	
	private String mInstenceTxt;
	private String mInstanceImg;
	/**
	 * The 0-based mode values that copy_mode holds and that are passed to transCodeToBqw and
	 * stored under the COPY_MODE preference.
	 */
	private final int MODE_FIRST = 0,MODE_SECOND = 1,MODE_THIRD = 2,MODE_FORTH = 3,MODE_FIFTH = 4,MODE_SIXTH = 5,MODE_SEVENTH = 6;
	public final static boolean OPEN_COPY_TIP = false;
	/**
	 * Static base context set in initData; exe_goto reads it, so exe_goto needs some instance to
	 * have run initData first.
	 */
	public static Context con;
	private ImageView radio1,radio2,radio3,radio4,radio5,radio6,radio7,iv_back;
	SpannableStringBuilder bqwimg1,bqwimg2,bqwimg3,bqwimg4,bqwimg5,bqwimg6,bqwimg7;
	/**
	 * Set from the saved COPY_MODE on each opening, then by the row taps. It holds the
	 * 1-based FIRST..SEVENTH values, and on_click_first maps them to MODE_* values one lower; for
	 * example 3 gives MODE_THIRD = 2.
	 */
	public static int defaultSelect = 1;  //默认复制模式
	/**
	 * Row numbers kept one above the matching MODE_* values, so FIRST..SEVENTH map to
	 * MODE_FIRST..MODE_SEVENTH.
	 */
	public final int FIRST=1,SECOND=2,THIRD=3,FORTH=4,FIFTH=5,SIXTH=6,SEVENTH=7;
	private TextView tv1_allpic,tv2_pic_word,tv3_pic_pinyin,tv4_pic_word_mix,tv5_pic_pinyin_mix,tv6_word_pic_mix,tv7_pinyin_pic_mix;
	private RelativeLayout layout1,layout2,layout3,layout4,layout5,layout6,layout7;
	/**
	 * Static, and rewritten from the intent extra on every copy tap; actionStart never sets that
	 * extra, so it reads false unless the caller's intent adds it.
	 */
	public static boolean BEFORE_SETTINGACTIVITY = false;
	
	/**
	 * Read from the intent and carried across recreation through the saved state.
	 */
	private boolean before_reg = false;
	/**
	 * Builds the launch intent under the INTENT_TXT and INTENT_IMG keys, which onCreate reads
	 * back.
	 */
	public static void actionStart(Context context,String bqwTxt,String bqwTag,boolean before_reg)	{
		
		Intent intent = new Intent(context,CopyModeActivity.class);
		intent.putExtra(INTENT_TXT, bqwTxt);
		intent.putExtra(INTENT_IMG, bqwTag);
		intent.putExtra("BEFORE_REG", before_reg);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		GApplication.getApp().addActivity(this);
		before_reg = getIntent().getBooleanExtra("BEFORE_REG", false);
		setContentView(R.layout.activity_copymode_layout);
		
		Window myWindow = this.getWindow();
		// Sizes the window to 90% of the screen width and 83% of its height; for example, a
		// 1080x1920 screen gives 972x1593.
		myWindow.setLayout(GlobalData.SCREEN_WIDTH*9/10, GlobalData.SCREEN_HEIGHT*83/100);
		WindowManager.LayoutParams lp = myWindow.getAttributes();
		myWindow.setAttributes(lp);
		
		mInstenceTxt = getIntent().getStringExtra(INTENT_TXT);
		mInstanceImg = getIntent().getStringExtra(INTENT_IMG);
		initData();
		initListener();
		//设置默认选中模式
		defaultSelect = GlobalData.COPY_MODE + 1;
		// Only marks the radio image; unlike a tap, it does not give the row the selected
		// background.
		on_click_first();
		
		//设置scrollview高度为屏幕高度的一半
		View sl = findViewById(R.id.scroll_view);
		ViewGroup.LayoutParams slp = sl.getLayoutParams();
		// Divides before multiplying, so the remainder is dropped first; a height of 1925 gives
		// 192*5 = 960, not 962.
		int hei=GlobalData.SCREEN_HEIGHT/10*5;
		if(slp==null)	{
			slp = new LinearLayout.LayoutParams(hei,LinearLayout.LayoutParams.MATCH_PARENT);
		}
		// The height is set whether or not the layout params were just created.
		slp.height = hei;
		sl.setLayoutParams(slp);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle saveInstanceState)	{
		super.onSaveInstanceState(saveInstanceState);
		saveInstanceState.putBoolean("BEFORE_REG", before_reg);
		saveInstanceState.putString("INTENT_TXT", mInstenceTxt);
		saveInstanceState.putString("INTENT_IMG", mInstanceImg);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)	{
		super.onRestoreInstanceState(savedInstanceState);
		before_reg = savedInstanceState.getBoolean("BEFORE_REG");
		mInstenceTxt = savedInstanceState.getString("INTENT_TXT");
		mInstanceImg = savedInstanceState.getString("INTENT_IMG");
	}
	
	//去掉拼音末尾字符并修正部分读音
	public String cleanPinYin(String strPinYin,int i){
		String pinyin = "";
		if(strPinYin.length()>0){
			pinyin = strPinYin.substring(0, strPinYin.length() - 1);
			pinyin = pinyin.replace("ü", "v");
			pinyin = pinyin.replace("shei", "shui");
			pinyin = pinyin.replace("zhei", "zhe");
			if(mInstenceTxt.charAt(i) == getString(R.string.ne).charAt(0))
				pinyin = "ne";
			}
		return pinyin;
	}
	
	/**
	 * Resets all seven rows to the unselected background; the tap handlers call it before they
	 * highlight one row.
	 */
	public void initBg(){
		layout1.setBackgroundResource(R.drawable.copymode_linebg);
		layout2.setBackgroundResource(R.drawable.copymode_linebg);
		layout3.setBackgroundResource(R.drawable.copymode_linebg);
		layout4.setBackgroundResource(R.drawable.copymode_linebg);
		layout5.setBackgroundResource(R.drawable.copymode_linebg);
		layout6.setBackgroundResource(R.drawable.copymode_linebg);
		layout7.setBackgroundResource(R.drawable.copymode_linebg);
	}
	
	/**
	 * Gives all seven preview texts the list text color.
	 */
	public void init_text_color(){
		tv1_allpic.setTextColor(getResources().getColor(R.color.textview_copy_mode_list_color));
		tv2_pic_word.setTextColor(getResources().getColor(R.color.textview_copy_mode_list_color));
		tv3_pic_pinyin.setTextColor(getResources().getColor(R.color.textview_copy_mode_list_color));
		tv4_pic_word_mix.setTextColor(getResources().getColor(R.color.textview_copy_mode_list_color));
		tv5_pic_pinyin_mix.setTextColor(getResources().getColor(R.color.textview_copy_mode_list_color));
		tv6_word_pic_mix.setTextColor(getResources().getColor(R.color.textview_copy_mode_list_color));
		tv7_pinyin_pic_mix.setTextColor(getResources().getColor(R.color.textview_copy_mode_list_color));
	}
	public void initData(){
		con = getBaseContext();
		iv_back = (ImageView)findViewById(R.id.copymode_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CopyModeActivity.this.finish();
			}
		});
		// Converts the whole tag once; modes 1, 2, 3 and 7 all build on this result.
		bqwimg1 = FunnyUtils.BiaoQingWenImg(mInstanceImg);
		layout1 = (RelativeLayout)findViewById(R.id.layout1);
		layout2 = (RelativeLayout)findViewById(R.id.layout2);
		layout3 = (RelativeLayout)findViewById(R.id.layout3);
		layout4 = (RelativeLayout)findViewById(R.id.layout4);
		layout5 = (RelativeLayout)findViewById(R.id.layout5);
		layout6 = (RelativeLayout)findViewById(R.id.layout6);
		layout7 = (RelativeLayout)findViewById(R.id.layout7);
		
		radio1 = (ImageView)findViewById(R.id.radio_btn1);
		radio2 = (ImageView)findViewById(R.id.radio_btn2);
		radio3 = (ImageView)findViewById(R.id.radio_btn3);
		radio4 = (ImageView)findViewById(R.id.radio_btn4);
		radio5 = (ImageView)findViewById(R.id.radio_btn5);
		radio6 = (ImageView)findViewById(R.id.radio_btn6);
		radio7 = (ImageView)findViewById(R.id.radio_btn7);
		
		tv1_allpic = (TextView)findViewById(R.id.tv1_allpic);
		tv2_pic_word = (TextView)findViewById(R.id.tv2_pic_word);
		tv3_pic_pinyin = (TextView)findViewById(R.id.tv3_pic_pinyin);
		tv4_pic_word_mix = (TextView)findViewById(R.id.tv4_pic_word_mix);
		tv5_pic_pinyin_mix = (TextView)findViewById(R.id.tv5_pic_pinyin_mix);
		tv6_word_pic_mix = (TextView)findViewById(R.id.tv6_word_pic_mix);
		tv7_pinyin_pic_mix = (TextView)findViewById(R.id.tv7_pinyin_pic_mix);
		
		// The loops below read items by character index up to the text length, so the list needs
		// at least one entry per character of mInstenceTxt.
		List<BqwItem> items = BqwUtils.convertChar(this, mInstanceImg);
		
		/*第一个界面图+整句图文*/
		tv1_allpic.setText(bqwimg1);
		// Joining a SpannableStringBuilder with + uses its toString, which drops the spans;
		// BiaoQingWenImg then converts the joined string again. The result is the whole tag
		// followed by the full text in parentheses.
		bqwimg2 = FunnyUtils.BiaoQingWenImg(bqwimg1+"("+mInstenceTxt+")");
		tv2_pic_word.setText(bqwimg2);
		
		/*第三个界面图+整句拼音*/
		String pinyin="";
		// Each cleaned syllable is followed by a space, so the text inside the parentheses ends
		// with a space before the closing parenthesis.
		for (int i = 0; i < mInstenceTxt.length(); i++) {
			String strPinYin=HanZiToPinYinUtils.toPinYin(mInstenceTxt.charAt(i));
			strPinYin = cleanPinYin(strPinYin, i);
			pinyin += strPinYin;	
			pinyin += " ";
		}			
		
		bqwimg3 = FunnyUtils.BiaoQingWenImg(bqwimg1+"("+pinyin+")");
		tv3_pic_pinyin.setText(bqwimg3);
		
		/*第四个界面图+逐个汉字图文混排*/
		String bqw4="";
		// For each character it takes the item's image text, or the raw tag when there is no
		// image, then adds that character in parentheses; two characters give T0(c0)T1(c1).
		for(int i = 0;i+1 <= mInstenceTxt.length();i++)	{
			String bqw_te4;
			SpannableStringBuilder itemImg = items.get(i).getBqwImg();
			if(itemImg != null)	{
				bqw_te4 = itemImg.toString();
			}	else	{
				bqw_te4 = items.get(i).getBqwTag();
			}
			bqw4 += bqw_te4;
			bqw4 = bqw4 + "(" + mInstenceTxt.substring(i, i+1) + ")";
		}
		bqwimg4 = FunnyUtils.BiaoQingWenImg(bqw4);
		tv4_pic_word_mix.setText(bqwimg4);
		
		/*第五个界面图+逐个汉字拼音混排*/
		String bqw5="";
		// The same per-character pattern as mode 4, but with the cleaned pinyin in the
		// parentheses, such as T0(p0)T1(p1).
		for (int i = 0; i < mInstenceTxt.length(); i++) {
			String strPinYin=HanZiToPinYinUtils.toPinYin(mInstenceTxt.charAt(i));
			strPinYin = cleanPinYin(strPinYin, i);
			
			String bqw_te5;
			SpannableStringBuilder itemImg = items.get(i).getBqwImg();
			if(itemImg != null)	{
				bqw_te5 = itemImg.toString();
			}	else	{
				bqw_te5 = items.get(i).getBqwTag();
			}
			
			bqw5 = bqw5+bqw_te5;
			bqw5 = bqw5 + "(" + strPinYin + ")";
		}
		bqwimg5 = FunnyUtils.BiaoQingWenImg(bqw5);
		tv5_pic_pinyin_mix.setText(bqwimg5);
		
		//汉字+图标
		String bqw6="";
		// Puts each character before its item: c0T0c1T1.
		for(int i=0;i+1<=mInstenceTxt.length();i++){			
			String bqw_te6;
			SpannableStringBuilder itemImg = items.get(i).getBqwImg();
			if(itemImg != null)	{
				bqw_te6 = itemImg.toString();
			}	else	{
				bqw_te6 = items.get(i).getBqwTag();
			}
			bqw_te6 = mInstenceTxt.substring(i, i+1) + bqw_te6;
			bqw6 = bqw6+bqw_te6;			
		}
		bqwimg6 = FunnyUtils.BiaoQingWenImg(bqw6);
		tv6_word_pic_mix.setText(bqwimg6);
		
		// The plain text followed by the whole converted tag.
		bqwimg7 = FunnyUtils.BiaoQingWenImg(mInstenceTxt + bqwimg1);
		tv7_pinyin_pic_mix.setText(bqwimg7);

	}
	
	/**
	 * Maps defaultSelect to copy_mode and marks its radio. A value outside 1..7 leaves copy_mode
	 * at its current value, which is MODE_FIRST on a fresh instance, and marks no radio.
	 */
	public void on_click_first(){	
		switch(defaultSelect)
		{
		case FIRST:
			copy_mode = MODE_FIRST;
			radio1.setImageResource(R.drawable.radiobutton_ed);			
			break;
		case SECOND:
			copy_mode = MODE_SECOND;
			radio2.setImageResource(R.drawable.radiobutton_ed);			
			break;
		case THIRD:
			copy_mode = MODE_THIRD;
			radio3.setImageResource(R.drawable.radiobutton_ed);			
			break;
		case FORTH:
			copy_mode = MODE_FORTH;
			radio4.setImageResource(R.drawable.radiobutton_ed);			
			break;
		case FIFTH:
			copy_mode = MODE_FIFTH;
			radio5.setImageResource(R.drawable.radiobutton_ed);			
			break;
		case SIXTH:
			copy_mode = MODE_SIXTH;
			radio6.setImageResource(R.drawable.radiobutton_ed);			
			break;
		case SEVENTH:
			copy_mode = MODE_SEVENTH;
			radio7.setImageResource(R.drawable.radiobutton_ed);			
			break;
		default:
			break;
		}
	}
	/**
	 * Clears all seven radios to the unchecked image.
	 */
	public void initRadioBg(){
		radio1.setImageResource(R.drawable.radiobutton);
		radio2.setImageResource(R.drawable.radiobutton);
		radio3.setImageResource(R.drawable.radiobutton);
		radio4.setImageResource(R.drawable.radiobutton);
		radio5.setImageResource(R.drawable.radiobutton);
		radio6.setImageResource(R.drawable.radiobutton);
		radio7.setImageResource(R.drawable.radiobutton);
	}
	/**
	 * Each row handler sets copy_mode and defaultSelect, clears every radio and background, then
	 * marks the tapped row. Clearing must come before marking, or the new mark would be wiped out.
	 */
	public void initListener(){
		layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copy_mode = MODE_FIRST;
				defaultSelect = FIRST;
				initRadioBg();
				initBg();				
				layout1.setBackgroundResource(R.drawable.copymode_linebg_selector);
				radio1.setImageResource(R.drawable.radiobutton_ed);
			}
		});
		
		layout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copy_mode = MODE_SECOND;
				defaultSelect = SECOND;
				initRadioBg();
				initBg();
				layout2.setBackgroundResource(R.drawable.copymode_linebg_selector);
				radio2.setImageResource(R.drawable.radiobutton_ed);
			}
		});
		
		layout3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copy_mode = MODE_THIRD;
				defaultSelect = THIRD;
				initRadioBg();
				initBg();
				layout3.setBackgroundResource(R.drawable.copymode_linebg_selector);
				radio3.setImageResource(R.drawable.radiobutton_ed);
			}
		});
		
		layout4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copy_mode = MODE_FORTH;
				defaultSelect = FORTH;
				initRadioBg();
				initBg();
				layout4.setBackgroundResource(R.drawable.copymode_linebg_selector);
				radio4.setImageResource(R.drawable.radiobutton_ed);
			}
		});
		
		layout5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copy_mode = MODE_FIFTH;
				defaultSelect = FIFTH;
				initRadioBg();
				initBg();
				layout5.setBackgroundResource(R.drawable.copymode_linebg_selector);
				radio5.setImageResource(R.drawable.radiobutton_ed);
			}
		});
		
		layout6.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copy_mode = MODE_SIXTH;
				defaultSelect = SIXTH;
				initRadioBg();
				initBg();
				layout6.setBackgroundResource(R.drawable.copymode_linebg_selector);
				radio6.setImageResource(R.drawable.radiobutton_ed);
			}
		});
		
		layout7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copy_mode = MODE_SEVENTH;
				defaultSelect = SEVENTH;
				initRadioBg();
				initBg();
				layout7.setBackgroundResource(R.drawable.copymode_linebg_selector);
				radio7.setImageResource(R.drawable.radiobutton_ed);
			}
		});
		
		
	}
	public void btn_onclick_copy(View v){
				
		// Uses whatever copy_mode was set last, either by on_click_first from the saved default or
		// by a row tap.
		BqwUtil.transCodeToBqw(mInstenceTxt, mInstanceImg, copy_mode, true);
		BEFORE_SETTINGACTIVITY = getIntent().getBooleanExtra("BEFORE_SETTINGACTIVITY", false);
		// Saves the choice only when launched with BEFORE_SETTINGACTIVITY; updating
		// GlobalData.COPY_MODE as well means the next onCreate preselects this mode. Both branches
		// close the screen.
		if(BEFORE_SETTINGACTIVITY){
        	PreferenceUtil.getInstance().setPreferenceInt(COPY_MODE, copy_mode);
        	GlobalData.COPY_MODE = copy_mode;
        	Toast.makeText(this, "样式保存成功", Toast.LENGTH_SHORT).show();
        	finish();
        }
		else{
			finish();
		}
	}	
	
	//启动微信，未安装时提示
	public static void exe_goto(){
		Intent intent1 = new Intent();
		String tip = "请先要安装好微信哟~";
		PackageManager packageManager = con.getPackageManager();
		intent1 = packageManager.getLaunchIntentForPackage(WEIXIN);
		if(null == intent1){
			Toast.makeText(con, tip, 500).show();
			return;
		}
		else		
		con.startActivity(intent1);
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		
		// Finishes on stop, so whenever the screen is hidden it is closed instead of staying in
		// the back stack.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate so the application's activity list no longer holds
		// this instance.
		GApplication.getApp().removeActivity(this);
	}
	
	  @Override
	  protected void onResume() {
		    super.onResume();
		    // The Umeng analytics resume call, paired with MobclickAgent.onPause below so each
		    // visible period is recorded.
		    MobclickAgent.onResume(this);
		  }
		  
		  @Override
		  protected void onPause() {
		    super.onPause();
		    MobclickAgent.onPause(this);
		  }
}
