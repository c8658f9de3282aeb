/*
 * A single SQLiteOpenHelper per application context holds three tables. onCreate runs once, when
 * letter.db is first opened; it builds the tables and fills letter_template and category_info from
 * the two asset JSON files, and later calls only read those two tables. love_letter collects the
 * user's letters through insertLetter, takes the server code through updateLetterId, and is paged
 * newest first by queryLetters. Every query opens the database on the call and closes its cursor
 * before returning.
 */
package com.renritor.emord.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.renritor.emord.dbbean.CategoryInfoBean;
import com.renritor.emord.dbbean.LetterTemplateBean;
import com.renritor.emord.dbbean.LoveLetterBean;
import com.renritor.emord.utils.GlobalConstant;
import com.renritor.emord.utils.NetUtils;

import java.util.ArrayList;

/**
 * letter.db: the letters the user saved, and the letter templates with their categories. The
 * templates and categories come from the assets letterTemplate.json and categoryInfo.json when the
 * database is created; a template's position is its place in that file, from 1.
 */
public class LetterDao extends SQLiteOpenHelper {

	/**
	 * Replaced when a different application context comes in; access goes through the synchronized
	 * getInstance.
	 */
	private static LetterDao instance;
	private final Context context;

	private LetterDao(Context context) {
		super(context, "letter.db", null, 1);
		this.context = context;
	}

	/** One per application. */
	public static synchronized LetterDao getInstance(Context context) {
		// Using the application context keeps the helper from holding on to an activity after that
		// activity closes.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new LetterDao(app);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// letter_id is TEXT, so it can hold the server's love_code or the text "null".
		db.execSQL("CREATE TABLE love_letter (_id INTEGER PRIMARY KEY AUTOINCREMENT, letter_id TEXT, content TEXT, creat_time INTEGER)");
		db.execSQL("CREATE TABLE letter_template (position INTEGER PRIMARY KEY, category_id INTEGER, content TEXT)");
		db.execSQL("CREATE TABLE category_info (category_id INTEGER PRIMARY KEY, name TEXT)");
		JSONArray templates = JSON.parseArray(NetUtils.getFromAssets(context, GlobalConstant.LETTER_TEMPLATE_JSON));
		// Positions are the array index plus one, so the first template in the file is position 1
		// and getTemplate(1) returns it.
		for (int i = 0; i < templates.size(); i++) {
			JSONObject t = templates.getJSONObject(i);
			// getIntValue gives 0 when category_id is missing, so such a template falls in
			// category 0.
			db.execSQL("INSERT INTO letter_template VALUES (?, ?, ?)",
					new Object[] {i + 1, t.getIntValue("category_id"), t.getString("content")});
		}
		JSONArray categories = JSON.parseArray(NetUtils.getFromAssets(context, GlobalConstant.CATEGORY_INFO_JSON));
		for (int i = 0; i < categories.size(); i++) {
			JSONObject c = categories.getJSONObject(i);
			// category_id is the primary key, so a repeated id in the file makes execSQL throw and
			// stops onCreate.
			db.execSQL("INSERT INTO category_info VALUES (?, ?)", new Object[] {c.getIntValue("category_id"), c.getString("name")});
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public int getTemplateCount() {
		// Counts the rows without loading them.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "letter_template");
	}

	/** The template at position (from 1), or null. */
	public LetterTemplateBean getTemplate(int position) {
		// position is the primary key, so the list has at most one entry.
		ArrayList<LetterTemplateBean> list = templates("position = ?", position);
		return list.isEmpty() ? null : list.get(0);
	}

	public ArrayList<LetterTemplateBean> queryTemplates(int categoryId) {
		return templates("category_id = ?", categoryId);
	}

	private ArrayList<LetterTemplateBean> templates(String where, int arg) {
		ArrayList<LetterTemplateBean> list = new ArrayList<LetterTemplateBean>();
		// Only the two fixed clauses from this class are spliced in. The value is bound as a
		// string, which SQLite converts by the INTEGER column's affinity before comparing.
		Cursor c = getReadableDatabase().rawQuery("SELECT position, category_id, content FROM letter_template WHERE "
				+ where + " ORDER BY position", new String[] {String.valueOf(arg)});
		while (c.moveToNext()) {
			LetterTemplateBean bean = new LetterTemplateBean();
			bean.position = c.getInt(0);
			bean.categoryId = c.getInt(1);
			bean.content = c.getString(2);
			list.add(bean);
		}
		c.close();
		return list;
	}

	/** The categories with from <= id < to. */
	public ArrayList<CategoryInfoBean> queryCategories(int from, int to) {
		ArrayList<CategoryInfoBean> list = new ArrayList<CategoryInfoBean>();
		// Half-open range: for example, queryCategories(100, 200) returns ids 100 through 199,
		// which by the hundreds-digit rule is one tab.
		Cursor c = getReadableDatabase().rawQuery("SELECT category_id, name FROM category_info WHERE category_id >= ? AND category_id < ? ORDER BY category_id",
				new String[] {String.valueOf(from), String.valueOf(to)});
		while (c.moveToNext()) {
			CategoryInfoBean bean = new CategoryInfoBean();
			bean.categoryId = c.getInt(0);
			bean.name = c.getString(1);
			list.add(bean);
		}
		c.close();
		return list;
	}

	/** The letter_id of the saved letter with exactly this text, or "" when there is none. */
	public String queryLetterId(String content) {
		Cursor c = getReadableDatabase().rawQuery("SELECT letter_id FROM love_letter WHERE content = ? LIMIT 1",
				new String[] {content});
		// An empty result gives "" instead of null.
		String id = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return id;
	}

	public void insertLetter(LoveLetterBean letter) {
		// queryLetters pages by creat_time, so the value stored here decides the letter's place in
		// the list.
		getWritableDatabase().execSQL("INSERT INTO love_letter (letter_id, content, creat_time) VALUES (?, ?, ?)",
				new Object[] {letter.letterId, letter.content, letter.creatTime});
	}

	/** Gives the saved letter with this text the code the server assigned it. */
	public void updateLetterId(String content, String letterId) {
		// Every row with exactly this text gets the code, so repeated saves of one letter share
		// it; a text with no saved row changes nothing.
		getWritableDatabase().execSQL("UPDATE love_letter SET letter_id = ? WHERE content = ?", new Object[] {letterId, content});
	}

	/** A page of saved letters older than beforeCreatTime, newest first. */
	public ArrayList<LoveLetterBean> queryLetters(long beforeCreatTime, int limit) {
		ArrayList<LoveLetterBean> list = new ArrayList<LoveLetterBean>();
		// Only letters strictly older than beforeCreatTime are returned. Passing the creat_time of
		// the last letter on one page fetches the next page, and a value above every stored time
		// gives the first page.
		Cursor c = getReadableDatabase().rawQuery("SELECT letter_id, content, creat_time FROM love_letter WHERE creat_time < ? ORDER BY creat_time DESC LIMIT ?",
				new String[] {String.valueOf(beforeCreatTime), String.valueOf(limit)});
		while (c.moveToNext()) {
			LoveLetterBean bean = new LoveLetterBean();
			bean.letterId = c.getString(0);
			bean.content = c.getString(1);
			bean.creatTime = c.getLong(2);
			list.add(bean);
		}
		c.close();
		return list;
	}
}
