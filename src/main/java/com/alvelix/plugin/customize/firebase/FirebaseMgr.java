/*
 * Puts the ad's platform, source, format, unit name, value and currency into a Bundle and logs it
 * as Firebase Analytics' ad_impression event. getInstance creates a single instance on its first
 * call.
 */
package com.alvelix.plugin.customize.firebase;

import android.os.Bundle;

import com.alvelix.plugin.context.DexApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports ad revenue to Firebase Analytics as its ad_impression event.
 */
public class FirebaseMgr {
    private static FirebaseMgr instance;

    public static FirebaseMgr getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new FirebaseMgr();
        return instance;
    }

    public void postEventByRevenuePaid(String adPlatform, String adSource, String adFormat, String adUnitName, double value, String currency) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.AD_PLATFORM, adPlatform);
        params.putString(FirebaseAnalytics.Param.AD_SOURCE, adSource);
        params.putString(FirebaseAnalytics.Param.AD_FORMAT, adFormat);
        params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, adUnitName);
        params.putDouble(FirebaseAnalytics.Param.VALUE, value);
        params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        // Needs DexApplication.instance, so the application's onCreate must already have run;
        // AdsTest reads these events back under the FirebaseAnalytics log tag.
        FirebaseAnalytics.getInstance(DexApplication.instance).logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
    }
}
