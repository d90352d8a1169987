/*
 * Describes the notebook table of saved words: an autoincrement _id, a required word text column
 * and an insertTime that SQLite fills with the local time on insert, plus the content URI built
 * from the table name for the DatabaseColumn overrides.
 */
package com.cloud.classroom.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class NoteBookColumn extends DatabaseColumn{

	public static final String TABLE_NAME = "notebook";
	
	public static final String WORD = "word";

	
	
	public static final String INSERT_TIME = "insertTime";

	public static final Uri CONTENT_URI = Uri.parse("content://com.melvoza.phone.provider/" + TABLE_NAME);

	private static final Map<String, String> mColumnMap = new HashMap<String, String>();

	static {
		
		mColumnMap.put("_id", "integer primary key autoincrement");
		mColumnMap.put(INSERT_TIME, "not null default (datetime('now','localtime'))");
		
		mColumnMap.put(WORD, "text not null");
	}

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public Uri getTableContent() {
		return CONTENT_URI;
	}

	@Override
	protected Map<String, String> getTableMap() {
		return mColumnMap;
	}
}
