/*
 * Detail record for one question page: the ids qid and nid, question_title and txt, po, creation
 * and update times, comment and right_num counts, the collection count, and the square_status and
 * collect_status flags. QuestionAndAnswerDetailsBean carries it as data; every member is a getter
 * or setter with no checks.
 */
package com.renritor.emord.domain;

/**
 * data 外约的bean
 * 问答页面
 * */
public class QuestionAndAnswerDetailsDataBean extends ResultBean {

	/**
	 * Fixed serialization id; changing it breaks reading copies serialized before.
	 */
	private static final long serialVersionUID = -7080349201217745230L;
	/**
	 * Both time fields are strings, stored exactly as set and not parsed.
	 */
	private String create_time;
	private String wap_comment_num;
	private String question_title;
	private String update_time;
	/**
	 * All counts here, including collection_num, are strings and must be parsed before any
	 * arithmetic.
	 */
	private String right_num;
	private String app_comment_num;
	private String nid;
	private String txt;
	private String collection_num;
	private String po;
	private String qid;
	/**
	 * Both flags stay false when nothing sets them.
	 */
	private boolean square_status;
	private boolean collect_status;

	public String getApp_comment_num() {
		return app_comment_num;
	}
	/**
	 * 返回收藏人数 
	 **/
	public String getCollection_num() {
		return collection_num;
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

	/** 返回题目最后更新的时间 */
	public String getUpdate_time() {
		return update_time;
	}

	public String getWap_comment_num() {
		return wap_comment_num;
	}

	/**
	 * 返回用户是否收藏过，收藏true，没收藏为false 
	 **/
	public boolean isCollect_status() {
		return collect_status;
	}

	/**
	 * Returns false unless setSquare_status(true) has been called.
	 */
	public boolean isSquare_status() {
		return square_status;
	}

	public void setApp_comment_num(String app_comment_num) {
		this.app_comment_num = app_comment_num;
	}

	public void setCollect_status(boolean collect_status) {
		this.collect_status = collect_status;
	}

	public void setCollection_num(String collection_num) {
		this.collection_num = collection_num;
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

	public void setSquare_status(boolean square_status) {
		this.square_status = square_status;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setWap_comment_num(String wap_comment_num) {
		this.wap_comment_num = wap_comment_num;
	}

}
