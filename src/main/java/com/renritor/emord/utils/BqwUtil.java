/*
 * Turns a piece of text plus a tag string into a decorated string. One code is taken from the tag
 * for each character of the text, and "_" plus that code is passed to
 * ParseMsgUtils.convertFileNameToUnicode. The copy_mode value, one of the seven MODE constants,
 * picks how those converted codes are combined with the text itself or with its pinyin from
 * HanZiToPinYinUtils, cleaned by cleanPinYin. transCodeToSpannable returns the same string as
 * transCodeToBqw for the same arguments and also appends icons to a TextView. Both can pass the
 * result to copy, which strips parenthesized commas and puts it on the system clipboard.
 */
package com.renritor.emord.utils;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

import com.renritor.emord.GApplication;
import com.renritor.emord.domain.BqwItem;

import java.util.List;

public class BqwUtil {
	
	/**
	 * The copy_mode values run from 0 to 6; any other number falls to the default branch of both
	 * switches.
	 */
	private static final int MODE_FORTH = 3;
	private static final int MODE_FIFTH = 4;
	private static final int MODE_SIXTH = 5;
	private static final int MODE_FIRST = 0;
	private static final int MODE_SECOND = 1;
	private static final int MODE_THIRD = 2;
	private static final int MODE_SEVENTH = 6;

	
	/**
	 * Every case first walks the tag, then decides where the text or pinyin goes. For txt "ab",
	 * with c1 and c2 the converted codes: FIRST gives c1c2, SECOND c1c2(ab), THIRD c1c2 followed
	 * by the spaced pinyin of the whole text in parentheses, FORTH c1(a)c2(b), FIFTH c1 then the
	 * pinyin of a in parentheses and the same for b, SIXTH ac1bc2, SEVENTH abc1c2. Any other mode
	 * returns null.
	 */
	public static String transCodeToBqw(String txt, String bqwTag, int copy_mode,boolean toClipboard) {
		String bqw_temp = "";
		String result=null;
		// The working copy is consumed from the front as codes are taken, while bqwTag itself
		// stays whole.
		String bqwtag_temp = bqwTag;
		switch (copy_mode) {
		case MODE_FIRST:
			// The loop runs once per character of txt, not once per tag token, so extra tokens at
			// the tail of the tag go unused. Example: tag "[e]1f600[/e]ab" with txt "xyz" yields
			// the codes "1f600", "a" and "b"; with txt "xyzw" the fourth code is empty.
			for (int i = 0; i < txt.length(); i++) {
				
				// A "[e]code[/e]" token at index 0 gives the code between the
				// markers, and the tag is cut after the closing marker. Otherwise a single
				// character is the code. Once the tag is used up the code is empty, so "_" alone
				// is converted.
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					// A "[e]" at the front needs a matching "[/e]" later in the tag; without one,
					// indexOf returns -1 and substring throws.
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				bqw_temp += ParseMsgUtils.convertFileNameToUnicode("_" + code);
			}
			result =bqw_temp;
			break;
		case MODE_SECOND:
			// Same tag walk as MODE_FIRST; the raw text is added afterwards in parentheses.
			for (int i = 0; i < txt.length(); i++) {
				
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				bqw_temp += ParseMsgUtils.convertFileNameToUnicode("_" + code);
			}
			 
			result =bqw_temp+ "(" + txt + ")";
			break;
		case MODE_THIRD:
			for (int i = 0; i < txt.length(); i++) {
				
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				bqw_temp += ParseMsgUtils.convertFileNameToUnicode("_" + code);
			}
			String str = "";
			// Pinyin for the whole text is built after all codes, each syllable cleaned and
			// followed by one space, so the closing parenthesis comes right after a space.
			for (int k = 0; k < txt.length(); k++) {
				String temp = HanZiToPinYinUtils
						.toPinYin(txt.charAt(k));
				temp = cleanPinYin(temp) + " ";
				str += temp;
			}
			result =bqw_temp+ "(" + str + ")";
			break;
		case MODE_FORTH:
			for (int i = 0; i < txt.length(); i++) {
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				bqw_temp += ParseMsgUtils.convertFileNameToUnicode("_" + code);
				// Each converted code is followed directly by its own source character in
				// parentheses, keeping code and character paired.
				String zi = txt.substring(i, i + 1);
				bqw_temp += "(" + zi + ")";
			}
			result =bqw_temp;
			break;
		case MODE_FIFTH:
			for (int i = 0; i < txt.length(); i++) {
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				
				bqw_temp += ParseMsgUtils.convertFileNameToUnicode("_" + code);
				// Each converted code is followed by the cleaned pinyin of its own character in
				// parentheses.
				String pinyin = HanZiToPinYinUtils
						.toPinYin(txt.charAt(i));
				pinyin = "(" + cleanPinYin(pinyin) + ")";
				bqw_temp += pinyin;
			}
			result =bqw_temp;
			break;
		case MODE_SIXTH:
			for (int i = 0; i < txt.length(); i++) {
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				String code_temp = ParseMsgUtils.convertFileNameToUnicode("_"
						+ code);
				String zi = txt.substring(i, i + 1);
				// Here the character comes before its code rather than after it.
				code_temp = zi + code_temp;
				bqw_temp += code_temp;
			}
			result =bqw_temp;
			break;
		case MODE_SEVENTH:
			for (int i = 0; i < txt.length(); i++) {
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				bqw_temp += ParseMsgUtils.convertFileNameToUnicode("_" + code);
			}
			
			// The plain text leads and all converted codes follow it.
			result =txt+bqw_temp;
			break;
		default:
			break;
		}
		
		// copy runs before the return, so the clipboard gets the returned text minus the
		// parenthesized commas that copy removes.
		if(toClipboard){
			copy(result);
		}
		return result;
	}
	
	
	/**
	 * Removes every "(,)" and "(，)" sequence, such as those MODE_FORTH makes when a text character
	 * is an ASCII or full-width comma. It then writes the rest to the clipboard through the
	 * application context from GApplication.
	 */
	public static void copy(String text){
		// The parentheses are escaped because replaceAll takes a regular expression; unescaped,
		// they would form a group and remove bare commas instead.
		String s = text.replaceAll("\\(,\\)", "");
		s=s.replaceAll("\\(，\\)", "");
		// API levels above 11 use android.content.ClipboardManager, and lower levels use the older
		// android.text.ClipboardManager; both get the text through setText.
		if (Build.VERSION.SDK_INT > 11) {
			android.content.ClipboardManager cmb = (android.content.ClipboardManager) GApplication.getApp().getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(s);
		} else {
			android.text.ClipboardManager cmb = (android.text.ClipboardManager) GApplication.getApp().getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(s);
		}
	}
	
	/**
	 * Drops the last character of a toPinYin result, writes ü as v, and rewrites shei and zhei to
	 * shui and zhe anywhere in the string. Example: "nü3" becomes "nv". An empty string is
	 * returned unchanged, which also keeps substring from getting a negative end.
	 */
	private static String cleanPinYin(String strPinYin) {
		if (strPinYin.length() > 0) {
			strPinYin = strPinYin.substring(0, strPinYin.length() - 1);
			strPinYin = strPinYin.replace("ü", "v");
			strPinYin = strPinYin.replace("shei", "shui");
			strPinYin = strPinYin.replace("zhei", "zhe");
		}
		return strPinYin;
	}
	
	/**
	 * Returns the same string as transCodeToBqw for the same txt, bqwTag and copy_mode. In
	 * parallel it appends to copyStyle one icon per character of txt, plus the text or pinyin for
	 * modes that carry it. Items whose id contains "sign" add their tag text, others their image.
	 */
	public static String transCodeToSpannable(String txt, String bqwTag, int copy_mode,boolean toClipboard,TextView copyStyle,TextView copyPicture) {
		// icon is read by the same index i as txt, so convertChar must yield at least txt.length()
		// items or get(i) throws.
		List<BqwItem> icon=BqwUtils.convertChar(GApplication.getApp(), bqwTag);
		String bqw_temp = "";
		String result=null;
		String bqwtag_temp = bqwTag;
		switch (copy_mode) {
		case MODE_FIRST:
			for (int i = 0; i < txt.length(); i++) {
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				bqw_temp += ParseMsgUtils.convertFileNameToUnicode("_" + code);
				if(icon.get(i).getId().contains("sign")){
					copyStyle.append(icon.get(i).getBqwTag());
				}else{
					copyStyle.append(icon.get(i).getBqwImg());
				}
			}
			result =bqw_temp;

			break;
		
		case MODE_SECOND:
			for (int i = 0; i < txt.length(); i++) {
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				bqw_temp += ParseMsgUtils.convertFileNameToUnicode("_" + code);
				if(icon.get(i).getId().contains("sign")){
					copyStyle.append(icon.get(i).getBqwTag());
				}else{
					copyStyle.append(icon.get(i).getBqwImg());
				}
			}
			// The view gets txt bare, while the returned string wraps it in parentheses.
			copyStyle.append(txt);
			result =bqw_temp+ "(" + txt + ")";
			break;
		case MODE_FIFTH:
			for (int i = 0; i < txt.length(); i++) {
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				bqw_temp += ParseMsgUtils.convertFileNameToUnicode("_" + code);
				String str = HanZiToPinYinUtils
						.toPinYin(txt.charAt(i));
				str = "(" + cleanPinYin(str) + ")";
				if(icon.get(i).getId().contains("sign")){
					copyStyle.append(icon.get(i).getBqwTag());
				}else{
					copyStyle.append(icon.get(i).getBqwImg());
				}
				// The view and the string both get the same parenthesized pinyin after each icon.
				copyStyle.append(str);
				bqw_temp += str;
			}
			result =bqw_temp;
			break;
		case MODE_FORTH:
			for (int i = 0; i < txt.length(); i++) {
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				bqw_temp += ParseMsgUtils.convertFileNameToUnicode("_" + code);
				if(icon.get(i).getId().contains("sign")){
					copyStyle.append(icon.get(i).getBqwTag());
				}else{
					copyStyle.append(icon.get(i).getBqwImg());
				}
				String zi = txt.substring(i, i + 1);
				copyStyle.append("(" + zi + ")");
				bqw_temp += "(" + zi + ")";
			}
			result =bqw_temp;
			break;
		case MODE_SIXTH:
			for (int i = 0; i < txt.length(); i++) {
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				String code_temp = ParseMsgUtils
						.convertFileNameToUnicode("_" + code);
				
				if(icon.get(i).getId().contains("sign")){
					copyStyle.append(icon.get(i).getBqwTag());
				}else{
					copyStyle.append(icon.get(i).getBqwImg());
				}
				String zi = txt.substring(i, i + 1);
				code_temp = zi + code_temp ;
				bqw_temp += code_temp;
				// The view gets the icon followed by the character and its converted code.
				copyStyle.append(code_temp);
			}
			result =bqw_temp;
			break;
		case MODE_THIRD: {
			for (int i = 0; i < txt.length(); i++) {
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				bqw_temp += ParseMsgUtils.convertFileNameToUnicode("_" + code);
				if(icon.get(i).getId().contains("sign")){
					copyStyle.append(icon.get(i).getBqwTag());
				}else{
					copyStyle.append(icon.get(i).getBqwImg());
				}
			}
			String str = "";
			for (int k = 0; k < txt.length(); k++) {
				String temp = HanZiToPinYinUtils
						.toPinYin(txt.charAt(k));
				temp = cleanPinYin(temp) + " ";
				str += temp;
			}
			copyStyle.append("(" + str + ")");
			result =bqw_temp+ "(" + str + ")";
			break;
		}
		case MODE_SEVENTH:
			for (int i = 0; i < txt.length(); i++) {
				int position = bqwtag_temp.indexOf("[e]");
				String code;
				if (position==0) {
					code = bqwtag_temp.substring(position + 3, bqwtag_temp.indexOf("[/e]"));
					int position_post = bqwtag_temp.indexOf("[/e]");
					bqwtag_temp = bqwtag_temp.substring(position_post + 4);
				}else{
					if(bqwtag_temp.length()>0){
						code = bqwtag_temp.substring(0, 1);
						bqwtag_temp = bqwtag_temp.substring(1);
					}else {
						code="";
					}
				}
				bqw_temp += ParseMsgUtils.convertFileNameToUnicode("_" + code);
				if(icon.get(i).getId().contains("sign")){
					copyStyle.append(icon.get(i).getBqwTag());
				}else{
					copyStyle.append(icon.get(i).getBqwImg());
				}
			}
			result =txt+bqw_temp;
			// In the view the text follows the icons, while the returned string puts it first.
			copyStyle.append(txt);
			break;
		default:
			break;
		}
		if(toClipboard){
			copy(result);
		}
		return result;
	}
	
	
}
