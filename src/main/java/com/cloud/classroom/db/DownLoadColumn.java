/*
 * Describes the SQLite table of download records: the column names, each column's type and
 * constraint text, and the content URI built from the table name. The three overrides hand the
 * table name, URI and column map to the DatabaseColumn superclass, and
 * DownLoadColumnDatabaseHelper builds its SQL from these column names.
 */
package com.cloud.classroom.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class DownLoadColumn extends DatabaseColumn {
	public static final String TABLE_NAME = "download";

	public static final String DownloadId = "downloadId";
	//资源下载url
	public static final String DownloadUrL = "downloadUrl";
	//资源名称
	public static final String DownloadName = "downloadName";
	public static final String DownloadIcon = "downloadIcon";
	//资源类型
	public static final String DownloadFileType = "downloadFileType";
	//下载到本地的路径
	public static final String DownloadFileRelativePath = "downloadFileRelativePath";
	//源数据
	public static final String DownLoadObjectJsonStr = "json"; 

	public static final String USER_ID = "userId";
	public static final String INSERT_TIME = "insertTime";

	public static final Uri CONTENT_URI = Uri.parse("content://com.melvoza.phone.provider/" + TABLE_NAME);

	/**
	 * Maps each column name to its SQLite type and constraint text. _id autoincrements and
	 * insertTime defaults to the local time of the insert, so the helper's insert statements leave
	 * both out.
	 */
	private static final Map<String, String> mColumnMap = new HashMap<String, String>();

	static {
		
		mColumnMap.put("_id", "integer primary key autoincrement");
		mColumnMap.put(INSERT_TIME, "not null default (datetime('now','localtime'))");
		mColumnMap.put(USER_ID, "text");
		
		mColumnMap.put(DownloadId, "text");
		mColumnMap.put(DownloadName, "text");
		mColumnMap.put(DownloadUrL, "text not null");
		mColumnMap.put(DownloadIcon, "text");
		mColumnMap.put(DownloadFileType, "text not null");
		mColumnMap.put(DownloadFileRelativePath, "text");
		mColumnMap.put(DownLoadObjectJsonStr,"text");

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
