/*
 * Top-level response for a single Bqw item, pairing the errno and errmsg status strings with one
 * BqwDataBean in data.
 */
package com.renritor.emord.domain;

/**
 * 美词的 信息
 * 
 * */
public class BqwWholeBean extends ResultBean {

	private static final long serialVersionUID = 5762989396741321924L;
	/** 抬杠文数据*/
	private BqwDataBean data; 
	/**
	 * Nothing here checks errno before data is read, so callers decide whether data can be used.
	 */
	private String errno;

	public BqwDataBean getData() {
		return data;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public String getErrno() {
		return errno;
	}

	private String errmsg;

	public void setData(BqwDataBean data) {
		this.data = data;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}

}
