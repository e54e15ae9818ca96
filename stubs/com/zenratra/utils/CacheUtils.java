/*
 * Working replacement for the com.zenratra.sdk.dataacqu analytics SDK (its server cannot be had):
 * each call is written to the log as it would be sent.
 */
package com.zenratra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The SDK's cache; it makes the device id "__did" once and keeps it. */
public class CacheUtils {
    private final SharedPreferences prefs;

    public CacheUtils(Context context) {
        prefs = context.getSharedPreferences("yf_data_cache", Context.MODE_PRIVATE);
        if (!prefs.contains("__did")) {
            prefs.edit().putString("__did", UUID.randomUUID().toString()).commit();
        }
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
