/*
 * Declares the Region table. It holds the table name, a content Uri, the column name constants
 * read by RegionDatabaseHelper, and a map from each column name to its SQLite column definition,
 * which the DatabaseColumn overrides return.
 */
package com.cloud.classroom.db;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class RegionColumn extends DatabaseColumn {

    public static final Uri CONTENT_URI = Uri.parse("content://com.melvoza.phone.provider/Region");
    public static final String TABLE_NAME = "Region";


    public static final String region_id = "region_id";
    /**
     * parent_region holds another row's region_id, and RegionDatabaseHelper lists a region's
     * children by matching against it.
     */
    public static final String parent_region = "parent_region";

    public static final String pinying = "pinying";
    public static final String shortpinying = "shortpinying";
    public static final String firstpinying = "firstpinying";
    public static final String allpinying = "allpinying";
    public static final String shortname = "shortname";
    /**
     * flag is the filter column for the by-flag queries and is passed to RegionBean as its level.
     */
    public static final String flag = "flag";
    public static final String name = "name";
    public static final String citycode = "citycode";
    public static final String zipcode = "zipcode";

    /**
     * Only _id, region_id, name and parent_region are required. pinying, shortpinying,
     * firstpinying, allpinying, shortname, citycode, zipcode and flag may hold null, so code
     * reading them can get null. A HashMap gives the columns no fixed order.
     */
    private static final Map<String, String> mColumnMap = new HashMap<String, String>();

    static {
        mColumnMap.put("_id", "integer primary key autoincrement");
        mColumnMap.put(region_id, "text not null");
        mColumnMap.put(name, "text not null");
        mColumnMap.put(parent_region, "text not null");
        mColumnMap.put(pinying, "text");
        mColumnMap.put(shortpinying, "text");
        mColumnMap.put(firstpinying, "text");
        mColumnMap.put(allpinying, "text");
        mColumnMap.put(shortname, "text");
        mColumnMap.put(citycode, "text");
        mColumnMap.put(zipcode, "text");
        mColumnMap.put(flag, "text");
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
