/*
 * Shows EmotionBean rows as a grid of image cells. Tapping one copies its rendered image and
 * [e]code[/e] tag into iconTextView and moves a single highlight to that cell. clickPosition
 * records the highlighted position, and itemList tracks the view bound to each position so a click
 * can clear the old highlight.
 */
package com.renritor.emord.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renritor.emord.R;
import com.renritor.emord.dbmaster.EmotionBean;
import com.renritor.emord.utils.ParseMsgUtils;

import java.util.HashMap;
import java.util.List;

public class MinKeyboardAdapter extends ArrayAdapter<EmotionBean>{
	private TextView iconTextView;
	/**
	 * Holds the latest view bound to each position; that view is the one the highlight is drawn on.
	 */
	private HashMap<Integer,TextView> itemList=null;
	/**
	 * -1 means nothing has been picked, so the first click has no earlier highlight to clear.
	 */
	private int clickPosition=-1;
	
	public MinKeyboardAdapter(Context context, int resource,
			int textViewResourceId, List<EmotionBean> objects, TextView tView) {
		super(context, resource, textViewResourceId, objects);
		this.iconTextView = tView;
		this.itemList=new HashMap<Integer,TextView>();
		itemList.clear();
	}

    @Override
	@SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view=null;
        if (convertView != null) {
			view = (TextView) convertView;
		} else {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			view= (TextView)inflater.inflate(R.layout.icon_gridview_item, null);
		}
        	EmotionBean item = getItem(position);
        	// Final so the click listener reads the same markup that was set as the tag.
        	final StringBuilder builder=new StringBuilder();
        	builder.append("[e]"+item.code+"[/e]");
        	
        	view.setTag(builder.toString());
        	
        	final SpannableStringBuilder bqwimg = getSpannableStringBuilder(builder.toString());
			view.setText(bqwimg);
			// The map holds the view that shows each position now; a reused view shows its own
			// item's highlight.
			itemList.put(position,view);
			view.setBackgroundResource(position == clickPosition ? R.drawable.edit_button_bg_normal : 0);
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					iconTextView.setText(bqwimg);
					iconTextView.setTag(builder.toString());
					
					// The old highlight is cleared only when a different position is picked;
					// clicking the same cell again just reapplies it.
					if(clickPosition!=-1){
						if(position!=clickPosition){
					    	itemList.get(clickPosition).setBackgroundDrawable(null);
						}
					}
					
					itemList.get(position).setBackgroundResource(R.drawable.edit_button_bg_normal);
					clickPosition=position;
				}
			});
        
        return view;
    }
    //表情转换
    public SpannableStringBuilder getSpannableStringBuilder(String code){
		// Uses the two-argument convetToHtml with the adapter's context.
		return ParseMsgUtils.convetToHtml(code, getContext());
    }
}
