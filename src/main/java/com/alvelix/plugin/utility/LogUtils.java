/*
 * Gives each plug-in module a fixed Android log tag and writes its messages at debug level;
 * getInstance creates a single instance on its first call.
 */
package com.alvelix.plugin.utility;

import android.util.Log;

/**
 * Writes each module's messages to the Android log under its own tag.
 */
public class LogUtils {
    private static LogUtils instance;

    public static LogUtils getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new LogUtils();
        return instance;
    }

    public void Log_Auth(String msg) {
        Log.d("Plugin-Auth", msg);
    }

    public void Log_EASPro(String msg) {
        Log.d("Plugin-EASPro", msg);
    }

    public void Log_Event(String msg) {
        Log.d("Plugin-Event", msg);
    }

    public void Log_Banner(String msg) {
        Log.d("Plugin-Banner", msg);
    }

    public void Log_Max(String msg) {
        Log.d("Plugin-Max", msg);
    }

    public void Log_SPLASH(String msg) {
        Log.d("Plugin-Splash", msg);
    }

    public void Log_VIDEO(String msg) {
        Log.d("Plugin-Video", msg);
    }

    public void Log_Interstitial(String msg) {
        Log.d("Plugin-Interstitial", msg);
    }

    public void Log_NATIVE(String msg) {
        Log.d("Plugin-Native", msg);
    }

    public void Log_Strategy(String tag, String msg) {
        // The tag is joined with no separator, so "-Max" gives "Plugin-Max" and "Max" gives
        // "PluginMax".
        Log.d("Plugin" + tag, msg);
    }
}
