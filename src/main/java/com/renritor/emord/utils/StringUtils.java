/*
 * Static string helpers: a null-safe emptiness test, a CJK ideograph test and a whitespace
 * remover.
 */
package com.renritor.emord.utils;

import java.lang.Character.UnicodeBlock;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for a Chinese character (CJK ideograph). Punctuation, letters and digits are false.
     */
    public static boolean isChinese(char c) {
        // Works on a single char, so ideographs outside the Basic Multilingual Plane are split
        // into surrogates, and each half is in none of these blocks.
        UnicodeBlock block = UnicodeBlock.of(c);
        return block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    /**
     * Removes all whitespace, including tabs and line breaks.
     */
    public static String replaceBlank(String str) {
        // By default \\s matches only ASCII whitespace (space, \t, \n, \x0B, \f, \r), so a
        // full-width space stays in.
        return str.replaceAll("\\s", "");
    }
}
