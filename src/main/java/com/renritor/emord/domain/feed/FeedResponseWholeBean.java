/*
 * Pairs a FeedResponseListDataBean payload with errno and errmsg strings.
 */
package com.renritor.emord.domain.feed;

import com.renritor.emord.domain.ResultBean;

public class FeedResponseWholeBean extends ResultBean{
	private static final long serialVersionUID = 2056316543024239906L;
	/**
	 * These fields have package access, so other classes in the feed package can read or assign
	 * them directly and bypass the accessors.
	 */
	String errno;
	String errmsg;
	FeedResponseListDataBean data;
	public FeedResponseListDataBean getData() {
		return data;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public String getErrno() {
		return errno;
	}
	public void setData(FeedResponseListDataBean data) {
		this.data = data;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public void setErrno(String errno) {
		this.errno = errno;
	}
	
}
