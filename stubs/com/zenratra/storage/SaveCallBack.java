/*
 * Working replacement for the com.zenratra.storage cloud save (its server cannot be had): the local
 * archive lives in the app's preferences, and each user's cloud copy in a separate store on the
 * device that stands in for the server.
 */
package com.zenratra.storage;

public interface SaveCallBack {
    void onSavedSuccess();

    void onSavedFailed(String message);
}
