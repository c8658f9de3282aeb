/*
 * Holds one po table row; DBManager.queryGroup fills only txt and po.
 */
package com.renritor.emord.dbmaster;

public class PoBean {
	
	
	public int id;
	public int uid;
	public String txt;
	public String po;
	
	public PoBean() {

	}
}
