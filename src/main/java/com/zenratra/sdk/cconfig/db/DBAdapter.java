package com.zenratra.sdk.cconfig.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenratra.sdk.cconfig.entry.SqlitTableKey;

/**
 * The table __cc of fetched configs: __ts the update time, __c the entries, __a "1" for the active
 * row and "0" for a fetched one that waits for activation.
 */
public class DBAdapter {
    private static DBAdapter instance;
    private final SQLiteOpenHelper helper;
    public SQLiteDatabase database;

    private DBAdapter(Context context) {
        helper = new SQLiteOpenHelper(context, "cconfig.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS __cc (__ts TEXT, __c TEXT, __a TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DBAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new DBAdapter(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void getWritableDatabase() {
        database = helper.getWritableDatabase();
    }

    public synchronized void close() {
        helper.close();
    }

    /**
     * The active row, or null when no config has been activated.
     */
    public synchronized SqlitTableKey getTableKeyInSqlite() {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT __a, __c, __ts FROM __cc WHERE __a = ? ORDER BY rowid DESC LIMIT 1", new String[]{"1"});
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            SqlitTableKey key = new SqlitTableKey();
            key.__a = cursor.getString(0);
            key.__c = cursor.getString(1);
            key.__ts = cursor.getString(2);
            return key;
        } finally {
            cursor.close();
            helper.close();
        }
    }

    /**
     * Keeps only the newest inactive row beside the active one.
     */
    public synchronized void deleteConfig() {
        helper.getWritableDatabase().delete("__cc", "__a = ? AND rowid <> (SELECT MAX(rowid) FROM __cc WHERE __a = ?)",
                new String[]{"0", "0"});
        helper.close();
    }
}
