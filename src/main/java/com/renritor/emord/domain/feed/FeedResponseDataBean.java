/*
 * Describes one response entry: text fields, a boolean is_anony flag and a nested UserInfoBean,
 * each moved through plain accessors without checks.
 */
package com.renritor.emord.domain.feed;

import com.renritor.emord.domain.ResultBean;
import com.renritor.emord.domain.UserInfoBean;

public class FeedResponseDataBean extends ResultBean {

	private static final long serialVersionUID = -4340485803005419215L;
	private String content;
	private String create_time;
	private String id;
	private boolean is_anony;
	private String is_right;
	private String msg;
	private String source_type;
	private String uname;
	public String getContent() {
		return content;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getId() {
		return id;
	}
	
	/**
	 * This is a boolean is-getter on a field that already starts with is, so introspection names
	 * the property is_anony; renaming the getter changes that property name.
	 */
	public boolean isIs_anony() {
		return is_anony;
	}
	/**
	 * is_right is a String, not a boolean, so the property is_right has type String and any true
	 * or false test must compare text.
	 */
	public String getIs_right() {
		return is_right;
	}
	public String getMsg() {
		return msg;
	}
	public String getSource_type() {
		return source_type;
	}
	public String getUname() {
		return uname;
	}
	public UserInfoBean getUser_info() {
		return user_info;
	}
	/**
	 * The field is declared after the getters, which does not matter for an instance field without
	 * an initializer; it stays null until setUser_info runs.
	 */
	private UserInfoBean user_info;
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public void setIs_anony(boolean is_anony) {
		this.is_anony = is_anony;
	}
	public void setIs_right(String is_right) {
		this.is_right = is_right;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setSource_type(String source_type) {
		this.source_type = source_type;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public void setUser_info(UserInfoBean user_info) {
		this.user_info = user_info;
	}
}
