/*
 * Checks that the analytics manager passes events, user properties, the login and the exit time to
 * the agent's log; that the device id stays fixed while a region answer arrives only on a later
 * call; and that the attribution manager queues tracked events and answers attribution keys. Every
 * test gets the EASProMgr singleton, which PluginTestBase clears after each test, so each test
 * starts from a new manager.
 */
package com.alvelix.plugin;

import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.customize.adjust.AdjustMgr;
import com.alvelix.plugin.customize.easPro.EASProMgr;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AnalyticsTest extends PluginTestBase {
    private final EASProMgr eas = EASProMgr.getInstance();

    @Test public void eventsAndUserPropertiesReachTheAgent() {
        eas.postEvent("{\"event_id\":\"level_up\",\"level\":3}");
        // This event has no event_id, the next has a numeric one, and the one after is not JSON;
        // the assertion below finds only the level_up track line, with event_id removed from its
        // properties, so these three log nothing under the agent's tag.
        eas.postEvent("{\"level\":4}");
        eas.postEvent("{\"event_id\":5,\"level\":5}");
        eas.postEvent("not json");
        eas.postEventByUser("{\"vip\":true}");
        eas.trackUserAdd(Collections.singletonMap("wins", 1));
        eas.trackUserSetOnce(Collections.singletonMap("first_day", 2));
        eas.setLoginAccount("player-1", "others");
        eas.setExitTime(95);
        // The first line under the tag is not from these calls, so the six calls are compared from
        // index 1 to 6, and a total of 7 shows that nothing else was logged.
        assertEquals(Arrays.asList("track level_up {\"level\":3}", "user_set {\"vip\":true}", "user_add {\"wins\":1}",
                "user_setOnce {\"first_day\":2}", "login player-1 others", "exit_time 95"),
                logs("YFDataAgent").subList(1, 7));
        assertEquals(7, logs("YFDataAgent").size());
    }

    @Test public void deviceIdStaysAndRegionArrivesOnALaterCall() {
        String did = eas.Get__did();
        assertFalse(did.isEmpty());
        assertEquals(did, eas.Get__did());
        EASProMgr fresh = new EASProMgr();
        // A new manager first answers an empty region and answers US only on the next call.
        assertEquals("", fresh.GetRegoin());
        assertEquals("US", fresh.GetRegoin());
    }

    @Test public void trackedEventIsQueuedByAdjust() throws Exception {
        startActivity();
        AdjustMgr.getInstance().trackEvent("tok123");
        File queue = new File(DexApplication.instance.getFilesDir(), "AdjustIoPackageQueue");
        // Adjust writes its queue file in the background, so the test polls until the file holds
        // the token; ISO-8859-1 maps every byte to a character, so binary content cannot break the
        // decode.
        Callable<Boolean> queued = () -> queue.exists()
                && new String(Files.readAllBytes(queue.toPath()), StandardCharsets.ISO_8859_1).contains("tok123");
        assertTrue(waitUntil(queued));
    }

    @Test public void attributionIsAnsweredByKey() {
        AdjustMgr adjust = AdjustMgr.getInstance();
        // An empty key, a known key with no value and an unknown key all give an empty string, not
        // null; only user_country has a value here.
        assertEquals("", adjust.getAttribution(""));
        assertEquals("", adjust.getAttribution("user_network"));
        assertEquals("", adjust.getAttribution("no_such_key"));
        assertEquals("US", adjust.getAttribution("user_country"));
    }
}
