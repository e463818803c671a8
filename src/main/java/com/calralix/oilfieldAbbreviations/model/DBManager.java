/*
 * Opens the abbreviation SQLite database and serves its rows as OilfieldAbbreviation objects. The
 * constructor opens a writable database whose schema version is the app's version code. loadAll
 * reads the whole table once into a list shared by every instance, and loadFavoriteList filters
 * that list. updateFavorite writes one row's flag back, and close releases the helper and the
 * database.
 */
package com.calralix.oilfieldAbbreviations.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calralix.oilfieldAbbreviations.util.VersionUtil;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private static final String TAG = DBManager.class.getSimpleName();
	private static final String DB_NAME = "oilfield_abbr";
	private static final String TAB_NAME = "oilfield_abbreviations";
	private static final String COL_ID = "_id", COL_ABBREVIATION = "abbreviation", COL_FULL_NAME = "fullName", COL_IS_FAVORITE ="isFavorite";
	private DBOpenHelper dbOpenHelper;
	private SQLiteDatabase database;
	/**
	 * Static, so the first loadAll result is reused by every DBManager for the life of the
	 * process; nothing here resets it, so rows are read from the table only once.
	 */
	private static List<OilfieldAbbreviation> list;

	public DBManager(Context context) {
		try {
			// If the version code lookup fails, the exception is only logged and database stays
			// null.
			this.dbOpenHelper = new DBOpenHelper(context, DB_NAME, null, VersionUtil.getVersionCode(context));
			this.database = dbOpenHelper.getWritableDatabase();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Counld't get app version to initialize database!");
		}

	}

	public List<OilfieldAbbreviation> loadAll() {
		if (list == null) {
			Cursor cursor = this.database.rawQuery("SELECT * FROM " + TAB_NAME + " ORDER BY " + COL_ABBREVIATION + " COLLATE NOCASE ASC", null);
			list = cursorToList(cursor);
		}
		return list;
	}

	public List<OilfieldAbbreviation> loadFavoriteList() {
		if (list == null)
			list = loadAll();
		List<OilfieldAbbreviation> res = new ArrayList<OilfieldAbbreviation>();
		for (OilfieldAbbreviation o : list) {
			if (o.getIsFavorite() != null && o.getIsFavorite())
				res.add(o);
		}
		return res;
	}
	
	private List<OilfieldAbbreviation> cursorToList(Cursor cursor) {
		List<OilfieldAbbreviation> list = new ArrayList<OilfieldAbbreviation>();
		while (cursor.moveToNext()) {
			OilfieldAbbreviation abbr = new OilfieldAbbreviation();
			abbr.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
			abbr.setAbbreviation(cursor.getString(cursor.getColumnIndex(COL_ABBREVIATION)));
			abbr.setFullName(cursor.getString(cursor.getColumnIndex(COL_FULL_NAME)));
			// The flag is stored as an integer; any positive value maps to true.
			abbr.setIsFavorite(cursor.getInt(cursor.getColumnIndex(COL_IS_FAVORITE)) > 0);
			list.add(abbr);
		}
		cursor.close();
		return list;
	}

	public void updateFavorite(OilfieldAbbreviation abbr) {
		 ContentValues values = new ContentValues();
		 // Only the favorite column is written, matched by id. The cached list is not reloaded, so
		 // it shows the change only through the object the caller passed in.
		 values.put(COL_IS_FAVORITE, abbr.getIsFavorite());
		 this.database.update(TAB_NAME, values, COL_ID + " = ?",
	                new String[] { String.valueOf(abbr.getId()) });
	}
	
	public void close() {
		if (dbOpenHelper != null) {
			dbOpenHelper.close();
		}
		if (database != null) {
			database.close();
		}
	}
}
