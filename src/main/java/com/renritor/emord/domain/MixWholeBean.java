/*
 * Top-level mixed-list response: errno and errmsg strings plus a MixListDataBean in data, so
 * entries are read through getData().getList().
 */
package com.renritor.emord.domain;

/**
 * 猫扒首页列表的的数据
 * */
public class MixWholeBean extends ResultBean {

	private static final long serialVersionUID = -8466169627919516335L;
	/** 猫扒首页列表的 数据 */
	private MixListDataBean data;

	/**
	 * Both status fields are strings, and nothing here ties errno to whether data was filled in.
	 */
	private String errno;

	public MixListDataBean getData() {
		return data;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public String getErrno() {
		return errno;
	}

	private String errmsg;

	public void setData(MixListDataBean data) {
		this.data = data;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}

}
