/*
 * Working replacement for the com.zenratra.storage cloud save (its server cannot be had): the local
 * archive lives in the app's preferences, and each user's cloud copy in a separate store on the
 * device that stands in for the server.
 */
package com.zenratra.storage;

import com.zenratra.storage.m.GameStorage;

public interface SyncCallBack {
    /** 2: local and cloud differ (both handed over); 0: no cloud copy; 3: cloud not opened; 1: in step. */
    void onSyncSuccess(int code, GameStorage local, GameStorage cloud);

    void onSyncFailed(String message);
}
