/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): every load fills at once. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

/** Inflates the binder's layout into itself; a load writes the ad's texts into it. */
public class MaxNativeAdView extends FrameLayout {
    private final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        LayoutInflater.from(context).inflate(binder.layoutResourceId, this, true);
    }

    void render(MaxAd ad) {
        ((TextView) findViewById(binder.titleTextViewId)).setText("Ad " + ad.getAdUnitId());
        ((TextView) findViewById(binder.bodyTextViewId)).setText(ad.getFormat().getLabel());
        ((TextView) findViewById(binder.advertiserTextViewId)).setText(ad.getNetworkName());
    }
}
