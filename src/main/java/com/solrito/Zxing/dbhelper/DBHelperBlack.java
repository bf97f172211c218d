/*
 * Stores blacklist records and cached file data, reading and writing objects by reflection over
 * their public Integer and String fields. Each field name is lowercased before its column is
 * looked up, which matches the all-lowercase blacklist columns, so a field eanCode reads column
 * eancode. insert builds raw SQL from an object, and the cache methods use ContentValues on
 * cachedata. Every data method reopens the shared handle after close has cleared it.
 */
package com.solrito.Zxing.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrito.Zxing.entity.cachedata;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Singleton helper for the "blackdb" database, version 3, holding the blacklist and cachedata
 * tables. It shares one lazily opened SQLiteDatabase handle across all methods.
 */
public class DBHelperBlack extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "blackdb";
	private static final int DATABASE_VERSION = 3;
	private SQLiteDatabase db;
	private static DBHelperBlack dbhb = null;

	/**
	 * The first call builds the only instance; later calls return it and ignore the context passed
	 * in.
	 */
	public static DBHelperBlack getDBHelper(Context context) {
		if (dbhb == null) {
			dbhb = new DBHelperBlack(context);
		}
		return dbhb;
	}

	/**
	 * Gives null until getDBHelper(Context) has been called.
	 */
	public static DBHelperBlack getDBHelper() {
		return dbhb;
	}

	private DBHelperBlack(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private DBHelperBlack(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public String getLocalNumber() {
		return null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every blacklist column except id is TEXT, so values such as price and dates come back as
		// strings, and mapped fields need to be String to be filled.
		db.execSQL("CREATE TABLE IF NOT EXISTS blacklist ("
				+ "id INTEGER primary key autoincrement," 
				+ "eancode TEXT,"
				+ "name TEXT," 
				+ "type TEXT," 
				+ "manufacturer TEXT,"
				+ "brand TEXT,"
				+ "origin TEXT,"
				+ "size TEXT,"
				+ "price TEXT,"
				+ "productdate TEXT,"
				+ "expiredate TEXT,"
				+ "vendor TEXT,"
				+ "vendorlocation TEXT,"
				+ "unqualifieditem TEXT,"
				+ "issuetime TEXT,"
				+ "issueorg TEXT,"
				+ "addtime TEXT,"
				+ "lastmodifiedtime TEXT,"
				+ "status TEXT);");
		// cachedata is keyed by c_id, and its name equals the simple name of the cachedata class
		// that the cache methods pass as the table.
		db.execSQL("CREATE TABLE IF NOT EXISTS cachedata (c_id INTEGER primary key autoincrement,"
				+ "fileurl TEXT," + "filetype TEXT," + "filecontent TEXT," + "downurl TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only blacklist is dropped and rebuilt; the IF NOT EXISTS in onCreate leaves cachedata
		// and its rows as they were.
		db.execSQL("DROP TABLE IF EXISTS blacklist");
		onCreate(db);
		System.out.println("-------- -----------sd");
	}

	public void OpentDB() {
	}

	/**
	 * Reads rows ordered by id descending, skipping page * 10 rows and taking up to length: page 1
	 * with length 10 gives limit 10, 10, rows 11 to 20. Each row becomes a new instance of c.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ArrayList select(String tablename, Class c, String where, int page,
			int length) throws Exception {
		if (db == null)
			db = this.getReadableDatabase();
		Cursor cursor = db.query(tablename, null, where, null, null, null,
				" id desc limit " + page * 10 + ", " + length);
		Field[] fs = c.getFields();
		ArrayList al = new ArrayList();
		while (cursor.moveToNext()) {
			System.out.println(where + "=======================" + page);
			// c must have a reachable no-argument constructor; otherwise the reflection exception
			// is thrown to the caller.
			Object o = c.newInstance();
			for (Field f : fs) {
				if (f.getType().getSimpleName().equals("Integer"))
					f.set(o, cursor.getInt(cursor.getColumnIndex(f.getName()
							.toLowerCase())));
				else if (f.getType().getSimpleName().equals("String"))
					f.set(o, cursor.getString(cursor.getColumnIndex(f.getName()
							.toLowerCase())));
			}
			al.add(o);
		}
		cursor.close();
		return al;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object select_Obj(String tablename, Class c, String where)
			throws Exception {
		if (db == null)
			db = this.getReadableDatabase();
		Cursor cursor = null;
		if ("listitem0".equals(tablename)) {
			// For listitem0, only the text after the first '=' is kept as the clause: "q=c_id=3"
			// becomes "c_id=3"; without '=' the whole clause stays. The single newest row by c_id
			// is read.
			String s = where.substring(where.indexOf("=") + 1);
			cursor = db.query(tablename, null, s, null, null, null,
					"c_id desc limit 0,1");
		} else {
			cursor = db.query(tablename, null, where, null, null, null,
					"id desc");
		}
		Field[] fs = c.getFields();
		// Created before the cursor is checked; dropped and replaced by a null result when no row
		// matches.
		Object o = c.newInstance();
		if (cursor.moveToNext()) {
			for (Field f : fs) {
				if (f.getType().getSimpleName().equals("Integer"))
					f.set(o, cursor.getInt(cursor.getColumnIndex(f.getName()
							.toLowerCase())));
				else if (f.getType().getSimpleName().equals("String"))
					f.set(o, cursor.getString(cursor.getColumnIndex(f.getName()
							.toLowerCase())));
			}
			cursor.close();
			return o;
		}
		cursor.close();
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object select_Obj_1(String tablename, Class c, String where)
			throws Exception {
		if (db == null)
			db = this.getReadableDatabase();
		// Orders by url descending and maps only the first row, so the queried table must have a
		// url column.
		Cursor cursor = db.query(tablename, null, where, null, null, null,
				"url desc");
		Field[] fs = c.getFields();
		Object o = c.newInstance();
		if (cursor.moveToNext()) {
			for (Field f : fs) {
				if (f.getType().getSimpleName().equals("Integer"))
					f.set(o, cursor.getInt(cursor.getColumnIndex(f.getName()
							.toLowerCase())));
				else if (f.getType().getSimpleName().equals("String"))
					f.set(o, cursor.getString(cursor.getColumnIndex(f.getName()
							.toLowerCase())));
			}
			cursor.close();
			return o;
		}
		cursor.close();
		return null;
	}

	/**
	 * The table defaults to the lowercased class name when tablename is null. Each public field
	 * except id becomes a lowercased column; String values are bound as arguments, and other
	 * values are written into the SQL text.
	 */
	public void insert(Object o, String tablename) throws Exception {
		if (db == null)
			db = this.getWritableDatabase();
		@SuppressWarnings("rawtypes")
		Class c = o.getClass();
		Field[] fs = c.getFields();
		StringBuffer sql = new StringBuffer();
		if (tablename == null) {
			sql.append("insert into " + c.getSimpleName().toLowerCase());
		} else {
			sql.append("insert into " + tablename);
		}

		StringBuffer sql_name = new StringBuffer();
		StringBuffer sql_value = new StringBuffer();
		// String field values are passed as bind arguments
		ArrayList<Object> sql_args = new ArrayList<Object>();

		for (Field f : fs) {
			if (!"id".equals(f.getName())) {
				if (f.getType().getSimpleName().equals("String")) {
					sql_name.append(f.getName().toLowerCase() + ",");
					sql_value.append("?,");
					// A null String field is bound as the four-letter text "null", not SQL NULL.
					sql_args.add(String.valueOf(f.get(o)));

				} else {
					sql_name.append(f.getName().toLowerCase() + ",");
					// An Integer field holding 42 is appended as 42, and a null one as null.
					sql_value.append(f.get(o) + ",");
				}
			}
		}
		// Removes the last comma; with no columns collected the length is 0 and substring(0, -1)
		// throws StringIndexOutOfBoundsException.
		String names = sql_name.toString().substring(0, sql_name.length() - 1);
		String values = sql_value.toString().substring(0,
				sql_value.length() - 1);
		sql.append("(" + names + ")").append(" ").append("values(")
				.append(values).append(");");
		db.execSQL(sql.toString(), sql_args.toArray());
	}

	public long insert_cache(cachedata cd) {

		if (db == null)
			db = this.getWritableDatabase();
		// filecontent is left unset here and filled in by update_cache, matched on fileurl.
		ContentValues cv = new ContentValues();
		cv.put("fileurl", cd.fileurl);
		cv.put("filetype", cd.filetype);
		// SQLiteDatabase.insert returns the row id of the new cachedata row, or -1 when it fails.
		return db.insert(cachedata.class.getSimpleName(), null, cv);
	}

	public void delete_list(String tablename, String where, String[] values) {

		int i = 0;
		if (db == null)
			db = this.getWritableDatabase();
		// Stores and prints the count of deleted rows; values fill the ? marks in where in order.
		i = db.delete(tablename, where, values);
		System.out.println(i);
	}

	public void delete_fav(String tablename, String where, String[] values) {

		if (db == null)
			db = this.getWritableDatabase();
		db.delete(tablename, where, values);
	}

	public void delete_fav(int id) {
		if (db == null)
			db = this.getWritableDatabase();
		String where = "\ufffd\u05b6\ufffd=?";
		String[] whereValue = { Integer.toString(id) };
		db.delete("\ufffd\ufffd\ufffd\ufffd", where, whereValue);
	}

	public void update_cache(String content, String url) {
		if (db == null)
			db = this.getWritableDatabase();
		String where = "fileurl=?";
		String[] whereValue = { url };
		ContentValues cv = new ContentValues();
		cv.put("filecontent", content);
		// Updates filecontent on every cachedata row whose fileurl equals url; zero matches leave
		// the table unchanged.
		db.update(cachedata.class.getSimpleName(), cv, where, whereValue);
	}

	/**
	 * Setting db to null makes the next data method reopen the database on demand.
	 */
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		db = null;
	}

	public long counts(String tablename, String where) {
		if (db == null)
			db = this.getWritableDatabase();
		// Kept only if the cursor has no first row to read the count from.
		long i = 2;

		// The alias t names the count column so getColumnIndex can find it.
		Cursor cursor = db.query(tablename, new String[] { "count(*) t" },
				where, null, null, null, null);

		if (cursor.moveToFirst()) {
			i = cursor.getLong(cursor.getColumnIndex("t"));
		}

		cursor.close();

		return i;
	}

	/**
	 * Writes an int into the named column of all rows whose url matches; the column name is used
	 * as given.
	 */
	public void updateac(String tablename, String url, String column, int value) {

		if (db == null)
			db = super.getWritableDatabase();
		String where = "url=?";
		String[] whereValue = { url };
		ContentValues cv = new ContentValues();
		cv.put(column, value);// add column and value
		db.update(tablename, cv, where, whereValue);
	}

	/**
	 * String-valued form of the update above, with the same url match.
	 */
	public void updateac(String tablename, String url, String column,
			String value) {

		if (db == null)
			db = this.getWritableDatabase();
		String where = "url=?";
		String[] whereValue = { url };
		ContentValues cv = new ContentValues();
		cv.put(column, value);// add column and value
		db.update(tablename, cv, where, whereValue);
	}
	
	/**
	 * Drops and rebuilds blacklist, removing all its rows, while cachedata keeps its contents.
	 */
	public void clearAll() {
		if (db == null)
			db = this.getWritableDatabase();
		
		db.execSQL("DROP TABLE IF EXISTS blacklist");
		onCreate(db);
	}

}
