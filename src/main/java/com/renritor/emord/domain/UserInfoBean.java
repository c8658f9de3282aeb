/*
 * Carries three user text fields with matching accessors, each null until set. The accessor names
 * keep the underscore, so introspection yields the property user_sign, not userSign.
 */
package com.renritor.emord.domain;

public class UserInfoBean extends ResultBean{
	
	private static final long serialVersionUID = -4753214480845576857L;
	private String ubqname;
	private String uname;
	private String user_sign;

	public String getUbqname() {
		return ubqname;
	}
	public String getUname() {
		return uname;
	}
	public String getUser_sign() {
		return user_sign;
	}
	public void setUbqname(String ubqname) {
		this.ubqname = ubqname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
	}
}
