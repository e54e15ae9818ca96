/*
 * Working replacement for the com.zenratra.storage cloud save (its server cannot be had): the local
 * archive lives in the app's preferences, and each user's cloud copy in a separate store on the
 * device that stands in for the server.
 */
package com.zenratra.storage.m;

import java.util.HashMap;
import java.util.Map;

/** A snapshot of an archive. */
public class GameStorage {
    private final HashMap<String, String> archives;

    public GameStorage(Map<String, String> archives) {
        this.archives = new HashMap<>(archives);
    }

    public HashMap<String, String> getAllArchives() {
        return archives;
    }
}
