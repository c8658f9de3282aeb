/*
 * Top-level response for a Bqw list: errno and errmsg hold the status, and data holds the
 * BqwListDataBean page, so items are read through getData().getList().
 */
package com.renritor.emord.domain;

/**
 * 美词的列表
 * */
public class BqwListWholeBean extends ResultBean {

	private static final long serialVersionUID = -5581629252183942671L;
	/** 抬杠文返回数据 */
	private BqwListDataBean data;
	/**
	 * errno is a string, so status checks compare text rather than numbers.
	 */
	private String errno;

	public BqwListDataBean getData() {
		return data;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public String getErrno() {
		return errno;
	}

	private String errmsg;

	public void setData(BqwListDataBean data) {
		this.data = data;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}

}
