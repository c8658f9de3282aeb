/*
 * Data part of the answer response, holding the is_po flag and the nid string through plain
 * accessors.
 */
package com.renritor.emord.domain;

/**
 * 回答的问题 中data 的信息
 * 
 * */
public class QuestionAnswerInfoBean extends ResultBean {
	private static final long serialVersionUID = 8765572634806943817L;
	/**
	 * Stays false until setIs_po(true) is called.
	 */
	private boolean is_po;
	
	public boolean isIs_po() {
		return is_po;
	}
	private String nid;
	
	public String getNid() {
		return nid;
	}
	
	/**
	 * 是否回答过
	 * @param is_po 
	 **/
	public void setIs_po(boolean is_po) {
		this.is_po	=	 is_po;
	}
	/**
	 * 回答后返回的feed id
	 **/
	public void setNid(String nid) {
		this.nid	=	 nid;
	}

	
}
