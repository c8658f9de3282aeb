/*
 * One page of Nhwd entries: a count held as text and the NhwdDataBean list, both null until their
 * setters run.
 */
package com.renritor.emord.domain;

import java.util.List;

/**
 * 问答list数据
 **/
public class NhwdListDataBean extends ResultBean {

	private static final long serialVersionUID = -8953429803663762202L;
	private String count;

	public String getCount() {
		return count;
	}

	private List<NhwdDataBean> list;

	public List<NhwdDataBean> getList() {
		return list;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setList(List<NhwdDataBean> list) {
		this.list = list;
	}

}
