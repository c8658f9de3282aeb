/*
 * Turns one character into a pinyin syllable with a trailing tone digit. Ideographs go through
 * pinyin4j, digits 1 to 9 map to fixed readings, and any other character is returned with "1"
 * appended. toPinYinNullNone then strips that final digit and normalises a few spellings.
 */
package com.renritor.emord.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HanZiToPinYinUtils {

	public static String toPinYin(char word){
		
		// A new format is built on each call: lowercase, the tone as a trailing number and ü kept
		// as the Unicode letter.
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
         
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
 
    	defaultFormat.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
 
    	defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
    	
		try {
			// CJK unified ideographs range U+4E00..U+9FA5
			if (word >= 19968 && word <= 40869) {
				String pinYin[] = PinyinHelper.toHanyuPinyinStringArray(word, defaultFormat);  
				// A character with no known reading gives null, and a fixed fallback syllable is
				// returned instead.
				if(pinYin == null) {
					return "wen3";
				}else {
					// A character with several readings yields several entries, and only the first
					// is used.
					return pinYin[0];
				}
			}else if(word == '1'){
				return "yi1";
			}else if(word == '2'){
				return "er1";
			}else if(word == '3'){
				return "san1";
			}else if(word == '4'){
				return "si1";
			}else if(word == '5'){
				return "wu1";
			}else if(word == '6'){
				return "liu1";
			}else if(word == '7'){
				return "qi1";
			}else if(word == '8'){
				return "ba1";
			}else if(word == '9'){
				return "jiu1";
			}else{
				// For example 'a' becomes "a1", so removing the last character gives back the
				// character itself.
				return String.valueOf(word) + "1";
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		} 
		return "";
	}

	/**
	 * Drops the last character, the tone digit: "zhong1" becomes "zhong"; ü is written as v and
	 * shei, zhei as shui, zhe, as the dictionary stores them. If toPinYin returned "",
	 * substring(0, -1) throws StringIndexOutOfBoundsException.
	 */
	public static String toPinYinNullNone(char word){
		String s = toPinYin(word);
	
		return s.substring(0, s.length()-1).replace("ü", "v").replace("shei", "shui").replace("zhei", "zhe");
	}

}
