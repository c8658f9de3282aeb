/*
 * Loads the main content list once from a bundled JSON asset and keeps it in a lazily created
 * singleton. fastjson maps the asset's "data" array to MainContentBean objects. Every later
 * getAllData call returns that same list.
 */
package com.renritor.emord.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renritor.emord.utils.ListUtils;
import com.renritor.emord.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class AllDataGetHelper {
	
	private Context ctx = null;
	private ArrayList<MainContentBean> mainContentList;
	private static AllDataGetHelper instance;
	private static final String MAIN_DATA_FILE = "main_emoji_list_content.json";
	
	
	/**
	 * 得到单例
	 * @param ctx
	 * @return
	 */
	public static AllDataGetHelper getInstance(Context ctx){
		// Only the first caller's Context is kept; later calls ignore their argument.
		if(instance == null){
			instance = new AllDataGetHelper(ctx);
		}
		return instance;
	}
	
	private AllDataGetHelper(Context ctx){
		this.ctx = ctx;
	}
	
	/**
	 * 得到所有数据
	 * @return
	 */
	public ArrayList<MainContentBean> getAllData(){
		if(mainContentList == null){
			mainContentList = new ArrayList<MainContentBean>();
			
			String jsondata = NetUtils.getFromAssets(ctx, MAIN_DATA_FILE);
			//根据json数据字符串得到jsonObject对象
			JSONObject jsonObject=JSON.parseObject(jsondata);
			List<MainContentBean> data = JSON.parseArray(jsonObject.getJSONArray("data").toJSONString(),MainContentBean.class);
			if (!ListUtils.isEmpty(data)) {
				mainContentList.addAll(data);
			}
		}
		
		//把子布局解析出来
		for (MainContentBean bean : mainContentList) {
			// Runs on every call, not just the first load. Each bean parses its child JSON string
			// into its child list only while that list is null or empty.
			bean.get_child_content();
		}

		return mainContentList;
	}

}
