/*
 * Reads the activity's comments field on every call and keeps no list of its own, so the activity
 * must call notifyDataSetChanged after the list changes.
 */
package com.renritor.emord;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renritor.emord.bean.CommentContentBean;

/**
 * The comments under a letter, one row each: who wrote it and what.
 */
class CommentAdapter extends BaseAdapter {

	private final LetterDetailActivity activity;

	CommentAdapter(LetterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is a plain TextView, so a recycled view is cast back and reused; the padding
		// values are raw pixels, not dp.
		TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
		view.setPadding(32, 24, 32, 24);
		CommentContentBean comment = activity.comments.get(position);
		// The name and the content are joined by a full-width colon.
		view.setText(comment.name + "：" + comment.content);
		return view;
	}
}
