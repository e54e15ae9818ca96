package com.zenratra.sdk.cconfig.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    /**
     * The module's own preferences: last version, last update time and the A/B test stamp.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("cconfig_sp", Context.MODE_PRIVATE);
    }
}
