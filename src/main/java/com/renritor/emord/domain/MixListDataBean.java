/*
 * One page of mixed-list entries: a count held as text and a list of MixDataBean, which stays null
 * until set.
 */
package com.renritor.emord.domain;

import java.util.List;

/**
 * 猫扒首页列表 列表数据
 * */
public class MixListDataBean extends ResultBean {

	private static final long serialVersionUID = -1335091029591442082L;
	private String count;

	public String getCount() {
		return count;
	}

	private List<MixDataBean>list;

	public List<MixDataBean> getList() {
		return list;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setList(List<MixDataBean> list) {
		this.list = list;
	}
	
}
