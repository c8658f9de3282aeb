/*
 * Holder for one Bqw item as read from a server response: its text, author UserInfoBean,
 * timestamps, like, dislike and collection counts, and the current user's like, dislike and
 * collect flags, plus a local positionLabel. BqwWholeBean wraps a single instance and
 * BqwListDataBean holds a list of them; every member is a plain getter or setter with no checks.
 */
package com.renritor.emord.domain;

/**
 * 抬杠文的信息
 * */
public class BqwDataBean extends ResultBean {

	/**
	 * Fixed serialization id; changing it stops copies serialized earlier from loading.
	 */
	private static final long serialVersionUID = -4191215746435230496L;
	private String ctime;
	private String po;
	private String dislike;
	private UserInfoBean user_info;
	/**
	 * Counts such as like, dislike and collection_num are stored as text, so callers must parse
	 * them before doing any arithmetic.
	 */
	private String like;
	private String txt;
	private String tagid;
	private String id;
	/**
	 * The three boolean flags stay false when nothing sets them.
	 */
	private boolean like_status;
	private boolean dislike_status;
	private String collection_num;
	private boolean collect_status;
	/**
	 * The only int field; it stays 0 until setPositionLabel is called.
	 */
	private int positionLabel;

	public String getCollection_num() {
		return collection_num;
	}

	public String getCtime() {
		return ctime;
	}

	public String getDislike() {
		return dislike;
	}

	public String getId() {
		return id;
	}

	public String getLike() {
		return like;
	}

	public String getPo() {
		return po;
	}

	public int getPositionLabel() {
		return positionLabel;
	}

	public String getTagid() {
		return tagid;
	}

	public String getTxt() {
		return txt;
	}

	public UserInfoBean getUser_info() {
		return user_info;
	}

	public boolean isCollect_status() {
		return collect_status;
	}

	public boolean isDislike_status() {
		return dislike_status;
	}

	public boolean isLike_status() {
		return like_status;
	}

	public void setCollect_status(boolean collect_status) {
		this.collect_status = collect_status;
	}

	public void setCollection_num(String collection_num) {
		this.collection_num = collection_num;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setDislike(String dislike) {
		this.dislike = dislike;
	}

	public void setDislike_status(boolean dislike_status) {
		this.dislike_status = dislike_status;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLike(String like) {
		this.like = like;
	}

	public void setLike_status(boolean like_status) {
		this.like_status = like_status;
	}

	public void setPo(String po) {
		this.po = po;
	}

	public void setPositionLabel(int positionLabel) {
		this.positionLabel = positionLabel;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	} 

	public void setUser_info(UserInfoBean userInfo) {
		this.user_info = userInfo;
	}

}
