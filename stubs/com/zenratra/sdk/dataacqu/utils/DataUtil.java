/*
 * Working replacement for the com.zenratra.sdk.dataacqu analytics SDK (its server cannot be had):
 * each call is written to the log as it would be sent.
 */
package com.zenratra.sdk.dataacqu.utils;

import android.content.Context;

import com.zenratra.utils.CacheUtils;

public class DataUtil {
    private static CacheUtils cache;

    public static void init(Context context) {
        cache = new CacheUtils(context);
    }

    /** null before YFDataAgent.init. */
    public static CacheUtils getCache() {
        return cache;
    }
}
