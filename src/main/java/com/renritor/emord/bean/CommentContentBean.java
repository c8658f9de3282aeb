/*
 * Plain public fields with the server's key names, including love_code of the letter commented on.
 */
package com.renritor.emord.bean;

/**
 * One comment on a letter, as the server lists it.
 */
public class CommentContentBean {

	public String id;
	public String love_code;
	public String name;
	public String content;
	public String create_time;
}
