/*
 * Read and written by LetterDao; commentCount lives only in memory, and Serializable with a fixed
 * serialVersionUID lets a letter be passed in an Intent or Bundle.
 */
package com.renritor.emord.dbbean;

import java.io.Serializable;

/**
 * A letter the user saved (table love_letter).
 */
public class LoveLetterBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/** When it was saved, in epoch milliseconds. */
	public long creatTime;
	/** The text, with '\n' line breaks. */
	public String content;
	/** The server's love_code, or "null" while the letter was saved only here. */
	public String letterId;
	/** Comments on the server; -1 until counted. Not stored. */
	public int commentCount = -1;
}
