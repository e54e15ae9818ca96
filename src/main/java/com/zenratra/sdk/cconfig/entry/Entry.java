package com.zenratra.sdk.cconfig.entry;

/**
 * One config value: "k", "v", "t", "e" and "g" of the server's data.
 */
public class Entry {
    public String key;
    public String value;
    public String type;
    public String entry;
    public String g_name;

    @Override
    public String toString() {
        return value + " (type=" + type + ", entry=" + entry + ", g=" + g_name + ")";
    }
}
