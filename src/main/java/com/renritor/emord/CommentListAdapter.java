/*
 * The title is the commenter's name, plus a marker only when is_right is the string "1"; any other
 * value, null included, adds nothing. The content is the comment text.
 */
package com.renritor.emord;

import com.renritor.emord.domain.QuestionNoteCommentListDataBean;

/**
 * The comments of an answer note: who, whether they guessed it, and what they wrote.
 */
class CommentListAdapter extends RowAdapter<QuestionNoteCommentListDataBean> {

	CommentListAdapter(RecordDetailsActivity activity) {
		super(activity, activity.comments);
	}

	@Override
	CharSequence title(QuestionNoteCommentListDataBean item) {
		return item.getUname() + ("1".equals(item.getIs_right()) ? "  答对了" : "");
	}

	@Override
	CharSequence content(QuestionNoteCommentListDataBean item) {
		return item.getComment_content();
	}
}
