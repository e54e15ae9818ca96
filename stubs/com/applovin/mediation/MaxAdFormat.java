/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): every load fills at once. */
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 0.0005);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", 0.01);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", 0.02);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", 0.008);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", 0.003);

    private final String label;
    final double revenue;

    private MaxAdFormat(String label, double revenue) {
        this.label = label;
        this.revenue = revenue;
    }

    public String getLabel() {
        return label;
    }

    /** The screen's width and a 50 dp height, in dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        return new AppLovinSdkUtils.Size(context.getResources().getConfiguration().screenWidthDp, 50);
    }
}
