/*
 * Declares the TxtBookMark table. It holds the table name, a content Uri, the column name
 * constants used by ReadTxtBookMarkColumnDatabaseHelper, and a map from each column name to its
 * SQLite column definition, which the DatabaseColumn overrides return.
 */
package com.cloud.classroom.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ReadTxtBookMarkColumn extends DatabaseColumn {


    public static final Uri CONTENT_URI = Uri.parse("content://com.melvoza.phone.provider/TxtBookMark");
    public static final String TABLE_NAME = "TxtBookMark";

    public static final String ID = "_id";
    public static final String INSERT_TIME = "insertTime";//插入时间
    public static final String USERID = "userId";//用户ID
    public static final String CATALOGNUM = "catalogNum";//章节
    public static final String PAGENUM = "pageNum";//页码
    public static final String FILEPATH = "filepath";//地址
    public static final String BOOKMARK = "bookMark";
    public static final String TXTFONT = "txtfont";//字体
    public static final String TXTSTYLE = "txtstyle";//样式
    public static final String FILEID = "fileId";//文件的ID


    /**
     * A HashMap keeps no insertion order, so code that walks this map sees the columns in no fixed
     * order. Every column except _id and insertTime is text not null, so an insert must supply
     * each one.
     */
    private static final Map<String, String> mColumnMap = new HashMap<String, String>();

    static {
        mColumnMap.put(ID, "integer primary key autoincrement");
        // No type is declared. SQLite fills in the local time as YYYY-MM-DD HH:MM:SS text, which
        // sorts chronologically as a string, so ordering by this column follows insert order.
        mColumnMap.put(INSERT_TIME, "not null default (datetime('now','localtime'))");
        mColumnMap.put(USERID, "text not null");
        mColumnMap.put(CATALOGNUM, "text not null");
        mColumnMap.put(PAGENUM, "text not null");
        mColumnMap.put(FILEPATH, "text not null");
        mColumnMap.put(BOOKMARK, "text not null");
        mColumnMap.put(TXTFONT, "text not null");
        mColumnMap.put(TXTSTYLE, "text not null");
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
