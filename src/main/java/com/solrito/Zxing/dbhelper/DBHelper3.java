/*
 * Maps rows to plain objects and back by reflection. The public Integer and String fields of a
 * class are matched to columns of the same name, so select, select_Obj and select_Obj_1 fill new
 * instances from cursor rows. insert builds an INSERT statement from an object's fields. Callers
 * pass table names and raw where clauses as strings, while the cache methods work on the cachedata
 * table through ContentValues. close clears the handle, so the next data method reopens it through
 * its null check.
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
 * Singleton helper for the "card_db" database, version 3, whose tables are mycard and cachedata.
 * One SQLiteDatabase handle is opened lazily by whichever method runs first, then cached and shared
 * by every later call.
 */
public class DBHelper3 extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "card_db";
	private static final int DATABASE_VERSION = 3;
	private SQLiteDatabase db;
	private static DBHelper3 dbh3 = null;

	/**
	 * Creates the helper on the first call only; later calls return that same instance and ignore
	 * their context argument.
	 */
	public static DBHelper3 getDBHelper(Context context) {
		if (dbh3 == null) {
			dbh3 = new DBHelper3(context);
		}
		return dbh3;
	}

	/**
	 * Returns null until getDBHelper(Context) has run once.
	 */
	public static DBHelper3 getDBHelper() {
		return dbh3;
	}

	private DBHelper3(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	private DBHelper3(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public String getLocalNumber() {
		return null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper runs this when card_db does not exist yet; the mixed-case mycard
		// columns such as cName are what select matches exactly against field names.
		db.execSQL("CREATE TABLE IF NOT EXISTS mycard ("
				+ "id INTEGER primary key autoincrement," 
				+ "mySpinner TEXT,"
				+ "cName TEXT," 
				+ "cMobile TEXT," 
				+ "cEmail TEXT,"
				+ "cAddress TEXT,"
				+ "cWeb TEXT);");
		// cachedata is keyed by c_id rather than id, and its name equals
		// cachedata.class.getSimpleName(), which the cache methods use as the table name.
		db.execSQL("CREATE TABLE IF NOT EXISTS cachedata (c_id INTEGER primary key autoincrement,"
				+ "fileurl TEXT," + "filetype TEXT," + "filecontent TEXT," + "downurl TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only mycard is dropped, so its rows are lost on upgrade; the IF NOT EXISTS in onCreate
		// leaves cachedata and its rows in place.
		db.execSQL("DROP TABLE IF EXISTS mycard");
		onCreate(db);
		System.out.println("-------- -----------sd");
	}

	public void OpentDB() {
	}

	/**
	 * Returns a page of rows, highest id first, as new instances of c. The offset is page * 10
	 * whatever length is: page 2 with length 5 gives limit 20, 5, skipping 20 rows and returning
	 * at most 5. No match gives an empty list.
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
			// newInstance needs a reachable no-argument constructor; any failure propagates
			// through the throws clause.
			Object o = c.newInstance();
			for (Field f : fs) {
				// Types are matched by simple name, so only Integer and String fields are filled.
				// Primitive int fields are left at their defaults. Columns are looked up by the
				// field's name, since a cursor tells mixed-case names such as cName apart.
				if (f.getType().getSimpleName().equals("Integer"))
					f.set(o, cursor.getInt(cursor.getColumnIndex(f.getName())));
				else if (f.getType().getSimpleName().equals("String"))
					f.set(o, cursor.getString(cursor.getColumnIndex(f.getName())));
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
		// For listitem0 the where text is cut after its first '=', so "key=c_id=5" queries with
		// "c_id=5"; with no '=', indexOf gives -1 and the whole string is kept. Only the newest
		// row by c_id is read.
		if ("listitem0".equals(tablename)) {
			String s = where.substring(where.indexOf("=") + 1);
			cursor = db.query(tablename, null, s, null, null, null,
					"c_id desc limit 0,1");
		} else {
			cursor = db.query(tablename, null, where, null, null, null,
					"id desc");
		}
		Field[] fs = c.getFields();
		// The instance is built before the row check and discarded if the query finds nothing, in
		// which case null is returned.
		Object o = c.newInstance();
		if (cursor.moveToNext()) {
			for (Field f : fs) {
				if (f.getType().getSimpleName().equals("Integer"))
					f.set(o, cursor.getInt(cursor.getColumnIndex(f.getName())));
				else if (f.getType().getSimpleName().equals("String"))
					f.set(o, cursor.getString(cursor.getColumnIndex(f.getName())));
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
		// Same mapping as select_Obj, but the first row in descending url order is returned, so
		// the table needs a url column; null if nothing matches.
		Cursor cursor = db.query(tablename, null, where, null, null, null,
				"url desc");
		Field[] fs = c.getFields();
		Object o = c.newInstance();
		if (cursor.moveToNext()) {
			for (Field f : fs) {
				if (f.getType().getSimpleName().equals("Integer"))
					f.set(o, cursor.getInt(cursor.getColumnIndex(f.getName())));
				else if (f.getType().getSimpleName().equals("String"))
					f.set(o, cursor.getString(cursor.getColumnIndex(f.getName())));
			}
			cursor.close();
			return o;
		}
		cursor.close();
		return null;
	}

	/**
	 * Builds the INSERT from the public fields of o, lowercasing each field name to get its
	 * column. Fields id, cName (String) and n (Integer 7) give insert into t(cname,n) values(?,7);
	 * with the cName value bound.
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
			// The field named id is left out so the autoincrement key assigns it.
			if (!"id".equals(f.getName())) {
				if (f.getType().getSimpleName().equals("String")) {
					sql_name.append(f.getName().toLowerCase() + ",");
					sql_value.append("?,");
					// String.valueOf turns a null field into the text "null", which is stored as
					// such.
					sql_args.add(String.valueOf(f.get(o)));

				} else {
					sql_name.append(f.getName().toLowerCase() + ",");
					// Non-String values go into the SQL text itself in their toString form.
					sql_value.append(f.get(o) + ",");
				}
			}
		}
		// Drops the trailing comma; if o has no public field besides id the buffers are empty and
		// substring(0, -1) throws.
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
		// Only fileurl and filetype are set; update_cache later fills filecontent for the same
		// url.
		ContentValues cv = new ContentValues();
		cv.put("fileurl", cd.fileurl);
		cv.put("filetype", cd.filetype);
		// SQLiteDatabase.insert returns the new row id, or -1 on failure.
		return db.insert(cachedata.class.getSimpleName(), null, cv);
	}

	public void delete_list(String tablename, String where, String[] values) {

		int i = 0;
		if (db == null)
			db = this.getWritableDatabase();
		// delete returns the number of rows removed, which is printed.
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
		// Every cachedata row whose fileurl equals url gets the new content; no match changes
		// nothing.
		db.update(cachedata.class.getSimpleName(), cv, where, whereValue);
	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		db = null;
	}

	/**
	 * Counts rows matching where, aliasing count(*) as t so it can be read by column name; a null
	 * where counts the whole table.
	 */
	public long counts(String tablename, String where) {
		if (db == null)
			db = this.getWritableDatabase();
		// Returned as is only if the cursor has no first row.
		long i = 2;

		Cursor cursor = db.query(tablename, new String[] { "count(*) t" },
				where, null, null, null, null);

		if (cursor.moveToFirst()) {
			i = cursor.getLong(cursor.getColumnIndex("t"));
		}

		cursor.close();

		return i;
	}

	/**
	 * Sets one integer column on every row whose url column equals url.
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
	 * Empties mycard by dropping and recreating it; cachedata keeps its rows because onCreate
	 * skips tables that exist.
	 */
	public void clearAll() {
		if (db == null)
			db = this.getWritableDatabase();
		
		db.execSQL("DROP TABLE IF EXISTS mycard");
		onCreate(db);
	}

}
