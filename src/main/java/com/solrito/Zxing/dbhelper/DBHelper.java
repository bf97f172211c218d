/*
 * Keeps the app's local SQLite database, with a books table and a cachedata table, behind one
 * shared helper obtained through getDBHelper(Context). Every read or write method opens the
 * database lazily into the shared db field and reuses it, and close() clears that field so the
 * next call reopens it. The select methods build objects reflectively: they create an instance of
 * the given class and fill its public Integer and String fields from the columns named by the
 * lowercased field names. The generic insert goes the other way, turning public fields into
 * columns. Raising the version makes onUpgrade drop and recreate books.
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

public class DBHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 3; // 版本升级的时候需要变更
	private static final String DATABASE_NAME = "coolpai_db";
	private static DBHelper dbh;

	/**
	 * The first call creates the helper with its context; later calls return that same helper and
	 * ignore their argument.
	 */
	public static DBHelper getDBHelper(Context context) {
		if (dbh == null) {
			dbh = new DBHelper(context);
		}
		return dbh;
	}

	/**
	 * Returns null until getDBHelper(Context) has run once.
	 */
	public static DBHelper getDBHelper() {
		return dbh;
	}

	/**
	 * Shared by every method; whichever method runs first opens it, readable or writable, and the
	 * rest reuse that handle until close().
	 */
	private SQLiteDatabase db;

	private DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public String getLocalNumber() {
		return null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column name is lowercase, matching the lowercased field names that insert writes
		// and the select methods read. IF NOT EXISTS lets onUpgrade and clearAll call this again
		// while cachedata still exists.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "books (id INTEGER primary key autoincrement," + "s TEXT," + "image_url TEXT,"
				+ "info_id TEXT,t TEXT," + "bn TEXT "
				+ ",search_time TEXT " + " ,isbn TEXT " + " ,issn TEXT " + " ,an TEXT" 
				+ ",aw TEXT"+ ", p TEXT"+ ", dp TEXT"
				+ ", jp TEXT"+ ", ap TEXT"+ ", ad1 TEXT"+ ", ad2 TEXT"+ ", ad3 TEXT" + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS cachedata (c_id INTEGER primary key autoincrement,"
				+ "fileurl TEXT," + "filetype TEXT," + "filecontent TEXT," + "downurl TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only books is dropped, so an upgrade loses every saved book row while cachedata keeps
		// its rows.
		db.execSQL("DROP TABLE IF EXISTS " + "books");
		onCreate(db);
		System.out.println("-------- -----------sd");
	}

	public void OpentDB() {
	}

	/**
	 * Rows come newest first by id; the offset is page*10 whatever the length, so page 2 with
	 * length 10 reads "limit 20, 10". The where text goes into the SQL as given, with no bound
	 * arguments, and an empty result gives an empty list.
	 */
	public ArrayList select(String tablename, Class c, String where, int page, int length) throws Exception {
		if (db == null) {
			db =getReadableDatabase();
		}
		Cursor cursor;

		cursor = db.query(tablename, null, where, null, null, null, " id desc " + "limit " + page * 10 + ", "
					+ length );

		Field[] fs = c.getFields();
		ArrayList al = new ArrayList();
		while (cursor.moveToNext()) {
			System.out.println(where + "=======================" + page);
			// c needs a public no-argument constructor; fields of other types keep their defaults.
			Object o = c.newInstance();
			for (Field f : fs) {
				if (f.getType().getSimpleName().equals("Integer")) {
					f.set(o, cursor.getInt(cursor.getColumnIndex(f.getName().toLowerCase())));
				} else if (f.getType().getSimpleName().equals("String")) {
					f.set(o, cursor.getString(cursor.getColumnIndex(f.getName().toLowerCase())));
				}
			}
			al.add(o);
		}
		cursor.close();
		return al;
	}

	/**
	 * Returns the matching row with the highest id, or null when none matches. For the table
	 * listitem0, where is cut after its first '=', so "k=fileurl='a'" becomes "fileurl='a'", and
	 * the row with the highest c_id is taken.
	 */
	public Object select_Obj(String tablename, Class c, String where) throws Exception {
		if (db == null) {
			db =getReadableDatabase();
		}
		Cursor cursor;
		if ("listitem0".equals(tablename)) {
			String s = where.substring(where.indexOf("=") + 1);
			cursor = db.query(tablename, null, s, null, null, null, "c_id desc limit 0,1");
		} else {
			cursor = db.query(tablename, null, where, null, null, null, "id desc");
		}
		Field[] fs = c.getFields();
		Object o = c.newInstance();
		if (cursor.moveToNext()) {
			for (Field f : fs) {
				if (f.getType().getSimpleName().equals("Integer")) {
					f.set(o, cursor.getInt(cursor.getColumnIndex(f.getName().toLowerCase())));
				} else if (f.getType().getSimpleName().equals("String")) {
					f.set(o, cursor.getString(cursor.getColumnIndex(f.getName().toLowerCase())));
				}
			}
			cursor.close();
			return o;
		} else {
			cursor.close();
			return null;
		}
	}

	/**
	 * Same mapping as select_Obj, but rows are ordered by url descending, so the table needs a url
	 * column; the first row in that order is returned, or null.
	 */
	public Object select_Obj_1(String tablename, Class c, String where) throws Exception {
		if (db == null) {
			db = getReadableDatabase();
		}
		Cursor cursor;
		cursor = db.query(tablename, null, where, null, null, null, "url desc");
		Field[] fs = c.getFields();
		Object o = c.newInstance();
		if (cursor.moveToNext()) {
			for (Field f : fs) {
				if (f.getType().getSimpleName().equals("Integer")) {
					f.set(o, cursor.getInt(cursor.getColumnIndex(f.getName().toLowerCase())));
				} else if (f.getType().getSimpleName().equals("String")) {
					f.set(o, cursor.getString(cursor.getColumnIndex(f.getName().toLowerCase())));
				}
			}
			cursor.close();
			return o;
		} else {
			cursor.close();
			return null;
		}
	}
	

	
	public long insert(String Title) {
		if (db == null) {
			db = getWritableDatabase();
		}
		ContentValues cv = new ContentValues();
		cv.put("\ufffd\u05b6\ufffd", Title);
		cv.put("\ufffd\u05b6\ufffd", 1);
		long row = db.insert("\ufffd\ufffd\ufffd\ufffd", null, cv);
		return row;
	}

	/**
	 * Builds an INSERT from every public field except c_id. A null tablename uses the lowercased
	 * class name. A null field is stored as NULL.
	 */
	public void insert(Object o, String tablename) throws Exception {
		if (db == null) {
			db = getWritableDatabase();
		}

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
		ArrayList<Object> bindArgs = new ArrayList<Object>();
		for (Field f : fs) {
			// c_id is left out so SQLite's autoincrement assigns it; names, placeholders and
			// values are appended together in one pass, so they stay aligned.
			if(!"c_id".equals(f.getName())){
				sql_name.append(f.getName().toLowerCase() + ",");
				sql_value.append("?,");
				bindArgs.add(f.get(o));
			}
		}

		// Drops the trailing comma. If c_id is the only public field, or there are none, the
		// buffers stay empty and substring(0, -1) throws.
		String names = sql_name.toString().substring(0, sql_name.length() - 1);
		String values = sql_value.toString().substring(0, sql_value.length() - 1);
		sql.append("(" + names + ")").append(" ").append("values(").append(values).append(");");
		db.execSQL(sql.toString(), bindArgs.toArray());

	}

	/**
	 * Only fileurl and filetype are stored; update_cache fills filecontent later by matching the
	 * same fileurl. The table name comes from the class name, and the result is the new row id, or
	 * -1 if the insert fails.
	 */
	public long insert_cache(cachedata cd) {
		if (db == null) {
			db = getWritableDatabase();
		}
		ContentValues cv = new ContentValues();
		cv.put("fileurl", cd.fileurl);
		cv.put("filetype", cd.filetype);
		return db.insert(cachedata.class.getSimpleName(), null, cv);
	}

	public void delete_list(String tablename, String where, String[] values) {
		if (db == null) {
			db = getWritableDatabase();
		}
		// Prints how many rows were deleted.
		int i = db.delete(tablename, where, values);
		System.out.println(i);
	}

	public void delete_fav(String tablename, String where, String[] values) {
		if (db == null) {
			db = getWritableDatabase();
		}
		db.delete(tablename, where, values);
	}

	public void delete_fav(int id) {
		if (db == null) {
			db = getWritableDatabase();
		}
		String where = "\ufffd\u05b6\ufffd=?";
		String[] whereValue = { Integer.toString(id) };
		db.delete("\ufffd\ufffd\ufffd\ufffd", where, whereValue);

	}

	/**
	 * Sets filecontent on every cachedata row whose fileurl equals url; nothing changes if none
	 * matches.
	 */
	public void update_cache(String content, String url) {
		if (db == null) {
			db = getWritableDatabase();
		}
		String where = "fileurl=?";
		String[] whereValue = { url };
		ContentValues cv = new ContentValues();
		cv.put("filecontent", content);
		db.update("cachedata", cv, where, whereValue);
	}

	@Override
	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		// With the field null again, the next method reopens the database through the helper.
		db = null;
	}

	public long counts(String tablename, String where) {
		if (db == null) {
			db = getWritableDatabase();
		}
		Cursor cursor;
		// count(*) is aliased t so its value can be read by column name.
		cursor = db.query(tablename, new String[] { "count(*) t" }, where, null, null, null, null);
		long i = 2;
		if (cursor.moveToFirst()) {
			i = cursor.getLong(cursor.getColumnIndex("t"));
		}
		cursor.close();
		return i;
	}

	/**
	 * Sets one column to value on every row of tablename whose url equals url, so the table needs
	 * a url column; the String overload below does the same.
	 */
	public void updateac(String tablename, String url, String column, int value) {

		if (db == null) {
			db = super.getWritableDatabase();
		}
		String where = "url=?";
		String[] whereValue = { url };

		ContentValues cv = new ContentValues();
		cv.put(column, value);
		db.update(tablename, cv, where, whereValue);

		
	}

	public void updateac(String tablename, String url, String column, String value) {

		if (db == null) {
			db = getWritableDatabase();
		}
		String where = "url=?";
		String[] whereValue = { url };

		ContentValues cv = new ContentValues();
		cv.put(column, value);
		db.update(tablename, cv, where, whereValue);

	}



	/**
	 * Empties books by dropping it and rebuilding it through onCreate; cachedata is left as it is.
	 */
	public void clearAll() {
		if (db == null) {
			db = getWritableDatabase();
		}
		db.execSQL("DROP TABLE IF EXISTS " + "books");
		onCreate(db);
	}
}
