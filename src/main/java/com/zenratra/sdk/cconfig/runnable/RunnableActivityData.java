/*
 * Runs on whatever thread executes it. It holds the DBAdapter lock for the whole swap and reports
 * to YFRemoteConfig only after releasing it.
 */
package com.zenratra.sdk.cconfig.runnable;

import android.content.Context;
import android.database.Cursor;

import com.zenratra.sdk.cconfig.YFRemoteConfig;
import com.zenratra.sdk.cconfig.db.DBAdapter;

/**
 * Activation: the newest fetched row becomes the active one and the old active row goes; then
 * YFRemoteConfig reloads its values when a row was activated.
 */
public class RunnableActivityData implements Runnable {
    private final Context context;

    public RunnableActivityData(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Stays false when no row is waiting for activation.
        boolean activated = false;
        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        // Locks the singleton, which is the same monitor as DBAdapter's synchronized methods, so
        // those calls wait for the swap to finish.
        synchronized (dbAdapter) {
            dbAdapter.getWritableDatabase();
            // The transaction makes the delete and the update a single step: both happen or
            // neither does.
            dbAdapter.database.beginTransaction();
            try {
                Cursor cursor = dbAdapter.database.rawQuery(
                        "SELECT MAX(rowid) FROM __cc WHERE __a = ?", new String[]{"0"});
                // MAX over no rows still returns one row holding NULL, so newest is null when
                // nothing waits; the moveToFirst check covers an empty cursor.
                String newest = cursor.moveToFirst() ? cursor.getString(0) : null;
                cursor.close();
                if (newest != null) {
                    // With rows 1 (__a=1), 2 (__a=0) and 3 (__a=0), row 1 is deleted, row 3
                    // becomes active, and row 2 stays inactive.
                    dbAdapter.database.delete("__cc", "__a = ?", new String[]{"1"});
                    dbAdapter.database.execSQL("UPDATE __cc SET __a = ? WHERE rowid = ?", new Object[]{"1", newest});
                    activated = true;
                }
                dbAdapter.database.setTransactionSuccessful();
            } finally {
                dbAdapter.database.endTransaction();
                // Closes the helper so the next caller opens the database again.
                dbAdapter.close();
            }
        }
        // Called even when nothing was activated, in which case it passes false.
        YFRemoteConfig.getInstance().handleActiveMessage(3, activated);
    }
}
