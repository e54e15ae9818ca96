/*
 * Follows remote config from end to end. At start the app fetches the entries from the config
 * server, stores them as a row of the __cc table in cconfig.db and activates them, so
 * EASProMgr.GetConfigValue answers. Answers fed straight to YFRemoteConfig.handleConfigMessage
 * show that a fetched config waits in an inactive row until activeFetchConfig, and that an answer
 * repeating the last update time is dropped. A last test checks how HttpUtil reports answers,
 * failures and base64 data.
 */
package com.alvelix.plugin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.customize.easPro.EASProMgr;
import com.zenratra.sdk.cconfig.YFRemoteConfig;
import com.zenratra.sdk.cconfig.listener.ConfigStatusChangedListener;
import com.zenratra.sdk.cconfig.utils.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RemoteConfigTest extends PluginTestBase {
    private final EASProMgr eas = EASProMgr.getInstance();

    @Test public void startFetchesStoresAndActivatesTheServersConfig() throws Exception {
        // The result is not asserted here; the next assertion reports a timeout along with the
        // value it found.
        waitUntil(() -> eas.GetConfigValue("level_cap") != null);
        assertEquals("30", eas.GetConfigValue("level_cap"));
        assertEquals("45", eas.GetConfigValue("ad_gap"));
        assertNull(eas.GetConfigValue("missing"));
        // One row, with active flag 1 and the served JSON text stored unchanged.
        assertEquals(Collections.singletonList("1 " + ENTRIES), rows());

        // Changes what the server serves and runs the start again to refetch; the finally block
        // restores ENTRIES for the tests and classes that follow.
        writeEntries("[{\"k\":\"level_cap\",\"v\":\"40\"}]");
        try {
            eas.onApplicationCreated(DexApplication.instance);
            waitUntil(() -> "40".equals(eas.GetConfigValue("level_cap")));
        } finally {
            writeEntries(ENTRIES);
        }
        assertEquals("40", eas.GetConfigValue("level_cap"));
        // The new config replaces the old one rather than merging with it, so ad_gap is gone and
        // one row is left.
        assertNull(eas.GetConfigValue("ad_gap"));
        assertEquals(Collections.singletonList("1 [{\"k\":\"level_cap\",\"v\":\"40\"}]"), rows());
    }

    @Test public void fetchedConfigWaitsForActivationAndUnchangedUpdatesAreSkipped() throws Exception {
        waitUntil(() -> eas.GetConfigValue("level_cap") != null);
        List<String> calls = new ArrayList<>();
        YFRemoteConfig config = YFRemoteConfig.getInstance();
        config.setOnNewConfigFetched(new ConfigStatusChangedListener() {
            @Override public void onFetchComplete() {
                calls.add("fetched");
            }

            @Override public void onActiveComplete() {
                calls.add("active");
            }
        });
        // The first answer is stored inactive. The second repeats update time 7 and is skipped, so
        // only two fetched callbacks come. The third, with time 8, replaces the inactive row, and
        // its keyless entry stays in the stored text.
        config.handleConfigMessage(1, answer(7, "[{\"k\":\"level_cap\",\"v\":\"50\"}]"));
        config.handleConfigMessage(1, answer(7, "[{\"k\":\"level_cap\",\"v\":\"60\"}]"));
        config.handleConfigMessage(1, answer(8, "[{\"k\":\"level_cap\",\"v\":\"70\"},{\"v\":\"no key\"}]"));
        // Fetched values stay unused until activation.
        assertEquals("30", eas.GetConfigValue("level_cap"));
        // The original active row (flag 1) and the latest inactive row (flag 0); the row from time
        // 7 was replaced.
        assertEquals(Arrays.asList("1 " + ENTRIES, "0 [{\"k\":\"level_cap\",\"v\":\"70\"},{\"v\":\"no key\"}]"), rows());

        // Activation fires the active callback, serves 70, and removes the old active row; the
        // keyless entry gives no value under an empty key.
        config.activeFetchConfig();
        assertEquals(Arrays.asList("fetched", "fetched", "active"), calls);
        assertEquals("70", eas.GetConfigValue("level_cap"));
        assertNull(eas.GetConfigValue(""));
        assertNull(eas.GetConfigValue("ad_gap"));
        assertEquals(1, rows().size());
    }

    @Test public void httpAnswersAndFailuresReachTheirCallbacks() throws Exception {
        BlockingQueue<String> results = new LinkedBlockingQueue<>();
        HttpUtil.CallBack callBack = new HttpUtil.CallBack() {
            @Override public void onSuccess(HttpUtil.Response response) {
                results.add("answer " + response.responseCode);
            }

            @Override public void onError(HttpUtil.Response response) {
                results.add("error " + (response.errorMessage != null));
            }
        };
        // A 404 answer still reaches onSuccess, carrying its status code.
        HttpUtil.post("http://time.example/nothing-here", null, "{}", false, callBack);
        // poll waits up to 10 s for the callback; on timeout it returns null and the assertion
        // fails.
        assertEquals("answer 404", results.poll(10, TimeUnit.SECONDS));
        // An unknown host gets no answer at all, so onError runs with a message set.
        HttpUtil.post("https://unknown.example/param/v1/", null, "{}", false, callBack);
        assertEquals("error true", results.poll(10, TimeUnit.SECONDS));

        // Text that is not base64 decodes to an empty string instead of throwing.
        assertEquals("", HttpUtil.decodeData("%% not base64"));
        String encoded = Base64.encodeToString("{\"version\":1}".getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        assertEquals("{\"version\":1}", HttpUtil.decodeData(encoded));
    }

    private static String answer(long updateTime, String data) throws Exception {
        // The version and updateTime get the same number, and the entries go in as a JSON string,
        // not as an array.
        return new JSONObject().put("version", updateTime).put("updateTime", updateTime).put("data", data).toString();
    }

    /** The rows of __cc as "active content". */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Opens a separate read-only handle on the app's database file and closes it in the
        // finally block, so the app's own connection is left alone.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DexApplication.instance.getDatabasePath("cconfig.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        // Ordering by rowid lists the rows in the order they were inserted.
        try (Cursor cursor = db.rawQuery("SELECT __a, __c FROM __cc ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + " " + cursor.getString(1));
            }
        } finally {
            db.close();
        }
        return rows;
    }
}
