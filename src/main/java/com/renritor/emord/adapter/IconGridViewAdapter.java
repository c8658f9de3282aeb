/*
 * Binds a list of EmotionBean rows to grid cells. Each cell is a TextView showing the emoticon
 * image rendered by ParseMsgUtils and tagged with the markup used to render it.
 */
package com.renritor.emord.adapter;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renritor.emord.GApplication;
import com.renritor.emord.R;
import com.renritor.emord.dbmaster.EmotionBean;
import com.renritor.emord.utils.GlobalData;
import com.renritor.emord.utils.ParseMsgUtils;

import java.util.List;

public class IconGridViewAdapter extends BaseAdapter {
	private List<EmotionBean> lstEmotion;

	public IconGridViewAdapter(List<EmotionBean> lstEmotion) {
		this.lstEmotion = lstEmotion;
	}

	@Override
	public int getCount() {
		return lstEmotion.size();
	}

	@Override
	public Object getItem(int position) {
		return lstEmotion.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = null;
		if (convertView == null) {
			text = (TextView) View.inflate(GApplication.getApp(), R.layout.icon_gridview_item, null);
		} else {
			text = (TextView) convertView;
		}
		// Square cell sized from DENSITY; for a density of 3 both sides are 125 pixels.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				(int)(GlobalData.DENSITY * 125 / 3), (int)(GlobalData.DENSITY * 125 / 3));
		text.setLayoutParams(params);
		String bqw_str = "";
		SpannableStringBuilder bqwimg = null;
		try {
			// Rows whose pinyin is "test" hold ready markup in code; all others have their code
			// wrapped in [e]...[/e] first.
			if (!lstEmotion.get(position).pinyin.equals("test")) {
				bqw_str = "[e]" + lstEmotion.get(position).code + "[/e]";
				bqwimg = ParseMsgUtils.convetToHtml(
						bqw_str, GApplication.getApp(), 100);
				text.setText(bqwimg);
				text.setTag(bqw_str);
			} else {
				bqw_str = lstEmotion.get(position).code;
				bqwimg = ParseMsgUtils.convetToHtml(
						bqw_str, GApplication.getApp(), 100);
				text.setText(bqwimg);
				text.setTag(bqw_str);
			}

		} catch (Exception e) {
			// A failed conversion is only logged, and the cell keeps the text and tag it already
			// had.
			e.printStackTrace();
		}
		return text;
	}
}
