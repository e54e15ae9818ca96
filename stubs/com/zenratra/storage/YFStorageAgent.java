/*
 * Working replacement for the com.zenratra.storage cloud save (its server cannot be had): the local
 * archive lives in the app's preferences, and each user's cloud copy in a separate store on the
 * device that stands in for the server.
 */
package com.zenratra.storage;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.m.YFUser;
import com.zenratra.storage.m.GameStorage;

import java.util.HashMap;
import java.util.Map;

public class YFStorageAgent {
    private static Application application;
    private static boolean cloudOpened;

    public static void onApploctionCreated(Application app) {
        application = app;
    }

    public static void openCloudArchive(boolean open) {
        cloudOpened = open;
    }

    public static Object getStringValue(String key, String defaultValue) {
        return local().getString(key, defaultValue);
    }

    public static void set(String key, String value) {
        local().edit().putString(key, value).apply();
    }

    public static void syncCompareStorage(SyncCallBack callBack) {
        YFUser user = YFAuthAgent.getCurrentUser();
        if (user == null) {
            callBack.onSyncFailed("nobody is signed in");
            return;
        }
        if (!cloudOpened) {
            callBack.onSyncSuccess(3, null, null);
            return;
        }
        Map<String, String> local = read(local());
        Map<String, String> cloud = read(cloud(user));
        if (cloud.isEmpty()) {
            callBack.onSyncSuccess(0, new GameStorage(local), null);
        } else if (local.isEmpty() || local.equals(cloud)) {
            if (local.isEmpty()) {
                write(local(), cloud);
            }
            callBack.onSyncSuccess(1, new GameStorage(cloud), new GameStorage(cloud));
        } else {
            callBack.onSyncSuccess(2, new GameStorage(local), new GameStorage(cloud));
        }
    }

    /** Writes the chosen snapshot to the local archive and to the cloud. */
    public static void setStorage(GameStorage storage, SaveCallBack callBack) {
        YFUser user = YFAuthAgent.getCurrentUser();
        if (storage == null || user == null) {
            callBack.onSavedFailed(storage == null ? "no archive chosen" : "nobody is signed in");
            return;
        }
        write(local(), storage.getAllArchives());
        write(cloud(user), storage.getAllArchives());
        callBack.onSavedSuccess();
    }

    /** Uploads the local archive. */
    public static void save(SaveCallBack callBack) {
        YFUser user = YFAuthAgent.getCurrentUser();
        if (user == null) {
            callBack.onSavedFailed("nobody is signed in");
            return;
        }
        write(cloud(user), read(local()));
        callBack.onSavedSuccess();
    }

    /** Uploads the local archive of the signed-in user as the game closes. */
    public static void exitApp() {
        YFUser user = YFAuthAgent.getCurrentUser();
        if (user != null && cloudOpened) {
            write(cloud(user), read(local()));
        }
    }

    private static SharedPreferences local() {
        return application.getSharedPreferences("yf_storage_local", Context.MODE_PRIVATE);
    }

    private static SharedPreferences cloud(YFUser user) {
        return application.getSharedPreferences("yf_storage_cloud_" + user.getUserid(), Context.MODE_PRIVATE);
    }

    private static Map<String, String> read(SharedPreferences prefs) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    private static void write(SharedPreferences prefs, Map<String, String> archives) {
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<String, String> entry : archives.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }
}
