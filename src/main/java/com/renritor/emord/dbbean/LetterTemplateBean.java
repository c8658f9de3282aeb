/*
 * Filled by LetterDao; position is the primary key, and getContent returns the raw text.
 */
package com.renritor.emord.dbbean;

/**
 * A letter template (table letter_template); positions run from 1.
 */
public class LetterTemplateBean {

	public int position;
	public int categoryId;
	public String content;

	public String getContent() {
		return content;
	}
}
