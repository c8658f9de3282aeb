/*
 * Opens the SQLite file dict.db through the platform open helper, creating the emotion, po and
 * versioncode tables on first open. onUpgrade adds an "other" column to each of the three tables
 * when the stored schema version is below DATABASE_VERSION.
 */
package com.renritor.emord.dbmaster;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "dict.db";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS emotion(id INTEGER PRIMARY KEY AUTOINCREMENT , group_id INTEGER , path TEXT, code TEXT, pinyin TEXT, ctime INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS po(id INTEGER PRIMARY KEY AUTOINCREMENT , uid INTEGER , txt TEXT, po TEXT,  ctime INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS versioncode(id INTEGER PRIMARY KEY AUTOINCREMENT, vcode INTEGER, ctime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The open helper calls this only for an existing database stored at a lower version, so
		// it does not run while DATABASE_VERSION stays 1. Raising the version is what triggers it,
		// and each ALTER then adds its column once.
		db.execSQL("ALTER TABLE emotion ADD COLUMN other STRING");
		db.execSQL("ALTER TABLE po ADD COLUMN other STRING");
		db.execSQL("ALTER TABLE versioncode ADD COLUMN other STRING");
	}

}
