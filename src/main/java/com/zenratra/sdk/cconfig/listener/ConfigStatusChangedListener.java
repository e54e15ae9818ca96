package com.zenratra.sdk.cconfig.listener;

public interface ConfigStatusChangedListener {
    /** A new config is stored, not yet active. */
    void onFetchComplete();

    /** The stored config is now the one getConfigValue reads. */
    void onActiveComplete();
}
