/*
 * Holds one question entry as plain state: three text fields and a boolean flag, each read and
 * written only through its own getter and setter, with no checks or derived values.
 */
package com.renritor.emord.domain;

public class QuestionlistInfoBean extends ResultBean{
	private static final long serialVersionUID = -1645176255573862527L;
	private String cid;
	private String qid;
	private String question_title;
	private boolean response_status;
	public String getCid() {
		return cid;
	}
	public String getQid() {
		return qid;
	}
	public String getQuestion_title() {
		return question_title;
	}
	/**
	 * This is a boolean is-getter, so bean introspection names the property response_status, which
	 * matches the field name.
	 */
	public boolean isResponse_status() {
		return response_status;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setQid(String qid) {
		this.qid = qid;
	}
	public void setQuestion_title(String question_title) {
		this.question_title = question_title;
	}
	public void setResponse_status(boolean response_status) {
		this.response_status = response_status;
	}
}
