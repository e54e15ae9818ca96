/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): every load fills at once. */
package com.applovin.mediation;

public class MaxReward {
}
