/*
 * Stores textbooks and their chapters locally in the textbook table, one row per chapter, keyed by
 * user, book, chapter and a book type kept in the source column. insert calls hasTextBookChapter
 * to delete a matching chapter row, then writes a fresh one that copies the book's name, text and
 * icon into that chapter row. getTextBookList collapses those rows into one bean per book, and
 * getTextBookChapterList rebuilds the chapter beans of one book. Statements go through the shared
 * DBHelper; write errors are printed and not passed on.
 */
package com.cloud.classroom.db;

import android.content.Context;
import android.database.Cursor;

import com.cloud.classroom.bean.TextBookBean;
import com.cloud.classroom.bean.TextBookChapterBean;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TextBookDatabaseHelper
{
	public static final String BookText = "kb";
	public static final String ExpandBOOKText = "tz";
	
	public TextBookDatabaseHelper()
    {
    }
	
    // Doubles single quotes so the value can sit inside a SQL string literal
    private static String escapeQuote(Object value)
    {
        return value == null ? null : value.toString().replace("'", "''");
    }
	
	/**
	 * Plain identifiers go through escapeQuote, while names and text bodies go through
	 * CommonUtils.sqliteEscape. Values follow the same order as the column list, and insertTime is
	 * left out so its default timestamp applies. A null getter result is concatenated as the text
	 * null, so it is stored as the string 'null'.
	 */
	public static void insert(Context mContext,String userId, TextBookChapterBean mTextBookChapterBean,TextBookBean mTextBookBean,String booktype)
    {
        DBHelper db = DBHelper.getInstance(mContext);
        // Runs first so that saving the same chapter again replaces its row instead of adding a
        // duplicate.
        hasTextBookChapter(db,mTextBookChapterBean, userId,  booktype);
        StringBuffer sql = new StringBuffer();
        sql.append(" insert into " + TextBookColumn.TABLE_NAME + " (" + 
        		TextBookColumn.USER_ID + "," + 
        		TextBookColumn.BOOK_ID + "," +
        		TextBookColumn.BOOK_NAME + "," + 
        		TextBookColumn.BOOK_TEXT + "," + 
        		TextBookColumn.BOOK_ICON + "," + 
        		TextBookColumn.Chapter_ID + "," + 
        		TextBookColumn.Chapter_NAME + "," +
        		TextBookColumn.Chapter_TEXTCH + "," +
        		TextBookColumn.Chapter_TEXTEN + "," +
        		TextBookColumn.Chapter_WORD + "," +
        		TextBookColumn.Resource_MP + "," +
        		TextBookColumn.Resource_SOURCE + "," +
        		TextBookColumn.Resource_TYPE + 
                ") values (");
        sql.append("'" + escapeQuote(userId) + "',");
        sql.append("'" + escapeQuote(mTextBookBean.getId()) + "',");
        sql.append("'" + CommonUtils.sqliteEscape(mTextBookBean.getName()) + "',");
        sql.append("'" + CommonUtils.sqliteEscape(mTextBookBean.getURLDecoderText()) + "',");
        sql.append("'" + escapeQuote(mTextBookBean.getIcon()) + "',");
        sql.append("'" + escapeQuote(mTextBookChapterBean.getId()) + "',");
        sql.append("'" + CommonUtils.sqliteEscape(mTextBookChapterBean.getName()) + "',");
        sql.append("'" + CommonUtils.sqliteEscape(mTextBookChapterBean.getTextch()) + "',");
        sql.append("'" + CommonUtils.sqliteEscape(mTextBookChapterBean.getTexten()) + "',");
        sql.append("'" + CommonUtils.sqliteEscape(mTextBookChapterBean.getWord()) + "',");
        sql.append("'" + escapeQuote(mTextBookChapterBean.getMp()) + "',");
        sql.append("'" + escapeQuote(booktype) + "',");
        sql.append("'" + escapeQuote(mTextBookChapterBean.getType()) + "')");
        try
        {
            db.ExecSQL(sql.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Matches on bookId, chapterId, userId and source. The book id comes from the chapter bean's
     * getPid, whereas insert writes the book bean's getId, so the two must carry the same value
     * for the replace to find the old row.
     */
    private static void hasTextBookChapter(DBHelper db,TextBookChapterBean mTextBookChapterBean, String userId, String booktype)
    {
        StringBuffer sql = new StringBuffer();
        sql.append(" delete  from " + TextBookColumn.TABLE_NAME);
        sql.append(" where " + TextBookColumn.BOOK_ID + "='");
        sql.append(escapeQuote(mTextBookChapterBean.getPid()) + "' and ");
        sql.append(TextBookColumn.Chapter_ID + "='");
        sql.append(escapeQuote(mTextBookChapterBean.getId()) + "' and ");
        sql.append(TextBookColumn.USER_ID + "='");
        sql.append(escapeQuote(userId) + "' and ");
        sql.append(TextBookColumn.Resource_SOURCE + "='");
        sql.append(escapeQuote(booktype) + "'");
        try
        {
            db.ExecSQL(sql.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Empties the whole table for every user and book type.
     */
    public static void deleteAllTextBook(Context context)
    {
        DBHelper db = DBHelper.getInstance(context);
        try
        {
        	db.ExecSQL(" delete from "+TextBookColumn.TABLE_NAME);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Removes every chapter row of the given book for that user, across all source values.
     */
    public static void deleteTextBook(Context context,String userId, TextBookBean mTextBookBean, String booktype)
    {
        DBHelper db = DBHelper.getInstance(context);
        StringBuffer sql = new StringBuffer();
        sql.append(" delete  from " + TextBookColumn.TABLE_NAME);
        sql.append(" where " + TextBookColumn.BOOK_ID + "='");
        sql.append(escapeQuote(mTextBookBean.getId()) + "' and ");
        sql.append(TextBookColumn.USER_ID + "='");
        sql.append(escapeQuote(userId) + "'");
        try
        {
            db.ExecSQL(sql.toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * group by bookId returns one row per book; the selected non-grouped columns come from one of
	 * that book's chapter rows, which carry the same book fields when insert wrote them all.
	 * Ordering by insertTime lists books in the order their rows were stored, and each bean is
	 * flagged with setLocal(true).
	 */
	public static List<TextBookBean> getTextBookList(Context context,String userId,String booktype)
	{
		List<TextBookBean> mTextBookList = new ArrayList<TextBookBean>();
		DBHelper db = DBHelper.getInstance(context);
		StringBuffer sql = new StringBuffer();
		sql.append(" select " + TextBookColumn.BOOK_ID + "," + TextBookColumn.Resource_SOURCE + "," + TextBookColumn.BOOK_NAME + "," + TextBookColumn.BOOK_TEXT + "," + TextBookColumn.BOOK_ICON + " from " + TextBookColumn.TABLE_NAME + " where " + TextBookColumn.USER_ID + "=? and " + TextBookColumn.Resource_SOURCE + "=? group by " + TextBookColumn.BOOK_ID + " order by "+TextBookColumn.INSERT_TIME);
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(userId), String.valueOf(booktype) });
		if (cursor != null)
			cursor.moveToFirst();
		int count = cursor.getCount();
		LogUtil.v("查询课本个数:" + count);
		for (int i = 0; i < count; i++)
		{
			// Columns are read by position, so these indexes must follow the select list: 0
			// bookId, 1 source, 2 name, 3 text, 4 icon.
			String bookId = cursor.getString(0);
			String booktypeStr = cursor.getString(1);
			String bookName = cursor.getString(2);
			String bookText = cursor.getString(3);
			String bookIcon = cursor.getString(4);
			TextBookBean mTextBookBean = new TextBookBean();
			mTextBookBean.setId(bookId);
            mTextBookBean.setName(bookName);
            mTextBookBean.setText(bookText);
            mTextBookBean.setIcon(bookIcon);
            mTextBookBean.setBookType(booktypeStr);
            mTextBookBean.setLocal(true);
            mTextBookList.add(mTextBookBean);
            cursor.moveToNext();
		}
		cursor.close();
		return mTextBookList;
	}
	
	public static List<TextBookChapterBean> getTextBookChapterList(Context context,TextBookBean mTextBookBean,String userId,String booktype)
	{
		List<TextBookChapterBean> mTextBookChapterList = new ArrayList<TextBookChapterBean>();
		DBHelper db = DBHelper.getInstance(context);
		StringBuffer sql = new StringBuffer();
		// Rows are ordered by chapterId, a text column, so the order follows string comparison:
		// '10' sorts before '2'.
		sql.append(" select " + TextBookColumn.Chapter_ID + "," + TextBookColumn.Chapter_NAME + "," + TextBookColumn.Chapter_TEXTCH + "," + TextBookColumn.Chapter_TEXTEN + "," + TextBookColumn.Chapter_WORD + "," + TextBookColumn.Resource_MP + "," + TextBookColumn.BOOK_ID + "," + TextBookColumn.Resource_TYPE + " from " + TextBookColumn.TABLE_NAME + " where " + TextBookColumn.BOOK_ID + "=? and " + TextBookColumn.USER_ID + "=? and " + TextBookColumn.Resource_SOURCE + "=? order by " +  TextBookColumn.Chapter_ID);
		Cursor cursor = db.rawQuery(sql.toString(), new String[] { String.valueOf(mTextBookBean.getId()), String.valueOf(userId), String.valueOf(booktype) });
		if (cursor != null)
			cursor.moveToFirst();
		int count = cursor.getCount();
		LogUtil.v("查询课本章节个数:" + count);
		for (int i = 0; i < count; i++)
		{
		    String chapterId = cursor.getString(0);
		    String name = cursor.getString(1);
		    String ch = cursor.getString(2);
		    String en = cursor.getString(3);
		    String word = cursor.getString(4);
		    String mp = cursor.getString(5);
		    String bookId = cursor.getString(6);
		    // Constructor arguments run chapterId, bookId, en, ch, word, the local flag true, mp,
		    // name, which takes cursor positions 0, 6, 3, 2, 4, then 5 and 1.
		    TextBookChapterBean mTextBookChapterBean = new TextBookChapterBean(chapterId, bookId, en, ch, word, true, mp, name);
		    mTextBookChapterList.add(mTextBookChapterBean);
			cursor.moveToNext();
		}
		cursor.close();
		return mTextBookChapterList;
	}
}
