/*
 * Queries LetterDao off the UI thread. Back on the UI thread it ends the refresh, inserts the page
 * into the activity's shared list, refreshes the adapter and asks for the comment counts of the
 * new letters only.
 */
package com.renritor.emord;

import android.os.AsyncTask;

import com.renritor.emord.db.LetterDao;
import com.renritor.emord.dbbean.LoveLetterBean;
import com.renritor.emord.util.ToastUtil;

import java.util.ArrayList;

/**
 * Reads a page of saved letters older than a time, adds them at pos (the end of the list) and asks
 * for their comment counts.
 */
class LoadLettersTask extends AsyncTask<Void, Void, ArrayList<LoveLetterBean>> {

	private final OldLetterActivity activity;
	private final long beforeCreatTime;
	private final int pos;

	LoadLettersTask(OldLetterActivity activity, long beforeCreatTime, int pos) {
		this.activity = activity;
		this.beforeCreatTime = beforeCreatTime;
		this.pos = pos;
	}

	@Override
	protected ArrayList<LoveLetterBean> doInBackground(Void... params) {
		// beforeCreatTime and PAGE_SIZE bound the page; the order of the results comes from the
		// DAO.
		return LetterDao.getInstance(activity).queryLetters(beforeCreatTime, OldLetterActivity.PAGE_SIZE);
	}

	@Override
	protected void onPostExecute(ArrayList<LoveLetterBean> page) {
		activity.listView.onRefreshComplete();
		if (page.isEmpty()) {
			// pos 0 means nothing was shown yet, so an empty page reports no letters at all.
			// Otherwise it reports no earlier ones.
			ToastUtil.show(pos == 0 ? "还没有保存的情书" : "没有更早的情书了");
			return;
		}
		activity.letters.addAll(pos, page);
		activity.adapter.notifyDataSetChanged();
		// Only the new page is passed, so counts loaded earlier are not fetched again.
		activity.loadCommentCounts(page);
	}
}
