/*
 * Working replacement for the com.zenratra.sdk.dataacqu analytics SDK (its server cannot be had):
 * each call is written to the log as it would be sent.
 */
package com.zenratra.sdk.dataacqu;

import android.app.Application;
import android.util.Log;

import com.zenratra.sdk.dataacqu.listener.AcquInitCallBack;
import com.zenratra.sdk.dataacqu.listener.RegionCallback;
import com.zenratra.sdk.dataacqu.statistics.ImplHandle;
import com.zenratra.sdk.dataacqu.utils.DataUtil;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

public class YFDataAgent {
    private static boolean logSwitch;

    public static void setLogSwitch(boolean on) {
        logSwitch = on;
    }

    /** Makes the cache, then hands the "ucc" imprint (the app's identity, the device id) on. */
    public static void init(Application application, AcquInitCallBack callBack) {
        DataUtil.init(application);
        JSONObject identity = new JSONObject();
        try {
            identity.put("package", application.getPackageName());
            identity.put("app_version", application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName);
        } catch (Exception e) {
            callBack.onInitFailed(e.toString());
            return;
        }
        send("init", identity.toString());
        callBack.onInitSuccess();
        ImplHandle.getImprintService(application).dispatch("ucc", identity, DataUtil.getCache().getString("__did"));
    }

    public static void trackEvents(String eventName, Map<String, Object> properties) {
        send("track " + eventName, new JSONObject(properties).toString());
    }

    public static void trackUserSet(Map<String, Object> properties) {
        send("user_set", new JSONObject(properties).toString());
    }

    public static void trackUserAdd(Map<String, Object> properties) {
        send("user_add", new JSONObject(properties).toString());
    }

    public static void trackUserSetOnce(Map<String, Object> properties) {
        send("user_setOnce", new JSONObject(properties).toString());
    }

    public static void setLoginAccount(String accountId, String accountType) {
        send("login", accountId + " " + accountType);
    }

    public static void setExitTime(int time) {
        send("exit_time", String.valueOf(time));
    }

    /** The country of the device's locale. */
    public static void getRegion(RegionCallback callback) {
        String country = Locale.getDefault().getCountry();
        if (country.isEmpty()) {
            callback.onRegFailed("the locale has no country");
        } else {
            callback.onRegSuccess(country);
        }
    }

    private static void send(String what, String data) {
        if (logSwitch) {
            Log.i("YFDataAgent", what + " " + data);
        }
    }
}
