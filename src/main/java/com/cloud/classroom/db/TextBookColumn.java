/*
 * Defines the textbook table: its name, a content URI, the column-name constants used by
 * TextBookDatabaseHelper, and a map from each column to its SQLite type and constraints. This
 * DatabaseColumn subclass hands those out through getTableMap, getTableName and getTableContent.
 * Each stored row is one chapter of one book for one user, so the book fields repeat across all of
 * that book's chapter rows.
 */
package com.cloud.classroom.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * 课本表定义
 ****************************************/
public class TextBookColumn extends DatabaseColumn
{

    public static final String TABLE_NAME     = "textbook";

    public static final Uri    CONTENT_URI    = Uri.parse("content://com.melvoza.phone.provider/textbook");

    /**
     * Filled by the column default rather than by TextBookDatabaseHelper.insert, and used to order
     * the book list.
     */
    public static final String INSERT_TIME    = "insertTime";                                      //插入时间

    public static final String USER_ID        = "userId";                                          //用户ID

    public static final String BOOK_ID        = "bookId";                                          //课本Id

    public static final String Chapter_ID     = "chapterId";                                       //章节Id

    public static final String BOOK_NAME      = "bookName";                                        //课本名称

    public static final String BOOK_ICON      = "bookIcon";                                        //课本图标地址

    public static final String BOOK_TEXT      = "bookText";                                        //课本简介

    public static final String Chapter_NAME   = "chapterName";                                     //章节名称

    public static final String Chapter_TEXTEN = "chapterTextEN";                                   //章节英文内容

    public static final String Chapter_TEXTCH = "chapterTextCH";                                   //章节中文内容

    public static final String Chapter_WORD   = "chapterTextWord";                                 //单词

    public static final String Resource_TYPE  = "type";                                            //课文录音来源

    public static final String Resource_MP    = "url";                                             //课文录音地址

    /**
     * Holds the booktype value passed to TextBookDatabaseHelper.insert and takes part in the
     * lookups and the per-chapter replace, while Resource_TYPE holds the chapter's own type.
     */
    public static final String Resource_SOURCE = "source";																					//课本类型
    
    /**
     * Built once in the static initializer; as a HashMap it does not keep the insertion order of
     * the columns.
     */
    private static final Map<String, String> mColumnMap;

    @Override
    protected Map<String, String> getTableMap()
    {
        return mColumnMap;
    }

    static
    {
        mColumnMap = new HashMap<String, String>();
        // _id is the only column outside the named constants; the helper otherwise matches rows by
        // userId, bookId, chapterId and source together.
        mColumnMap.put("_id", "integer primary key autoincrement");
        // Declared without a type; when an insert omits this column, SQLite stores the local date
        // and time as text in the form YYYY-MM-DD HH:MM:SS, which sorts chronologically as a
        // string.
        mColumnMap.put(INSERT_TIME, "not null default (datetime('now','localtime'))");
        mColumnMap.put(USER_ID, "text not null");
        mColumnMap.put(BOOK_ID, "text not null");
        mColumnMap.put(Chapter_ID, "text not null");                               //章节Id
        mColumnMap.put(BOOK_NAME, "text");                                         //课本名称
        mColumnMap.put(BOOK_ICON, "text");                                         //课本图标地址
        mColumnMap.put(BOOK_TEXT, "text");                                         //课本简介
        mColumnMap.put(Chapter_NAME, "text");                                      //章节名称
        mColumnMap.put(Chapter_TEXTEN, "text");                                    //章节英文内容(课文内容)
        mColumnMap.put(Chapter_TEXTCH, "text");                                    //章节中文内容(课文内容)
        mColumnMap.put(Chapter_WORD, "text");                                      //单词
        mColumnMap.put(Resource_TYPE, "text");                                     //课文录音来源
        mColumnMap.put(Resource_MP, "text");                                       //课文录音地址
        mColumnMap.put(Resource_SOURCE, "text");															//课本类型
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    @Override
    public Uri getTableContent()
    {
        return CONTENT_URI;
    }
}
