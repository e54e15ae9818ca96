/*
 * Checks what starting the application and then its activity brings up: the application instance,
 * Adjust with an accepted config, a device id, cloud storage that reads back a stored value, and
 * interstitial, video and native ads that are ready once PluginMgr has started.
 */
package com.alvelix.plugin;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustInstance;
import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.customize.account.StorageMgr;
import com.alvelix.plugin.customize.easPro.EASProMgr;
import com.alvelix.plugin.customize.fineAds.FineAdsMgr;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends PluginTestBase {
    @Test public void applicationStartsAdjustAnalyticsAndCloudStorage() throws Exception {
        assertNotNull(DexApplication.instance);
        // Adjust makes its activity handler only once it has accepted the config.
        Field handler = AdjustInstance.class.getDeclaredField("activityHandler");
        // activityHandler is private, so it is read through reflection.
        handler.setAccessible(true);
        assertNotNull(handler.get(Adjust.getDefaultInstance()));
        assertFalse(EASProMgr.getInstance().Get__did().isEmpty());
        StorageMgr.getInstance().setString("coins", "7");
        assertEquals("7", StorageMgr.getInstance().getString("coins"));
    }

    @Test public void activityStartLoadsEveryAdFormat() {
        // Nothing is loaded before the activity starts, so the later true results come from the
        // activity's start.
        assertFalse(FineAdsMgr.getInstance().hasInterstitial("any"));
        PluginMgr activity = startActivity();
        // PluginMgr.getInstance returns the activity that was just started.
        assertEquals(activity, PluginMgr.getInstance());
        assertTrue(FineAdsMgr.getInstance().hasInterstitial("any"));
        assertTrue(FineAdsMgr.getInstance().hasVideo("any"));
        assertTrue(FineAdsMgr.getInstance().hasNative("any"));
    }
}
