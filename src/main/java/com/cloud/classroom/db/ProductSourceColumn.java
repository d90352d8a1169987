/*
 * Describes the productSource table of per-user product and chapter resources: the column names,
 * each column's SQLite type and constraint text, and the content URI built from the table name.
 * The overrides hand these to the DatabaseColumn superclass.
 */
package com.cloud.classroom.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ProductSourceColumn extends DatabaseColumn {
	public static final String TABLE_NAME = "productSource";

	//用户id
	public static final String USER_ID = "userId";
	
	//产品预览地址
	public static final String ProductUrl = "productUrl";
	//子产品包id
	public static final String ProductId = "productId";
	//产品编号
	public static final String ProductCode = "productCode";
	//父产品（教材大类）id
	public static final String ParentId = "parentId";
	//父产品（教材大类）icon
	public static final String ParentIcon = "parentIdIcon";
	//父产品（教材大类）名称
	public static final String ParentName = "parentName";
	//子产品名称
	public static final String ProductName = "productName";
	//子产品描述
	public static final String ProductDesc = "productDesc";
	//产品类型
	public static final String ProductType = "productType";
	//子产品包icon
	public static final String ProductIcon = "productIcon";
	//资源类型
	public static final String SourceType = "sourceType";
	/**
	 * Stored as text like the other columns, not as a boolean; rows written without it hold an
	 * empty string.
	 */
	public static final String IsSub = "isSub";
	//资源Id
	public static final String Chapter_ID = "chapterId";
	//资源title
	public static final String Chapter_NAME = "chapterName";
	//资源地址
	public static final String Chapter_Resource_URL = "chapterUrl";

	public static final String INSERT_TIME = "insertTime";

	/**
	 * Content URI whose last path segment is the table name, so each table gets its own URI under
	 * one shared authority.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.melvoza.phone.provider/" + TABLE_NAME);

	/**
	 * Only productId, productCode and productUrl are required. Every other product, parent and
	 * chapter column defaults to an empty string, so a reader gets an empty string rather than
	 * null for columns an insert leaves out. userId may be null, and SQLite fills insertTime with
	 * the local time.
	 */
	private static final Map<String, String> mColumnMap = new HashMap<String, String>();

	static {
		
		mColumnMap.put("_id", "integer primary key autoincrement");
		mColumnMap.put(INSERT_TIME, "not null default (datetime('now','localtime'))");
		mColumnMap.put(USER_ID, "text");
		
		mColumnMap.put(ProductId, "text not null");
		mColumnMap.put(ProductCode, "text not null");
		mColumnMap.put(ProductUrl, "text not null");
		mColumnMap.put(ParentId, "text default ('')");
		mColumnMap.put(ParentName, "text default ('')");
		mColumnMap.put(ParentIcon, "text default ('')");
		mColumnMap.put(ProductName, "text default ('')");
		mColumnMap.put(ProductDesc, "text default ('')");
		mColumnMap.put(ProductType, "text default ('')");
		mColumnMap.put(ProductIcon, "text default ('')");
		mColumnMap.put(SourceType, "text default ('')");
		mColumnMap.put(IsSub, "text default ('')");
		
		mColumnMap.put(Chapter_ID, "text default ('')");
		mColumnMap.put(Chapter_NAME, "text default ('')");
		mColumnMap.put(Chapter_Resource_URL, "text default ('')");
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
