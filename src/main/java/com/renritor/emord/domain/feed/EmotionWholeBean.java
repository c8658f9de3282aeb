/*
 * Pairs a list of EmotionDataBean entries with errno and errmsg strings; setData keeps the given
 * list reference and getData returns it, so edits to that list show in this object.
 */
package com.renritor.emord.domain.feed;

import com.renritor.emord.domain.ResultBean;

import java.util.List;

public class EmotionWholeBean extends ResultBean{
	private static final long serialVersionUID = -367577050506398673L;
	private List<EmotionDataBean> data;
	private String errno;
	private String errmsg;
	public List<EmotionDataBean> getData() {
		return data;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public String getErrno() {
		return errno;
	}
	public void setData(List<EmotionDataBean> data) {
		this.data = data;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public void setErrno(String errno) {
		this.errno = errno;
	}
}
