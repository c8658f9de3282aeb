/*
 * Describes one feed item: text fields for time, content and identifiers, three counters and a
 * nested UserInfoBean. Every value passes through its accessors unchanged, with no parsing or
 * checks between setter and getter.
 */
package com.renritor.emord.domain.feed;

import com.renritor.emord.domain.ResultBean;
import com.renritor.emord.domain.UserInfoBean;

public class FeedDetailDataBean extends ResultBean {

	private static final long serialVersionUID = 8733457605228863973L;
	private String create_time;
	private String feed_po;
	private String feed_txt;
	private String fid;
	/**
	 * The counters are held as strings, so arithmetic or comparison needs an explicit parse such
	 * as Integer.parseInt, and that parse throws on a null or non-numeric value.
	 */
	private String response_num;
	private String right_num;
	private String share_num;
	private String tag_id;
	private String type;
	/**
	 * Nested user data stays null until setUser_info is called, so a chained call such as
	 * getUser_info().getUname() throws NullPointerException on an instance where it was never set.
	 */
	private UserInfoBean user_info;
	public String getCreate_time() {
		return create_time;
	}
	public String getFeed_po() {
		return feed_po;
	}
	public String getFeed_txt() {
		return feed_txt;
	}
	public String getFid() {
		return fid;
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
	public String getType() {
		return type;
	}
	public UserInfoBean getUser_info() {
		return user_info;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setFeed_po(String feed_po) {
		this.feed_po = feed_po;
	}
	public void setFeed_txt(String feed_txt) {
		this.feed_txt = feed_txt;
	}
	public void setFid(String fid) {
		this.fid = fid;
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
	public void setType(String type) {
		this.type = type;
	}
	public void setUser_info(UserInfoBean user_info) {
		this.user_info = user_info;
	}
}
