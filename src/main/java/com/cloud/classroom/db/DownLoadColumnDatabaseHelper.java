/*
 * Stores, updates, looks up, deletes and reloads per-user download records in the download table
 * by building SQL text and running it through the DBHelper singleton. A record is keyed by user id
 * plus the base64-encoded download URL. The url, name, file path, icon and JSON snapshot are
 * base64 encoded before writing and decoded on read, while the source id and module name are
 * written as quote-escaped plain text. insert chooses between update and a fresh insert, and
 * getDownLoadRecordList reverses the encoding and rebuilds each bean's attached object from its
 * JSON by module name.
 */
package com.cloud.classroom.db;

import android.content.Context;
import android.database.Cursor;

import com.cloud.classroom.audiorecord.MP3FileBean;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.download.DownLoadFileBean;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DownLoadColumnDatabaseHelper {

	/**
	 * Upserts one record: when a row for this user and URL already exists it is rewritten,
	 * otherwise a new row is added. A null bean is ignored.
	 */
	public static void insert(Context context,String userId,DownLoadFileBean mDownLoadFileBean)
	{	
		if(mDownLoadFileBean != null)
		{
			// Stored urls are base64 encoded, so look the record up by the encoded url
			boolean isHasCache = hasDownLoadRecord(context, userId, CommonUtils.encodebase64(mDownLoadFileBean.getDownloadURL()));
			if(isHasCache)
			{
				update(context,userId,mDownLoadFileBean);
			}else
			{
				insertToColumn(context,userId,mDownLoadFileBean);
			}
		}
	}
	
	/**
	 * Values are appended in the same order as the column list, and the icon falls back through
	 * nullToString before encoding. Any exception from ExecSQL is printed and swallowed, so the
	 * caller is not told whether the row was written.
	 */
	private static void insertToColumn(Context context,String userId,DownLoadFileBean mDownLoadFileBean)
	{
		if(mDownLoadFileBean != null)
		{
			DBHelper db = DBHelper.getInstance(context);
			String downFileIcon = "";
			downFileIcon = CommonUtils.nullToString(mDownLoadFileBean.getWebFileIconUrl());
			
	        StringBuffer sql = new StringBuffer();
	        sql.append(" insert into download (userId,downloadUrl,downloadName,json,downloadFileRelativePath,downloadIcon,downloadId,downloadFileType) values (");
	        sql.append("'"+escapeSql(userId)+"',");
	        String downloadUrl = CommonUtils.encodebase64(mDownLoadFileBean.getDownloadURL());
	        sql.append("'"+downloadUrl+"',");
	        String downloadName = CommonUtils.encodebase64(mDownLoadFileBean.getFileDes());
	        sql.append("'"+downloadName+"',");
	        String downLoadObjectJosnStr = getDownLoadObjectJosnStr(mDownLoadFileBean);
	        downLoadObjectJosnStr = CommonUtils.encodebase64(downLoadObjectJosnStr);
	        sql.append("'"+downLoadObjectJosnStr+"'," );
	        String downloadRelativePath = CommonUtils.encodebase64(mDownLoadFileBean.getFilePath());
	        sql.append("'"+downloadRelativePath+"'," );
	        String downloadIcon = CommonUtils.encodebase64(downFileIcon);
	        sql.append("'"+downloadIcon+"'," );
	        // The source id and module name are the only values stored unencoded, so they are
	        // quote-escaped instead; the module name fills the downloadFileType column.
	        String downloadId = mDownLoadFileBean.getSourceId();
	        sql.append("'"+escapeSql(downloadId)+"'," );
	        String modularName = mDownLoadFileBean.getModularName();
	        sql.append("'"+escapeSql(modularName)+"')" );
	        
	        try {
	        	LogUtil.v("sql",sql.toString());
				db.ExecSQL(sql.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Rewrites every stored field except the URL and user id, which form the where clause, in the
	 * row matching this user and encoded URL; if no row matches, nothing changes.
	 */
	public static void update(Context context,String userId,DownLoadFileBean mDownLoadFileBean)
	{
		DBHelper db = DBHelper.getInstance(context);
		String downFileIcon = "";
		downFileIcon = CommonUtils.nullToString(mDownLoadFileBean.getWebFileIconUrl());
		StringBuffer sql = new StringBuffer();
		sql.append(" update download set ");
		sql.append(DownLoadColumn.DownloadName);
		String downloadName = CommonUtils.encodebase64(mDownLoadFileBean.getFileDes());
		sql.append("='"+downloadName+"', ");
		
		sql.append(DownLoadColumn.DownLoadObjectJsonStr);
		String downLoadObjectJosnStr = getDownLoadObjectJosnStr(mDownLoadFileBean);
		downLoadObjectJosnStr = CommonUtils.encodebase64(downLoadObjectJosnStr);
		sql.append("='"+downLoadObjectJosnStr+"', ");
		
		sql.append(DownLoadColumn.DownloadFileRelativePath);
		String downloadRelativePath = CommonUtils.encodebase64(mDownLoadFileBean.getFilePath());
		sql.append("='"+downloadRelativePath+"', ");
		
		sql.append(DownLoadColumn.DownloadIcon);
		String downloadIcon = CommonUtils.encodebase64(downFileIcon);
		sql.append("='"+downloadIcon+"', ");
		
		sql.append(DownLoadColumn.DownloadId);
		String downloadId = mDownLoadFileBean.getSourceId();
		sql.append("='"+escapeSql(downloadId)+"', ");
		
		sql.append(DownLoadColumn.DownloadFileType);
		String modularName = mDownLoadFileBean.getModularName();
		sql.append("='"+escapeSql(modularName)+"' where ");
		
		String downloadUrl = CommonUtils.encodebase64(mDownLoadFileBean.getDownloadURL());
		sql.append(DownLoadColumn.USER_ID+"='"+escapeSql(userId)+"' and "+DownLoadColumn.DownloadUrL+"='"+downloadUrl+"'");
		
		try {
			LogUtil.v("sql",sql.toString());
			db.ExecSQL(sql.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Serializes the bean's attached object for the json column: the product resource for the
	 * ebook, microClass, readingBook and appLication modules, or the MP3 bean for listen. Any
	 * other module, a missing object or a Gson failure yields an empty string.
	 */
	private static String getDownLoadObjectJosnStr(DownLoadFileBean downLaodBean)
	{
		String objectStr = "";
		if(downLaodBean.getModularName().equals("ebook") || downLaodBean.getModularName().equals("microClass") || downLaodBean.getModularName().equals("readingBook") 
				|| downLaodBean.getModularName().equals("appLication") )
		{
			ProductResourceBean productResourceBean = downLaodBean.getProductResourceBean();
			if(productResourceBean != null)
			{
				try {
					Gson gson = new Gson();
					objectStr = gson.toJson(productResourceBean);
				} catch (Exception e) {
					e.printStackTrace();
					objectStr = "";
				}
			}
		}else if(downLaodBean.getModularName().equals("listen"))
		{
			MP3FileBean mMP3FileBean = downLaodBean.getmMP3FileBean();
			if(mMP3FileBean != null)
			{
				try {
					Gson gson = new Gson();
					objectStr = gson.toJson(mMP3FileBean);
				} catch (Exception e) {
					e.printStackTrace();
					objectStr = "";
				}
			}
		}
		return objectStr;
	}
	
	/**
	 * Expects downLoadUrl to be base64 encoded already, as insert passes it, because stored URLs
	 * are encoded. Returns true when at least one row matches the user and URL.
	 */
	public static boolean hasDownLoadRecord(Context context,String userId,String downLoadUrl)
	{
		 DBHelper db = DBHelper.getInstance(context);
	        StringBuffer sql = new StringBuffer();
	        sql.append(" select *  from download where " +DownLoadColumn.USER_ID+"='"+escapeSql(userId)+"' and "+DownLoadColumn.DownloadUrL+"='"+escapeSql(downLoadUrl)+"'" );
	        
	        LogUtil.v(sql.toString());
	        Cursor cursor = db.rawQuery(sql.toString(), null);
	        if (cursor != null) {
	        	cursor.moveToFirst();
	        }
	        int count = cursor.getCount();
	        cursor.close();
	        return count > 0;
	}
	
	/**
	 * Unlike hasDownLoadRecord, this takes the plain URL and encodes it here; it removes every row
	 * for this user and URL.
	 */
	public static void delete(Context context,String userId,String downLoadUrl)
	{
		DBHelper db = DBHelper.getInstance(context);
		String encodedUrl = CommonUtils.encodebase64(downLoadUrl);
        try {
        	db.ExecSQL(" delete from download where "+DownLoadColumn.USER_ID+"='"+escapeSql(userId)+"' and "+DownLoadColumn.DownloadUrL+"='"+encodedUrl+"'");
        } catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The user's download records, oldest first, each rebuilt with the bean saved in its json
	 * column (the reverse of insert).
	 */
	public static List<DownLoadFileBean> getDownLoadRecordList(Context context,String userId)
	{
		List<DownLoadFileBean> list = new ArrayList<DownLoadFileBean>();
		DBHelper db = DBHelper.getInstance(context);
		// userId goes through nullToString because Android's query binding rejects a null
		// argument.
		Cursor cursor = db.rawQuery(" select *  from download where "+DownLoadColumn.USER_ID+"=? order by _id asc",
				new String[] { CommonUtils.nullToString(userId) });
		while (cursor.moveToNext())
		{
			String downloadUrl = CommonUtils.decodebase64(cursor.getString(cursor.getColumnIndex(DownLoadColumn.DownloadUrL)));
			String filePath = CommonUtils.decodebase64(cursor.getString(cursor.getColumnIndex(DownLoadColumn.DownloadFileRelativePath)));
			String icon = CommonUtils.decodebase64(cursor.getString(cursor.getColumnIndex(DownLoadColumn.DownloadIcon)));
			String name = CommonUtils.decodebase64(cursor.getString(cursor.getColumnIndex(DownLoadColumn.DownloadName)));
			// The module name is stored as plain text, so it is not decoded; it decides how the
			// json column is parsed below.
			String modularName = cursor.getString(cursor.getColumnIndex(DownLoadColumn.DownloadFileType));
			DownLoadFileBean downLoadFileBean = new DownLoadFileBean(downloadUrl, filePath, icon, name, modularName);
			downLoadFileBean.setSourceId(cursor.getString(cursor.getColumnIndex(DownLoadColumn.DownloadId)));
			// The decoded JSON goes to praseDownLoadObject, which sets the product resource or the
			// MP3 bean on the new bean according to its module name.
			praseDownLoadObject(downLoadFileBean, CommonUtils.decodebase64(cursor.getString(cursor.getColumnIndex(DownLoadColumn.DownLoadObjectJsonStr))));
			list.add(downLoadFileBean);
		}
		cursor.close();
		return list;
	}

	/**
	 * Mirrors getDownLoadObjectJosnStr, with the same module names choosing the target type. For
	 * listen, the MP3 bean's own product resource is also copied onto the download bean. Parse
	 * errors are printed, and the bean keeps whatever it had. Gson returns null for an empty
	 * string, so an ebook-type record saved without a resource gets a null product resource.
	 */
	private static String  praseDownLoadObject(DownLoadFileBean downLaodBean,String jsonStr)
	{
		String objectStr = "";
		if(downLaodBean.getModularName().equals("ebook") || downLaodBean.getModularName().equals("microClass") || downLaodBean.getModularName().equals("readingBook") 
				|| downLaodBean.getModularName().equals("appLication") )
		{
			try {
				Gson gson = new Gson();
				ProductResourceBean productResourceBean = gson.fromJson(jsonStr,ProductResourceBean.class);
				downLaodBean.setProductResourceBean(productResourceBean);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(downLaodBean.getModularName().equals("listen"))
		{

			try {
				Gson gson = new Gson();
				MP3FileBean mMP3FileBean = gson.fromJson(jsonStr,MP3FileBean.class);
				downLaodBean.setmMP3FileBean(mMP3FileBean);
				
				downLaodBean.setProductResourceBean(mMP3FileBean.getProductResourceBean());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return objectStr;
	}

	// Doubles single quotes so the value can be embedded in an SQL string literal
	private static String escapeSql(String value)
	{
		// Null passes through, and once it is concatenated between the quotes it becomes the text
		// null. Example: O'Brien becomes O''Brien.
		return value == null ? null : value.replace("'", "''");
	}
}
