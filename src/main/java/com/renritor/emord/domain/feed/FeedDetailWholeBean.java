/*
 * Pairs one MixDataBean payload with errno and errmsg strings; unlike the list wrappers, data is a
 * single object, null until setData, and nothing here reads errno.
 */
package com.renritor.emord.domain.feed;

import com.renritor.emord.domain.MixDataBean;
import com.renritor.emord.domain.ResultBean;

public class FeedDetailWholeBean extends ResultBean{
	
	private static final long serialVersionUID = -229067882288962009L;
	private MixDataBean data;
	private String errno;
	private String errmsg;
	public MixDataBean getData() {
		return data;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public String getErrno() {
		return errno;
	}
	public void setData(MixDataBean data) {
		this.data = data;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public void setErrno(String errno) {
		this.errno = errno;
	}
	
	
}
