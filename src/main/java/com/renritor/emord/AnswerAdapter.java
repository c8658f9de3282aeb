/*
 * Gives RowAdapter two texts per MixDataBean: a title that joins the tag description, the response
 * count and the right count, and content converted to HTML from the feed's emoji field.
 */
package com.renritor.emord;

import android.content.Context;

import com.renritor.emord.domain.MixDataBean;
import com.renritor.emord.utils.ParseMsgUtils;

import java.util.List;

/**
 * The quizzes of MyAnswerQuesAndAnswActivity (and, through CreateAdapter, of
 * MyCreateQuesAndAnswActivity): category and answer counts, then the emoji.
 */
class AnswerAdapter extends RowAdapter<MixDataBean> {

	AnswerAdapter(MyAnswerQuesAndAnswActivity activity) {
		this(activity, activity.items);
	}

	AnswerAdapter(Context context, List<MixDataBean> items) {
		super(context, items);
	}

	@Override
	CharSequence title(MixDataBean item) {
		// For example, tag "电影" with 12 responses and 3 right gives "电影  12人回答，3人答对".
		return item.getFeed_tag_desc() + "  " + item.getResponse_num() + "人回答，" + item.getRight_num() + "人答对";
	}

	@Override
	CharSequence content(MixDataBean item) {
		return ParseMsgUtils.convetToHtml(item.getFeed_po(), context);
	}
}
