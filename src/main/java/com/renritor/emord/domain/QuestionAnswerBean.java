/*
 * Response to answering a question: errno and errmsg strings, plus a QuestionAnswerInfoBean in
 * data that holds the resulting nid and the is_po flag.
 */
package com.renritor.emord.domain;

/**
 * 回答的问题
 **/
public class QuestionAnswerBean extends ResultBean {

	private static final long serialVersionUID = 6519965005353651528L;
	private QuestionAnswerInfoBean data;
	/**
	 * errno is a string, so status checks compare text.
	 */
	private String errno;
	public QuestionAnswerInfoBean getData() {
		return data;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public String getErrno() {
		return errno;
	}

	private String errmsg;

	public void setData(QuestionAnswerInfoBean data) {
		this.data = data;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public void setErrno(String errno) {
		this.errno = errno;
	}
}
