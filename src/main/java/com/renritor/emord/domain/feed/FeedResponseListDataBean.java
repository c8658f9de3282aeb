/*
 * Holds a response list with count and right_num totals kept as strings. Both totals start as "0",
 * so an instance whose setters never ran reports "0" rather than null, while list starts null.
 */
package com.renritor.emord.domain.feed;

import com.renritor.emord.domain.ResultBean;

import java.util.List;

public class FeedResponseListDataBean extends ResultBean {

	private static final long serialVersionUID = -4905726262538070025L;
	private String count = "0";
	private String right_num = "0";
	private List<FeedResponseDataBean> list;

	public String getCount() {
		return count;
	}

	public List<FeedResponseDataBean> getList() {
		return list;
	}

	public String getRight_num() {
		return right_num;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setList(List<FeedResponseDataBean> list) {
		this.list = list;
	}

	public void setRight_num(String right_num) {
		this.right_num = right_num;
	}
}
