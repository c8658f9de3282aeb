package com.renritor.emord;

import com.renritor.emord.domain.MixDataBean;
import com.renritor.emord.utils.ParseMsgUtils;

/**
 * The quizzes of MyCreateQuesAndAnswActivity: category and answer counts, then the emoji.
 */
class CreateAdapter extends RowAdapter<MixDataBean> {
	private final MyCreateQuesAndAnswActivity activity;

	CreateAdapter(MyCreateQuesAndAnswActivity activity) {
		super(activity, activity.items);
		this.activity = activity;
	}

	@Override
	CharSequence title(MixDataBean item) {
		return item.getFeed_tag_desc() + "  " + item.getResponse_num() + "人回答，" + item.getRight_num() + "人答对";
	}

	@Override
	CharSequence content(MixDataBean item) {
		return ParseMsgUtils.convetToHtml(item.getFeed_po(), activity);
	}
}
