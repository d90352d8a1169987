/*
 * Declares the searchrecord table of saved searches. It holds the table name, a content Uri, the
 * column name constants, and a map from each column name to its SQLite column definition, which
 * the DatabaseColumn overrides return.
 */
package com.cloud.classroom.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class SearchRecordColumn extends DatabaseColumn {

    public static final Uri CONTENT_URI = Uri.parse("content://com.melvoza.phone.provider/searchrecord");
    public static final String TABLE_NAME = "searchrecord";//搜索记录表


    public static final String INSERT_TIME = "insertTime";//搜索时间
    public static final String USER_ID = "userId";
    public static final String SEARCH_TYPE = "search_type";//搜索类型
    public static final String KEY_WORD = "key_word";//搜索关键词

    /**
     * Each record needs userId, key_word and search_type. insertTime defaults to the local time of
     * the insert, and _id is assigned automatically. A HashMap gives the columns no fixed order.
     */
    private static final Map<String, String> mColumnMap = new HashMap<String, String>();

    static {
        mColumnMap.put("_id", "integer primary key autoincrement");
        mColumnMap.put(INSERT_TIME, "not null default (datetime('now','localtime'))");
        mColumnMap.put(USER_ID, "text not null");
        mColumnMap.put(KEY_WORD, "text not null");
        mColumnMap.put(SEARCH_TYPE, "text not null");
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
