/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): every load fills at once. */
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;

/** What the app-open, interstitial and rewarded stand-ins share: load, ready, show. */
public abstract class MaxFullscreenAd {
    protected final MaxAd ad;
    protected MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private boolean ready;
    /** MAX shows one fullscreen ad at a time. */
    private static boolean showing;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format) {
        ad = new MaxAd(adUnitId, format);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void loadAd() {
        ready = true;
        listener.onAdLoaded(ad);
    }

    /**
     * A ready ad is shown and closed at once; one that is not ready, or is asked for while another
     * fullscreen ad shows, fails to display.
     */
    void show() {
        if (!ready || showing) {
            listener.onAdDisplayFailed(ad, new MaxError(showing ? "another fullscreen ad shows" : "no ad is ready"));
            return;
        }
        ready = false;
        showing = true;
        listener.onAdDisplayed(ad);
        revenueListener.onAdRevenuePaid(ad);
        onShown();
        showing = false;
        listener.onAdHidden(ad);
    }

    void onShown() {
    }
}
