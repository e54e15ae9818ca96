/*
 * Gives each test class a shared harness. It launches the time and config servers in child JVMs
 * once, builds and idles the PluginMgr activity, reads what the code logged through Robolectric's
 * ShadowLog, and polls conditions that background work settles. The config server is given the
 * entries file written here, so a test that rewrites the file must put ENTRIES back. After each
 * test, reflection resets static fields of the managers and SDKs so that the next test's
 * application builds them again.
 */
package com.alvelix.plugin;

import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.alvelix.plugin.customize.account.AccountMgr;
import com.alvelix.plugin.customize.easPro.EASProMgr;
import com.alvelix.plugin.customize.fineAds.MaxMgr;
import com.applovin.sdk.AppLovinSdk;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.sdk.cconfig.YFRemoteConfig;
import com.zenratra.sdk.cconfig.db.DBAdapter;
import com.zenratra.storage.YFStorageAgent;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers once for the test JVM, and after each test forgets the singletons
 * that a real process would lose with its application, since Robolectric makes a new application
 * for every test in the same class loader.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    /**
     * The entries served at start, level_cap 30 and ad_gap 45, which RemoteConfigTest expects to
     * read back.
     */
    public static final String ENTRIES = "[{\"k\":\"level_cap\",\"v\":\"30\"},{\"k\":\"ad_gap\",\"v\":\"45\"}]";
    /**
     * Its folder comes from the stub.dir system property, which must be set before this class
     * loads.
     */
    public static final File ENTRIES_FILE = new File(System.getProperty("stub.dir"), "entries.json");

    /**
     * Runs before Robolectric makes the application, so that its start reaches the servers. They
     * run in their own JVM, as on a real network, and stop with this one.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        // The property lasts for the whole JVM, so later test classes reuse the servers the first
        // class started and do not launch a second copy on the same ports.
        if (System.getProperty("stub.servers") != null) {
            return;
        }
        writeEntries(ENTRIES);
        // Each call blocks until its port accepts connections; the config server gets the entries
        // file's path and its folder.
        server("stubserver.TimeServer", 80);
        server("stubserver.ConfigServer", 443, ENTRIES_FILE.getPath(), ENTRIES_FILE.getParent());
        // Set only after both servers answer, so a failed start leaves it unset and the next class
        // tries again.
        System.setProperty("stub.servers", "up");
    }

    private static void server(String main, int port, String... args) throws Exception {
        // Uses the same Java installation as the test JVM, with the class path from the
        // stub.classes property.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("stub.classes"), main));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).inheritIO().start();
        // Destroys the child process when the test JVM exits, so no server outlives the run.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Up to 200 connection attempts 100 ms apart, about 20 s; the first socket that connects
        // is closed by try-with-resources and the method returns.
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        throw new IOException(main + " did not start");
    }

    public static void writeEntries(String entries) throws Exception {
        ENTRIES_FILE.getParentFile().mkdirs();
        // Files.write replaces any previous content, so the file holds exactly the given entries.
        Files.write(ENTRIES_FILE.toPath(), entries.getBytes(StandardCharsets.UTF_8));
    }

    public static PluginMgr startActivity() {
        return startActivityController().get();
    }

    public static ActivityController<PluginMgr> startActivityController() {
        // setup() drives the activity through create, start, postCreate, resume and visible.
        ActivityController<PluginMgr> controller = Robolectric.buildActivity(PluginMgr.class).setup();
        // Robolectric's main-looper clock stays paused, so this runs the tasks due within the next
        // 10 ms, letting work posted during start finish before the test checks it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return controller;
    }

    /** What the game received, as "id|text". */
    public static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Keeps only the argument of a "PluginMgr.onReceiveEvent(...)" message, e.g.
            // "PluginMgr.onReceiveEvent(3|ok)" becomes "3|ok"; a message in any other shape is
            // kept whole.
            events.add(item.msg.replaceAll("^PluginMgr\\.onReceiveEvent\\((.*)\\)$", "$1"));
        }
        return events;
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Whether the condition was met within 15 s, from the answer that met it: a later call may differ. */
    public static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        // 150 tries 100 ms apart make the 15 s; an exception thrown by the condition ends the wait
        // and reaches the test.
        for (int i = 0; i < 150; i++) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    @After
    public void forgetSingletons() {
        // A renamed or missing field fails the test as an AssertionError instead of silently
        // leaving a singleton alive.
        try {
            forget(AccountMgr.class, "instance", null);
            forget(EASProMgr.class, "instance", null);
            forget(MaxMgr.class, "instance", null);
            forget(YFRemoteConfig.class, "context", null);
            forget(DBAdapter.class, "instance", null);
            forget(YFAuthAgent.class, "currentUser", null);
            // This field is a flag, so it goes back to false rather than null.
            forget(YFStorageAgent.class, "cloudOpened", false);
            forget(AppLovinSdk.class, "instance", null);
            forget(Adjust.class, "defaultInstance", null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void forget(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on that class itself; the fields are static,
        // so set takes a null target.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
