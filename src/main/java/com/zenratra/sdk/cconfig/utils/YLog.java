/*
 * Debug logging under the tag YFRemoteConfig that stays silent until setDebug(true); the switch is
 * one static flag shared by all callers.
 */
package com.zenratra.sdk.cconfig.utils;

import android.util.Log;

public class YLog {
    /**
     * False by default, so nothing is logged until setDebug(true) is called.
     */
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d("YFRemoteConfig", msg);
        }
    }
}
