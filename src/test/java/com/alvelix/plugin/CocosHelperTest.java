/*
 * Checks that CocosHelper lists the Cocos2dxPrefsFile preferences as "key:value" lines, each
 * ending in a newline, and gives an empty string while the file holds nothing.
 */
package com.alvelix.plugin;

import android.content.Context;

import com.unity3d.player.helper.CocosHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class CocosHelperTest extends PluginTestBase {
    @Test public void listsTheOldPreferencesOrNothing() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", new CocosHelper().getValue(context));
        // commit writes synchronously, so the next read already sees the entry.
        context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putInt("sound", 1).commit();
        assertEquals("sound:1\n", new CocosHelper().getValue(context));
    }
}
