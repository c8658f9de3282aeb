/*
 * Record for one Nhwd entry: the question ids qid and nid, question_title, txt and po, the
 * author's UserInfoBean, the creation time and the comment and right_num counts. NhwdListDataBean
 * holds these in a list; every member is a plain getter or setter.
 */
package com.renritor.emord.domain;

/**
 * 年会问答list
 * */
public class NhwdDataBean extends ResultBean {

	private static final long serialVersionUID = 5409071063390578510L;
	private String nid;
	private String qid;
	private String txt;
	private String po;
	/**
	 * wap_comment_num, right_num and app_comment_num are strings and need parsing before they can
	 * be used as numbers.
	 */
	private String wap_comment_num;
	private String right_num;
	private String question_title;
	/**
	 * Kept as text exactly as set; no date parsing happens here.
	 */
	private String create_time;
	/**
	 * setUser_info stores the reference it is given, so later changes to that UserInfoBean show
	 * through this record.
	 */
	private UserInfoBean user_info;
	private String app_comment_num;

	public String getApp_comment_num() {
		return app_comment_num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getNid() {
		return nid;
	}

	public String getPo() {
		return po;
	}

	public String getQid() {
		return qid;
	}

	public String getQuestion_title() {
		return question_title;
	}

	public String getRight_num() {
		return right_num;
	}

	public String getTxt() {
		return txt;
	}

	public UserInfoBean getUser_info() {
		return user_info;
	}

	public String getWap_comment_num() {
		return wap_comment_num;
	}

	public void setApp_comment_num(String app_comment_num) {
		this.app_comment_num = app_comment_num;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setPo(String po) {
		this.po = po;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setQuestion_title(String question_title) {
		this.question_title = question_title;
	}

	public void setRight_num(String right_num) {
		this.right_num = right_num;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public void setUser_info(UserInfoBean user_info) {
		this.user_info = user_info;
	}

	public void setWap_comment_num(String wap_comment_num) {
		this.wap_comment_num = wap_comment_num;
	}

}
