/*
 * Holds one emotion table row as public fields, filled by DBManager.
 */
package com.renritor.emord.dbmaster;

public class EmotionBean {
	
	public int id;
	public int group_id;
	public String path;
	public String code;
	public String pinyin;
	
	public EmotionBean() {
	}

}
