/*
 * One page of Bqw items: a count held as text, and the BqwDataBean list, which stays null until
 * setList runs.
 */
package com.renritor.emord.domain;

import java.util.List;

/**
 * 抬杠文的 列表 <br>
 *  总数
 * */
public class BqwListDataBean extends ResultBean {

	private static final long serialVersionUID = -3313657586654281562L;
	private String count;

	public String getCount() {
		return count;
	}

	private List<BqwDataBean>list;

	public List<BqwDataBean> getList() {
		return list;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setList(List<BqwDataBean> list) {
		this.list = list;
	}
	
}
