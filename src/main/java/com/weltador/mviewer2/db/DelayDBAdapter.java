/*
 * Reads and writes delay values in table TBL_SETUP_DELAY of the setupDB database. Its helper
 * creates nothing. The table comes from SetupDBAdapter's helper, which opens the same file at the
 * same version and builds this table in onCreate. Callers must call open() before any row method
 * and close() afterwards, since every query goes through the handle that open() sets.
 */
package com.weltador.mviewer2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltador.mviewer2.vo.DelayVO;

import java.sql.SQLException;

public class DelayDBAdapter {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_DELAY = "Delay";

	private static final String TAG = "DelayDBAdapter";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	private static final String DATABASE_NAME = "setupDB";
	private static final String DATABASE_TABLE = "TBL_SETUP_DELAY";
	private static final int DATABASE_VERSION = 8;

	private final Context mCtx;

	/**
	 * onCreate and onUpgrade are empty, so opening through this helper never builds or changes the
	 * schema.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {

		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public DelayDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * This must run before any row method, or mDb is still null. getWritableDatabase can throw
	 * SQLiteException if the file cannot be opened for writing.
	 */
	public DelayDBAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public long inserRow(long _id, int _delay) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ROWID, 0);
		initialValues.put(KEY_DELAY, _delay);
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * rowId is placed directly into the where clause. The method returns true when at least one
	 * row was removed.
	 */
	public boolean deleteRow(long rowId) {
		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public Cursor fetchAllRows() {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_DELAY },
				null, null, null, null, null);
	}

	/**
	 * Returns null when no row matches or the query throws SQLiteException, and the cursor is
	 * closed in every case. Columns are read by position: 0 is _id and 1 is Delay, matching the
	 * projection order.
	 */
	public DelayVO fetchRow(long rowId) {
		Cursor mCursor = null;
		DelayVO sVO = null;
		try {
			mCursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
					KEY_DELAY }, KEY_ROWID + "=" + rowId, null, null, null,
					null, null);
			if (mCursor != null) {
				if (mCursor.getCount() > 0) {
					sVO = new DelayVO();
					mCursor.moveToFirst();
					sVO.set_id(mCursor.getLong(0));
					sVO.set_delay(mCursor.getInt(1));
				}
			}
		} catch (SQLiteException except) {
			except.printStackTrace();
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return sVO;
	}

	/**
	 * Returns the number of rows changed, which is 0 if no row has that id.
	 */
	public int updateRow(long rowId, int _delay) {
		ContentValues args = new ContentValues();
		args.put(KEY_DELAY, _delay);

		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null);
	}

	/**
	 * Seeds row 0 with a delay of 0. Because _id is the primary key, insert returns -1 if row 0
	 * already exists.
	 */
	public long defaultRow() {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ROWID, 0);
		initialValues.put(KEY_DELAY, 0);

		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

}
