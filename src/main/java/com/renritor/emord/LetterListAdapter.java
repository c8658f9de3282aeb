/*
 * Reads OldLetterActivity's letters list on every call, so the activity must call
 * notifyDataSetChanged after changing it. Rows are plain TextViews built in code and reused
 * through convertView.
 */
package com.renritor.emord;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renritor.emord.dbbean.LoveLetterBean;

import java.text.SimpleDateFormat;

/**
 * The saved letters: when each was written, its comment count once known, and its text. A tap
 * opens the letter.
 */
class LetterListAdapter extends BaseAdapter {

	private final OldLetterActivity activity;

	LetterListAdapter(OldLetterActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.letters.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.letters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(activity) : (TextView) convertView;
		view.setPadding(32, 24, 32, 24);
		final LoveLetterBean letter = activity.letters.get(position);
		// creatTime goes to format as a number of epoch milliseconds, the same unit that
		// LetterRefreshListener compares with System.currentTimeMillis.
		String date = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(letter.creatTime);
		// A negative commentCount means the count is not loaded yet and is hidden; 0 and above are
		// shown. A count of -1 gives just the date, then the text.
		view.setText(date + (letter.commentCount < 0 ? "" : "  评论 " + letter.commentCount) + "\n" + letter.content);
		// The listener is set again on every bind, so a reused view opens the letter it now shows.
		view.setOnClickListener(v -> LetterDetailActivity.start(activity, letter));
		return view;
	}
}
