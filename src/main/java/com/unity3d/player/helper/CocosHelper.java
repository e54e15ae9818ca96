/*
 * Returns every entry of the private Cocos2dxPrefsFile shared preferences as text, one key:value
 * line each.
 */
package com.unity3d.player.helper;

import android.content.Context;

import java.util.Map;

public class CocosHelper {
    public String getValue(Context context) {
        Map<String, ?> all = context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getAll();
        StringBuilder sb = new StringBuilder();
        if (all != null) {
            // Order follows the map's iteration; no entries yield an empty string.
            for (String key : all.keySet()) {
                sb.append(key);
                sb.append(":");
                sb.append(all.get(key));
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
