/*
 * Immutable settings built through its Builder, carrying one flag: whether a fetched config is
 * activated on storing.
 */
package com.zenratra.sdk.cconfig;

public class RemoteConfigSettings {
    private final boolean autoUpdateModeEnabled;

    private RemoteConfigSettings(Builder builder) {
        autoUpdateModeEnabled = builder.autoUpdateModeEnabled;
    }

    /**
     * When true, a fetched config is activated as soon as it is stored.
     */
    public boolean isAutoUpdateModeEnabled() {
        return autoUpdateModeEnabled;
    }

    public static class Builder {
        /**
         * False unless set, so build() on a fresh Builder turns auto update off.
         */
        private boolean autoUpdateModeEnabled;

        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            autoUpdateModeEnabled = enabled;
            // Returns the same builder so that calls can be chained.
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings(this);
        }
    }
}
