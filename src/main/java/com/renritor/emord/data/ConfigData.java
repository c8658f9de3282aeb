/*
 * Holds one configuration entry as three strings: a key, a display text and a value. They are
 * exposed through plain getters and setters that store whatever they are given, null included.
 */
package com.renritor.emord.data;

public class ConfigData{
	
	/**
	 * 配置项的主键
	 */
	private String key_string;
	/**
	 * 配置项的说明文字，用于界面中显示
	 */
	private String text_string;
	/**
	 * 配置项的值
	 */
	private String value_string;
	
	public void setKey_string(String key_string){
		this.key_string = key_string;
	}
	
	public void setText_string(String text_string){
		this.text_string = text_string;
	}
	
	public void setValue_string(String value_string){
		this.value_string = value_string;
	}
	
	public String getKey_string(){
		return key_string;
	}
	
	public String getText_string(){
		return text_string;
	}
	
	public String getValue_string(){
		return value_string;
	}
}
