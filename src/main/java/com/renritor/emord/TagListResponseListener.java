/*
 * Reply side of the category list request: parses the reply as TagListWholeBean, appends its
 * categories to the activity's tags, has the activity lay them out and only then shows the answer
 * input.
 */
package com.renritor.emord;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.renritor.emord.domain.TagListWholeBean;
import com.renritor.emord.util.MessageUtil;

/**
 * Shows the quiz categories and then the answer field.
 */
class TagListResponseListener implements Response.Listener<String> {
	private final CreateQuesAndAnswActivity activity;

	TagListResponseListener(CreateQuesAndAnswActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// Loading stops before parsing, so it ends even when the reply carries an error.
		activity.stopLoading();
		TagListWholeBean bean = JSON.parseObject(response, TagListWholeBean.class);
		// Any errno other than "0", or a missing data list, only shows the server's message; tags
		// are left as they were and the answer input is not shown here.
		if (!"0".equals(bean.getErrno()) || bean.getData() == null) {
			MessageUtil.showToast(bean.getErrmsg());
			return;
		}
		activity.tags.addAll(bean.getData());
		activity.handleTagList();
		activity.answerInputLayout.setVisibility(View.VISIBLE);
	}
}
