/*
 * Question list response whose data is a plain list of QuestionlistInfoBean entries, with no count
 * wrapper, kept next to the errno and errmsg strings.
 */
package com.renritor.emord.domain;

import java.util.List;

/**
 * 问题列表
 * 
 * */
public class QuestionListBean extends ResultBean {
	private static final long serialVersionUID = -2756867834648808734L;
	/**
	 * Stays null until setData runs, so callers must check it before iterating.
	 */
	private List<QuestionlistInfoBean>data;
	private String errno;
	private String errmsg;
	public List<QuestionlistInfoBean> getData() {
		return data;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public String getErrno() {
		return errno;
	}
	
	/**
	 * 回答问题列表
	 * @param data 
	 **/
	public void setData(List<QuestionlistInfoBean> data) {
		this.data	=	 data;
	}
	/**
	 * 错误结果 msg
	 * @param errmsg 
	 **/
	public void setErrmsg(String errmsg) {
		this.errmsg	=	 errmsg;
	}
	/**
	 * 错误编号
	 * @param errno 
	 **/
	public void setErrno(String errno) {
		this.errno	=	 errno;
	}
}
