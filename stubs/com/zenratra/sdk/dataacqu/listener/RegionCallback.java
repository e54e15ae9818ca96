/*
 * Working replacement for the com.zenratra.sdk.dataacqu analytics SDK (its server cannot be had):
 * each call is written to the log as it would be sent.
 */
package com.zenratra.sdk.dataacqu.listener;

public interface RegionCallback {
    void onRegSuccess(String region);

    void onRegFailed(String message);
}
