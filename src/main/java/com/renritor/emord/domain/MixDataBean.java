/*
 * Record for one entry of a mixed list. It joins Bqw-style fields (txt, like and dislike counts
 * and flags, tagid, user_info), question fields that also appear in NhwdDataBean (qid,
 * question_title, nid, right_num, comment counts) and feed fields (fid, feed_txt, feed_po,
 * tag_id). type starts as "1" and feed_tag_desc starts as a fixed notice that the server sent no
 * description. MixListDataBean holds these in a list, and MixWholeBean wraps that list with errno
 * and errmsg.
 */
package com.renritor.emord.domain;

/**
 * 猫扒首页列表的 数据
 * 
 * */
public class MixDataBean extends ResultBean {

	/**
	 * Fixed serialization id; changing it breaks reading copies serialized before.
	 */
	private static final long serialVersionUID = 4322666497905283860L;
	/**
	 * Local int that stays 0 until setPositionLabel is called; the other fields hold response
	 * values as strings or booleans.
	 */
	private int positionLabel;

	private String ctime;
	private String po;
	private String dislike;
	private UserInfoBean user_info;
	private String like;
	private String txt;
	private String tagid;
	/**
	 * like_status, dislike_status and collect_status stay false unless set.
	 */
	private boolean like_status;
	private boolean dislike_status;

	/**
	 * Same names as in NhwdDataBean; these stay null unless set.
	 */
	private String qid;
	private String question_title;
	private String nid;
	private String right_num;
	/**
	 * app_comment_num and wap_comment_num are separate string counts, each read only through its
	 * own getter.
	 */
	public String getApp_comment_num() {
		return app_comment_num;
	}

	public String getCollection_num() {
		return collection_num;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getCtime() {
		return ctime;
	}

	public String getDislike() {
		return dislike;
	}

	public String getFeed_po() {
		return feed_po;
	}

	/**
	 * Never null unless setFeed_tag_desc(null) is called, because the field starts with a default
	 * notice.
	 */
	public String getFeed_tag_desc() {
		return feed_tag_desc;
	}

	public String getFeed_txt() {
		return feed_txt;
	}

	public String getFid() {
		return fid;
	}

	/**
	 * id and fid, tagid and tag_id, txt and feed_txt, po and feed_po are distinct fields, so a
	 * value set under one name does not show up under the other.
	 */
	public String getId() {
		return id;
	}

	public String getLike() {
		return like;
	}

	public String getNid() {
		return nid;
	}

	public String getPo() {
		return po;
	}

	public int getPositionLabel() {
		return positionLabel;
	}

	public String getQid() {
		return qid;
	}

	public String getQuestion_title() {
		return question_title;
	}

	public String getResponse_num() {
		return response_num;
	}

	public String getRight_num() {
		return right_num;
	}

	public String getShare_num() {
		return share_num;
	}

	public String getTag_id() {
		return tag_id;
	}

	public String getTagid() {
		return tagid;
	}

	public String getTxt() {
		return txt;
	}

	/**
	 * Returns "1" unless setType has stored another value, which may include null.
	 */
	public String getType() {
		return type;
	}

	public UserInfoBean getUser_info() {
		return user_info;
	}

	public String getWap_comment_num() {
		return wap_comment_num;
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

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setDislike(String dislike) {
		this.dislike = dislike;
	}

	public void setDislike_status(boolean dislike_status) {
		this.dislike_status = dislike_status;
	}

	public void setFeed_po(String feed_po) {
		this.feed_po = feed_po;
	}

	public void setFeed_tag_desc(String feed_tag_desc) {
		this.feed_tag_desc = feed_tag_desc;
	}

	public void setFeed_txt(String feed_txt) {
		this.feed_txt = feed_txt;
	}

	public void setFid(String fid) {
		this.fid = fid;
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

	public void setNid(String nid) {
		this.nid = nid;
	}

	public void setPo(String po) {
		this.po = po;
	}

	public void setPositionLabel(int positionLabel) {
		this.positionLabel = positionLabel;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setQuestion_title(String question_title) {
		this.question_title = question_title;
	}

	public void setResponse_num(String response_num) {
		this.response_num = response_num;
	}

	public void setRight_num(String right_num) {
		this.right_num = right_num;
	}

	public void setShare_num(String share_num) {
		this.share_num = share_num;
	}

	public void setTag_id(String tag_id) {
		this.tag_id = tag_id;
	}

	public void setTagid(String tagid) {
		this.tagid = tagid;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUser_info(UserInfoBean user_info) {
		this.user_info = user_info;
	}

	public void setWap_comment_num(String wap_comment_num) {
		this.wap_comment_num = wap_comment_num;
	}

	private String share_num;
	private String fid;
	private String feed_po;
	private String feed_txt;
	private String tag_id;
	/**
	 * Default text that stays when no description is set, so the getter always has text to return.
	 */
	private String feed_tag_desc = "服务器端没有返回描述";
	private String wap_comment_num;
	private String collection_num;
	private String response_num;
	private String app_comment_num;
	private boolean collect_status;;
	private String create_time;
	/**
	 * Starts as "1" and keeps that value until setType is called.
	 */
	private String type = "1";
	private String id;
}
