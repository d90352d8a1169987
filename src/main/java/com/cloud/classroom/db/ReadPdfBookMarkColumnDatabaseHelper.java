/*
 * Stores, checks and lists PDF bookmarks in the PdfBookMark table by building SQL text. Every
 * string value is passed through escapeSql and quoted. insert first calls delete with the same
 * userId, filePath, fileId and bookmark, so after an insert exactly one row with that key remains,
 * and a repeated insert replaces the earlier row together with its beizhu. hasRecord tests that
 * same four-column key. getBookMarkList returns every bookmark of one user and file, newest
 * insertTime first. insert, delete and hasRecord print and swallow their failures, while
 * getBookMarkList lets them reach the caller.
 */
package com.cloud.classroom.db;

import android.content.Context;
import android.database.Cursor;

import com.cloud.classroom.bean.BookMarkBean;
import com.cloud.classroom.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ReadPdfBookMarkColumnDatabaseHelper {

	//	插入记录
	public static void insert(Context context, String userId, String fileID, String filePath, String bookMark,String beizhu) {

		DBHelper db = DBHelper.getInstance(context);

		//先删除此记录
		delete(context, userId, filePath, fileID, bookMark);

		StringBuffer sql = new StringBuffer();
		sql.append(" insert into " + "PdfBookMark" + " (");

		sql.append("userId" + ",");
		sql.append("fileId" + ",");
		sql.append("filepath" + ",");
		sql.append("bookmark" + ",");
		sql.append("beizhu" + ")");

		sql.append(" values (");
		sql.append("'" + escapeSql(userId) + "',");
		sql.append("'" + escapeSql(fileID) + "',");
		sql.append("'" + escapeSql(filePath) + "',");
		sql.append("'" + escapeSql(bookMark) + "',");
		// beizhu is the only value that can be written as SQL NULL. A null userId, fileID,
		// filePath or bookMark comes back from escapeSql as null, and string concatenation turns
		// it into the quoted text null.
		sql.append(beizhu == null ? "NULL)" : "'" + escapeSql(beizhu) + "')");
		try {
			LogUtil.v("sql", sql.toString());
			// Any exception from ExecSQL is printed and dropped, so the caller gets no signal that
			// the row was not written.
			db.ExecSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void delete(Context context, String userId, String filePath, String fileId, String bookMark) {
		DBHelper db = DBHelper.getInstance(context);

		try {
			// Matches all four key columns exactly and ignores beizhu, so a row that differs only
			// in beizhu is removed too.
			db.ExecSQL(" delete from " + "PdfBookMark" + " where " + "userId" + "='" + escapeSql(userId) + "' and " + "filepath" + "='" + escapeSql(filePath) + "' and " + "fileId" + "='" + escapeSql(fileId) + "' and " + "bookmark" + "='" + escapeSql(bookMark) + "'");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean hasRecord(Context context, String userId, String filePath, String fileId, String bookMark) {

		boolean hasRecord = false;
		DBHelper db = DBHelper.getInstance(context);
		try {
			String sql = " select * from " + "PdfBookMark" + " where " + "userId" + "='" + escapeSql(userId) + "' and " + "filepath" + "='" + escapeSql(filePath) + "' and " + "fileId" + "='" + escapeSql(fileId) + "' and " + "bookmark" + "='" + escapeSql(bookMark) + "'";
			Cursor cursor = db.rawQuery(sql, null);

			// Any matching row gives true. An exception jumps to the catch with hasRecord still
			// false, so false means either no row or a failed query.
			if (cursor != null && cursor.getCount() > 0) {
				hasRecord = true;
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasRecord;
	}

	/**
	 * 查询书签列表
	 */
	public static List<BookMarkBean> getBookMarkList(Context context, String userId, String filepath, String fileId) {
		List<BookMarkBean> mRecordList = new ArrayList<BookMarkBean>();
		DBHelper db = DBHelper.getInstance(context);
		StringBuffer sql = new StringBuffer();
		// Only user, file id and path filter the rows. Sorting by insertTime descending puts the
		// latest insert first, and since insert deletes before it writes, saving the same bookmark
		// again moves it to the top.
		sql.append(" select *  from " + "PdfBookMark" + " where " + "userId" + "='" + escapeSql(userId) + "' and " + "fileId" + "='" + escapeSql(fileId) + "' and " + "filepath"
				+ "='" + escapeSql(filepath) + "' order by " + "insertTime" + " desc ");


		LogUtil.v(sql.toString());

		Cursor cursor = db.rawQuery(sql.toString(), null);
		if (cursor != null) {
			// Reads exactly getCount rows, starting at the first and stepping with moveToNext;
			// zero rows give an empty list. There is no try block here, so query errors reach the
			// caller.
			cursor.moveToFirst();
		}

		int count = cursor.getCount();
		LogUtil.v("sql", "" + count);
		for (int i = 0; i < count; i++) {
			String userIdStr = cursor.getString(cursor.getColumnIndex("userId"));
			String insertTimeStr = cursor.getString(cursor.getColumnIndex("insertTime"));
			String bookMarkStr = cursor.getString(cursor.getColumnIndex("bookmark"));
			String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
			String fileIdStr = cursor.getString(cursor.getColumnIndex("fileId"));
			String beiZhu = cursor.getString(cursor.getColumnIndex("beizhu"));

			BookMarkBean mBookMarkBean = new BookMarkBean();
			mBookMarkBean.setUserId(userIdStr);
			mBookMarkBean.setInsertTime(insertTimeStr);
			mBookMarkBean.setBookMark(bookMarkStr);
			mBookMarkBean.setFilePath(filePath);
			mBookMarkBean.setFileId(fileIdStr);
			mBookMarkBean.setBeiZhu(beiZhu);
			// The table stores no file type, so every bean from this method is labelled pdf to
			// tell it apart from the txt list.
			mBookMarkBean.setFileType("pdf");
			mRecordList.add(mBookMarkBean);

			cursor.moveToNext();
		}
		cursor.close();
		return mRecordList;
	}

	// 转义单引号，避免拼接的SQL语句出错
	private static String escapeSql(String value) {
		// For example, O'Neil becomes O''Neil, which SQLite reads back as O'Neil; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

}
