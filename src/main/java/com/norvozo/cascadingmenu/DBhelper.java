/*
 * SQLite helper for the area table: the first open of area.db runs onCreate, which creates the
 * table and inserts each well-formed asset line, and getChildren queries by parent code. A version
 * change drops and rebuilds the table from the asset.
 */
package com.norvozo.cascadingmenu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvozo.model.Area;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The area table: provinces, their cities and their districts, loaded on creation from the asset
 * area.txt (one area a line: code|pcode|name, pcode "0" for a province).
 */
public class DBhelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "area.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "area";

	private Context context;

	public DBhelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (code TEXT PRIMARY KEY, pcode TEXT NOT NULL, name TEXT NOT NULL)");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("area.txt"), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines are trimmed, then split on a literal pipe, escaped because split takes
					// a regex; "a|b|c" gives three parts, and any other count skips the line.
					String[] parts = line.trim().split("\\|");
					if (parts.length != 3) {
						continue;
					}
					ContentValues values = new ContentValues();
					values.put("code", parts[0]);
					values.put("pcode", parts[1]);
					values.put("name", parts[2]);
					// insertOrThrow makes a duplicate code end the creation with an exception.
					db.insertOrThrow(TABLE, null, values);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// A read failure becomes unchecked so it can leave onCreate, which declares no checked
			// exceptions.
			throw new RuntimeException("area.txt could not be read", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/** The provinces. */
	public ArrayList<Area> getProvince() {
		return getChildren("0");
	}

	/** The areas that lie in the area with this code, in code order. */
	public ArrayList<Area> getChildren(String pcode) {
		ArrayList<Area> areas = new ArrayList<Area>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "code", "pcode", "name" },
				"pcode = ?", new String[] { pcode }, null, null, "code");
		try {
			while (cursor.moveToNext()) {
				areas.add(new Area(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
		} finally {
			cursor.close();
		}
		return areas;
	}
}
