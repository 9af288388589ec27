/*
 * Owns the schema of the setupDB database and reads and writes a single settings row in TBL_SETUP.
 * That row holds a password, a password display flag and a screen orientation. Its helper creates
 * both TBL_SETUP and TBL_SETUP_DELAY. On a version change, the helper drops and rebuilds only the
 * delay table and keeps the settings table and its rows. As with the other adapters, open() must
 * come before any row method.
 */
package com.weltador.mviewer2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.weltador.mviewer2.vo.SetupVO;

import java.sql.SQLException;

public class SetupDBAdapter {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_PASSWORD = "Password";
	public static final String KEY_PASSWORD_ON_OFF = "Password_on_off";
	public static final String KEY_SCREEN_ORIENT = "Screen_orient";

	private static final String TAG = "SetupDBAdapter";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	/**
	 * A static flag shared by every helper in the process. Once onUpgrade sets it to 1 it is never
	 * reset, so any later onCreate in the same process skips creating TBL_SETUP.
	 */
	private static int mIsUpgrade = 0;

	/**
	 * Screen_orient has no declared type, so SQLite stores each value with the type it is given.
	 */
	private static final String DATABASE_CREATE = "CREATE TABLE TBL_SETUP (_id integer primary key autoincrement, Password text ,"
			+ "Password_on_off integer ,Screen_orient );";
	private static final String DELAY_DATABASE_CREATE = "CREATE TABLE TBL_SETUP_DELAY (_id integer primary key, Delay integer );";

	public static final String DATABASE_NAME = "setupDB";
	private static final String DATABASE_TABLE = "TBL_SETUP";
	private static final int DATABASE_VERSION = 8;

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			// On a fresh database the flag is 0 and both tables are made. When reached through
			// onUpgrade the flag is 1, so the existing TBL_SETUP is left alone; creating it again
			// would fail because it already exists.
			if (SetupDBAdapter.mIsUpgrade == 0)
				db.execSQL(DATABASE_CREATE);

			db.execSQL(DELAY_DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			
			// Only the delay table is dropped, so delay rows are lost on an upgrade while the
			// settings row survives.
			db.execSQL("DROP TABLE IF EXISTS TBL_SETUP_DELAY");
			SetupDBAdapter.mIsUpgrade = 1;
			onCreate(db);
		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public SetupDBAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public SetupDBAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public long inserRow(long _id, String password, int pssDisplayOnOff,
			int screenOrient) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ROWID, 0);
		initialValues.put(KEY_PASSWORD, password);
		initialValues.put(KEY_PASSWORD_ON_OFF, pssDisplayOnOff);
		initialValues.put(KEY_SCREEN_ORIENT, screenOrient);

		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteRow(long rowId) {
		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public Cursor fetchAllRows() {
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_PASSWORD,
				KEY_PASSWORD_ON_OFF, KEY_SCREEN_ORIENT }, null, null, null,
				null, null);
	}

	/**
	 * Returns null when no row matches or the query throws SQLiteException, and the cursor is
	 * always closed. Columns are read by position in projection order: id, password, display flag,
	 * orientation.
	 */
	public SetupVO fetchRow(long rowId) {

		Cursor mCursor = null;
		SetupVO sVO = null;

		try {
			mCursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID,
					KEY_PASSWORD, KEY_PASSWORD_ON_OFF, KEY_SCREEN_ORIENT },
					KEY_ROWID + "=" + rowId, null, null, null, null, null);
			if (mCursor != null) {
				if(mCursor.getCount() > 0) {
					sVO = new SetupVO();
					mCursor.moveToFirst();
					sVO.set_id(mCursor.getLong(0));
					sVO.setPassword(mCursor.getString(1));
					sVO.setIsShowPassword(mCursor.getInt(2));
					sVO.setnScreenOrient(mCursor.getInt(3));					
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



	public int updateRow(long rowId, String password, int pssDisplayOnOff,
			int screenOrient) {
		ContentValues args = new ContentValues();

		args.put(KEY_PASSWORD, password);
		args.put(KEY_PASSWORD_ON_OFF, pssDisplayOnOff);
		args.put(KEY_SCREEN_ORIENT, screenOrient);

		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null);
	}

	/**
	 * Sets one caller-named column to a text value. The field must be a real column of TBL_SETUP,
	 * or SQLite rejects the update with an exception.
	 */
	public int updateField(long rowId, String field, String data) {
		ContentValues args = new ContentValues();

		args.put(field, data);

		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null);
	}

	/**
	 * Seeds row 0 with a fixed default password, display flag 0 and orientation 0. It returns -1
	 * if row 0 already exists, since _id is the primary key.
	 */
	public long defaultRow() {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ROWID, 0); // 1st row
		initialValues.put(KEY_PASSWORD, "1111");
		initialValues.put(KEY_PASSWORD_ON_OFF, 0);
		initialValues.put(KEY_SCREEN_ORIENT, 0);

		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}
}
