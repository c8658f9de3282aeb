/*
 * A plain holder for one parsed token. It keeps the token's id and tag text and, for an emoji, a
 * spannable that holds its picture. Signs carry an id that starts with "sign", and readers such as
 * EmotionFragment test for that text to choose between the tag and the picture.
 */
package com.renritor.emord.domain;

import android.text.SpannableStringBuilder;

/**
 * One token of a tag string, made by BqwUtils: an emoji ("[e]code[/e]", with its picture) or a
 * one-character sign (id "sign_<i>", no picture).
 */
public class BqwItem {

    private String id;
    private String bqwTag;
    /**
     * Null for sign items, which have no picture.
     */
    private SpannableStringBuilder bqwImg;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBqwTag() {
        return bqwTag;
    }

    public void setBqwTag(String bqwTag) {
        this.bqwTag = bqwTag;
    }

    public SpannableStringBuilder getBqwImg() {
        return bqwImg;
    }

    public void setBqwImg(SpannableStringBuilder bqwImg) {
        this.bqwImg = bqwImg;
    }

    public String getTitle() {
        return title;
    }
}
