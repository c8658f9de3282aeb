/*
 * Models one main-page section read by fastjson: a title, a creation time, a scroll flag and its
 * children. The children arrive as a raw JSON string and are turned into a ChildContentBean list
 * on demand.
 */
package com.renritor.emord.data;

import com.alibaba.fastjson.JSON;
import com.renritor.emord.utils.ListUtils;
import com.renritor.emord.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainContentBean implements Serializable{
	
	private static final long serialVersionUID = -4952468468996685715L;
	private String child_content;
	public long creatTime;
	/**主页标题*/
	public String title;
	private ArrayList<ChildContentBean> _child_content;
	
	/**是否需要滚动*/
	public boolean isScroll = false;

	public void set_child_content(ArrayList<ChildContentBean> _child_content) {
		this._child_content = _child_content;
	}
	
	/**
	 * Returns the list as it stands, without parsing, so it is null until get_child_content or
	 * set_child_content has run.
	 */
	public ArrayList<ChildContentBean> getChildContent() {
		return _child_content;
	}

	public ArrayList<ChildContentBean> get_child_content() {
		// An empty list counts as unparsed, so a string that parses to nothing, or fails to parse,
		// is parsed again on each call. A parse failure is only printed and leaves an empty,
		// non-null list.
		if(_child_content == null || _child_content.size() == 0){
			_child_content = new ArrayList<ChildContentBean>();
			if(!StringUtils.isEmpty(child_content)){
				try {
					List<ChildContentBean> children = JSON.parseArray(child_content,ChildContentBean.class);
					if (!ListUtils.isEmpty(children)) {
						_child_content.addAll(children);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return _child_content;
	}

	public String getChild_content() {
		return child_content;
	}

	public void setChild_content(String child_content) {
		this.child_content = child_content;
	}

	public long getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(long creatTime) {
		this.creatTime = creatTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isScroll() {
		return isScroll;
	}

	public void setIsScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}
	

}
