/*
 * Splits text holding [e]...[/e] emoji markers into BqwItem tokens and joins tokens back into
 * styled text. Plain characters become "sign" items whose tag is the character itself. Markers
 * keep the whole marker as tag and may carry an image span built by ParseMsgUtils. Ids come from
 * the loop index, and the "sign" prefix is how convertCharByPxHeight tells plain characters apart.
 */
package com.renritor.emord.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.renritor.emord.GApplication;
import com.renritor.emord.domain.BqwItem;

import java.util.ArrayList;
import java.util.List;

public class BqwUtils {
	public static SpannableStringBuilder convertBqwItems(List<BqwItem> items){
		BqwItem[] array = new BqwItem[items.size()];
		for(int i = 0; i < items.size(); i++){
			array[i] = items.get(i);
		}
		return convertBqwItems(array);
	}
	
	public static SpannableStringBuilder convertBqwItems(BqwItem... items){
		SpannableStringBuilder bname = new SpannableStringBuilder();
		for(BqwItem item : items){
			// An item with an image span contributes the span, otherwise its tag text. An item
			// with neither adds nothing.
			SpannableStringBuilder bqwImg = item.getBqwImg();
	    	if(bqwImg != null){
	    		bname.append(bqwImg);
	    	} else {
	    		String tag = item.getBqwTag();
	    		if(!TextUtils.isEmpty(tag))
	    			bname.append(tag);
	    	}
	    }
		return bname;
	}
	
	/**
	 * 查找所有的表情字符
	 * @param chs
	 * @return
	 */
	public static List<BqwItem> convertChar(Context ctx, String chs){
		// -1 selects the default BQW_HEIGHT.
		return convertChar(ctx, chs, -1);
	} 
	
	/**
	 * 
	 * @param ctx
	 * @param chs
	 * @param height 单位 dp
	 * @return
	 */
	public static List<BqwItem> convertChar(Context ctx, String chs, int height){
		// Turns each [e]...[/e] marker, left to right, into one item; a character outside the
		// markers becomes a sign item of its own, so there is one item per character.
		List<BqwItem> icons =  new ArrayList<BqwItem>();
		if(!TextUtils.isEmpty(chs)){
			String bqw_strs = chs;
			int length = bqw_strs.length();
			for(int i = 0; i < length; i++){
				BqwItem item = new BqwItem();
			
				if (!bqw_strs.startsWith("[e]")) {
					// Text not starting with a marker has its first character wrapped, so it is
					// handled as a one-character marker.
					bqw_strs = "[e]" + bqw_strs.charAt(0) + "[/e]" + bqw_strs.substring(1);
				}
				int startIndexOf = bqw_strs.indexOf("[e]");
				int endIndexOf = bqw_strs.indexOf("[/e]");
				if (startIndexOf == -1 || endIndexOf == -1) {//不是表情字体
					break;
				}
				String bqw_str = bqw_strs.substring(startIndexOf, endIndexOf + 4);
				// A marker around one character is 8 long, so "[e]a[/e]" yields a sign item with
				// tag "a". Even a real marker holding a single character is therefore treated as
				// plain text.
				if(bqw_str.length() < 9){
					item.setBqwTag(bqw_str.substring(3, 4));
					item.setId("sign_" + i);
					icons.add(item);
				} else{
					item.setBqwTag(bqw_str);
					item.setId(i + "");
					SpannableStringBuilder bqwimg;
					if (height == -1) {
						// Heights are in dp and scaled by screen density: the default 26 dp at
						// density 2.0 gives 52 px.
						bqwimg = ParseMsgUtils.convetToHtmlByPx(bqw_str, ctx, (int) (GlobalConstant.BQW_HEIGHT * GApplication.getApp().density));
					} else {
						bqwimg = ParseMsgUtils.convetToHtmlByPx(bqw_str, ctx, (int) (height * GApplication.getApp().density));
					}
					item.setBqwImg(bqwimg);
					icons.add(item);
				}
				
				if(i != length){
					// Drops everything through the first "[/e]". For "a[e]xy[/e]b", pass 0 gives
					// sign_0 for "a", and pass 1 gives item "1" with an image for "[e]xy[/e]".
					// Pass 2 gives sign_2 for "b", and the empty remainder ends the loop.
					bqw_strs = bqw_strs.substring(bqw_strs.indexOf("[/e]") + 4);
					if(TextUtils.isEmpty(bqw_strs)){
						break;
					}
				}
			}	
		}
		
		return icons;
	}
	
	/**
	 * Same as convertChar, but the height of the images is given in pixels.
	 */
	public static List<BqwItem> convertCharByPxHeight(Context ctx, String chs, int pxHeight){
		List<BqwItem> icons = convertTagToCode(ctx, chs);
		for(BqwItem item : icons){
			// Relies on convertTagToCode giving plain characters ids that start with "sign_".
			// Marker items get an image at the given pixel height, with no density scaling.
			if(!item.getId().contains("sign")){
				item.setBqwImg(ParseMsgUtils.convetToHtmlByPx(item.getBqwTag(), ctx, pxHeight));
			}
		}
		return icons;
	}
	
	/**
	 * Same splitting as convertChar, but no images are built; items carry only tags and
	 * ids.
	 */
	public static List<BqwItem> convertTagToCode(Context ctx, String chs) {
		List<BqwItem> icons =  new ArrayList<BqwItem>();
		if(!TextUtils.isEmpty(chs)){
			String bqw_strs = chs;
			int length = bqw_strs.length();
			for(int i = 0; i < length; i++){
				BqwItem item = new BqwItem();
				
				if (!bqw_strs.startsWith("[e]")) {
					bqw_strs = "[e]" + bqw_strs.charAt(0) + "[/e]" + bqw_strs.substring(1);
				}
				int startIndexOf = bqw_strs.indexOf("[e]");
				int endIndexOf = bqw_strs.indexOf("[/e]");
				if (startIndexOf == -1 || endIndexOf == -1) {//不是表情字体
					break;//不再进行表情字符转换操作的，直接退出
				}
				String bqw_str = bqw_strs.substring(startIndexOf, endIndexOf + 4);
				if(bqw_str.length() < 9){
					item.setBqwTag(bqw_str.substring(3, 4));
					item.setId("sign_" + i);
					icons.add(item);
				}else{
					item.setBqwTag(bqw_str);
					item.setId(i + "");
					icons.add(item);
				}
				
				if(i != length){
					bqw_strs = bqw_strs.substring(bqw_strs.indexOf("[/e]") + 4);
					if(TextUtils.isEmpty(bqw_strs)){
						break;
					}
				}
			}	
		}
		
		return icons;
	}
	
	
}
