/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): every load fills at once. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

/** A banner: once loaded, each time it is put on the screen counts as one impression. */
public class MaxAdView extends FrameLayout {
    private final MaxAd ad;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean loaded;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /** The stand-in takes no extra parameters into account. */
    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        loaded = true;
        listener.onAdLoaded(ad);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            listener.onAdDisplayed(ad);
            revenueListener.onAdRevenuePaid(ad);
        }
    }
}
