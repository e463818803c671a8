package com.calralix.oilfieldAbbreviations.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Creates the oilfield_abbreviations table and its rows from the SQL asset. The database version
 * is the app's version code, so a new version of the app loads the asset afresh.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String SQL_ASSET = "oilfield_abbreviations.sql";
	private final Context context;

	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			for (String statement : SqlParser.parseSqlFile(SQL_ASSET, context.getAssets())) {
				db.execSQL(statement);
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't read " + SQL_ASSET, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS oilfield_abbreviations");
		onCreate(db);
	}
}
