/*
 * Keeps analytics records in one local SQLite table, through a single shared instance, until they
 * are reported. init must run before insert, queryAll or deleteUpTo, because helper is null until
 * then. Calling init again closes the previous helper and opens a new one on the given context.
 * Rows get an increasing _id, so a sender can read everything, remember the last id, and later
 * delete only what it sent.
 */
package com.zalvenex.foreign.sdk.common.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stores the recorded analytics until they are sent.
 */
public class AnalyticsDB {
    private static final String TABLE = "analytics";
    /**
     * The order insert expects its values in; _id is left for SQLite to assign.
     */
    private static final String[] COLUMNS = {"scene_id", "scene_name", "action_id", "action_name", "status_id", "status_name", "life_id", "time"};
    private static AnalyticsDB instance;
    private SQLiteOpenHelper helper;

    public static AnalyticsDB getInstance() {
        if (instance == null) {
            instance = new AnalyticsDB();
        }
        return instance;
    }

    public static void init(Context context) {
        if (getInstance().helper != null) {
            getInstance().helper.close();
        }
        // Version 1 with an empty onUpgrade: the table is created on the first open of the file
        // and is not migrated afterwards.
        getInstance().helper = new SQLiteOpenHelper(context, "robust_foreign_analytics.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, scene_id TEXT, scene_name TEXT,"
                        + " action_id TEXT, action_name TEXT, status_id TEXT, status_name TEXT, life_id TEXT, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Values in the order of COLUMNS.
     */
    public void insert(Object... values) {
        ContentValues row = new ContentValues();
        // Needs at least eight values, in COLUMNS order. Extra values are ignored, fewer throw
        // ArrayIndexOutOfBoundsException, and a null value is stored as the text "null".
        for (int i = 0; i < COLUMNS.length; i++) {
            row.put(COLUMNS[i], String.valueOf(values[i]));
        }
        helper.getWritableDatabase().insert(TABLE, null, row);
    }

    /**
     * Every stored record, each a JSON object with its _id.
     */
    public JSONArray queryAll() throws Exception {
        JSONArray records = new JSONArray();
        // Sorted by _id, so the last record holds the highest id. Every column, _id included, is
        // read as a string.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                JSONObject record = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    record.put(cursor.getColumnName(i), cursor.getString(i));
                }
                records.put(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public void deleteUpTo(long id) {
        // Deletes up to and including id, so rows inserted after the read that produced id are
        // kept.
        helper.getWritableDatabase().delete(TABLE, "_id <= ?", new String[]{String.valueOf(id)});
    }
}
