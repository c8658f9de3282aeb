/*
 * Pairs a list of TagInfo entries with errno and errmsg strings; nothing here reads errno or
 * errmsg, and data stays null until setData is called.
 */
package com.renritor.emord.domain;

import java.util.List;

public class TagListWholeBean extends ResultBean{
	private static final long serialVersionUID = -7900277040482606417L;
	private List<TagInfo> data;
	private String errno;
	private String errmsg;
	public List<TagInfo> getData() {
		return data;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public String getErrno() {
		return errno;
	}
	public void setData(List<TagInfo> data) {
		this.data = data;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public void setErrno(String errno) {
		this.errno = errno;
	}
}
