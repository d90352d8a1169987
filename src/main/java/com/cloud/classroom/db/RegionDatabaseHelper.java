/*
 * Loads the bundled Region rows from a raw resource in one transaction and reads them back either
 * as RegionBean lists or as lists of distinct firstpinying values. Rows are selected by flag, by
 * flag plus a keyword matched against pinying or name, or by parent_region, and every query sorts
 * by firstpinying ascending. Each bean-list query has a first-letter companion that uses the same
 * filter with group by firstpinying, so it lists exactly the letters that occur in the matching
 * beans. The query methods catch nothing, so database errors reach the caller.
 */
package com.cloud.classroom.db;

import android.content.Context;
import android.database.Cursor;

import com.cloud.classroom.bean.RegionBean;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RegionDatabaseHelper {

    /***
     * 插入地区数据.
     */
    public static void insertAllRegioData(Context context) {

        // Each string from the regiondb raw resource is executed as one SQL statement, in list
        // order.
        List<String> reslist = CommonUtils.readFromRaw(context, R.raw.regiondb);
        DBHelper db = DBHelper.getInstance(context);
        // All statements share one transaction, begun before the loop and ended in the finally
        // block.
        db.beginTransaction();
        try {
            Iterator<String> iter = reslist.iterator();
            while (iter.hasNext()) {
                String sql = iter.next();
                try {
                    db.ExecSQL(sql.toString());
                } catch (Exception e) {

                    e.printStackTrace();
                    // The first failing statement stops the load. Returning here skips
                    // setTransactionSuccessful, yet the finally block still calls endTransaction,
                    // so the transaction is ended without being marked successful.
                    return;
                }
            }
            // Reached only after every statement has run without throwing.
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
    }

    /**
     * 根据区域类型flag，获取区域集合
     */
    public static List<RegionBean> getRegionBeanListByFlag(Context context, String flag) {
        List<RegionBean> regionBeanList = new ArrayList<RegionBean>();
        DBHelper db = DBHelper.getInstance(context);

        StringBuffer sql = new StringBuffer();
        // Returns all rows with this flag ordered by firstpinying; an empty result gives an empty
        // list.
        sql.append(" select *  from " + RegionColumn.TABLE_NAME + " where " + RegionColumn.flag + "='" + escapeSql(flag) + "' order by " + RegionColumn.firstpinying + " asc ");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // Reads getCount rows, starting at the first one and stepping with moveToNext.
        int count = cursor.getCount();

        for (int i = 0; i < count; i++) {
            String name = cursor.getString(cursor.getColumnIndex(RegionColumn.name));
            String pinying = cursor.getString(cursor.getColumnIndex(RegionColumn.pinying));
            String shortpinying = cursor.getString(cursor.getColumnIndex(RegionColumn.shortpinying));
            String firstpinying = cursor.getString(cursor.getColumnIndex(RegionColumn.firstpinying));
            String allpinying = cursor.getString(cursor.getColumnIndex(RegionColumn.allpinying));
            String regionId = cursor.getString(cursor.getColumnIndex(RegionColumn.region_id));
            String parentRegion = cursor.getString(cursor.getColumnIndex(RegionColumn.parent_region));
            String level = cursor.getString(cursor.getColumnIndex(RegionColumn.flag));
            String shortname = cursor.getString(cursor.getColumnIndex(RegionColumn.shortname));
            String citycode = cursor.getString(cursor.getColumnIndex(RegionColumn.citycode));
            String zipcode = cursor.getString(cursor.getColumnIndex(RegionColumn.zipcode));

            // The flag column is passed as the level argument.
            RegionBean regionBean = new RegionBean(regionId, parentRegion, name, pinying, shortpinying, firstpinying, allpinying, shortname, level, citycode, zipcode);

            regionBeanList.add(regionBean);
            cursor.moveToNext();
        }
        cursor.close();
        return regionBeanList;
    }

    public static List<String> getRegionBeanListFirstLetterByFlag(Context context, String flag) {
        List<String> firstLetterList = new ArrayList<String>();
        DBHelper db = DBHelper.getInstance(context);

        StringBuffer sql = new StringBuffer();
        // group by collapses rows that share a firstpinying value, so values B, B, C give [B, C].
        // Only firstpinying is read, so it does not matter which row SQLite keeps for the other
        // columns of each group.
        sql.append(" select *  from " + RegionColumn.TABLE_NAME + " where " + RegionColumn.flag + "='" + escapeSql(flag) + "' group by  " + RegionColumn.firstpinying + " order by " + RegionColumn.firstpinying + " asc ");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            String firstpinying = cursor.getString(cursor.getColumnIndex(RegionColumn.firstpinying));
            firstLetterList.add(firstpinying);
            cursor.moveToNext();
        }
        cursor.close();
        return firstLetterList;
    }

    /**
     * 根据区域类型flag和关键字key，获取区域集合
     */
    public static List<RegionBean> getRegionBeanListByFlagAndKey(Context context, String flag, String keyword) {
        List<RegionBean> regionBeanList = new ArrayList<RegionBean>();
        DBHelper db = DBHelper.getInstance(context);

        StringBuilder s = new StringBuilder();
        // Builds a subsequence pattern: keyword bj gives b%j%, which LIKE matches against values
        // that start with b and contain a j later, such as bxjy. A null keyword throws at
        // keyword.length(). An empty keyword gives an empty pattern, which matches only empty
        // values.
        for (int i = 0; i < keyword.length(); i++) {
            char c = keyword.charAt(i);
            s.append(c + "%");
        }
        // Escaping runs after the % signs are added, so a quote in the keyword is doubled. A % or
        // _ typed in the keyword still acts as a LIKE wildcard.
        String pattern = escapeSql(s.toString());

        StringBuffer sql = new StringBuffer();
        // A row passes when its flag matches and either pinying or name fits the pattern. SQLite
        // LIKE ignores ASCII case, so BJ and bj match the same rows.
        sql.append(" select *  from " + RegionColumn.TABLE_NAME + " where " + RegionColumn.flag + "='" + escapeSql(flag) + "' and ( " + RegionColumn.pinying + " like '" + pattern + "' or  " + RegionColumn.name + " like '" + pattern + "') order by " + RegionColumn.firstpinying
                + " asc ");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        int count = cursor.getCount();

        for (int i = 0; i < count; i++) {
            String name = cursor.getString(cursor.getColumnIndex(RegionColumn.name));
            String pinying = cursor.getString(cursor.getColumnIndex(RegionColumn.pinying));
            String shortpinying = cursor.getString(cursor.getColumnIndex(RegionColumn.shortpinying));
            String firstpinying = cursor.getString(cursor.getColumnIndex(RegionColumn.firstpinying));
            String allpinying = cursor.getString(cursor.getColumnIndex(RegionColumn.allpinying));
            String regionId = cursor.getString(cursor.getColumnIndex(RegionColumn.region_id));
            String parentRegion = cursor.getString(cursor.getColumnIndex(RegionColumn.parent_region));
            String level = cursor.getString(cursor.getColumnIndex(RegionColumn.flag));
            String shortname = cursor.getString(cursor.getColumnIndex(RegionColumn.shortname));
            String citycode = cursor.getString(cursor.getColumnIndex(RegionColumn.citycode));
            String zipcode = cursor.getString(cursor.getColumnIndex(RegionColumn.zipcode));

            RegionBean regionBean = new RegionBean(regionId, parentRegion, name, pinying, shortpinying, firstpinying, allpinying, shortname, level, citycode, zipcode);

            regionBeanList.add(regionBean);
            cursor.moveToNext();
        }
        cursor.close();
        return regionBeanList;
    }

    public static List<String> getRegionBeanListFirstLetterByFlagAndKey(Context context, String flag, String keyword) {
        List<String> firstLetterList = new ArrayList<String>();
        DBHelper db = DBHelper.getInstance(context);

        StringBuilder s = new StringBuilder();
        for (int i = 0; i < keyword.length(); i++) {
            char c = keyword.charAt(i);
            s.append(c + "%");
        }
        // Uses the same filter as getRegionBeanListByFlagAndKey, reduced by group by to the
        // distinct firstpinying values of the matching rows.
        String pattern = escapeSql(s.toString());
        StringBuffer sql = new StringBuffer();
        sql.append(" select *  from " + RegionColumn.TABLE_NAME + " where " + RegionColumn.flag + "='" + escapeSql(flag) + "' and (" + RegionColumn.pinying + " like '" + pattern + "' or " + RegionColumn.name + " like '" + pattern + "') group by " + RegionColumn.firstpinying + " order by "
                + RegionColumn.firstpinying + " asc ");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            String firstpinying = cursor.getString(cursor.getColumnIndex(RegionColumn.firstpinying));
            firstLetterList.add(firstpinying);
            cursor.moveToNext();
        }
        cursor.close();
        return firstLetterList;
    }


    /**
     * 根据父区域ID parentId，获取区域集合
     */
    public static List<RegionBean> getRegionBeanListByParentId(Context context, String regionParentId) {
        List<RegionBean> regionBeanList = new ArrayList<RegionBean>();
        DBHelper db = DBHelper.getInstance(context);
        StringBuffer sql = new StringBuffer();
        // Lists the direct children of one region, meaning the rows whose parent_region equals the
        // given id.
        sql.append(" select *  from " + RegionColumn.TABLE_NAME + " where " + RegionColumn.parent_region + "='" + escapeSql(regionParentId) + "' order by " + RegionColumn.firstpinying + " asc ");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        int count = cursor.getCount();

        for (int i = 0; i < count; i++) {
            String name = cursor.getString(cursor.getColumnIndex(RegionColumn.name));
            String pinying = cursor.getString(cursor.getColumnIndex(RegionColumn.pinying));
            String shortpinying = cursor.getString(cursor.getColumnIndex(RegionColumn.shortpinying));
            String firstpinying = cursor.getString(cursor.getColumnIndex(RegionColumn.firstpinying));
            String allpinying = cursor.getString(cursor.getColumnIndex(RegionColumn.allpinying));
            String regionId = cursor.getString(cursor.getColumnIndex(RegionColumn.region_id));
            String parentRegion = cursor.getString(cursor.getColumnIndex(RegionColumn.parent_region));
            String level = cursor.getString(cursor.getColumnIndex(RegionColumn.flag));
            String shortname = cursor.getString(cursor.getColumnIndex(RegionColumn.shortname));
            String citycode = cursor.getString(cursor.getColumnIndex(RegionColumn.citycode));
            String zipcode = cursor.getString(cursor.getColumnIndex(RegionColumn.zipcode));

            RegionBean regionBean = new RegionBean(regionId, parentRegion, name, pinying, shortpinying, firstpinying, allpinying, shortname, level, citycode, zipcode);

            regionBeanList.add(regionBean);
            cursor.moveToNext();
        }
        cursor.close();
        return regionBeanList;
    }

    public static List<String> getRegionBeanListFirstLetterByParentId(Context context, String regionParentId) {
        List<String> firstLetterList = new ArrayList<String>();
        DBHelper db = DBHelper.getInstance(context);
        StringBuffer sql = new StringBuffer();
        // Gives the distinct firstpinying values among the children of regionParentId, in
        // ascending order.
        sql.append(" select *  from " + RegionColumn.TABLE_NAME + " where " + RegionColumn.parent_region + "='" + escapeSql(regionParentId) + "' group by  " + RegionColumn.firstpinying + " order by " + RegionColumn.firstpinying + " asc ");
        Cursor cursor = db.rawQuery(sql.toString(), null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            String firstpinying = cursor.getString(cursor.getColumnIndex(RegionColumn.firstpinying));
            firstLetterList.add(firstpinying);
            cursor.moveToNext();
        }
        cursor.close();
        return firstLetterList;
    }

    // 转义单引号，避免拼接的SQL语句出错
    private static String escapeSql(String value) {
        // Doubles single quotes, so a'b becomes a''b. null stays null and turns into the text null
        // when concatenated, so a null flag or id matches only rows that hold that text.
        return value == null ? null : value.replace("'", "''");
    }

}
