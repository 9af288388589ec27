/*
 * Stores DVR connection entries in table TBL_DVR_INFO of mViewer.db. Each entry holds an address,
 * a command port, a stream port, a user name, a password and a display name, and is converted to
 * and from ConnectInfo. The constructor only builds the helper; open() obtains the database handle
 * that every other method uses, and close() releases it. The schema comes from
 * GetCreateTableQuery, which the helper runs on first creation and again after dropping the table
 * on any version change.
 */
package com.weltador.mviewer2.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.weltador.mviewer2.vo.ConnectInfo;

public class mViewerDBAdapter {
	public static final String KEY_ID = "_id";
	public static final String KEY_IP = "ip";
	public static final String KEY_CMD_PORT = "cmdPort";
	public static final String KEY_STREAM_PORT = "streamPort";
	public static final String KEY_USER = "userName";
	public static final String KEY_PASS = "pass";
	public static final String KEY_DVR_NAME = "dvrName";
	
	/**
	 * Positions of each column in the projections used by getAllEntries and getEntry. They stay
	 * correct only while those arrays keep this order.
	 */
	public static final int ID_COLUMN = 0;
	public static final int IP_COLUMN = 1;
	public static final int CMD_PORT_COLUMN = 2;
	public static final int STREAM_PORT_COLUMN = 3;
	public static final int USER_COLUMN = 4;
	public static final int PASS_COLUMN = 5;
	public static final int DVR_NAME_COLUMN = 6;

	private static final String DATABASE_NAME = "mViewer.db";
	private static final String DATABASE_TABLE = "TBL_DVR_INFO";
	/**
	 * Raising this makes onUpgrade drop TBL_DVR_INFO together with every saved entry.
	 */
	private static final int DATABASE_VERSION = 1;

	private DBHelper m_DbHelper;
	private SQLiteDatabase m_SqliteDatabase;

	private static class DBHelper extends SQLiteOpenHelper {
		public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		// Called when no database exists in disk and the helper class needs
		// to create a new one.
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(mViewerDBAdapter.GetCreateTableQuery());

		}

		// Called when there is a database version mismatch meaning that
		// the version of the database on disk needs to be upgraded to
		// the current version.
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The simplest case is to drop the old table and create a new one.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			// Create a new one.
			onCreate(db);
		}
	}

	/**
	 * The helper is built here, but no database file is opened until open() is called.
	 */
	public mViewerDBAdapter(Context context) {
		this.m_Context = context;
		m_DbHelper = new DBHelper(m_Context, DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	/**
	 * If a writable handle cannot be obtained, this falls back to a read-only one, and later
	 * inserts, updates and deletes will not succeed. getReadableDatabase can itself throw if the
	 * file cannot be opened at all.
	 */
	public mViewerDBAdapter open() throws SQLException {
		try {
			m_SqliteDatabase = m_DbHelper.getWritableDatabase();
		} catch (SQLiteException except) {
			m_SqliteDatabase = m_DbHelper.getReadableDatabase();
		}
		return this;
	}

	/**
	 * Returns the absolute file path of mViewer.db, or null if the adapter was given no context.
	 */
	public String getDBPath() {
		String path = null;
		if (m_Context != null) {
			path = m_Context.getDatabasePath(DATABASE_NAME).getPath();
			Log.d("setupDB", path);
		}
		return path;
	}

	public void close() {
		m_SqliteDatabase.close();
	}

	/**
	 * _id is left out, so SQLite assigns the next autoincrement value, which insert returns. A
	 * return of -1 means the insert failed.
	 */
	public long insertEntry(ConnectInfo connInfo) {
		ContentValues initialValues = new ContentValues();
				
		initialValues.put(KEY_CMD_PORT, connInfo.getCmdPort());
		initialValues.put(KEY_DVR_NAME, connInfo.getDvrName());
		initialValues.put(KEY_IP, connInfo.getIp());
		initialValues.put(KEY_PASS, connInfo.getPass());
		initialValues.put(KEY_STREAM_PORT, connInfo.getStreamPort());
		initialValues.put(KEY_USER, connInfo.getUser());
		return m_SqliteDatabase.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * Returns true when a row was deleted. A null _rowIndex builds the clause _id=null, which
	 * matches no row, so the result is false.
	 */
	public boolean removeEntry(Long _rowIndex) {
		return m_SqliteDatabase.delete(DATABASE_TABLE, KEY_ID + "="
				+ _rowIndex, null) > 0;
	}

	public Cursor getAllEntries() {
		return m_SqliteDatabase.query(DATABASE_TABLE, new String[] {
				KEY_ID, KEY_IP, KEY_CMD_PORT, KEY_STREAM_PORT,
				KEY_USER, KEY_PASS, KEY_DVR_NAME}, null, null, null, null, null);
	}

	/**
	 * When no row has the given id, this closes the cursor and throws Android's SQLException.
	 * Otherwise it reads every column by its position constant; the ports are read as strings, as
	 * the schema stores them.
	 */
	public ConnectInfo getEntry(long rowIndex) throws SQLException {
		Cursor cursor = m_SqliteDatabase.query(true, DATABASE_TABLE,
					new String[] { KEY_ID, KEY_IP, KEY_CMD_PORT,
						KEY_STREAM_PORT, KEY_USER, KEY_PASS, KEY_DVR_NAME},
						KEY_ID + "=" + rowIndex, null, null, null, null, null);
		if ((cursor.getCount() == 0) || !cursor.moveToFirst()) {
			cursor.close();
			throw new SQLException("No to do items found for row: " + rowIndex);
		}
		
		String dvrName = cursor.getString(DVR_NAME_COLUMN);
		String ip = cursor.getString(IP_COLUMN);
		String cmdPort = cursor.getString(CMD_PORT_COLUMN);
		String streamPort = cursor.getString(STREAM_PORT_COLUMN);
		String user = cursor.getString(USER_COLUMN);
		String pass = cursor.getString(PASS_COLUMN);
		long rowID = cursor.getLong(ID_COLUMN);

		// The constructor's argument order differs from the column order: dvrName comes before
		// user and pass.
		ConnectInfo connInfo = new ConnectInfo(rowID, ip, cmdPort, streamPort, dvrName, user, pass);
		
		cursor.close();

		return connInfo;
	}

	/**
	 * Rewrites all six data columns of the row with that id and returns the number of rows
	 * changed, which is 0 if the row does not exist.
	 */
	public int updateEntry(long index, ConnectInfo connInfo) {
		String where = KEY_ID + "=" + index;
		// Create data to be updated.
		ContentValues updateValues = new ContentValues();
		updateValues.put(KEY_CMD_PORT, connInfo.getCmdPort());
		updateValues.put(KEY_DVR_NAME, connInfo.getDvrName());
		updateValues.put(KEY_IP, connInfo.getIp());
		updateValues.put(KEY_PASS, connInfo.getPass());
		updateValues.put(KEY_STREAM_PORT, connInfo.getStreamPort());
		updateValues.put(KEY_USER, connInfo.getUser());

		return m_SqliteDatabase.update(DATABASE_TABLE, updateValues, where,
				null);
	}

	private final Context m_Context;

	/**
	 * Builds CREATE TABLE TBL_DVR_INFO with an autoincrement _id, followed by ip varchar2(80),
	 * cmdPort varchar2(5), streamPort varchar2(5), userName varchar2(20), pass varchar2(20) and
	 * dvrName varchar2(40). SQLite gives these varchar2 columns text affinity and does not enforce
	 * the lengths.
	 */
	public static final String GetCreateTableQuery() {
		String strQuery;
		String strAdd;

		strAdd = "TBL_DVR_INFO (";
		strQuery = "CREATE TABLE " + strAdd;

		strAdd = (KEY_ID + " integer primary key autoincrement, ");
		strQuery = strQuery + strAdd;

		strAdd = (KEY_IP + " varchar2(80), ");
		strQuery = strQuery + strAdd;
		strAdd = (KEY_CMD_PORT + " varchar2(5), ");
		strQuery = strQuery + strAdd;
		strAdd = (KEY_STREAM_PORT + " varchar2(5), ");
		strQuery = strQuery + strAdd;
		strAdd = (KEY_USER  + " varchar2(20), ");
		strQuery = strQuery + strAdd;
		strAdd = (KEY_PASS + " varchar2(20), ");
		strQuery = strQuery + strAdd;
		strAdd = (KEY_DVR_NAME + " varchar2(40)");
		strQuery = strQuery + strAdd + ")";

		return strQuery;
	}
}
