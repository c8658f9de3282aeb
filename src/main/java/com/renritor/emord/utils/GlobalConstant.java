/*
 * Collects app-wide constants: storage paths, preference keys, asset file names, emoji height, tag
 * tables, origin codes, share targets, endpoint URLs and message codes. As interface fields they
 * are all implicitly public static final. The two paths are computed from
 * UnclassifiedUtils.getSDPath() when the interface is first initialised.
 */
package com.renritor.emord.utils;

/**
 * 全局常量设置
 */
public interface GlobalConstant {
	/**
	 * Both paths are fixed at initialisation time, so a later change of storage location is not
	 * reflected in them.
	 */
	public static final String BASE_PATH = UnclassifiedUtils.getSDPath()
			+ "/emord/";
	public static final String BASE_PATH_CACHE = UnclassifiedUtils.getSDPath()
			+ "/emord/cache/";

	// 首选项数据存储（首选项的键）
	String PREFERENCE_VERSION_NAME = "preference_version_name";
	/**
	 * Preference keys name stored values, so renaming one makes previously saved data unreachable.
	 */
	String PREFERENCE_VERSION_CODE = "preference_version_code";
	String PREFERENCE_WINDOW_WIDTH = "window_width";
	String PREFERENCE_WINDOW_HEIGHT = "window_height";
	String PREFERENCE_WINDOW_DENSITY = "window_density";
	/** 设备唯一标识 */
	String PREFE_DEVICE_ID = "preference_device_id";
	/** 是否显示信件详情介绍页面 */
	String PREFE_INTRODUCE_VISIBLE = "introduce_visible";
	/** 存放模板数据json的库文件 */
	String EMOTION_LIST = "emotionList.json";
	/** 存放更新的数据模板数据json的库文件 */
	String UPDATE_EMOTION_LIST = "updateEmotion.json";
	
	/** 更新的信纸模板 */
	String LETTER_TEMPLATE_JSON = "letterTemplate.json";
	/** 信纸模板分类 */
	String CATEGORY_INFO_JSON = "categoryInfo.json";
	String PREFER_YOUR_NAME = "your_name";
	String PREFER_HER_NAME = "her_name";
	String PREFER_TEMPLATE_RANGE = "template_range";
	String PREFER_COMMENT_NAME = "comment_name";
	
	/**
	 * Emoji height in dp; BqwUtils multiplies it by screen density when no height is given.
	 */
	int BQW_HEIGHT = 26;

	/**
	 * Preference keys of the cached first page of each square tag, in GlobalData.TAG_NAME order.
	 */
	String[] CACHE = {"cache_tag_0", "cache_tag_1", "cache_tag_2", "cache_tag_3",
			"cache_tag_4", "cache_tag_5", "cache_tag_6"};
	/**
	 * Server tag ids of the square tags, in GlobalData.TAG_NAME order; 0 is "全部" (all).
	 */
	int[] TAGID = {0, 1, 2, 3, 4, 5, 6};

	int FROM_WP_WRITE = 1;//发布留言
	int FROM_WP_OLD = 2;//使用模板
	int FROM_WP_MOBAN = 3;//换一套
	
	/**
	 * 分享闪图需要用到的参数
	 */
	// QQ的包名
	String QQ = "com.tencent.mobileqq";
	// 新浪微博的包名
	String WEIBO = "com.sina.weibo";
	// 微信的包名
	String WEIXIN = "com.tencent.mm";
	String NEW_HOST = "app-web.example";
	/**
	 * Every endpoint below is built from NEW_HOST, so changing it moves them all.
	 */
	String NEW_SHARE_WAP_LINK = "http://" + NEW_HOST + "/c/";
	
	String POST_TRANSLATE_LOVE_LETTER = "http://"+ NEW_HOST +"/Mobile/LoveLetter/translateLoveLetter";//信件翻译接口
	
	String POST_TRANSLATE_LOVE_LETTER_V1 = "http://"+ NEW_HOST +"/Mobile/LoveLetter/translateLoveLetter_v1";//情书翻译接口v1
	
	String GET_ADD_LOVE_LETTER_SHARE_NUM = "http://"+ NEW_HOST +"/Mobile/LoveLetter/addLoveLetterShareNum";//情书分享统计接口
	
	String GET_ADD_TEMPLATE_SHARE_NUM = "http://"+ NEW_HOST +"/Mobile/LoveLetter/addTemplateShareNum";//模板分享统计接口
	
	String GET_GET_LOVE_LETTER_COMMENT_NUM = "http://"+ NEW_HOST +"/Mobile/LoveLetter/getLoveLetterCommentNum";//情书评论数目接口
	
	String GET_GET_LOVE_LETTER_COMMENT_LIST = "http://"+ NEW_HOST +"/Mobile/LoveLetter/getLoveLetterCommentList";//情书评论列表接口
	
	String POST_COMMENT_LOVE_LETTER = "http://"+ NEW_HOST +"/Web/LoveLetter/commentLoveLetter";//情书发布评论接口
	
	/**
	 * The three message codes take the distinct values 2, 3 and 4.
	 */
	int MSG_CHECK_VERSION = 0X2;
	int MSG_INITIALIZE = 0X3;
	/** 初始化的时候，处理进度 */
	int MSG_INITIALIZE_PROGRESS = 0X4;

}
