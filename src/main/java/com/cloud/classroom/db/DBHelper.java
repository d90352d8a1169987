/*
 * Keeps one SQLiteOpenHelper singleton together with its writable connection. Callers fetch it
 * through getInstance, then use ExecSQL, rawQuery and the transaction methods, while closeDb drops
 * the connection so the next getInstance opens a new one. onCreate only sets a flag, and
 * getInstance reads that flag after opening, so the region import runs once the helper is fully
 * set up rather than inside onCreate.
 */
package com.cloud.classroom.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database, shared through getInstance. Creating it makes every table of the
 * DatabaseColumn classes and loads the region list.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "classroom.db";
	/**
	 * Raising this makes onUpgrade drop and recreate every table in TABLES, which discards all
	 * stored rows.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * One list shared by onCreate and onUpgrade, so any table added here is both created and
	 * dropped by them.
	 */
	private static final DatabaseColumn[] TABLES = { new DownLoadColumn(), new NoteBookColumn(),
			new ProductSourceColumn(), new ReadPdfBookMarkColumn(), new ReadTxtBookMarkColumn(),
			new RegionColumn(), new SearchRecordColumn(), new TextBookColumn() };

	private static DBHelper mInstance;

	private SQLiteDatabase mDb;
	/**
	 * Set by onCreate during getWritableDatabase, then read and cleared by getInstance.
	 */
	private boolean created = false;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized DBHelper getInstance(Context context) {
		// Builds a new helper when none exists or when its connection is null or closed, for
		// example after closeDb.
		if (mInstance == null || mInstance.mDb == null || !mInstance.mDb.isOpen()) {
			// Using the application context keeps the static instance from holding on to a
			// shorter-lived context.
			DBHelper helper = new DBHelper(context.getApplicationContext());
			// On a first open this runs onCreate, or onUpgrade on a version change, so created is
			// already set when it is checked below.
			helper.mDb = helper.getWritableDatabase();
			mInstance = helper;
			if (helper.created) {
				// A new database gets its region rows once, right after its tables exist.
				helper.created = false;
				// mInstance is assigned before this call, so a getInstance made during the import
				// returns this helper rather than building another one.
				RegionDatabaseHelper.insertAllRegioData(context);
			}
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (DatabaseColumn table : TABLES) {
			db.execSQL(table.getCreateTableSql());
		}
		created = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (DatabaseColumn table : TABLES) {
			// Drops every listed table whatever the old and new versions are, then recreates them
			// empty; because onCreate sets created, the regions are imported again as well.
			db.execSQL("drop table if exists " + table.getTableName());
		}
		onCreate(db);
	}

	public void ExecSQL(String sql) {
		// Runs on mDb as stored; after closeDb it is null, so callers should first obtain the
		// helper again through getInstance.
		mDb.execSQL(sql);
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		// The caller owns the returned Cursor and must close it.
		return mDb.rawQuery(sql, selectionArgs);
	}

	public void beginTransaction() {
		// Pair it as beginTransaction, the work, setTransactionSuccessful, then endTransaction in
		// a finally block; without setTransactionSuccessful, endTransaction rolls the work back.
		mDb.beginTransaction();
	}

	public void setTransactionSuccessful() {
		mDb.setTransactionSuccessful();
	}

	public void endTransaction() {
		mDb.endTransaction();
	}

	/**
	 * Synchronized like getInstance, and it sets mDb to null even when the connection was already
	 * closed, so the null check in getInstance rebuilds the helper.
	 */
	public synchronized void closeDb() {
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
		}
		mDb = null;
	}
}
