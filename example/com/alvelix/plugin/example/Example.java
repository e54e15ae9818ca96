/*
 * Calls the plug-in's public methods in order under Robolectric, much as the game's scripts would,
 * and prints each return value. After selected calls it also prints the log lines added since the
 * last look: lines under the tag "Unity" are shown as what the game receives, and other tags are
 * printed as plain logs. run() goes from activity start-up through cloud save, login and sync,
 * Adjust, analytics, remote config, ads, privacy and network time, and old Cocos preferences.
 * Later sections depend on the state left by earlier ones, so the steps must keep their order.
 */
package com.alvelix.plugin.example;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alvelix.plugin.PluginMgr;
import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.customize.account.AccountMgr;
import com.alvelix.plugin.customize.account.StorageMgr;
import com.alvelix.plugin.customize.adjust.AdjustMgr;
import com.alvelix.plugin.customize.easPro.EASProMgr;
import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.unity3d.player.helper.CocosHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part, as its scripts would call the plug-in: every job once or a few times, printing
 * what each call returns and every event the game receives. Started by example/run, which starts
 * the stand-in servers first.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Number of "Unity" log items already printed; events() moves it forward so that each item is
     * printed once in the whole run.
     */
    private int seenEvents;
    /**
     * Per tag, how many items logs() has already printed; a tag not yet seen counts as 0.
     */
    private final Map<String, Integer> seenLogs = new HashMap<>();

    @Test
    public void run() throws Exception {
        section("Start: Robolectric creates DexApplication from the manifest (TestDexApplication grants INTERNET first),"
                + " then the PluginMgr activity");
        // setup() takes the activity through create, start and resume, so PluginMgr's lifecycle
        // calls into FineAdsMgr have already run when it returns.
        ActivityController<PluginMgr> controller = Robolectric.buildActivity(PluginMgr.class).setup();
        PluginMgr activity = controller.get();
        // Advances the main looper by 10 ms of virtual time and runs the tasks that fall due, so
        // start-up callbacks land before the logs are read.
        idle();
        // getSimpleName gives the runtime class, so a subclass of DexApplication prints its own
        // name.
        show("DexApplication.instance", DexApplication.instance.getClass().getSimpleName());
        logs("YFDataAgent");
        logs("Plugin-Max");
        events("start: the native ad loads and pays");

        section("3. Cloud save");
        AccountMgr.getInstance().initMgr("");
        StorageMgr.getInstance().setString("coins", "120");
        // A blank key is expected to be dropped, so the read below prints an empty value rather
        // than "ignored".
        StorageMgr.getInstance().setString("  ", "ignored");
        show("StorageMgr.getString(\"coins\")", StorageMgr.getInstance().getString("coins"));
        show("StorageMgr.getString(\"  \")", StorageMgr.getInstance().getString("  "));

        section("4. Login and sync");
        // With no cloud copy yet, AccountTest expects the event "2309|false-notRemote" here.
        AccountMgr.getInstance().loginWithSocial("player-1");
        events("loginWithSocial(\"player-1\") with no cloud copy yet");
        show("getUserId()", AccountMgr.getInstance().getUserId());
        AccountMgr.getInstance().storageSave();
        events("storageSave()");
        AccountMgr.getInstance().syncCompareStorage();
        events("syncCompareStorage() after the save");
        StorageMgr.getInstance().setString("coins", "300");
        AccountMgr.getInstance().loginWithSocial("player-1");
        events("loginWithSocial(\"player-1\") again, local coins now 300");
        show("getConflictString(\"coins\")", AccountMgr.getInstance().getConflictString("coins"));
        // false keeps the cloud copy, so coins returns from 300 to 120, as AccountTest asserts.
        AccountMgr.getInstance().chooseData(false);
        events("chooseData(false), the cloud copy");
        show("StorageMgr.getString(\"coins\")", StorageMgr.getInstance().getString("coins"));
        AccountMgr.getInstance().loginWithSocial("");
        events("loginWithSocial(\"\")");
        AccountMgr.getInstance().signOut();
        show("getUserId() after signOut()", AccountMgr.getInstance().getUserId());
        AccountMgr.getInstance().exitApp();
        // The country comes from the locale; AccountTest expects "FR" under fr-rFR.
        show("getCountryZipCode()", AccountMgr.getInstance().getCountryZipCode(activity));

        section("5. Adjust");
        AdjustMgr.getInstance().trackEvent("abc123");
        AdjustMgr.getInstance().trackEvent("def456");
        File queue = new File(activity.getFilesDir(), "AdjustIoPackageQueue");
        // Adjust rewrites the file as it works, so both tokens are looked for in one whole read.
        String held = read(queue);
        // Polls up to 100 times at 100 ms, about 10 seconds, because the queue is written on
        // another thread; if the time runs out, held may still lack "def456" and the line below
        // prints false.
        for (int i = 0; i < 100 && !held.contains("def456"); i++) {
            Thread.sleep(100);
            held = read(queue);
        }
        show("Adjust's package queue holds \"abc123\", \"def456\"", held.contains("abc123") + ", " + held.contains("def456"));
        show("getAttribution(\"user_country\")", AdjustMgr.getInstance().getAttribution("user_country"));
        show("getAttribution(\"user_network\")", AdjustMgr.getInstance().getAttribution("user_network"));
        show("getAttribution(\"\")", AdjustMgr.getInstance().getAttribution(""));

        section("6. Analytics");
        EASProMgr eas = EASProMgr.getInstance();
        // One event carries event_id and one does not, so the printed logs show both cases.
        eas.postEvent("{\"event_id\":\"level_up\",\"level\":3}");
        eas.postEvent("{\"level\":4}");
        eas.postEventByUser("{\"vip\":true}");
        Map<String, Object> games = new HashMap<>();
        games.put("games_won", 1);
        eas.trackUserAdd(games);
        eas.trackUserSetOnce(games);
        eas.setLoginAccount("player-1", "others");
        eas.setExitTime(95);
        logs("YFDataAgent");
        // Plugin-Event is the tag that LogUtils.Log_Event writes.
        logs("Plugin-Event");
        // Called twice so that the output shows whether the id stays the same between calls.
        show("Get__did()", eas.Get__did());
        show("Get__did() again", eas.Get__did());
        show("GetRegoin()", eas.GetRegoin());

        section("7. Remote config (served from example/entries.json)");
        // The config arrives in the background after start-up; waits up to about 10 seconds for
        // level_cap, and prints null if it never arrives.
        for (int i = 0; i < 100 && eas.GetConfigValue("level_cap") == null; i++) {
            Thread.sleep(100);
        }
        show("GetConfigValue(\"level_cap\")", eas.GetConfigValue("level_cap"));
        show("GetConfigValue(\"daily_bonus\")", eas.GetConfigValue("daily_bonus"));
        show("GetConfigValue(\"missing\")", eas.GetConfigValue("missing"));
        eas.activeFetchConfig();
        // Reading level_cap again shows whether activation changed the value.
        show("GetConfigValue(\"level_cap\") after activeFetchConfig()", eas.GetConfigValue("level_cap"));

        section("8. Ads");
        FineAdsMgr ads = FineAdsMgr.getInstance();
        ads.showSplash("launch", success -> show("showSplash listener", success));
        events("showSplash");
        ads.showBanner(activity, false, null);
        // The banner is taken to be the last child of the UnityPlayer view, so showBanner must be
        // the last call that added a view.
        View banner = lastChild(activity);
        // false asks for the bottom; in AdsTest this gives 470 - 48 - 50 - 2 = 370 px.
        show("showBanner(bottom) top margin px", ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).topMargin);
        events("showBanner");
        RuntimeEnvironment.setQualifiers("+land");
        // The "+land" qualifier turns the screen to landscape; the same banner view is read again,
        // and AdsTest expects 320 - 48 - 50 - 2 = 220 px.
        controller.configurationChange();
        show("top margin px after rotation to landscape", ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).topMargin);
        events("rotation, the banner shown again");
        ads.hideBanner(activity);
        // hideBanner leaves the view INVISIBLE, so this prints false.
        show("banner visible after hideBanner", banner.getVisibility() == View.VISIBLE);
        show("hasInterstitial", ads.hasInterstitial("level_end"));
        ads.showInterstitial("level_end", success -> show("showInterstitial listener", success));
        events("showInterstitial");
        show("hasVideo", ads.hasVideo("double_coins"));
        ads.showVideo("double_coins", success -> show("showVideo listener", success));
        events("showVideo");
        show("hasNative", ads.hasNative("pause"));
        ads.showNative(activity, 0, 120, 300, 250, "pause", success -> show("showNative listener", success));
        View nativeAd = activity.findViewById(solitaire.cardgames.solitairegames.free.klondike.R.id.native_constraintLayout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) nativeAd.getLayoutParams();
        // AdsTest expects the asked width and height, 300 and 250, and the y argument, 120, as the
        // top margin.
        show("native width, height, top margin", params.width + ", " + params.height + ", " + params.topMargin);
        ads.hideNative(activity);
        events("native");
        // The ad_impression events that FirebaseMgr logs appear under this tag.
        logs("FirebaseAnalytics");

        section("9. Privacy policy and network time");
        ads.showPrivacyPolicy(activity);
        // Robolectric records the intent the activity started; AdsTest expects ACTION_VIEW with
        // the configured privacy page.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        show("showPrivacyPolicy opens", opened.getAction() + " " + opened.getData());
        CountDownLatch answered = new CountDownLatch(1);
        ads.getUTCTime((local, utc) -> {
            show("getUTCTime (local, utc)", local + ", " + utc);
            answered.countDown();
        });
        // The callback comes on another thread; the await result is ignored, so after a 10 second
        // timeout the line is simply not printed.
        answered.await(10, TimeUnit.SECONDS);

        section("10. Old Cocos preferences");
        // commit() writes synchronously, so CocosHelper sees both values when it reads the file.
        activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
                .putString("best_score", "4200").putInt("sound", 1).commit();
        System.out.print(new CocosHelper().getValue(activity));
    }

    /** Adjust's package queue, a serialized file, as text; empty before it is written. */
    private static String read(File queue) throws IOException {
        // ISO-8859-1 maps each byte to exactly one char, so the binary file always decodes and
        // ASCII tokens such as "def456" stay searchable.
        return queue.exists() ? new String(Files.readAllBytes(queue.toPath()), StandardCharsets.ISO_8859_1) : "";
    }

    private static View lastChild(PluginMgr activity) {
        ViewGroup player = activity.getUnityPlayer();
        // ViewGroup.getChildAt returns null for an index out of range, so an empty player gives
        // null.
        return player.getChildAt(player.getChildCount() - 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static void section(String title) {
        System.out.println();
        System.out.println("== " + title);
    }

    private static void show(String call, Object value) {
        System.out.println(call + " -> " + value);
    }

    /**
     * Shares one cursor across all calls, so the label names the call after which an event
     * appeared, not necessarily its cause.
     */
    private void events(String after) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Unity");
        for (; seenEvents < items.size(); seenEvents++) {
            System.out.println("  [game receives, " + after + "] " + items.get(seenEvents).msg);
        }
    }

    private void logs(String tag) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(tag);
        for (int i = seenLogs.getOrDefault(tag, 0); i < items.size(); i++) {
            System.out.println("  [log " + tag + "] " + items.get(i).msg);
        }
        // Stores the size after printing, so the next call for this tag starts at the first new
        // item.
        seenLogs.put(tag, items.size());
    }
}
