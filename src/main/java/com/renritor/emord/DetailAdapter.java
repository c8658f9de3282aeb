/*
 * The title adds one of two suffixes: is_right equal to the string "1" gives the right one, and
 * any other value, null included, gives the wrong one.
 */
package com.renritor.emord;

import com.renritor.emord.domain.feed.FeedResponseDataBean;

/**
 * The answers given to a quiz: who, and whether it was right.
 */
class DetailAdapter extends RowAdapter<FeedResponseDataBean> {

	DetailAdapter(QuesAndAnswDetailActivity activity) {
		super(activity, activity.comments);
	}

	@Override
	CharSequence title(FeedResponseDataBean item) {
		return item.getUname() + ("1".equals(item.getIs_right()) ? "  答对了" : "  没答对");
	}

	@Override
	CharSequence content(FeedResponseDataBean item) {
		return item.getContent();
	}
}
