/*
 * The success side of LetterCommentListRequest. It shares the activity's comments list and adapter
 * with the error listener. Each reply first ends the refresh and is then checked for errno "0".
 * The more flag tells whether this page follows the comments already shown.
 */
package com.renritor.emord;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.renritor.emord.bean.CommentContentBean;
import com.renritor.emord.util.LogUtil;
import com.renritor.emord.util.ToastUtil;

import java.util.List;

/**
 * Shows a page of comments: the first page replaces the list, a further one (more) is added below.
 */
class LetterCommentListListener implements Response.Listener<String> {

	private final LetterDetailActivity activity;
	private final String id;
	private final boolean more;

	LetterCommentListListener(LetterDetailActivity activity, String id, boolean more) {
		this.activity = activity;
		this.id = id;
		this.more = more;
	}

	@Override
	public void onResponse(String response) {
		activity.listView.onRefreshComplete();
		JSONObject json = JSON.parseObject(response);
		// Any errno other than "0", including a missing one, shows errmsg and leaves the list as
		// it was.
		if (!"0".equals(json.getString("errno"))) {
			ToastUtil.show(json.getString("errmsg"));
			return;
		}
		List<CommentContentBean> page = JSON.parseArray(json.getString("data"), CommentContentBean.class);
		LogUtil.debug("comments before " + id + ": " + page.size());
		if (!more) {
			activity.comments.clear();
		} else if (page.isEmpty()) {
			ToastUtil.show("没有更多评论了");
		}
		activity.comments.addAll(page);
		activity.adapter.notifyDataSetChanged();
	}
}
