/*
 * Filled by LetterDao.queryCategories; categoryId is the table's primary key.
 */
package com.renritor.emord.dbbean;

/**
 * A template category (table category_info). Its id's hundreds digit is its tab.
 */
public class CategoryInfoBean {

	public int categoryId;
	public String name;
}
