/*
 * Saves, removes, checks and lists bookmarks in the TxtBookMark table, building SQL from the
 * ReadTxtBookMarkColumn names with every value quoted and string values passed through escapeSql.
 * A position is keyed by userId, fileId, filePath, catalogNum, pageNum, txtFont and txtStyle.
 * insert deletes any row with that key before writing, so a new bookmark at the same position
 * replaces the old one whatever its text. Integer parameters are stored as decimal text, which
 * lets the String overload of delete match them. Only getBookMarkList lets database errors reach
 * the caller.
 */
package com.cloud.classroom.db;

import android.content.Context;
import android.database.Cursor;

import com.cloud.classroom.bean.BookMarkBean;
import com.cloud.classroom.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ReadTxtBookMarkColumnDatabaseHelper {

	//	插入记录
	public static void insert(Context context, String userId, String fileId, String filePath, int catalogNum, int pageNum, int txtFont, String txtStyle, String bookmark) {

		DBHelper db = DBHelper.getInstance(context);

		//先删除此记录
		delete(context, userId, fileId, filePath, catalogNum, pageNum, txtFont, txtStyle);

		StringBuffer sql = new StringBuffer();
		sql.append(" insert into " + ReadTxtBookMarkColumn.TABLE_NAME + " (");

		sql.append(ReadTxtBookMarkColumn.USERID + ",");
		sql.append(ReadTxtBookMarkColumn.FILEID + ",");
		sql.append(ReadTxtBookMarkColumn.FILEPATH + ",");
		sql.append(ReadTxtBookMarkColumn.CATALOGNUM + ",");
		sql.append(ReadTxtBookMarkColumn.PAGENUM + ",");
		sql.append(ReadTxtBookMarkColumn.TXTSTYLE + ",");
		sql.append(ReadTxtBookMarkColumn.TXTFONT + ",");
		// The column list and the value list must stay in the same order, with style before font.
		// Swapping only one of them would store the font in txtstyle and the style in txtfont.
		sql.append(ReadTxtBookMarkColumn.BOOKMARK + ")");

		sql.append(" values (");
		sql.append("'" + escapeSql(userId) + "',");
		sql.append("'" + escapeSql(fileId) + "',");
		sql.append("'" + escapeSql(filePath) + "',");
		// Integers are quoted, so catalogNum 3 and pageNum 12 are stored as the text '3' and '12'
		// in their text columns.
		sql.append("'" + catalogNum + "',");
		sql.append("'" + pageNum + "',");
		sql.append("'" + escapeSql(txtStyle) + "',");
		sql.append("'" + txtFont + "',");
		sql.append("'" + escapeSql(bookmark) + "')");
		try {
			LogUtil.v("sql", sql.toString());
			// Failures are printed and swallowed, so the caller cannot tell whether the row was
			// written.
			db.ExecSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void delete(Context context, String userId, String fileId, String filePath, int catalogNum, int pageNum, int txtFont, String txtStyle) {
		DBHelper db = DBHelper.getInstance(context);

		try {
			// The bookmark text is not part of the match, so every row with this userId, filePath,
			// fileId, catalogNum, pageNum, txtFont and txtStyle is removed.
			db.ExecSQL(" delete from " + ReadTxtBookMarkColumn.TABLE_NAME + " where " + ReadTxtBookMarkColumn.USERID + "='" + escapeSql(userId) + "' and " + ReadTxtBookMarkColumn.FILEPATH + "='" + escapeSql(filePath) + "' and " + ReadTxtBookMarkColumn.FILEID + "='" + escapeSql(fileId) +
					"' and " + ReadTxtBookMarkColumn.CATALOGNUM + "='" + catalogNum + "' and " + ReadTxtBookMarkColumn.PAGENUM + "='" + pageNum + "' and " + ReadTxtBookMarkColumn.TXTFONT + "='" + txtFont + "' and " + ReadTxtBookMarkColumn.TXTSTYLE + "='" + escapeSql(txtStyle) + "'");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Performs the same deletion as the int overload but takes text, such as the strings
	 * getBookMarkList returns. A pageNum of "12" matches a row inserted with 12 because both are
	 * stored as '12', while "012" would not match.
	 */
	public static void delete(Context context, String userId, String fileId, String filePath, String catalogNum, String pageNum, String txtFont, String txtStyle) {
		DBHelper db = DBHelper.getInstance(context);

		try {
			db.ExecSQL(" delete from " + ReadTxtBookMarkColumn.TABLE_NAME + " where " + ReadTxtBookMarkColumn.USERID + "='" + escapeSql(userId) + "' and " + ReadTxtBookMarkColumn.FILEPATH + "='" + escapeSql(filePath) + "' and " + ReadTxtBookMarkColumn.FILEID + "='" + escapeSql(fileId) +
					"' and " + ReadTxtBookMarkColumn.CATALOGNUM + "='" + escapeSql(catalogNum) + "' and " + ReadTxtBookMarkColumn.PAGENUM + "='" + escapeSql(pageNum) + "' and " + ReadTxtBookMarkColumn.TXTFONT + "='" + escapeSql(txtFont) + "' and " + ReadTxtBookMarkColumn.TXTSTYLE + "='" + escapeSql(txtStyle) + "'");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean hasRecord(Context context, String userId, String fileId, String filePath, int catalogNum, int pageNum, int txtFont, String txtStyle) {

		boolean hasRecord = false;
		DBHelper db = DBHelper.getInstance(context);
		try {
			String sql = " select * from " + ReadTxtBookMarkColumn.TABLE_NAME + " where " + ReadTxtBookMarkColumn.USERID + "='" + escapeSql(userId) + "' and " + ReadTxtBookMarkColumn.FILEPATH + "='" + escapeSql(filePath) + "' and " + ReadTxtBookMarkColumn.FILEID + "='" + escapeSql(fileId) +
					"' and " + ReadTxtBookMarkColumn.CATALOGNUM + "='" + catalogNum + "' and " + ReadTxtBookMarkColumn.PAGENUM + "='" + pageNum + "' and " + ReadTxtBookMarkColumn.TXTFONT + "='" + txtFont + "' and " + ReadTxtBookMarkColumn.TXTSTYLE + "='" + escapeSql(txtStyle) + "'";
			Cursor cursor = db.rawQuery(sql, null);

			// Uses the same seven-column key as delete and insert. The result is true when at
			// least one row matches and false when none match or the query throws.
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
		// Filters on user, file id and path only, so every saved position in the file is returned,
		// newest insertTime first. Because insert deletes and then writes, saving a position again
		// moves it to the top.
		sql.append(" select *  from " + ReadTxtBookMarkColumn.TABLE_NAME + " where " + ReadTxtBookMarkColumn.USERID + "='" + escapeSql(userId) + "' and " + ReadTxtBookMarkColumn.FILEID + "='" + escapeSql(fileId) + "' and " + ReadTxtBookMarkColumn.FILEPATH
				+ "='" + escapeSql(filepath) + "' order by " + ReadTxtBookMarkColumn.INSERT_TIME + " desc ");


		LogUtil.v(sql.toString());

		Cursor cursor = db.rawQuery(sql.toString(), null);
		if (cursor != null) {
			cursor.moveToFirst();
		}

		// There is no try block here, so query errors reach the caller. Zero rows give an empty
		// list.
		int count = cursor.getCount();
		LogUtil.v("sql", count + "");
		for (int i = 0; i < count; i++) {
			String userIdStr = cursor.getString(cursor.getColumnIndex(ReadTxtBookMarkColumn.USERID));
			String insertTimeStr = cursor.getString(cursor.getColumnIndex(ReadTxtBookMarkColumn.INSERT_TIME));
			String catalogStr = cursor.getString(cursor.getColumnIndex(ReadTxtBookMarkColumn.CATALOGNUM));
			String pageNumStr = cursor.getString(cursor.getColumnIndex(ReadTxtBookMarkColumn.PAGENUM));
			String filePath = cursor.getString(cursor.getColumnIndex(ReadTxtBookMarkColumn.FILEPATH));
			String fileIdStr = cursor.getString(cursor.getColumnIndex(ReadTxtBookMarkColumn.FILEID));
			String txtstyleStr = cursor.getString(cursor.getColumnIndex(ReadTxtBookMarkColumn.TXTSTYLE));
			// catalogNum, pageNum and txtfont come back as the text insert wrote, not as ints, so
			// callers must parse them.
			String txtfontStr = cursor.getString(cursor.getColumnIndex(ReadTxtBookMarkColumn.TXTFONT));
			String bookMark = cursor.getString(cursor.getColumnIndex(ReadTxtBookMarkColumn.BOOKMARK));
			BookMarkBean mBookMarkBean = new BookMarkBean();
			mBookMarkBean.setUserId(userIdStr);
			mBookMarkBean.setInsertTime(insertTimeStr);
			mBookMarkBean.setCatalogNum(catalogStr);
			mBookMarkBean.setPageNUM(pageNumStr);
			mBookMarkBean.setFilePath(filePath);
			mBookMarkBean.setFileId(fileIdStr);
			mBookMarkBean.setBookMark(bookMark);
			mBookMarkBean.setTxtfont(txtfontStr);
			mBookMarkBean.setTxtstyle(txtstyleStr);
			// Each bean is marked txt so it can be told apart from the pdf beans built by
			// ReadPdfBookMarkColumnDatabaseHelper.
			mBookMarkBean.setFileType("txt");
			mRecordList.add(mBookMarkBean);

			cursor.moveToNext();
		}
		cursor.close();
		return mRecordList;
	}

	// 转义单引号，避免拼接的SQL语句出错
	private static String escapeSql(String value) {
		// A txtStyle of it's becomes it''s inside the SQL. null stays null and is concatenated as
		// the text null.
		return value == null ? null : value.replace("'", "''");
	}

}
