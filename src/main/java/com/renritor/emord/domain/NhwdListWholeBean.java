/*
 * Top-level Nhwd list response holding the errno and errmsg strings and an NhwdListDataBean in
 * data, read as getData().getList().
 */
package com.renritor.emord.domain;

/**
 * 年会问答列表
 **/
public class NhwdListWholeBean extends ResultBean {

	private static final long serialVersionUID = -8953429803663762202L;
	/** 包含 list数组 */
	private NhwdListDataBean data;
	/**
	 * errno is text, so status checks compare strings.
	 */
	private String errno;

	public NhwdListDataBean getData() {
		return data;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public String getErrno() {
		return errno;
	}

	private String errmsg;

	public void setData(NhwdListDataBean data) {
		this.data = data;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}

}
