/*
 * Stores and reads the local records of downloaded products in the productSource SQLite table,
 * always reached through the DBHelper singleton. Two kinds of rows share the table: single
 * products or package children, keyed by productId and parentId, and textbook chapter rows, keyed
 * by productId, chapterId and productType. The two insert methods look for an existing row first
 * and then either update it or add a new one. Every statement is built as a SQL string: ids and
 * types go through escapeSql, while names, icons, URLs and descriptions are stored Base64-encoded
 * and decoded again when rows are read back. The list readers turn rows into beans marked as
 * local, and fillProductResourceMap merges them into a caller's map grouped by productType.
 */
package com.cloud.classroom.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.bean.TextBookChapterBean;
import com.cloud.classroom.util.fileutil.ProductOperationUtils;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductSourceColumnDatabaseHelper {
	// 转义单引号,避免拼接SQL时被注入
	private static String escapeSql(Object value) {
		// Doubles each single quote, so ab'c becomes ab''c and the value stays inside one quoted
		// literal. A null value becomes the text null through String.valueOf, and non-String
		// values are written by their toString.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Upsert keyed by userId and productId. If hasProductSourceRecord finds a row for that pair,
	 * update rewrites its other columns; otherwise insertToColumn adds a row. A null bean is
	 * ignored.
	 */
	public static void insert(Context context, String userId, ProductResourceBean mProductResourceBean) {
		if(mProductResourceBean!=null) {
			boolean hasRecord = hasProductSourceRecord(context, userId, mProductResourceBean.getProductId());
			if(hasRecord) {
				update(context, userId, mProductResourceBean);
			} else {
				insertToColumn(context, userId, mProductResourceBean);
			}
		}
	}

	/**
	 * 单一的产品获取的课件资料下载
	 * 获取课件下载
	 * 课本资料点击下载
	 * @param context
	 * @param userId
	 * @param mProductResourceBean
	 */
	public static void insertToColumn(Context context, String userId,
			ProductResourceBean mProductResourceBean) {
		if(mProductResourceBean!=null) {
			// The delete that follows matches productId and parentId only, for all users, so
			// inserting the same child of the same package again replaces the earlier row instead
			// of adding a second one.
			DBHelper db = DBHelper.getInstance(context);
			
			// 先删除,再插入
			delete(context, userId, mProductResourceBean.getProductId(), mProductResourceBean.getParentId());
			// 再插入,生成唯一id
			StringBuffer sql = new StringBuffer();
			sql.append(" insert into productSource");
			sql.append(" (userId,productId,productCode,parentId,parentName,isSub,parentIdIcon,productUrl,productIcon,productName,productDesc,productType,sourceType) values (");
			sql.append("'" + escapeSql(userId) + "',");
			sql.append("'" + escapeSql(mProductResourceBean.getProductId()) + "',");
			sql.append("'" + escapeSql(mProductResourceBean.getProductCode()) + "',");
			sql.append("'" + escapeSql(mProductResourceBean.getParentId()) + "',");
			// The display fields parentName, parentIcon, URL, icon, name and description are
			// written Base64-encoded and not passed through escapeSql. getSubProductResourceList
			// and getProductResourceList decode exactly these columns, so a new text column must
			// be encoded here and decoded there.
			String parentName = CommonUtils.encodebase64(mProductResourceBean.getParentName());
			sql.append("'" + parentName + "',");
			sql.append("'" + escapeSql(mProductResourceBean.getIsSub()) + "',");
			String parentIcon = CommonUtils.encodebase64(mProductResourceBean.getParentIcon());
			sql.append("'" + parentIcon + "',");
			// The stored URL is the one ProductOperationUtils.getProductDownLoadUrl derives from
			// the bean, not necessarily the bean's own productUrl; the readers put it back through
			// setProductUrl.
			String productUrl = CommonUtils.encodebase64(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean));
			sql.append("'" + productUrl + "',");
			String productIcon = CommonUtils.encodebase64(mProductResourceBean.getProductIcon());
			sql.append("'" + productIcon + "',");
			String productName = CommonUtils.encodebase64(mProductResourceBean.getProductName());
			sql.append("'" + productName + "',");
			String productDes = CommonUtils.encodebase64(mProductResourceBean.getProductDesc());
			sql.append("'" + productDes + "',");
			sql.append("'" + escapeSql(mProductResourceBean.getProductType()) + "',");
			sql.append("'" + escapeSql(mProductResourceBean.getSourceType()) + "')");
			try {
				// Any exception from ExecSQL is caught and only printed, so the caller cannot tell
				// whether the row was written.
				LogUtil.v("sql", sql.toString());
				db.ExecSQL(sql.toString());
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Rewrites every column except userId and productId in the row that matches that pair.
	 * parentId can change here, which moves the row under another package. A null bean is ignored,
	 * and the statement changes nothing when no such row exists.
	 */
	public static void update(Context context, String userId,
            ProductResourceBean mProductResourceBean) {
        if(mProductResourceBean!=null) {
            DBHelper db = DBHelper.getInstance(context);
            StringBuffer sql = new StringBuffer();
            sql.append(" update productSource set ");
            sql.append("productCode");
            sql.append("='" + escapeSql(mProductResourceBean.getProductCode()) + "', ");
            sql.append("parentId");
            sql.append("='" + escapeSql(mProductResourceBean.getParentId()) + "', ");
            sql.append("parentName");
            String parentName = CommonUtils.encodebase64(mProductResourceBean.getParentName());
            sql.append("='" + parentName + "', ");
            sql.append("isSub");
            sql.append("='" + escapeSql(mProductResourceBean.getIsSub()) + "', ");
            String parentIcon = CommonUtils.encodebase64(mProductResourceBean.getParentIcon());
            sql.append("parentIdIcon");
            sql.append("='" + parentIcon + "', ");
            String productUrl = CommonUtils.encodebase64(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean));
            sql.append("productUrl");
            sql.append("='" + productUrl + "', ");
            sql.append("productIcon");
            String productIcon = CommonUtils.encodebase64(mProductResourceBean.getProductIcon());
            sql.append("='" + productIcon + "', ");
            String productName = CommonUtils.encodebase64(mProductResourceBean.getProductName());
            sql.append("productName");
            sql.append("='" + productName + "', ");
            String productDes = CommonUtils.encodebase64(mProductResourceBean.getProductDesc());
            sql.append("productDesc");
            sql.append("='" + productDes + "', ");
            sql.append("productType");
            sql.append("='" + escapeSql(mProductResourceBean.getProductType()) + "', ");
            sql.append("sourceType");
            sql.append("='" + escapeSql(mProductResourceBean.getSourceType()) + "' where ");
            // The where clause uses the same userId and productId pair that insert checked with
            // hasProductSourceRecord, so the update reaches the row found there.
            sql.append("userId='" + escapeSql(userId) + "' and productId='" + escapeSql(mProductResourceBean.getProductId()) + "'");
            try {
                LogUtil.v("sql", sql.toString());
                db.ExecSQL(sql.toString());
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
        
    }

	/**
	 * 插入数据库,课本下载情况
	 * @param context
	 * @param mTextBookChapterBean
	 * @param mProductResourceBean
	 */
	public static void insertToColumn(Context context,
								String userId,
			TextBookChapterBean mTextBookChapterBean,
			ProductResourceBean mProductResourceBean) {
		// Writes one chapter row. Unlike the single-product path there is no null check and no
		// delete first, so both beans must be non-null (insert checks this) and duplicates are
		// avoided only by the lookup in insert. parentName, isSub, parentIdIcon and sourceType are
		// not written, and chapterUrl holds the chapter's getMp value.
		DBHelper db = DBHelper.getInstance(context);
		StringBuffer sql = new StringBuffer();
		sql.append(" insert into productSource");
		sql.append(" (userId,productId,productCode,parentId,productUrl,productIcon,productName,productDesc,productType,");
		sql.append("chapterId,chapterName,chapterUrl) values (");
		sql.append("'" + escapeSql(userId) + "',");
		sql.append("'" + escapeSql(mProductResourceBean.getProductId()) + "',");
		sql.append("'" + escapeSql(mProductResourceBean.getProductCode()) + "',");
		sql.append("'" + escapeSql(mProductResourceBean.getParentId()) + "',");
		String productUrl = CommonUtils.encodebase64(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean));
		sql.append("'" + productUrl + "',");
		String productIcon = CommonUtils.encodebase64(mProductResourceBean.getProductIcon());
		sql.append("'" + productIcon + "',");
		String productName = CommonUtils.encodebase64(mProductResourceBean.getProductName());
		sql.append("'" + productName + "',");
		String productDes = CommonUtils.encodebase64(mProductResourceBean.getProductDesc());
		sql.append("'" + productDes + "',");
		sql.append("'" + escapeSql(mProductResourceBean.getProductType()) + "',");
		
		// chapterId, together with productId and productType, is the key that
		// hasProdutBookChapterRecord and the chapter update match on.
		sql.append("'" + escapeSql(mTextBookChapterBean.getId()) + "',");
		String chapterName = CommonUtils.encodebase64(mTextBookChapterBean.getName());
		sql.append("'" + chapterName + "',");
		String mp = CommonUtils.encodebase64(mTextBookChapterBean.getMp());
		sql.append("'" + mp + "')");
		try {
			LogUtil.v(sql.toString());
			db.ExecSQL(sql.toString());
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 插入数据库,课本下载情况
	 * @param context
	 * @param mTextBookChapterBean
	 * @param mProductResourceBean
	 */
	public static void insert(Context context,
			String userId,
			TextBookChapterBean mTextBookChapterBean,
			ProductResourceBean mProductResourceBean) {
		
		// Does nothing unless both beans are non-null. Upsert keyed by productId, chapterId and
		// productType. userId is stored on insert but is not part of the lookup, so a matching row
		// saved under another userId is updated rather than a new row being added.
		if(mProductResourceBean!=null&&mTextBookChapterBean!=null) {
			boolean hasRecord = hasProdutBookChapterRecord(context, mTextBookChapterBean, mProductResourceBean, userId);
			if(hasRecord) {
				update(context, userId, mTextBookChapterBean, mProductResourceBean);
			} else {
				insertToColumn(context, userId, mTextBookChapterBean, mProductResourceBean);
			}
		}
		
	}
	/**
	 * Rewrites the product and chapter display columns of rows that match productId, chapterId and
	 * productType; userId and the three key columns keep their values. Both beans must be
	 * non-null, because their getters are called without checks.
	 */
	public static void update(Context context,
            String userId,
            TextBookChapterBean mTextBookChapterBean,
            ProductResourceBean mProductResourceBean) {
        DBHelper db = DBHelper.getInstance(context);
        StringBuffer sql = new StringBuffer();
        sql.append(" update productSource set ");
        sql.append("productCode");
        sql.append("='" + escapeSql(mProductResourceBean.getProductCode()) + "', ");
        sql.append("parentId");
        sql.append("='" + escapeSql(mProductResourceBean.getParentId()) + "', ");
        sql.append("productUrl");
        String productUrl = CommonUtils.encodebase64(ProductOperationUtils.getProductDownLoadUrl(mProductResourceBean));
        sql.append("='" + productUrl + "', ");
        sql.append("productIcon");
        String productIcon = CommonUtils.encodebase64(mProductResourceBean.getProductIcon());
        sql.append("='" + productIcon + "', ");
        sql.append("productName");
        String productName = CommonUtils.encodebase64(mProductResourceBean.getProductName());
        sql.append("='" + productName + "', ");
        sql.append("productDesc");
        String productDes = CommonUtils.encodebase64(mProductResourceBean.getProductDesc());
        sql.append("='" + productDes + "', ");
        sql.append("productType");
        sql.append("='" + escapeSql(mProductResourceBean.getProductType()) + "', ");
        
        sql.append("chapterName");
        String chapterName = CommonUtils.encodebase64(mTextBookChapterBean.getName());
        sql.append("='" + chapterName + "', ");
        sql.append("chapterUrl");
        String mp = CommonUtils.encodebase64(mTextBookChapterBean.getMp());
        sql.append("='" + mp + "' ");
        sql.append(" where ");
        sql.append("productId='");
        sql.append(escapeSql(mProductResourceBean.getProductId()) + "' and ");
        sql.append("chapterId='");
        sql.append(escapeSql(mTextBookChapterBean.getId()) + "' and ");
        sql.append("productType='");
        sql.append(escapeSql(mProductResourceBean.getProductType()) + "'");
        try {
            LogUtil.v(sql.toString());
            db.ExecSQL(sql.toString());
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns true when at least one row has this userId and productId. The count comes from the
	 * cursor, so several duplicate rows still give true.
	 */
	public static boolean hasProductSourceRecord(Context context, String userId, String productId) {
		DBHelper db = DBHelper.getInstance(context);
		StringBuffer sql = new StringBuffer();
		sql.append(" select * ");
		sql.append(" from productSource");
		sql.append(" where userId='" + escapeSql(userId) + "' and productId='" + escapeSql(productId) + "'");
		LogUtil.v(sql.toString());
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if(cursor!=null){
			cursor.moveToFirst();
		}
		
		int count = cursor.getCount();
		cursor.close();
		return count>0?true:false;
	}

	/**
	 * Runs the same existence test for chapter rows, matching productId, chapterId and
	 * productType, with userId unused. It must match the same three columns as the chapter
	 * update's where clause, so that a found row is the one that gets updated.
	 */
	private static boolean hasProdutBookChapterRecord(Context context,
			TextBookChapterBean mTextBookChapterBean
			,ProductResourceBean productResourceBean, String userId) {
		DBHelper db = DBHelper.getInstance(context);
		StringBuffer sql = new StringBuffer();
		sql.append(" select * ");
		sql.append(" from productSource");
		sql.append(" where productId='");
		sql.append(escapeSql(productResourceBean.getProductId()) + "' and ");
		sql.append("chapterId='");
		sql.append(escapeSql(mTextBookChapterBean.getId()) + "' and ");
		sql.append("productType='");
		sql.append(escapeSql(productResourceBean.getProductType()) + "'");
		LogUtil.v(sql.toString());
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if(cursor!=null){
			cursor.moveToFirst();
		}
		
		int count = cursor.getCount();
		cursor.close();
		return count>0?true:false;
	}


	/**
	 * 删除单个下载文档
	 * @param context
	 * @param parentId
	 */
	public static void delete(Context context,String userId,
			String productId,String parentId) {
		// Removes every row with this productId and parentId, whatever its userId; the userId
		// argument is not used. For example, delete(ctx, u, "C7", "P1") removes C7 under P1 but
		// keeps a C7 row under any other parent.
		DBHelper db = DBHelper.getInstance(context);
			try{
			db.ExecSQL(" delete from productSource where productId='"
					+ escapeSql(productId) + "' and parentId='"
					+ escapeSql(parentId) +"'");
			} catch(Exception e) {
				e.printStackTrace();
			}
	}
	
	/**
	 * 删除资源包及其下的子课件记录
	 * @param context
	 * @param parentId
	 */
	public static void delete(Context context,String userId,
			String parentId) {
		// Removes a package and its children in one statement. For parentId P1 it deletes the row
		// whose productId is P1 and every row whose parentId is P1. userId is not used, so these
		// rows are removed for all users.
		DBHelper db = DBHelper.getInstance(context);
			try{
			db.ExecSQL(" delete from productSource where productId='"
					+ escapeSql(parentId) + "' or parentId='"
					+ escapeSql(parentId) +"'");
			} catch(Exception e) {
				e.printStackTrace();
			}
		
	}

	/**
	 * 获取父类资源包里面的子课件资料列表
	 * 相当于获取下载文件夹列表
	 * @param context
	 * @param parentId
	 * @return
	 */
	public static List<ProductResourceBean> getSubProductResourceList(
			Context context, String userId, String parentId) {

		// Lists the rows of one package in descending productId order, as SQLite compares that
		// column. userId is not part of the filter.
		List<ProductResourceBean> mRecordList = new ArrayList<ProductResourceBean>();
		
		DBHelper db = DBHelper.getInstance(context);
		StringBuffer sql = new StringBuffer();
		sql.append("select * ");
		sql.append(" from productSource");
		sql.append(" where parentId='" + escapeSql(parentId) + "'");
		sql.append(" order by productId desc");
		LogUtil.v(sql.toString());
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if(cursor!=null){
			cursor.moveToFirst();
		}
		int count = cursor.getCount();
		LogUtil.v("sql", count + "");
		for(int i = 0; i < count; i++){
			String insertTimeStr = cursor.getString(cursor.getColumnIndex("insertTime"));
			String productId = cursor.getString(cursor.getColumnIndex("productId"));
			String parentName = cursor.getString(cursor.getColumnIndex("parentName"));
			parentName = CommonUtils.decodebase64(parentName);
			String isSub = cursor.getString(cursor.getColumnIndex("isSub"));
			String parentIcon = cursor.getString(cursor.getColumnIndex("parentIdIcon"));
			parentIcon = CommonUtils.decodebase64(parentIcon);
			String productCode = cursor.getString(cursor.getColumnIndex("productCode"));
			String productDesc = cursor.getString(cursor.getColumnIndex("productDesc"));
			productDesc = CommonUtils.decodebase64(productDesc);
			String productIcon = cursor.getString(cursor.getColumnIndex("productIcon"));
			productIcon = CommonUtils.decodebase64(productIcon);
			String productName = cursor.getString(cursor.getColumnIndex("productName"));
			productName = CommonUtils.decodebase64(productName);
			String sourceType = cursor.getString(cursor.getColumnIndex("sourceType"));
			String productUrl = cursor.getString(cursor.getColumnIndex("productUrl"));
			String productTypeDb = cursor.getString(cursor.getColumnIndex("productType"));
			productUrl = CommonUtils.decodebase64(productUrl);
			
			ProductResourceBean mProductResourceBean = new ProductResourceBean();
			mProductResourceBean.setProductId(productId);
			// parentId is taken from the argument, which equals the row's value because of the
			// where clause.
			mProductResourceBean.setParentId(parentId);
			mProductResourceBean.setParentIcon(parentIcon);
			mProductResourceBean.setParentName(parentName);
			
			mProductResourceBean.setCreateTime(insertTimeStr);
			mProductResourceBean.setProductCode(productCode);
			mProductResourceBean.setProductDesc(productDesc);
			mProductResourceBean.setProductUrl(productUrl);
			mProductResourceBean.setProductIcon(productIcon);
			mProductResourceBean.setProductType(productTypeDb);
			mProductResourceBean.setProductName(productName);
			mProductResourceBean.setSourceType(sourceType);
			mProductResourceBean.setIsSub(isSub);
			
			mProductResourceBean.setLocal(true);
			// The stored isSub is overwritten with 0, so every returned child is a leaf whatever
			// the row holds.
			mProductResourceBean.setIsSub("0");
			mRecordList.add(mProductResourceBean);
			cursor.moveToNext();
		}
		cursor.close();
		return mRecordList;
	}
	
	/**
	 * 根据条件,获取产品列表
	 * @param context
	 * @param userId
	 * @param productType
	 * @return
	 */
	public static List<ProductResourceBean> getProductResourceList(Context context, String userId, String productType) {
		List<ProductResourceBean> mRecordList = new ArrayList<ProductResourceBean>();
		
		DBHelper db = DBHelper.getInstance(context);
		StringBuffer sql = new StringBuffer();
		sql.append("select * ");
		sql.append(" from productSource");
		//条件要求查询共同父类
		if(TextUtils.isEmpty(productType)) {
			// With no type, the query joins three sets with or. The first is the lowest-_id row of
			// each productId that has a chapter, the second is the lowest-_id row of each
			// non-empty parentId, and the third is rows whose parentId and chapterId are both
			// empty. Rows where either column is NULL fail the = '' test of the third set. The
			// inner order by does not set the result order, which is insertTime ascending.
			sql.append(" where _id in");
			sql.append(" (select min(_id) ");
			sql.append(" from productSource");
			sql.append("  where chapterId  is not NULL and chapterId<>''");
			sql.append("  group by productId)");
			sql.append("  or ");
			sql.append(" _id in");
			sql.append("(select min(_id) ");
			sql.append(" from productSource");
			sql.append(" where parentId  is not NULL and parentId<>''");
			sql.append(" group by parentId)");
			sql.append("  or ");
			sql.append(" _id in");
			sql.append(" (select _id ");
			sql.append(" from productSource");
			sql.append(" where parentId=='' and chapterId==''");
			sql.append(" order by productId");
			sql.append(")");
			sql.append(" order by insertTime");
			
		} else {
			// Uses the same three sets, wrapped in parentheses so that the productType filter
			// applies to all of them, then sorts by descending insertTime. Neither branch uses
			// userId.
			sql.append(" where (_id in");
			sql.append(" (select min(_id) ");
			sql.append(" from productSource");
			sql.append("  where chapterId  is not NULL and chapterId<>''");
			sql.append("  group by productId)");
			sql.append("  or ");
			sql.append(" _id in");
			sql.append("(select min(_id) ");
			sql.append(" from productSource");
			sql.append(" where parentId  is not NULL and parentId<>''");
			sql.append(" group by parentId)");
			sql.append("  or ");
			sql.append(" _id in");
			sql.append(" (select _id ");
			sql.append(" from productSource");
			sql.append(" where parentId=='' and chapterId==''");
			sql.append(" order by productId");
			sql.append("))");
			sql.append(" and productType='" + escapeSql(productType) + "'");
			sql.append(" order by insertTime desc");
		}
		
		LogUtil.v(sql.toString());
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if(cursor != null){
			cursor.moveToFirst();
		}
		int count = cursor.getCount();
		LogUtil.v("sql", count + "");
		for(int i = 0; i < count; i++){
			String insertTimeStr = cursor.getString(cursor.getColumnIndex("insertTime"));
			String productId = cursor.getString(cursor.getColumnIndex("productId"));
			String parentId = cursor.getString(cursor.getColumnIndex("parentId"));
			String parentName = cursor.getString(cursor.getColumnIndex("parentName"));
			parentName = CommonUtils.decodebase64(parentName);
			String isSub = cursor.getString(cursor.getColumnIndex("isSub"));
			String parentIcon = cursor.getString(cursor.getColumnIndex("parentIdIcon"));
			parentIcon = CommonUtils.decodebase64(parentIcon);
			String productCode = cursor.getString(cursor.getColumnIndex("productCode"));
			String productDesc = cursor.getString(cursor.getColumnIndex("productDesc"));
			productDesc = CommonUtils.decodebase64(productDesc);
			String productIcon = cursor.getString(cursor.getColumnIndex("productIcon"));
			productIcon = CommonUtils.decodebase64(productIcon);
			String productName = cursor.getString(cursor.getColumnIndex("productName"));
			productName = CommonUtils.decodebase64(productName);
			String sourceType = cursor.getString(cursor.getColumnIndex("sourceType"));
			String productUrl = cursor.getString(cursor.getColumnIndex("productUrl"));
			String productTypeDb = cursor.getString(cursor.getColumnIndex("productType"));
			productUrl = CommonUtils.decodebase64(productUrl);
			
			ProductResourceBean mProductResourceBean = new ProductResourceBean();
			mProductResourceBean.setProductId(productId);
			mProductResourceBean.setParentId(parentId);
			mProductResourceBean.setParentIcon(parentIcon);
			mProductResourceBean.setParentName(parentName);
			
			mProductResourceBean.setCreateTime(insertTimeStr);
			mProductResourceBean.setProductCode(productCode);
			mProductResourceBean.setProductDesc(productDesc);
			mProductResourceBean.setProductUrl(productUrl);
			mProductResourceBean.setProductIcon(productIcon);
			mProductResourceBean.setProductType(productTypeDb);
			mProductResourceBean.setProductName(productName);
			mProductResourceBean.setSourceType(sourceType);
			mProductResourceBean.setIsSub(isSub);

			mProductResourceBean.setLocal(true);
			// A row that belongs to a package is replaced by a package entry built from its
			// parentId, parentName and parentIcon, with isSub 1. For example, a row for child C1
			// under P1 becomes an entry with productId P1 and P1's name and icon, and the child's
			// own fields are dropped.
			if(!TextUtils.isEmpty(mProductResourceBean.getParentId())) {
				ProductResourceBean productResourceBean = new ProductResourceBean();
				productResourceBean.setProductId(mProductResourceBean.getParentId());
				productResourceBean.setProductName(mProductResourceBean.getParentName());
				productResourceBean.setProductType(mProductResourceBean.getProductType());
				productResourceBean.setProductIcon(mProductResourceBean.getParentIcon());
				productResourceBean.setIsSub("1");
				
				productResourceBean.setLocal(true);
				mRecordList.add(productResourceBean);
			} else {
				// Rows with an empty parentId are returned as they are, with isSub 0.
				mProductResourceBean.setIsSub("0");
				mRecordList.add(mProductResourceBean);
			}
			cursor.moveToNext();
		}
		cursor.close();
		return mRecordList;
	}

	/**
	 * Returns every row with the bean's productId and productType as a chapter bean, sorted by
	 * chapterId; userId is not used. The name and chapterUrl are decoded from Base64, and
	 * chapterUrl is passed as the mp value, matching how the chapter insert stored getMp.
	 */
	public static ArrayList<TextBookChapterBean> getTextBookChapterList(Context context,
			ProductResourceBean mProductResourceBean, String userId) {
		ArrayList<TextBookChapterBean> mTextBookChapterList = new ArrayList<TextBookChapterBean>();
		DBHelper db = DBHelper.getInstance(context);
		StringBuffer sql = new StringBuffer();
		sql.append(" select *");
		sql.append(" from productSource");
		sql.append(" where productId='" + escapeSql(mProductResourceBean.getProductId()) + "'");
		sql.append(" and productType='" + escapeSql(mProductResourceBean.getProductType()) + "'");
		sql.append(" order by chapterId");
		
		Cursor cursor = db.rawQuery(sql.toString(), null);
		if(cursor!=null){
			cursor.moveToFirst();
		}
		int count = cursor.getCount();
		LogUtil.v("查询课本章节个数:" + count);
		for(int i=0;i<count;i++){
			String chapterId = cursor.getString(cursor.getColumnIndex("chapterId"));
			String name = cursor.getString(cursor.getColumnIndex("chapterName"));
			name = CommonUtils.decodebase64(name);
			String mp = cursor.getString(cursor.getColumnIndex("chapterUrl"));
			mp = CommonUtils.decodebase64(mp);
			String bookId =cursor.getString(cursor.getColumnIndex("productId"));
			TextBookChapterBean mTextBookChapterBean = new TextBookChapterBean(chapterId,bookId,"",	"",	"", true, mp, name);
			mTextBookChapterList.add(mTextBookChapterBean);
			cursor.moveToNext();
		}
		cursor.close();
		return mTextBookChapterList;
	}

	/**
	 * 填充本地信息
	 * @param context
	 * @param userId
	 * @param mProductResourceBeanMapList
	 * @return
	 */
	public static HashMap<String, List<ProductResourceBean>> fillProductResourceMap(
			Context context, String userId, HashMap<String, List<ProductResourceBean>> mProductResourceBeanMapList) {
		// Loads all local entries once with an empty type, so userId does not narrow them. It then
		// appends to each key's list the entries whose productType equals that key. Lists are
		// changed in place and must be non-null; a key with no match keeps its list unchanged, and
		// entries whose type is not a key are left out. For example, a map keyed 1, with local
		// entries of types 1 and 2, gets only the type-1 entry appended.
		List<ProductResourceBean> mProductResourceList = getProductResourceList(context, userId, "");
		for(String productType : mProductResourceBeanMapList.keySet()) {
			List<ProductResourceBean> productResourceList = mProductResourceBeanMapList.get(productType);
			for(ProductResourceBean productResourceBean : mProductResourceList) {
				if(productType.equals(productResourceBean.getProductType())) {
					productResourceList.add(productResourceBean);
				}
			}
			// put stores the same list back under an existing key. This is not a structural
			// change, so it is allowed while iterating over keySet.
			mProductResourceBeanMapList.put(productType, productResourceList);
		}
		return mProductResourceBeanMapList;
	}

	public static void deleteUrls(Activity activity, String userId,
			ArrayList<String> urlList) {
	}
}
