package com.zenratra.sdk.cconfig.entry;

/**
 * One row of the table __cc: its active flag, config content and update time.
 */
public class SqlitTableKey {
    public String __a;
    public String __c;
    public String __ts;
}
