/*
 * Extra user details attached to a comment, holding ubqname and user_sign as strings that are set
 * and read through plain accessors.
 */
package com.renritor.emord.domain;

/**
 * 每条评论中的用户信息 user_info
 **/
public class QuestionNoteCommentListDataUserInfoBean extends ResultBean {

	private static final long serialVersionUID = 4106107605192455526L;
	//qwbid qwb号
	private String ubqname;
	//user_sign 用户签名
	private String user_sign;
	
	/**
	 * Both values stay null until their setters are called.
	 */
	public String getUbqname() {
		return ubqname;
	}
	public String getUser_sign() {
		return user_sign;
	}
	
	public void setUbqname(String ubqname) {
		this.ubqname	=	 ubqname;
	}
	public void setUser_sign(String user_sign) {
		this.user_sign	=	 user_sign;
	}
}
