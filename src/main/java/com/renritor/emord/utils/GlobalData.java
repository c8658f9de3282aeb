/*
 * Static fields hold values shared across the app: display metrics, user identity, list settings,
 * a cached JSON object and a punctuation list. Nothing here synchronizes them except mJSONObject.
 */
package com.renritor.emord.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GlobalData {


	/**
	 * Filled by the static block below with four full-width punctuation marks when the class is
	 * first loaded, before any other code can read it.
	 */
	public static List<String> symbolList = new ArrayList<String>();
	
	static{
		symbolList.add("。");
		symbolList.add("！");
		symbolList.add("？");
		symbolList.add("、");
	}

	public static int GRIDVIEW_ITEMNUMBER = 6; 

	public static int GET_READY = 0;
	public static String [] TAG_NAME = {"全部","正常","表白","女神男神","最热词汇","最炫中国风","一起来吐槽"};
	public static float DENSITY = 0;
	public static int SCREEN_WIDTH = 0;
	public static int SCREEN_HEIGHT = 0;
	public static  List<String> mFloatWindowList = new ArrayList<String>();
	public static int COPY_MODE = 0;
	
	public static int UID = -2;
	public static String username = null;
	public static String usernameTag = null;
	
	/**
	 * Volatile makes a newly assigned reference visible to other threads, but it does not cover
	 * changes made inside the object.
	 */
	public static volatile JSONObject mJSONObject = null;
	
	public static int isFirstLoad = 0;

}
