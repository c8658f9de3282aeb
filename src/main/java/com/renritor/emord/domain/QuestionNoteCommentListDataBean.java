/*
 * One comment record: cid, msg and comment_content, is_right as a string, create_time, csource,
 * uname, nid, and a QuestionNoteCommentListDataUserInfoBean in user_info.
 * QuestionNoteComentOnListBean holds these in a list; each member is a direct getter or setter.
 */
package com.renritor.emord.domain;

/**
 *评论id,评论内容   用户id   用户昵称    评论时间     user_info用户其他信息 评论是否是精彩回答人的评论
 * cid, txt, is_right
回答问题评论内容
 **/
public class QuestionNoteCommentListDataBean extends ResultBean {

	private static final long serialVersionUID = -9221522764559850423L;
	/**  评论内容  */
	private String msg;
	/* 验证是不是精彩回答人的评论  */
	private String is_right;
	/** 评论时间 */
	private String create_time;
	/**
	 * Stored as text; no allowed values are checked here.
	 */
	private String csource;
	/** 用户昵称 */
	private String uname;
	/** 评论id */
	private String cid;
	/**
	 * comment_content and msg are separate fields, and each accessor reads only its own.
	 */
	private String comment_content;
	private String nid;
	/** user_info用户其他信息 */
	private QuestionNoteCommentListDataUserInfoBean user_info;

	public String getCid() {
		return cid;
	}

	public String getComment_content() {
		return comment_content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getCsource() {
		return csource;
	}

	/**
	 * is_right is text, so a flag check has to compare strings rather than test a boolean.
	 */
	public String getIs_right() {
		return is_right;
	}

	public String getMsg() {
		return msg;
	}

	public String getNid() {
		return nid;
	}

	public String getUname() {
		return uname;
	}

	/**
	 * This user_info uses the comment-specific type, not the UserInfoBean used in the other
	 * records.
	 */
	public QuestionNoteCommentListDataUserInfoBean getUser_info() {
		return user_info;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setCsource(String csource) {
		this.csource = csource;
	}

	public void setIs_right(String is_right) {
		this.is_right = is_right;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUser_info(QuestionNoteCommentListDataUserInfoBean user_info) {
		this.user_info = user_info;
	}
}
