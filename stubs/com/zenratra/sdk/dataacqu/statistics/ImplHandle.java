/*
 * Working replacement for the com.zenratra.sdk.dataacqu analytics SDK (its server cannot be had):
 * each call is written to the log as it would be sent.
 */
package com.zenratra.sdk.dataacqu.statistics;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The imprint service: keeps one callback for each imprint key. */
public class ImplHandle {
    private static final ImplHandle instance = new ImplHandle();
    private final Map<String, ConfigChangedListener> callbacks = new HashMap<>();

    public static ImplHandle getImprintService(Context context) {
        return instance;
    }

    public synchronized void registImprintCallback(String key, ConfigChangedListener listener) {
        callbacks.put(key, listener);
    }

    /** Hands the imprint to the callback registered under its key, if any. */
    public void dispatch(String key, JSONObject data, String adId) {
        ConfigChangedListener listener;
        synchronized (this) {
            listener = callbacks.get(key);
        }
        if (listener != null) {
            listener.onStateChanged(data, adId);
        }
    }
}
