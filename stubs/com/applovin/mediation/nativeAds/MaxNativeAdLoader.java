/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): every load fills at once. */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /** Fills the given view; the impression is paid when the ad is rendered. */
    public void loadAd(MaxNativeAdView view) {
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.NATIVE);
        view.render(ad);
        listener.onNativeAdLoaded(view, ad);
        revenueListener.onAdRevenuePaid(ad);
    }

    /** The stand-in holds nothing for an ad, so there is nothing to release. */
    public void destroy(MaxAd ad) {
    }
}
