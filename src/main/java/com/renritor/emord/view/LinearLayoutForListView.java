/*
 * Builds an editable list of rows in a LinearLayout, one inflated item_create view per
 * ChildContentBean. Each row has a number, a text field limited to five digits or Chinese
 * characters, a convert button, a delete button and up to five emoji images. addLayout rebuilds
 * all the rows and fills parallel lists of child views, indexed by row. The row listeners either
 * call translate, which sends the row's text to a web service, or remove the row and call
 * addLayout again. A successful reply replaces the bean in childContentBeans and goes through
 * handler, which posts an EventBus ADD_ITEM message, redraws that row and unlocks the next one.
 */
package com.renritor.emord.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renritor.emord.R;
import com.renritor.emord.app.EventBusCanstans;
import com.renritor.emord.GApplication;
import com.renritor.emord.app.QError;
import com.renritor.emord.domain.BqwItem;
import com.renritor.emord.data.ChildContentBean;
import com.renritor.emord.data.EventMessage;
import com.renritor.emord.network.Networking;
import com.renritor.emord.network.OnResponseListener;
import com.renritor.emord.utils.BqwUtils;
import com.renritor.emord.utils.LogUtils;
import com.renritor.emord.utils.Utils;
import com.renritor.emord.utils.WidgetUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LinearLayoutForListView extends LinearLayout {

	private Context context;
	/**
	 * These lists run in parallel: index i in each refers to row i, the same index as in
	 * childContentBeans. addLayout replaces all of them on each call.
	 */
	private List<LinearLayout> itemlist;
	private List<ImageView> listImage1;
	private List<ImageView> listImage2;
	private List<ImageView> listImage3;
    private List<ImageView> listImage4;
    private List<ImageView> listImage5;
	private List<ImageView> listConvert;
	private List<ImageView> listdelete;//删除按钮
	private List<EditText>  etList;
	private List<TextView>  tvList;
	private LayoutInflater inflater;

	private LayoutTransition mTransitioner;
	private int postion=-1;
	/**
	 * Limit applied to every row's text in afterTextChanged.
	 */
	private static int maxWordNum = 5;
	private String myFlag;

	public LinearLayoutForListView(Context context) {
		super(context);
		this.context=context;
	}
	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	/**
	 * Starts empty, then addLayout points it at the caller's list itself, so removals and
	 * replacements here also change that list.
	 */
	ArrayList<ChildContentBean> childContentBeans=new ArrayList<ChildContentBean>();



	/**
	 * flag "newCreate" turns on the step-by-step mode, in which a row unlocks only after the row
	 * above has an emoji; any other flag leaves every row enabled. newCreateflag is read only in
	 * that mode, for rows after the first. This touches views, so it runs on the UI thread.
	 */
	public void addLayout(ArrayList<ChildContentBean> data,String flag,final String newCreateflag) {
		System.out.println("id2---" + Thread.currentThread().getId());
		System.out.println("data 的size3----"+data.size());
			// Kept so that the delete listener can rebuild the rows in the same mode.
			myFlag=flag;

        System.out.println("data 的size8----"+data.size());

		if(data!=null)
		{
			childContentBeans=data;
			// Clears the old rows before new ones are added, so a rebuild does not duplicate them.
			removeAllViews();
			inflater=LayoutInflater.from(context);
			// New lists on every call keep their indices in step with the rows being built now.
			listImage1=new ArrayList<ImageView>(5);
			listImage2=new ArrayList<ImageView>(5);
			listImage3=new ArrayList<ImageView>(5);
			listImage4=new ArrayList<ImageView>(5);
			listImage5=new ArrayList<ImageView>(5);
			listConvert=new ArrayList<ImageView>();
			listdelete=new ArrayList<ImageView>();
			itemlist=new ArrayList<LinearLayout>();
			etList=new ArrayList<EditText>();
			tvList=new ArrayList<TextView>();

			System.out.println("data 的size----"+data.size());

			for (int i = 0; i < data.size(); i++) {
				// Inflating with a null parent drops the item layout's own layout_ attributes;
				// addView below then gives the view default parameters.
				View view = inflater.inflate(R.layout.item_create,null);
				final TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
				final EditText et_content = (EditText) view.findViewById(R.id.et_content);
				ImageView im_changge = (ImageView) view.findViewById(R.id.im_changge);
				ImageView im_1 = (ImageView) view.findViewById(R.id.im_1);
				ImageView im_2 = (ImageView) view.findViewById(R.id.im_2);
				ImageView im_3 = (ImageView) view.findViewById(R.id.im_3);
				ImageView im_4 = (ImageView) view.findViewById(R.id.im_4);
				ImageView im_5 = (ImageView) view.findViewById(R.id.im_5);
				LinearLayout ll_child=(LinearLayout) view.findViewById(R.id.ll_child);
				ImageView im_refresh = (ImageView) view.findViewById(R.id.im_refresh);
				listImage1.add(im_1);
				listImage2.add(im_2);
				listImage3.add(im_3);
				listImage4.add(im_4);
				listImage5.add(im_5);
				listConvert.add(im_changge);
				itemlist.add(ll_child);
				etList.add(et_content);
				listdelete.add(im_refresh);
				tvList.add(tv_num);
				//判断顺序范围内选中元素之前是否有emoji和字
				if(flag.equals("newCreate")){
					// A row with both a name and an emoji is complete and gets the refresh icon.
					if(data.get(i).getName()!=null&&data.get(i).getEmoji()!=null)
					{
						im_changge.setImageResource(R.mipmap.icon_refresh);
						tv_num.setTextColor(context.getResources().getColor(R.color.tv_zong));
						im_refresh.setImageResource(R.mipmap.icon_delete);
					}else{
						//如果是第一个设置为初始状态，否则为灰色状态

						if(i==0){
							im_changge.setImageResource(R.mipmap.change_nor);
							tv_num.setTextColor(context.getResources().getColor(R.color.tv_zong));
							im_refresh.setImageResource(R.mipmap.icon_delete);
							et_content.setHint("请输入内容");
						}else{

							// "create_flag" shows the normal icons. Any other value, including the
							// "" that the delete listener passes, shows the translucent ones.
							if (newCreateflag.equals("create_flag")) {
								tv_num.setTextColor(context.getResources().getColor(R.color.tv_zong));
								im_changge.setImageResource(R.mipmap.change_nor);
								im_refresh.setImageResource(R.mipmap.icon_delete);

							}else{
								im_changge.setImageResource(R.mipmap.icon_change_tran);
								im_refresh.setImageResource(R.mipmap.icon_delete_tran);
							}
							// A row is editable only if the row above has an emoji. Example: for
							// [A(name, emoji), B(empty), C(empty)], row 1 is enabled because A has
							// an emoji, and row 2 is disabled because B has none.
							if(data.get(i-1).getEmoji()!=null){
								et_content.setEnabled(true);
								im_refresh.setEnabled(true);
							}else{
								et_content.setEnabled(false);
								im_refresh.setEnabled(false);
							}
						}

					}
				}else{
					// Outside newCreate every row stays enabled, and only the convert icon depends
					// on whether an emoji is present.
					tv_num.setTextColor(context.getResources().getColor(R.color.tv_zong));
					if (data.get(i).getEmoji() == null) {
						im_refresh.setImageResource(R.mipmap.icon_delete);
						im_changge.setImageResource(R.mipmap.change_nor);
					} else {
						im_refresh.setImageResource(R.mipmap.icon_delete);
						im_changge.setImageResource(R.mipmap.icon_refresh);
					}
				}
				final ChildContentBean item = data.get(i);
				// The text is set before the watcher below is attached, so the initial text does
				// not switch the convert icon.
				et_content.setText(item.getName());
				String emoji = item.getEmoji();
				final ArrayList<Bitmap> emojiList = getEmojiList(emoji);
				imVisibilit(emojiList,im_1,im_2, im_3, im_4,im_5);
				tv_num.setText((i+1)+"");
				//监听输入的规定长度的个数
				final int pos = i;
				etList.get(i).addTextChangedListener(new TextWatcher() {
					//开始输入时把转换按钮切换为可点击的样式
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						listConvert.get(pos).setImageResource(R.mipmap.chenge_click);



					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Changing s here calls the watcher again. Each pass fixes at most one
						// problem and breaks, and the nested pass checks the edited text.
						int contentLength = s.length();
						for (int i=0 ; i<contentLength; i++){
							char ch = s.charAt(i);
							if (ch == ' '){
								// A space is replaced by the character with code 12288.
								s.replace(i, i+1, Character.toString((char) 12288));
								break;
							}
							// Characters other than newline that Utils.is_number and
							// Utils.is_chinese both reject are deleted one at a time.
							if (ch != '\n' && !Utils.is_number(String.valueOf(ch)) && !Utils.is_chinese(String.valueOf(ch))) {
								s.delete(i,i+1 );
								WidgetUtils.showTextToast("只能输入汉字、数字");
								break;
							}
							// Example: with six valid characters, the first pass passes index 0,
							// sees a length of 6 > 5, deletes from index 5 and leaves five
							// characters.
							if (s.length() > maxWordNum){
								s.delete(maxWordNum, s.length());
								WidgetUtils.showTextToast("最多输入"+maxWordNum+"个字符");
								break;
							}

						}
						// A field left empty, as when the user clears it, is told it needs text.
						if(contentLength==0){
							WidgetUtils.showTextToast("输入内容才会转换表情");
						}
					}
				});
           //监听转换按钮和删除按钮


				listConvert.get(pos).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only non-blank text is sent, trimmed, together with this row's index.
						if(et_content.getText().toString().trim().equals("")||et_content.getText().toString().trim()==null){
							WidgetUtils.showTextToast("输入框内容不能为空");
						}else{
							translate(et_content.getText().toString().trim(),pos);
						}

					}
				});
               //删除某一行，刷新列表


				listdelete.get(pos).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes the bean from the shared list, then rebuilds everything with
						// newCreateflag "" so the remaining rows get new indices.
						childContentBeans.remove(pos);
						System.out.println("remove :"+pos);
						addLayout(childContentBeans,myFlag,"");
					}
				});


		 	addView(view);
			}
		}
	}
	/**
	 * Value that the reply's "en" field must equal for the reply to be applied.
	 */
	public static int REQUEST_OK=200;

	/**
	 * 根据索引改变emoji，刷新当前页面
	 */
	public void translate(String text,final int row)
	{
		// The row's bean is kept, so a row deleted meanwhile does not move the reply to another.
		final ChildContentBean asked = childContentBeans.get(row);

		System.out.print("i的值:"+row);
		String url="http://translate-service.example/tool/translate";
		Map<String, String> params = new HashMap<String, String>();
		params.put("device_id", Utils.getDeviceId());
		// The text is URL-encoded before it goes into params; the same map is given both to
		// splitParamsWithUrlToH5 and to makeRequst.
		params.put("text", Uri.encode(text));
		url=Utils.splitParamsWithUrlToH5(url, params);
		Networking.get().makeRequst(0, url, new OnResponseListener<JSONObject>() {
			@Override
			public void onError(QError e) {

			}

			@Override
			public void onSucceed(JSONObject response) {
				try {
					// The reply is read twice: with fastjson for the "data" object, and with
					// org.json for "en".
					com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response.toString());
					int code=response.optInt("en");
					final int i = childContentBeans.indexOf(asked);
					// A reply is dropped without any notice if "en" is not 200 or if the bean
					// asked about is no longer in the list.
					if (code == REQUEST_OK && i != -1) {
						ChildContentBean childContentBean = JSON.parseObject( jsonObject.getJSONObject("data").toJSONString(), ChildContentBean.class);
						Bundle bundle = new Bundle();

						// Swaps in the returned bean at the same index, so the order of the list
						// is kept.
						childContentBeans.remove(i);
						childContentBeans.add(i, childContentBean);
						bundle.putInt("position", i);
						bundle.putSerializable("childContentBeans", childContentBeans);
						String emoji = childContentBean.getEmoji();
						bundle.putString("emoji", emoji);
						// The view updates go to handler; arg1 repeats the position stored in the
						// bundle.
						Message msg = new Message();
						msg.what = 0;
						msg.obj = bundle;
						msg.arg1 = i;
						handler.sendMessage(msg);



					}
				} catch (Exception e) {
					// Any failure, such as a missing "data" object, ends here with a toast, and
					// the list is left unchanged.
					e.printStackTrace();
					WidgetUtils.showTextToast("哎呀，转换出错了。。");
				}
			}
		},params);
	}

	/**
	 * 返回当前的数据集合
	 */
	public  ArrayList<ChildContentBean> getChildList()
	{
		// Returns the live list, not a copy.
		return  childContentBeans;
	}

	/**
	 * 把表情标记字符串转换成对应的图片集合
	 */

	public ArrayList<Bitmap> getEmojiList(String str){
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		Bitmap bitmap;
		// Each tag becomes one entry. Entries whose id contains "sign" produce no image, so the
		// result can be shorter than the tag list.
		List<BqwItem> bqwItem = BqwUtils.convertTagToCode(context, str);
		for (int i = 0; i < bqwItem.size(); i++) {
			//跳过符号项，其余在assets/emoji中寻找对应的图片
			if(bqwItem.get(i).getId().contains("sign")){
				LogUtils.d("tag"+bqwItem.get(i).getBqwTag());
			}else{
				// Uses the text between the first "]" and the last "[" in the tag: "[x]abc[/x]"
				// gives "emoji/emoji_abc.png".
				String filename="emoji" + "/" + "emoji_"+bqwItem.get(i).getBqwTag().substring(bqwItem.get(i).getBqwTag().indexOf("]")+1, bqwItem.get(i).getBqwTag().lastIndexOf("["))+".png";

				try {
					// If the asset does not exist, an IOException is thrown, and that tag is
					// skipped.
					InputStream asset = GApplication.getApp().getAssets().open(filename);
					bitmap = BitmapFactory.decodeStream(asset);
					asset.close();
					if (bitmap!=null) {
						// Each image is scaled to 31 by 31 pixels; a stream that fails to decode
						// to a bitmap adds nothing.
						Bitmap b = Bitmap.createScaledBitmap(bitmap, 31, 31, true);
						LogUtils.d("bitmapSize"+bitmap.getHeight());
						bitmaps.add(b);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return bitmaps;
	}



	/**
	 * 根据emoji集合的数量来切换imageview的状态
	 */
	public void imVisibilit(ArrayList<Bitmap> emojiList,ImageView im1,ImageView im2, ImageView im3, ImageView im4,ImageView im5) {
		// Sizes 0 to 5 are handled; of a larger list the first five are shown.
		if (emojiList.size() >= 5) {
			// Only the views made visible get a new bitmap; hidden ones keep their old image, and
			// showing them again means passing a list with enough bitmaps.
			im1.setVisibility(VISIBLE);
			im2.setVisibility(VISIBLE);
			im3.setVisibility(VISIBLE);
			im4.setVisibility(VISIBLE);
			im5.setVisibility(VISIBLE);
			im1.setImageBitmap(emojiList.get(0));
			im2.setImageBitmap(emojiList.get(1));
			im3.setImageBitmap(emojiList.get(2));
			im4.setImageBitmap(emojiList.get(3));
			im5.setImageBitmap(emojiList.get(4));

		}else if (emojiList.size() == 4) {
			im1.setVisibility(VISIBLE);
			im2.setVisibility(VISIBLE);
			im3.setVisibility(VISIBLE);
			im4.setVisibility(VISIBLE);
			im5.setVisibility(GONE);
			im1.setImageBitmap(emojiList.get(0));
			im2.setImageBitmap(emojiList.get(1));
			im3.setImageBitmap(emojiList.get(2));
			im4.setImageBitmap(emojiList.get(3));
		}else if (emojiList.size() == 3) {
			im1.setVisibility(VISIBLE);
			im2.setVisibility(VISIBLE);
			im3.setVisibility(VISIBLE);
			im4.setVisibility(GONE);
			im5.setVisibility(GONE);
			im1.setImageBitmap(emojiList.get(0));
			im2.setImageBitmap(emojiList.get(1));
			im3.setImageBitmap(emojiList.get(2));
		}else if (emojiList.size() == 2) {
			im1.setVisibility(VISIBLE);
			im2.setVisibility(VISIBLE);
			im3.setVisibility(GONE);
			im4.setVisibility(GONE);
			im5.setVisibility(GONE);
			im1.setImageBitmap(emojiList.get(0));
			im2.setImageBitmap(emojiList.get(1));
		}else if (emojiList.size() == 1) {
			im1.setVisibility(VISIBLE);
			im2.setVisibility(GONE);
			im3.setVisibility(GONE);
			im4.setVisibility(GONE);
			im5.setVisibility(GONE);
			im1.setImageBitmap(emojiList.get(0));
		}else if (emojiList.size() == 0) {
			im1.setVisibility(GONE);
			im2.setVisibility(GONE);
			im3.setVisibility(GONE);
			im4.setVisibility(GONE);
			im5.setVisibility(GONE);
		}
	}



	/**
	 * 接收Eventbus传递过来的信息
	 * @param eventMessage 事件消息体
	 */
	public void onEventMainThread(EventMessage eventMessage) {

	}
	public final  static int columNum = 18;
	private static final float itemSize = 31.1f;
	private static final float dividerRatio = 0.1f;
	private static final float itemSizeAndDiverSize = 34.555557f;
	private final static int leftDistance = 49;
	private final  static int rightDistance = 49;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the view, since field
	 * initializers run in the constructor, and handleMessage runs there. That thread must have a
	 * Looper.
	 */
	Handler handler=new Handler( ){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case 0:
					System.out.println("id---"+ Thread.currentThread().getId());
					Bundle bundle=(Bundle) msg.obj;
					// Listeners get the updated list, the position and the emoji before the row is
					// redrawn.
					EventBus.getDefault().post(new EventMessage(EventBusCanstans.ADD_ITEM, "LinearLayoutForListView", bundle));
					String emojiCode = bundle.getString("emoji");
					int i = msg.arg1;
					// Marks row i as converted: refresh icon, delete icon and normal number
					// colour.
					listConvert.get(i).setImageResource(R.mipmap.icon_refresh);
					listdelete.get(i).setImageResource(R.mipmap.icon_delete);
					tvList.get(i).setTextColor(context.getResources().getColor(R.color.tv_zong));

					// Unlocks only the next row. Example: converting row 0 of three rows enables
					// row 1, and row 2 stays locked until row 1 converts.
					if((i+1)<childContentBeans.size()) {
						// The next row shows the plain convert icon unless it already has both a
						// name and an emoji.
						if (childContentBeans.get(i + 1).getEmoji() == null || childContentBeans.get(i+1).getName() == null) {
							listConvert.get(i + 1).setImageResource(R.mipmap.change_nor);
						} else {
							listConvert.get(i + 1).setImageResource(R.mipmap.icon_refresh);
						}
						etList.get(i + 1).setEnabled(true);
						etList.get(i + 1).setHint("请输入内容");
						listdelete.get(i + 1).setClickable(true);
						listdelete.get(i + 1).setEnabled(true);
						listdelete.get(i + 1).setImageResource(R.mipmap.icon_delete);
						tvList.get(i + 1).setTextColor(context.getResources().getColor(R.color.tv_zong));
					}
					// Redraws row i's images from the new bean's emoji.
					ArrayList<Bitmap> emojiList = getEmojiList(emojiCode);

					imVisibilit(emojiList, listImage1.get(i), listImage2.get(i),listImage3.get(i), listImage4.get(i), listImage5.get(i));
					break;
			}
			super.handleMessage(msg);
		}
	};
}
