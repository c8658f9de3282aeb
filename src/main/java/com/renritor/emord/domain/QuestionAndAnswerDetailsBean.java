/*
 * Top-level response for a question details page: errno and errmsg status strings, with the detail
 * record held in data as a QuestionAndAnswerDetailsDataBean.
 */
package com.renritor.emord.domain;

/**
 * 问答页面最外层的 包含 errno errmsg data 
 * 问答页面
 * */
public class QuestionAndAnswerDetailsBean extends ResultBean {

	private static final long serialVersionUID = -6376607708360505609L;
	private QuestionAndAnswerDetailsDataBean data;
	/**
	 * Both status fields are strings, and nothing in this class links errno to whether data was
	 * filled in.
	 */
	private String errno;

	public QuestionAndAnswerDetailsDataBean getData() {
		return data;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public String getErrno() {
		return errno;
	}

	private String errmsg;

	public void setData(QuestionAndAnswerDetailsDataBean data) {
		this.data = data;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}
}
