/*
 * Shows a list of ChildContentBean rows, each with a position number, an editable name field and
 * nine bound views, and reports non-empty names over the default EventBus. The adapter joins the
 * bus in its full constructor and whenever a list registers an observer, and it leaves the bus
 * when an observer is removed. getView reuses rows through a ButterKnife-bound ViewHolder and
 * gives each name field one TextWatcher. The watcher turns spaces into full-width spaces, deletes
 * characters other than line breaks, digits, Chinese characters and letters, and cuts the text to
 * maxWordNum. getView then posts the row's bean as an ADD_ITEM EventMessage addressed by
 * NewDetailActivity's class name.
 */
package com.renritor.emord.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.renritor.emord.R;
import com.renritor.emord.activity.NewDetailActivity;
import com.renritor.emord.app.EventBusCanstans;
import com.renritor.emord.data.ChildContentBean;
import com.renritor.emord.data.EventMessage;
import com.renritor.emord.data.MainContentBean;
import com.renritor.emord.utils.LogUtils;
import com.renritor.emord.utils.Utils;
import com.renritor.emord.utils.WidgetUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddNumberBaseAdpate extends BaseAdapter {
	private List<ChildContentBean> arrayList;
	private MainContentBean mainContentBean;
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Most characters a row's field may hold. It is static, so every instance shares the limit of
	 * 5.
	 */
	private static int maxWordNum=5;
	public AddNumberBaseAdpate(MainContentBean mainContentBean,
			List<ChildContentBean> arrayList, Context context) {
		super();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		this.mainContentBean = mainContentBean;
		this.arrayList = arrayList;
		this.context = context;
		mInflater=LayoutInflater.from(context);
		
	}
	/**
	 * Leaves the list null, so getCount reports no rows. It does not join the bus until a list
	 * registers an observer.
	 */
	public AddNumberBaseAdpate(Context context) {
		this.context = context;
		mInflater=LayoutInflater.from(context);
		
		
	}
	// A list hands its adapter back when it leaves the window, as when its screen goes: the
	// adapter leaves the bus then, and joins it again when a list takes it up.
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		EventBus.getDefault().unregister(this);
	}
	@Override
	public int getCount() {
		// A null list means zero rows. getItem has no such check and is only reached for positions
		// below this count.
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public ChildContentBean getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_create, null);
			mHolder=new ViewHolder(convertView);
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolder) convertView.getTag();
		}
		final ChildContentBean item = getItem(position);
		// On a reused row the watcher is already attached, so this setText runs through the filter
		// below. On a freshly inflated row the watcher is added only after the text is set.
		mHolder.etContent.setText(item.getName());
		
		// Rows are numbered from 1, so position 0 shows "1".
		mHolder.tvNum.setText(position+1+"");
		// One watcher a field: a reused row keeps the one it has.
		if (mHolder.watcher == null)
			mHolder.etContent.addTextChangedListener(mHolder.watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each pass fixes at most one character and then breaks out. Changing s from
				// inside afterTextChanged calls the watcher again, so the following passes handle
				// the rest.
				int contentLength = s.length();
				// text控件中的字符串
				for (int i = 0; i < contentLength; i++) {
					char charAt = s.charAt(i);
					// 如果是空格
					if (charAt == ' ') {
						s.replace(i, i + 1, Character.toString('　'));
						break;
					} else if (charAt == '\n' || Utils.is_number(String.valueOf(charAt)) || Utils.is_chinese(String.valueOf(charAt)) || Utils.is_alpha(String.valueOf(charAt))) {
						// 正常输入字符 换行
					} else {
						s.delete(i, i + 1);
						WidgetUtils.showTextToast("只能输入汉字，数字，字母");
						break;
					}
					// Checked after each accepted character. Pasting "abcdefg" accepts 'a', finds
					// length 7 above 5, cuts the text to "abcde" and shows the limit toast.
					if (s.length() > maxWordNum) {
						s.delete(maxWordNum, s.length());
						WidgetUtils.showTextToast("最多输入" + maxWordNum + "个字符");
						break;
					}
					}
			}
		});
		// Reads the field back after any filtering. trim drops ASCII spaces but not the full-width
		// spaces the watcher put in.
		String content = mHolder.etContent.getText().toString().trim();
		if (content!=null&&!content.equals("")) {
			// The filtered text is written into the bean and the whole bean is serialized into the
			// event, so every redraw of a non-empty row posts it again.
			item.setName(content);
			LogUtils.d("qq  content---"+content);
			Bundle bundle=new Bundle();
			bundle.putSerializable("item", item);
			EventBus.getDefault().post(new EventMessage(EventBusCanstans.ADD_ITEM, NewDetailActivity.class.getName(), bundle));
		}
		
		// Listeners are set on each bind, so a reused row reports its current position rather than
		// the one it was first drawn for.
		mHolder.ImChangge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WidgetUtils.showTextToast("点击ImChangge"+position);
			}
		});
		mHolder.imRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WidgetUtils.showTextToast("点击imRefresh"+position);
			}
		});
		return convertView;
	}
	/**
	 * The generated ViewBinder fills the annotated fields. watcher records the one TextWatcher
	 * attached to etContent, so reuse does not stack them.
	 */
	static class ViewHolder
	{
		@Bind(R.id.tv_num) TextView tvNum;
        @Bind(R.id.et_content) EditText etContent;
        @Bind(R.id.im_changge) ImageView ImChangge;
        @Bind(R.id.im_1) ImageView im1;
        @Bind(R.id.im_2) ImageView im2;
        @Bind(R.id.im_3) ImageView im3;
        @Bind(R.id.im_4) ImageView im4;
        @Bind(R.id.im_5) ImageView im5;
        @Bind(R.id.im_refresh) ImageView imRefresh;
        TextWatcher watcher;
		ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
		
	

    }
	/**
	 * Greenrobot EventBus needs an onEvent method on the subscriber for register to succeed. This
	 * one runs on the main thread for each EventMessage, including those this adapter posts, and
	 * does nothing.
	 */
	public void onEventMainThread(EventMessage eventMessage){
	}
	
}
