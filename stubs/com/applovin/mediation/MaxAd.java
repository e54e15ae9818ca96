/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): every load fills at once. */
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    public MaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return "AppLovin stand-in";
    }

    /** The stand-in pays each format a fixed amount in USD per impression. */
    public double getRevenue() {
        return format.revenue;
    }
}
