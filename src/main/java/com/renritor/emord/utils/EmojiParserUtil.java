/*
 * A singleton that turns the emoji in a text into "[e]code[/e]" markup, using the codes in the
 * emotion table. Each call reads the table into a map from emoji characters to code. It then scans
 * the text, copying existing markup, matching two-code-point emoji before single ones, and copying
 * any other character unchanged.
 */
package com.renritor.emord.utils;

import android.database.Cursor;

import com.renritor.emord.GApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns the emoji in a text into tag markup: each emoji becomes "[e]code[/e]", where code is
 * the dictionary code it was made from (see ParseMsgUtils.convertFileNameToUnicode), so it also
 * names the picture emoji/emoji_code.png. Other characters and existing markup are kept.
 */
public class EmojiParserUtil {

    private static final EmojiParserUtil INSTANCE = new EmojiParserUtil();

    private EmojiParserUtil() {
    }

    public static EmojiParserUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Emoji of two code points (keycaps, flags) are matched before single ones. An emoji outside
     * the dictionary but beyond U+FFFF gets its hex code point as code.
     */
    public String parseEmoji(String text) {
        // The dictionary is read anew on every call, so rows imported since the last call are
        // picked up.
        Map<String, String> codes = loadCodes();
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int markupEnd = text.startsWith("[e]", i) ? text.indexOf("[/e]", i) : -1;
            if (markupEnd != -1) {
                result.append(text, i, markupEnd + 4);
                // Existing markup is copied whole and skipped, so parsing text twice gives the
                // same result.
                i = markupEnd + 4;
                continue;
            }
            int first = text.codePointAt(i);
            int next = i + Character.charCount(first);
            // The pair is tried only when another code point follows. The longer match wins, so a
            // base character followed by a modifier becomes one tag, not two.
            if (next < text.length()) {
                int end = next + Character.charCount(text.codePointAt(next));
                String code = codes.get(text.substring(i, end));
                if (code != null) {
                    result.append("[e]").append(code).append("[/e]");
                    i = end;
                    continue;
                }
            }
            String code = codes.get(text.substring(i, next));
            if (code == null && Character.isSupplementaryCodePoint(first)) {
                // The hex is lowercase: U+1F600 outside the dictionary gives "[e]1f600[/e]".
                // Characters up to U+FFFF that are not in the dictionary are kept as they are.
                code = Integer.toHexString(first);
            }
            if (code != null) {
                result.append("[e]").append(code).append("[/e]");
            } else {
                result.append(text, i, next);
            }
            // Moves by whole code points, so surrogate pairs are never split.
            i = next;
        }
        return result.toString();
    }

    /**
     * Maps the characters of every code in the emotion table to that code. Rows with pinyin
     * "test" hold a ready tag instead of a code (see IconGridViewAdapter) and are left out.
     */
    private Map<String, String> loadCodes() {
        // When two codes map to the same characters, the later row wins.
        Map<String, String> codes = new HashMap<String, String>();
        Cursor c = GApplication.getApp().getDBManager().getDb()
                .rawQuery("SELECT DISTINCT code FROM emotion WHERE pinyin != 'test'", null);
        while (c.moveToNext()) {
            String code = c.getString(0);
            // The "_" is added in front of the code before convertFileNameToUnicode is called; the
            // result is the emoji's characters, which become the map key.
            codes.put(ParseMsgUtils.convertFileNameToUnicode("_" + code), code);
        }
        // Closed after the loop; the map holds plain strings and does not depend on the cursor.
        c.close();
        return codes;
    }
}
