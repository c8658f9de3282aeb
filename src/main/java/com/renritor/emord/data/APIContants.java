/*
 * Builds every server endpoint URL by appending path segments to HOST, so changing HOST moves all
 * of them together.
 */
package com.renritor.emord.data;

public class APIContants {
	
	/** 主域名 */
	public static final String HOST = "http://app-api.example/";
	/** 工具接口 */
	public static final String TOOL = HOST + "tool/";
	/** 翻译接口 */
	public static final String TRANSLATE = TOOL + "translate";
	/** 配置文件 */
	public static final String CONFIG = HOST + "config/";
	/** 获取配置文件 */
	public static final String GET_CONFIG = CONFIG + "getConfig";
}
