/*
 * Stores two text fields, po and txt, which are set and read through plain accessors with no
 * checks; both stay null until set.
 */
package com.renritor.emord.domain.feed;

import com.renritor.emord.domain.ResultBean;

public class EmotionDataBean extends ResultBean {

	private static final long serialVersionUID = -1855505208441425592L;
	private String po;
	private String txt;

	public String getPo() {
		return po;
	}

	public String getTxt() {
		return txt;
	}

	public void setPo(String po) {
		this.po = po;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}
}
