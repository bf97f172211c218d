/*
 * Keeps a second local SQLite database, yingke_db, with a yingke table and a cachedata table,
 * behind one shared helper from getDBHelper(Context). Each method opens the database lazily into
 * the shared db field, and close() clears it so the next call reopens it. Objects are read and
 * written reflectively through their public Integer and String fields. The select methods look up
 * columns by the exact field name. insert skips the id field and turns String fields into text
 * with String.valueOf. Raising the version drops and recreates yingke.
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

public class DBHelper2 extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 3; // 版本升级的时候需要变更
	private static final String DATABASE_NAME = "yingke_db";
	private static DBHelper2 dbh2;

	/**
	 * The first call creates the helper with its context; later calls return the same helper and
	 * ignore their argument.
	 */
	public static DBHelper2 getDBHelper(Context context) {
		if (dbh2 == null) {
			dbh2= new DBHelper2(context);
		}
		return dbh2;
	}

	/**
	 * Returns null until getDBHelper(Context) has run once.
	 */
	public static DBHelper2 getDBHelper() {
		return dbh2;
	}

	/**
	 * Opened by whichever method runs first, readable or writable, and reused by all others until
	 * close().
	 */
	private SQLiteDatabase db;

	private DBHelper2(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private DBHelper2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public String getLocalNumber() {
		return null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {//yingke
		// SQL ignores the case of column names, so insert's lowercased names reach mixed-case
		// columns such as lSCode; a cursor does not, so select reads each column by its field's name.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "yingke (id INTEGER primary key autoincrement," + "lSCode TEXT,"
				+ "zdId TEXT," + "zdPassword TEXT,"
				+ "serverAddress TEXT,"+ "portId TEXT "+ ",interUrl TEXT" + ");");
		db.execSQL("CREATE TABLE IF NOT EXISTS cachedata (c_id INTEGER primary key autoincrement,"
				+ "fileurl TEXT," + "filetype TEXT," + "filecontent TEXT," + "downurl TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only yingke is dropped; cachedata keeps its rows because onCreate creates it only when
		// missing.
		db.execSQL("DROP TABLE IF EXISTS " + "yingke");
		onCreate(db);
		System.out.println("-------- -----------sd");
	}

	public void OpentDB() {
	}

	/**
	 * The offset is page*10 regardless of length; for example, page 1 with length 5 gives "limit
	 * 10, 5". Only public Integer and String fields of c are filled, each from the column of its
	 * name.
	 */
	public ArrayList select(String tablename, Class c, String where, int page, int length) throws Exception {
		if (db == null) {
			db =getReadableDatabase();
		}
		Cursor cursor;

		// Rows come newest first by id, and the where text goes into the SQL as given, with no
		// bound arguments.
		cursor = db.query(tablename, null, where, null, null, null, " id desc " + "limit " + page * 10 + ", "
					+ length );

		Field[] fs = c.getFields();
		ArrayList al = new ArrayList();
		while (cursor.moveToNext()) {
			System.out.println(where + "=======================" + page);
			// c needs a public no-argument constructor; an empty result gives an empty list.
			Object o = c.newInstance();
			for (Field f : fs) {
				if (f.getType().getSimpleName().equals("Integer")) {
					f.set(o, cursor.getInt(cursor.getColumnIndex(f.getName())));
				} else if (f.getType().getSimpleName().equals("String")) {
					f.set(o, cursor.getString(cursor.getColumnIndex(f.getName())));
				}
			}
			al.add(o);
		}
		cursor.close();
		return al;
	}

	/**
	 * Returns the matching row with the highest id, or null when none matches. For listitem0 the
	 * where text is cut after its first '=', so "k=fileurl='a'" becomes "fileurl='a'", and the row
	 * with the highest c_id is taken.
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
					f.set(o, cursor.getInt(cursor.getColumnIndex(f.getName())));
				} else if (f.getType().getSimpleName().equals("String")) {
					f.set(o, cursor.getString(cursor.getColumnIndex(f.getName())));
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
	 * Takes the first row ordered by url descending, so the table needs a url column; null when
	 * nothing matches.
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
					f.set(o, cursor.getInt(cursor.getColumnIndex(f.getName())));
				} else if (f.getType().getSimpleName().equals("String")) {
					f.set(o, cursor.getString(cursor.getColumnIndex(f.getName())));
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
	 * Builds an INSERT from every public field except id, into tablename or, when that is null,
	 * into the table named by the lowercased class name.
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
			// id is left out so SQLite's autoincrement assigns it; names, placeholders and values
			// are appended together in one pass, so they stay aligned.
			if(!"id".equals(f.getName())){
			// String.valueOf turns a null String field into the text "null" rather than SQL NULL;
			// values of other types are bound as they are.
			if (f.getType().getSimpleName().equals("String")) {
				sql_name.append(f.getName().toLowerCase() + ",");
				sql_value.append("?,");
				bindArgs.add(String.valueOf(f.get(o)));
			} else {
				sql_name.append(f.getName().toLowerCase() + ",");
				sql_value.append("?,");
				bindArgs.add(f.get(o));
			}
			}
		}

		// Drops the trailing comma; if id is the only public field, the buffers stay empty and
		// substring(0, -1) throws.
		String names = sql_name.toString().substring(0, sql_name.length() - 1);
		String values = sql_value.toString().substring(0, sql_value.length() - 1);
		sql.append("(" + names + ")").append(" ").append("values(").append(values).append(");");
		// Each value is bound to its ? placeholder in field order.
		db.execSQL(sql.toString(), bindArgs.toArray());

	}

	/**
	 * Stores only fileurl and filetype; update_cache fills filecontent later by matching fileurl.
	 * Returns the new row id, or -1 if the insert fails.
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
	 * Sets column to value on each row of tablename whose url equals url, so the table needs a url
	 * column; the String overload below does the same.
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
	 * Empties yingke by dropping it and rebuilding it through onCreate; cachedata keeps its rows.
	 */
	public void clearAll() {
		if (db == null) {
			db = getWritableDatabase();
		}
		db.execSQL("DROP TABLE IF EXISTS " + "yingke");
		onCreate(db);
	}
}
