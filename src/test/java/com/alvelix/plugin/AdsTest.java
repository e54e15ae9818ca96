/*
 * Robolectric tests of FineAdsMgr driven through PluginMgr. Listener answers go into results in
 * callback order, while events() and logs() give what reached the game and the log. The tests
 * cover ad results and revenue, nested fullscreen requests, ads asked for before loading, banner
 * and native placement, the privacy page, network time, and TimeUtils parsing.
 */
package com.alvelix.plugin;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.alvelix.plugin.utility.TimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import solitaire.cardgames.solitairegames.free.klondike.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends PluginTestBase {
    private final FineAdsMgr ads = FineAdsMgr.getInstance();
    /**
     * Each listener appends its answer, so the list keeps callbacks in the order they ran.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Test public void shownAdsReportTheirResultAndRevenue() {
        startActivity();
        ads.showSplash("launch", results::add);
        ads.showInterstitial("level_end", results::add);
        ads.showVideo("double_coins", results::add);
        // Three show calls give four listener answers and four 280 revenue events; the test fixes
        // both sequences in order.
        assertEquals(Arrays.asList(true, true, true, false), results);
        assertEquals(Arrays.asList("280|0.003", "280|0.008", "280|0.01", "280|0.02"), events());
        assertEquals("ad_impression ad_format=INTER ad_platform=max ad_source=AppLovin stand-in"
                + " ad_unit_name=10a1b2c3d4e5f602 currency=USD value=0.01", logs("FirebaseAnalytics").get(2));
        // After being shown, the interstitial reports ready again.
        assertTrue(ads.hasInterstitial("level_end"));
    }

    @Test public void readyAdsThatFailToDisplayReportFalse() {
        startActivity();
        // MAX shows one fullscreen ad at a time, so an ad asked for from another's callback fails.
        ads.showInterstitial("level_end", shown -> {
            results.add(shown);
            ads.showVideo("double_coins", results::add);
        });
        ads.showVideo("double_coins", rewarded -> {
            results.add(rewarded);
            if (rewarded) ads.showInterstitial("level_end", results::add);
        });
        // The expected list mixes the outer ads' results with the false results of the requests
        // made inside callbacks, in the order the callbacks ran.
        assertEquals(Arrays.asList(true, false, true, false, false), results);
    }

    @Test public void adsAskedForBeforeTheyLoadReportFalse() {
        // Only create() runs, with no start or resume, so nothing has loaded: every show reports
        // false and no event reaches the game.
        Robolectric.buildActivity(PluginMgr.class).create();
        assertFalse(ads.hasVideo("any"));
        assertFalse(ads.hasNative("any"));
        ads.showSplash("launch", results::add);
        ads.showInterstitial("level_end", results::add);
        ads.showVideo("double_coins", results::add);
        ads.showNative(PluginMgr.getInstance(), 0, 0, 100, 100, "pause", results::add);
        assertEquals(Arrays.asList(false, false, false, false), results);
        assertEquals(Collections.emptyList(), events());
    }

    @Test public void bannerGoesAboveTheNavigationBarOrToTheTopAndMovesOnRotation() {
        ActivityController<PluginMgr> controller = startActivityController();
        PluginMgr activity = controller.get();
        ads.showBanner(activity, false, null);
        ViewGroup player = activity.getUnityPlayer();
        View banner = player.getChildAt(player.getChildCount() - 1);
        // Robolectric's screen: 470 px high at mdpi, a 48 px navigation bar and a 50 px banner.
        assertEquals(470 - 48 - 50 - 2, ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).topMargin);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The second event is the banner's revenue; 0.0005 prints as 5.0E-4 through
        // Double.toString.
        assertEquals("280|5.0E-4", events().get(1));
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // In landscape the screen is 320 px high.
        assertEquals(320 - 48 - 50 - 2, ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).topMargin);
        ads.hideBanner(activity);
        // INVISIBLE, not GONE, so the banner keeps its place in the layout.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        ads.showBanner(activity, true, null);
        // true asks for the top, so the top margin is 0.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) banner.getLayoutParams()).topMargin);
    }

    @Test public void nativeAdTakesTheAskedSizeAndPlace() {
        PluginMgr activity = startActivity();
        // x is 10 and y is 120 for a 300 by 250 ad; the y value becomes the top margin.
        ads.showNative(activity, 10, 120, 300, 250, "pause", results::add);
        View nativeAd = activity.findViewById(R.id.native_constraintLayout);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) nativeAd.getLayoutParams();
        assertEquals(Arrays.asList(300, 250, 120), Arrays.asList(params.width, params.height, params.topMargin));
        assertEquals(Collections.singletonList(true), results);
        ads.hideNative(activity);
        // hideNative hides the container two levels above the native layout.
        assertEquals(View.INVISIBLE, ((View) nativeAd.getParent().getParent()).getVisibility());
    }

    @Test public void privacyPolicyOpensTheConfiguredPage() {
        PluginMgr activity = startActivity();
        ads.showPrivacyPolicy(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.example.com/privacy", intent.getDataString());
    }

    @Test public void networkTimeGivesLocalTimeAndUnixTime() throws Exception {
        startActivity();
        String[] answer = new String[2];
        CountDownLatch answered = new CountDownLatch(1);
        // The start time is in whole seconds; the check allows one second of slack below it.
        long before = System.currentTimeMillis() / 1000;
        ads.getUTCTime((local, utc) -> {
            answer[0] = local;
            answer[1] = utc;
            answered.countDown();
        });
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        long utc = Long.parseLong(answer[1]);
        assertTrue(utc >= before - 1 && utc <= System.currentTimeMillis() / 1000);
        // The local text must equal the returned seconds formatted in the default zone with the
        // same pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(utc * 1000), answer[0]);
    }

    @Test public void timeServerTextIsReadAsGmt() {
        TimeZone saved = TimeZone.getDefault();
        // Asia/Shanghai is UTC+8 with no daylight saving, so 03:04:05 GMT becomes 11:04:05 local
        // time.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2024-01-02 11:04:05", TimeUtils.getInstance().getLocalTimestampByDate("2024-01-02 03:04:05"));
            // The trailing newline is trimmed; 2024-01-02 03:04:05 UTC is 1704153600 + 11045 =
            // 1704164645 seconds.
            assertEquals("1704164645", TimeUtils.getInstance().getLocalTimestampByUTC("2024-01-02 03:04:05\n"));
        } finally {
            // Restores the default zone so that later tests are not affected.
            TimeZone.setDefault(saved);
        }
        try {
            // Text that does not match the pattern must throw DateTimeParseException.
            TimeUtils.getInstance().getLocalTimestampByUTC("#DEFAULT#");
            fail();
        } catch (DateTimeParseException expected) {
        }
    }
}
