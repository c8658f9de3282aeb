/*
 * Holds one writable database handle, opened in the constructor, and offers inserts, lookups and
 * cleanup over the emotion, po and versioncode tables. The query methods either return a raw
 * Cursor, which the caller must close, or walk that cursor into a list of beans and close it
 * themselves. addSingleItem runs no transaction of its own, so many calls can be grouped between
 * beginJob and EndJob. addPoItem and setVersionCode each wrap their insert in their own
 * transaction. After closeDB, every method uses a closed handle.
 */
package com.renritor.emord.dbmaster;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBManager {

	private DBHelper helper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		helper = new DBHelper(context);
		// getWritableDatabase may create or upgrade the file through DBHelper, so constructing
		// this does disk work.
		db = helper.getWritableDatabase();
	}

	public void addSingleItem(EmotionBean text) {
		db.execSQL(
				"INSERT INTO emotion(group_id, path, code, pinyin, ctime) VALUES(?, ?, ?, ?, ?)",
				new Object[] { text.group_id, text.path, text.code,
						text.pinyin, new Date().getTime() });
	}

	public void beginJob() {
		db.beginTransaction();
	}

	/**
	 * Commits everything since beginJob. Without an open transaction, setTransactionSuccessful
	 * throws IllegalStateException.
	 */
	public void EndJob() {
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public void addPoItem(PoBean text) {
		db.beginTransaction();
		try {
			db.execSQL(
					"INSERT INTO po(uid, txt, po, ctime) VALUES(?, ?, ?, ?)",
					new Object[] { text.uid, text.txt, text.po,
							new Date().getTime() });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}



	public void deleteGroupt(String gid) {
		db.execSQL("delete from emotion where group_id = ?", new Object[] { gid });
	}



	public SQLiteDatabase getDb() {
		return db;
	}


	/**
	 * Copies each row into a bean and closes the cursor. The id field is left at 0.
	 */
	public List<EmotionBean> queryEmotion(String inputpingying) {
		ArrayList<EmotionBean> tTexts = new ArrayList<EmotionBean>();
		Cursor c = queryEmotionCursor(inputpingying);
		while (c.moveToNext()) {
			EmotionBean text = new EmotionBean();
			text.group_id = c.getInt(c.getColumnIndex("group_id"));
			text.path = c.getString(c.getColumnIndex("path"));
			text.code = c.getString(c.getColumnIndex("code"));
			text.pinyin = c.getString(c.getColumnIndex("pinyin"));
			tTexts.add(text);
		}
		c.close();
		return tTexts;
	}

	public List<EmotionBean> queryEmotionByGid(String inputgid) {
		ArrayList<EmotionBean> tTexts = new ArrayList<EmotionBean>();
		Cursor c = queryEmotionCursorByGid(inputgid);
		while (c.moveToNext()) {
			EmotionBean text = new EmotionBean();
			text.group_id = c.getInt(c.getColumnIndex("group_id"));
			text.path = c.getString(c.getColumnIndex("path"));
			text.code = c.getString(c.getColumnIndex("code"));
			text.pinyin = c.getString(c.getColumnIndex("pinyin"));
			tTexts.add(text);
		}
		c.close();
		return tTexts;
	}

	public List<PoBean> queryGroup() {
		ArrayList<PoBean> tTexts = new ArrayList<PoBean>();
		Cursor c = queryPoCursor();
		while (c.moveToNext()) {
			PoBean text = new PoBean();
			text.txt = c.getString(c.getColumnIndex("txt"));
			text.po = c.getString(c.getColumnIndex("po"));
			tTexts.add(text);
		}
		c.close();
		return tTexts;
	}


	public Cursor queryEmotionCursor(String inputpingying) {
		Cursor c = db.rawQuery(
				"SELECT * FROM emotion where pinyin = ?",
				new String[] { String.valueOf(inputpingying) });
		return c;
	}

	/**
	 * GROUP BY code keeps one row per distinct code, then sorts codes descending. For example,
	 * rows with codes a, b, b yield two beans, b then a. SQLite does not define which b row
	 * supplies the other columns.
	 */
	public Cursor queryEmotionCursorByGid(String gid) {
		String sql = "SELECT * FROM emotion where group_id =? GROUP BY code "
				+ " ORDER BY code desc";
		Cursor c = db.rawQuery(sql, new String[] { gid });
		return c;
	}

	/**
	 * Ids autoincrement, so descending id lists the newest inserts first.
	 */
	public Cursor queryPoCursor() {
		String sql = "SELECT * FROM po order by id desc";
		Cursor c = db.rawQuery(sql, null);
		return c;
	}


	/**
	 * The support_qq column exists only in the emotion table as recreated by cleanData, not in the
	 * one DBHelper.onCreate makes.
	 */
	public Cursor queryTO_QQ(String code) {
		Cursor c = db.rawQuery(
				"select support_qq from emotion where code=?",
				new String[] { code });
		return c;
	}

	/**
	 * Matches the pinyin column, running the same query as queryEmotionCursor.
	 */
	public Cursor queryEmotionCodeCursor(String code) {
		Cursor c = db.rawQuery("SELECT * FROM emotion where pinyin = ?",
				new String[] { String.valueOf(code) });
		return c;
	}


	/**
	 * Fetches every matching row only to test whether the count is above zero.
	 */
	public Boolean whetherDictExists(String gid) {
		Cursor c = db.rawQuery("SELECT * FROM emotion where group_id = ?",
				new String[] { String.valueOf(gid) });
		int getCount = c.getCount();
		c.close();
		if (getCount > 0)
			return true;
		else
			return false;
	}

	/**
	 * Returns 0 when the table is empty. setVersionCode appends a row each time, and this reads
	 * whichever row the unordered query yields first.
	 */
	public int getVersionCode() {
		int vc = 0;
		Cursor c = db.rawQuery("SELECT * FROM versioncode", null);
		int getCount = c.getCount();
		if (getCount > 0) {
			c.moveToFirst();
			vc = c.getInt(c.getColumnIndex("vcode"));
		}
		c.close();
		return vc;
	}
	public void setVersionCode(int vcode) {
		db.beginTransaction();
		try {
			db.execSQL(
					"INSERT INTO versioncode(vcode,ctime) VALUES(?, ?)",
					new Object[] { vcode,new Date().getTime()});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Erases all emotion rows and recreates the table with the support_qq and support_wx columns.
	 * The po and versioncode tables are untouched.
	 */
	public void cleanData() {
		db.execSQL("DROP TABLE emotion");
		db.execSQL("CREATE TABLE IF NOT EXISTS emotion(id INTEGER PRIMARY KEY AUTOINCREMENT , group_id INTEGER , path TEXT, code TEXT, pinyin TEXT, ctime INTEGER, support_qq INTEGER, support_wx INTEGER)");
	}

	public void closeDB() {
		db.close();
	}
	
	/**
	 * Returns the path of every emotion row, duplicates and nulls included.
	 */
	public List<String> getFileName() {
		List<String> list = new ArrayList<String>();
		Cursor query = db.query("emotion", new String[] { "path" }, null, null, null, null, null);
		while (query.moveToNext()) {
			String str = query.getString(0);
			list.add(str);
		}
		query.close();
		return list;
	}

}
