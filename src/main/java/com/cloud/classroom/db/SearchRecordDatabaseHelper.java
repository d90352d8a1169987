/*
 * Keeps a per-user search history in the searchrecord table, split by search type, and runs every
 * statement through the shared DBHelper instance. insert first deletes any row with the same
 * keyword, user and type through hasSearchKeyWord, then adds a new row, so a repeated search
 * leaves a single row. getKeyWordList reads the history newest first by insertTime and returns at
 * most 20 keywords. The two delete methods remove either one keyword or a user's whole history for
 * a type. Write failures are printed and swallowed, so callers get no error back.
 */
package com.cloud.classroom.db;

import android.content.Context;
import android.database.Cursor;

import com.cloud.classroom.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordDatabaseHelper
{
    public SearchRecordDatabaseHelper()
    {
    }
    
    // Doubles single quotes so the value can sit inside a SQL string literal
    private static String escapeQuote(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * The delete must run before the insert; without it, each repeat of the same keyword would add
     * another row. A null argument is concatenated as the bare text null inside quotes, so it is
     * stored as the string 'null', not SQL NULL.
     */
    public static void insert(Context mContext, String userId, String keyWord, String productType)
    {
        DBHelper db = DBHelper.getInstance(mContext);
        hasSearchKeyWord(db, keyWord, userId,  productType);
        StringBuffer sql = new StringBuffer();
        sql.append(" insert into searchrecord (userId,key_word,search_type) values (");
        sql.append("'" + escapeQuote(userId) + "',");
        sql.append("'" + escapeQuote(keyWord) + "',");
        sql.append("'" + escapeQuote(productType) + "')");
        try
        {
            LogUtil.v("sql", sql.toString());
            db.ExecSQL(sql.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static void hasSearchKeyWord(DBHelper db, String keyWrod, String userId, String productType)
    {
        StringBuffer sql = new StringBuffer();
        sql.append(" delete  from searchrecord");
        sql.append(" where key_word='");
        sql.append(escapeQuote(keyWrod) + "' and ");
        sql.append("userId='");
        sql.append(escapeQuote(userId) + "' and ");
        sql.append("search_type='");
        sql.append(escapeQuote(productType) + "'");
        try
        {
            LogUtil.v("sql", sql.toString());
            db.ExecSQL(sql.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes every keyword for one user and search type, leaving other types and other users
     * untouched.
     */
    public static void deleteAllSearchRecords(Context context, String userId, String productType)
    {
        DBHelper db = DBHelper.getInstance(context);
        try
        {
        	db.ExecSQL(" delete from searchrecord where userId='"+escapeQuote(userId)+"' and search_type='"+escapeQuote(productType)+"'");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static void deleteSearchRecord(Context context, String userId, String keyword, String searchtype)
    {
        DBHelper db = DBHelper.getInstance(context);
        StringBuffer sql = new StringBuffer();
        sql.append(" delete  from searchrecord");
        sql.append(" where key_word='");
        sql.append(escapeQuote(keyword) + "' and ");
        sql.append("userId='");
        sql.append(escapeQuote(userId) + "' and ");
        sql.append("search_type='");
        sql.append(escapeQuote(searchtype) + "'");
        try
        {
            LogUtil.v("sql", sql.toString());
            db.ExecSQL(sql.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Binds userId and searchtype as query parameters instead of splicing them into the SQL;
     * String.valueOf turns a null into the text "null". The loop reads the key_word column by name
     * and stops at 20, so with 35 matching rows only the 20 most recent are returned.
     */
    public static List<String> getKeyWordList(Context context, String userId, String searchtype)
    {
        List<String> mRecordList = new ArrayList<String>();
        DBHelper db = DBHelper.getInstance(context);
        StringBuffer sql = new StringBuffer();
        sql.append(" select *  from searchrecord where userId=? and search_type=? order by insertTime desc ");
        LogUtil.v(sql.toString());
        Cursor cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(userId), String.valueOf(searchtype) });
        if (cursor != null)
            cursor.moveToFirst();
        int count = cursor.getCount();
        LogUtil.v("sql", count + "");
        if (count >= 20)
            count = 20;
        for (int i = 0; i < count; i++)
        {
            String keyword = cursor.getString(cursor.getColumnIndex("key_word"));
            LogUtil.v("sql", keyword);
            mRecordList.add(keyword);
            cursor.moveToNext();
        }
        cursor.close();
        return mRecordList;
    }
}
