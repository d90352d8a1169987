/*
 * Adds, lists and deletes saved words in the notebook table through the DBHelper singleton,
 * quote-escaping each value before placing it in SQL text. Rows are identified only by their
 * insertTime, so the list returns each word's time and deletion takes that time back.
 */
package com.cloud.classroom.db;

import android.content.Context;
import android.database.Cursor;

import com.cloud.classroom.bean.NoteBook;

import java.util.ArrayList;
import java.util.List;

public class NoteBookColumnDatabaseHelp {

	public static void insert(Context context,String word)
	{	
		DBHelper db = DBHelper.getInstance(context);
        StringBuffer sql = new StringBuffer();
        sql.append(" insert into notebook (word) values (");
        sql.append("'"+escapeSql(word)+"')");
        
        try {
			db.ExecSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the newest words first: insertTime is SQLite's fixed-width date-time text, so
	 * descending text order is also descending time order. Each row becomes a NoteBook with the
	 * word as its webtext.
	 */
	public static List<NoteBook> getWordList(Context context)
	{
		List<NoteBook> mRecordList = new ArrayList<NoteBook>();
		DBHelper db = DBHelper.getInstance(context);
        StringBuffer sql = new StringBuffer();
        sql.append(" select *  from notebook order by insertTime desc " );       
        Cursor cursor = db.rawQuery(sql.toString(), null);
        if (cursor != null) {
        	cursor.moveToFirst();
        }
        int count = cursor.getCount();
        for(int i=0;i<count;i++)
        {
        	String word = cursor.getString(cursor.getColumnIndex("word"));
        	String recordtime = cursor.getString(cursor.getColumnIndex("insertTime"));
        	NoteBook note = new NoteBook();
        	note.setRecordtime(recordtime);
        	note.setWebtext(word);
        	mRecordList.add(note);
        	cursor.moveToNext();
        }
        cursor.close();
        return mRecordList;
	}

	/**
	 * Deletes every word whose insertTime equals time. insertTime has whole-second precision, so
	 * all words saved within the same second are deleted together.
	 */
	public static void deleteSearchRecord(Context context, String time) {
		 DBHelper db = DBHelper.getInstance(context);
	        StringBuffer sql = new StringBuffer();
	        sql.append(" delete  from notebook" );
	        sql.append(" where insertTime='") ; 
	        sql.append( escapeSql(time)+"'");
	        
	        try {
				db.ExecSQL(sql.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}

	// Doubles single quotes so the value can be embedded in an SQL string literal
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
}
