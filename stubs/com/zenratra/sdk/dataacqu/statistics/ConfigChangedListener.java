/*
 * Working replacement for the com.zenratra.sdk.dataacqu analytics SDK (its server cannot be had):
 * each call is written to the log as it would be sent.
 */
package com.zenratra.sdk.dataacqu.statistics;

import org.json.JSONObject;

public interface ConfigChangedListener {
    /** data: the app's identity; adId: the device id. */
    void onStateChanged(JSONObject data, String adId);
}
