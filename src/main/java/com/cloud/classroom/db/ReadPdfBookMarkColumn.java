/*
 * Describes the SQLite table that holds PDF bookmarks: its name, its content URI and a map from
 * each column name to the type and constraint text returned through getTableMap.
 */
package com.cloud.classroom.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ReadPdfBookMarkColumn extends DatabaseColumn {

	public static final String TABLE_NAME = "PdfBookMark";
	public static final String FILEPATH = "filepath";
	public static final String BOOKMARK = "bookmark";
	public static final String BEIZHU = "beizhu";
	public static final String USERID = "userId";
	public static final String FILEID = "fileId";
	public static final String ID = "_id";
	public static final String INSERT_TIME = "insertTime";

	public static final Uri CONTENT_URI = Uri.parse("content://com.melvoza.phone.provider/" + TABLE_NAME);
	
	private static final Map<String, String> mColumnMap = new HashMap<String, String>();
	
	static {
		mColumnMap.put(ID, "integer primary key autoincrement");
		// SQLite fills insertTime with the local date and time when an insert leaves it out. The
		// HashMap does not keep the order in which columns are put.
		mColumnMap.put(INSERT_TIME, "not null default (datetime('now','localtime'))");
		mColumnMap.put(USERID, "text not null");
		mColumnMap.put(BOOKMARK, "text not null");
		mColumnMap.put(FILEPATH, "text not null");
		mColumnMap.put(BEIZHU, "text");
		//文件在云端固定id,用于笔记与原文件关联
		mColumnMap.put(FILEID, "text not null");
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
