/*
 * Replaces characters of a sentence with emoji codes. BiaoQingWen upper-cases the input and, for
 * each Chinese character or digit, queries the emotion database by pinyin and picks one match at
 * random; A, B, O and P map to fixed codes. Each character with a code becomes the result of
 * ParseMsgUtils.convertFileNameToUnicode on "_" plus the code, and the rest are kept.
 * BiaoQingWenImg renders a string through EmojiParserUtil and convetToHtml, and HasEmoji scans for
 * surrogate pairs.
 */
package com.renritor.emord.utils;

import android.text.SpannableStringBuilder;

import com.renritor.emord.GApplication;
import com.renritor.emord.dbmaster.EmotionBean;

import java.util.List;
import java.util.Random;

public class FunnyUtils {
	
	public static String BiaoQingWen(String Juzi) {
		String s = Juzi.toUpperCase();
		String txtput = "";
		String str, pinyin;
		EmotionBean e;
		// Seeded with the clock, so the pick among several matches for one pinyin can differ from
		// call to call.
		Random ran = new Random(System.currentTimeMillis());
		for (int i = 0; i < s.length(); i++) {
			String strCode = "0000";
			pinyin = "";
			str = "";
			String strPinYin = HanZiToPinYinUtils.toPinYin(s.charAt(i));
			// toPinYin also answers for digits and letters, so only Chinese characters take this
			// branch; digits and letters have their own below.
			if (strPinYin.length() > 0 && StringUtils.isChinese(s.charAt(i))) {
				strPinYin = strPinYin.substring(0, strPinYin.length() - 1).replace("ü", "v").replace("shei", "shui").replace("zhei", "zhe");
				// 呢 is set to "ne" whatever toPinYin returned for it.
				if (s.charAt(i) == '呢')
					strPinYin = "ne";
				List<EmotionBean> lstEmotion = GApplication.getApp().getDBManager().queryEmotion(strPinYin);
				if (lstEmotion.size() > 0) {
					e = lstEmotion.get(ran.nextInt(lstEmotion.size()));
					strCode = e.code;
					pinyin = e.pinyin;
				}
			} else if (s.charAt(i) >= '0' && s.charAt(i) <= '9') {
				// Digits are looked up by the pinyin of their Chinese number name; for example,
				// "3" queries "san".
				switch (s.charAt(i)) {
				case '0':
					strPinYin = "ling";
					break;
				case '1':
					strPinYin = "yi";
					break;
				case '2':
					strPinYin = "er";
					break;
				case '3':
					strPinYin = "san";
					break;
				case '4':
					strPinYin = "si";
					break;
				case '5':
					strPinYin = "wu";
					break;
				case '6':
					strPinYin = "liu";
					break;
				case '7':
					strPinYin = "qi";
					break;
				case '8':
					strPinYin = "ba";
					break;
				case '9':
					strPinYin = "jiu";
					break;
				}
				List<EmotionBean> lstEmotion = GApplication.getApp().getDBManager().queryEmotion(strPinYin);
				if (lstEmotion.size() > 0) {
					e = lstEmotion.get(ran.nextInt(lstEmotion.size()));
					strCode = e.code;
					pinyin = e.pinyin;
				}
			} else {
				switch (s.charAt(i)) {
				case 'A':
					strCode = "1f170";
					break;
				case 'B':
					strCode = "1f171";
					break;
				case 'O':
					strCode = "1f17e";
					break;
				case 'P':
					strCode = "1f17f";
					break;
				}
			}
			str = "" + s.charAt(i);
			// strCode still holding the "0000" literal means no lookup or letter matched, so the
			// character itself is kept.
			if (strCode != "0000") {
				str = ParseMsgUtils.convertFileNameToUnicode("_" + strCode);
			}
			txtput += str;
		}
		return txtput;
	}
	public static SpannableStringBuilder BiaoQingWenImg(String Bqw){
		String str= EmojiParserUtil.getInstance().parseEmoji(Bqw);
		SpannableStringBuilder img= ParseMsgUtils.convetToHtml(str, GApplication.getApp());
		return img;	
	}
	public static Boolean HasEmoji(String text){
	    for (int i=0;i<text.length();i++){
	       int x=text.charAt(i);
	       if ((0xD800<=x)&&(x<=0xDBFF)&&text.length()>1&&(i!=text.length()-1)){
	           // combine the surrogate pair into a code point
	           int y=text.charAt(i+1);
	           // For U+1F600, stored as D83D DE00, this gives 0x3D*0x400 + 0x200 + 0x10000 =
	           // 0x1F600, inside the range tested below. Only high surrogates that are not in the
	           // last position are combined.
	           int z=(x-0xD800)*0x400+(y-0xDC00)+0x10000;
	           if ((0x1D000<=z)&&(z<=0x1F77F)){
	               return true;
	           }
	       }
	    }
	    return false;
	}

}
