package com.alvelix.plugin.utility;

import android.content.Context;
import android.content.res.Resources;

import com.alvelix.plugin.context.DexApplication;

public class Utility {
    /**
     * The app's string resource of that name, or null where there is none.
     */
    public static String getInfoString(String name) {
        Resources res = DexApplication.instance.getResources();
        int id = res.getIdentifier(name, "string", DexApplication.instance.getPackageName());
        return id == 0 ? null : res.getString(id);
    }

    /**
     * The system's navigation bar height in pixels, 0 where the system has none.
     */
    public static int getNavigationBarRealHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
