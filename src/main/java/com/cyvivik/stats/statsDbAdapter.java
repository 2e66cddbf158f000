/*
 * Owns the SQLite database named data with one stats table of action, connection status and date
 * rows keyed by an autoincrement _id. open builds a DatabaseHelper and obtains a writable
 * database, and the query methods reopen it on demand. The data methods are synchronized, so the
 * timer thread and the UI thread cannot run them at the same time on one adapter. isOpen and
 * countflag are static and therefore shared across adapter instances.
 */
package com.cyvivik.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps the "stats" table. Each query method reopens the database if it was closed and then calls
 * itself again; an open that fails throws its SQLException.
 */
public class statsDbAdapter {

	private static final int DATABASE_VERSION = 2;
    /**
     * Static, so it reflects the last open or close on any adapter, not just this one.
     */
    public static Boolean isOpen = false;
    /**
     * Retry budget for open when getWritableDatabase yields null; it is static and only
     * decremented here, so at most three retries happen across the process.
     */
    public static int countflag = 3;
    
    public Boolean isOpen()
    {
    	return isOpen;
    }
    
	public static final String KEY_ROWID = "_id";
	public static final String KEY_ACTION = "action";
	public static final String KEY_TIMESTAMP = "timestamp";
	public static final String KEY_CONNECTION_STATUS = "costate";
	public static final String KEY_DATE = "date";

	private static final String TAG = "StatsDbAdapter";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * IF NOT EXISTS lets onCreate run against an existing table without error.
	 */
	private static final String DATABASE_CREATE = "create table IF NOT EXISTS stats (_id integer primary key autoincrement, " + "action text not null, costate text not null, date text not null);";

	private static final String DATABASE_NAME = "data";
	private static final String DATABASE_TABLE = "stats";

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public synchronized void onUpgrade(SQLiteDatabase db, int oVersion, int nVersion) {
			// Any version change drops the table and every queued stat before recreating it.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	public statsDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public synchronized statsDbAdapter open() throws SQLException {
	
		try {
			mDbHelper = new DatabaseHelper(mCtx);
			mDbHelper.close();
			// getWritableDatabase runs onCreate on first use or onUpgrade when DATABASE_VERSION
			// differs from the stored version.
			mDb = mDbHelper.getWritableDatabase(); 
			if (mDb != null)
				isOpen = true;
			else if(mDb == null && countflag > 0){
				countflag--;
				open();
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			// Rethrown after logging, so callers such as the reopen branches see the failure.
			throw e;
		}
		return this;
	}
	
	public synchronized void close() {		
		if (mDb != null)
			mDb.close(); 
		if (mDbHelper != null) {
			mDbHelper.close();
		}
			isOpen = false; 
	}

	public synchronized long createStat(String action, String connectionstatus, String date) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ACTION, action);
		initialValues.put(KEY_CONNECTION_STATUS, connectionstatus);
		initialValues.put(KEY_DATE, date);
		long id;
		// A closed database is reopened and the call repeats; open replaces mDb, so the recursive
		// call uses the new connection.
		if (mDb.isOpen()) {
			id = mDb.insert(DATABASE_TABLE, null, initialValues);
		} else {
			open();
			id = createStat(action, connectionstatus, date);
		}
		return id;
	}

	public synchronized boolean deleteStat(long rowId) {
		Boolean b = false;
		if (mDb.isOpen()) {
			// When another thread holds the lock the delete is skipped and false is returned,
			// leaving the row for a later attempt.
			if (!mDb.isDbLockedByOtherThreads()) {
				b = mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
			}
		} else {
			open();
			b = deleteStat(rowId);
		}
		return b;
	}

	public synchronized Cursor fetchAllStats() {
		Cursor cursor;
		if (mDb.isOpen()) {
			// No selection or order, so all rows come back in SQLite's default order; the caller
			// must close the cursor.
			cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_ACTION, KEY_CONNECTION_STATUS, KEY_DATE }, null, null, null, null, null);
		} else {
			open();
			cursor = fetchAllStats();
		}
		return cursor;
	}

	public synchronized Cursor fetchStat(long rowId) throws SQLException {

		Cursor mCursor;
		if (mDb.isOpen()) {
			mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
					KEY_ROWID, KEY_ACTION, KEY_CONNECTION_STATUS, KEY_DATE }, KEY_ROWID + "="
					+ rowId, null, null, null, null, null);
		} else {
			open();
			mCursor = fetchStat(rowId);
		}
		if (mCursor != null) {
			// Positions the cursor on the matching row; for an unknown id the cursor is empty and
			// the false result of moveToFirst is ignored.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public synchronized boolean updateStat(long rowId, String action, String connectionstatus, String date) {
		Boolean ret = false;
		ContentValues args = new ContentValues();
		args.put(KEY_ACTION, action);
		args.put(KEY_DATE, date);
		args.put(KEY_CONNECTION_STATUS, connectionstatus);
		if (mDb.isOpen()) {
			// True only if at least one row with that id was changed.
			ret = mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
		} else {
			open();
			ret = updateStat(rowId, action, connectionstatus, date);
		}
		return ret;
	}

}
