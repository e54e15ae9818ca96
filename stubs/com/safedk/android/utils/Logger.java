/* Stand-in for SafeDK's Logger, which comes with the AppLovin MAX SDK: writes to the log. */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
