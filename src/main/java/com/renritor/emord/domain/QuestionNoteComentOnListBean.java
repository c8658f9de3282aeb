/*
 * Response listing the comments on an answer: data is a plain list of
 * QuestionNoteCommentListDataBean items, one for each comment, next to the errno and errmsg
 * strings.
 */
package com.renritor.emord.domain;

import java.util.List;

/**
 * 回答问题回复列表 .包含两个属性,data数组和状态信息
 **/
public class QuestionNoteComentOnListBean extends ResultBean {

	private static final long serialVersionUID = 3603410363164168245L;
	/**
	 * setData stores the list reference it is given rather than a copy.
	 */
	private List<QuestionNoteCommentListDataBean>data;
	private String errno;
	private String errmsg;
	
	public List<QuestionNoteCommentListDataBean> getData() {
		return data;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public String getErrno() {
		return errno;
	}
	
	public void setData(List<QuestionNoteCommentListDataBean> data) {
		this.data	=	 data;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg	=	 errmsg;
	}
	public void setErrno(String errno) {
		this.errno	=	 errno;
	}
}
