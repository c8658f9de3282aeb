/*
 * Plain accessors with no checks on length or format; Serializable with a fixed serialVersionUID
 * lets rows be passed in a Bundle or Intent.
 */
package com.renritor.emord.data;

import java.io.Serializable;

/**
 * One row of a letter: the typed text (at most 5 characters) and its emoji tag string
 * ("[e]code[/e]..."; a one-character tag is a sign).
 */
public class ChildContentBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String emoji;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmoji() {
        return emoji;
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }
}
