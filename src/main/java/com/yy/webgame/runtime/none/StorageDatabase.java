package com.yy.webgame.runtime.none;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.js.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One launcher's local storage: a key/value table in an SQLite file of the activity's databases
 * folder. Keys and values are bound as parameters; only the table name is part of the SQL.
 */
public class StorageDatabase {
    public static final String TAG = "StorageDatabase";
    public static final int DATABASE_VERSION = 1;

    public String tableName;
    public DBOpenHelper openHelper;
    public SQLiteDatabase database;

    /**
     * Opens (and creates, if needed) fileName with the table tableName. False when the launcher has
     * no activity or the file cannot be opened.
     */
    public boolean init(int gameLauncherID, String fileName, String tableName) {
        Activity activity = Cocos2dxHelper.getActivity(gameLauncherID);
        if (activity == null) {
            Log.e(TAG, "init, activity is null, gameLauncherID: " + gameLauncherID);
            return false;
        }
        this.tableName = tableName;
        this.openHelper = new DBOpenHelper(activity, fileName, tableName);
        try {
            this.database = this.openHelper.getWritableDatabase();
        } catch (RuntimeException e) {
            Log.e(TAG, "init, could not open " + fileName, e);
            this.database = null;
        }
        return this.database != null;
    }

    /**
     * The value of key, or null when absent.
     */
    public String getItem(String key) {
        Cursor c = database.rawQuery("SELECT value FROM " + tableName + " WHERE key=?", new String[] { key });
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * The key at index in insertion order, or null when index is out of range.
     */
    public String getKey(int index) {
        Cursor c = database.rawQuery("SELECT key FROM " + tableName + " ORDER BY rowid LIMIT 1 OFFSET ?",
                new String[] { String.valueOf(index) });
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public int getLength() {
        Cursor c = database.rawQuery("SELECT count(*) FROM " + tableName, null);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * All pairs as one JSON object, e.g. {"a":"1","b":"2"}.
     */
    public String getAllData() {
        JSONObject all = new JSONObject();
        Cursor c = database.rawQuery("SELECT key, value FROM " + tableName + " ORDER BY rowid", null);
        try {
            while (c.moveToNext()) {
                all.put(c.getString(0), c.getString(1));
            }
        } catch (JSONException e) {
            Log.e(TAG, "getAllData failed", e);
        } finally {
            c.close();
        }
        return all.toString();
    }

    /**
     * Inserts the pair, replacing an earlier value of the same key.
     */
    public void setItem(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        database.insertWithOnConflict(tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeItem(String key) {
        database.delete(tableName, "key=?", new String[] { key });
    }

    public void clear() {
        database.delete(tableName, null, null);
    }

    /**
     * Closes the file; the data stays on disk for the next init.
     */
    public void destroy() {
        if (openHelper != null) {
            openHelper.close();
        }
        database = null;
    }

    public static class DBOpenHelper extends SQLiteOpenHelper {
        public final String tableName;

        public DBOpenHelper(Context context, String fileName, String tableName) {
            super(context, fileName, null, DATABASE_VERSION);
            this.tableName = tableName;
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // The table is made here too, so one file can hold the tables of several games.
            onCreate(db);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (key TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
