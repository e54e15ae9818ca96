/*
 * Ad entry point and a few app services, kept as a lazily created singleton. Banner, interstitial,
 * video, splash and native calls are forwarded to MaxMgr. Placement names and activities are
 * accepted but never passed on, and listeners are forwarded only for video, interstitial, splash
 * and native. onCreate builds the HTTP client that getUTCTime uses and also passes the activity to
 * MaxMgr.onCreate, so it has to run before a time request. Privacy policy opens a configured link
 * in an external viewer; the remaining lifecycle, payment and setting methods do nothing or return
 * fixed values.
 */
package com.alvelix.plugin.customize.fineAds;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.safedk.android.utils.Logger;
import com.alvelix.plugin.utility.LogUtils;
import com.alvelix.plugin.utility.TimeUtils;
import com.alvelix.plugin.utility.Utility;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * @brief 广告入口
 * {@link FineAdsMgr}
 * {@link OnAdListener}
 * {@link OnTimeListener}
 */
public class FineAdsMgr {
    private static FineAdsMgr instance = null;
    /**
     * Set only in onCreate; getUTCTime reads it from its background thread.
     */
    private OkHttpClient okHttpClient;

    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static FineAdsMgr getInstance() {
        if (instance == null) {
            instance = new FineAdsMgr();
        }
        return instance;
    }

    private OnAdListener splashListener = null;
    private OnAdListener interstitialListener = null;
    private OnAdListener videoListener = null;
    private OnAdListener nativeListener = null;
    private OnAdListener bannerListener = null;

    /**
     * @param activity
     * @brief Activity生命周期OnCreate
     */
    public void onCreate(Activity activity) {
        // A new client is built on every onCreate, replacing any earlier one.
        okHttpClient = new OkHttpClient();
        MaxMgr.getInstance().onCreate(activity);
    }

    /**
     * @brief Activity生命周期onConfigurationChanged
     */
    public void onConfigurationChanged(Configuration newConfig){
        MaxMgr.getInstance().onConfigurationChanged();
    }

    /**
     * @param placement 放置点
     * @return
     * @brief 检测视频是否准备好
     */
    public boolean hasVideo(String placement) {
        // Placement is ignored, so readiness is the same for every placement; hasInterstitial and
        // hasNative below behave the same way.
        return MaxMgr.getInstance().hasVideo();
    }

    /**
     * @param placement 放置点
     * @return
     * @brief 检测插屏是否准备好
     */
    public boolean hasInterstitial(String placement) {
        return MaxMgr.getInstance().hasInterstitial();
    }

    /**
     * @param placement
     * @return
     * @brief 检测原生是否准备好
     */
    public boolean hasNative(String placement) {
        return MaxMgr.getInstance().hasNative();
    }

    /**
     * @brief 手动隐藏Banner
     */
    public void hideBanner(Activity activity) {
        MaxMgr.getInstance().hideBanner();
    }

    /**
     * @brief 展示Banner
     * @param activity
     * @param top 位于顶部或者底部
     * @param listener 监听
     */
    public void showBanner(Activity activity, boolean top, FineAdsMgr.OnAdListener listener) {
        // MaxMgr takes a bottom flag, so top is inverted: showBanner(activity, true, l) calls
        // showBanner(false). The listener and activity are not passed on.
        MaxMgr.getInstance()
            .showBanner(!top);
    }

    /**
     * @param placement 放置点
     * @param listener 监听
     * @brief 展示视频
     */
    public void showVideo(String placement, FineAdsMgr.OnAdListener listener) {
        MaxMgr.getInstance()
            .showVideo(listener);
    }
    /**
     * @param placement 放置点
     * @param listener 监听
     * @brief 展示插屏
     */
    public void showInterstitial(String placement, FineAdsMgr.OnAdListener listener) {
        MaxMgr.getInstance()
            .showInterstitial(listener);
    }
    /**
     * @param placement 放置点
     * @param listener 监听
     * @brief 展示开屏
     */
    public void showSplash(String placement, FineAdsMgr.OnAdListener listener) {
        // Passes the listener through; whether the splash is shown depends on MaxMgr's readiness
        // check.
        MaxMgr.getInstance()
            .showSplashIfReady(listener);
    }

    /**
     * @brief 展示原生
     * @param x x坐标
     * @param y y坐标
     * @param width
     * @param height
     * @param placement
     * @param listener
     */
    public void showNative(Activity activity, int x, int y, int width, int height, String placement, FineAdsMgr.OnAdListener listener) {
        // Argument order changes here: MaxMgr receives width and height before x and y.
        MaxMgr.getInstance()
            .showNative(width, height, x, y, listener);
    }

    /**
     * @brief 手动隐藏原生
     */
    public void hideNative(Activity activity) {
        MaxMgr.getInstance()
            .hideNative();
    }

    /**
     * @param activity
     * @brief 跳转到了隐私政策
     */
    public void showPrivacyPolicy(Activity activity) {
        // Read by key from app info; if the value is missing or empty, the method does nothing.
        String product_privacy = Utility.getInfoString("PRODUCT_PRIVACY");
        if (!TextUtils.isEmpty(product_privacy)) {
            try {
                Uri uri = Uri.parse(product_privacy);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Any parse or start failure, such as no app being able to open the link, is
                // caught and ignored.
                safedkStartActivity(activity, intent);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * @brief 获取网络时间
     * @param onTimeListener 返回（本地时间, UTC时间）
     */
    public void getUTCTime(OnTimeListener onTimeListener) {
        // A new thread runs each request because execute() blocks, so the listener is also called
        // on that background thread and not the UI thread.
        new Thread() {
            @Override
            public void run() {
                Request request = new Request.Builder()
                    .url("http://time.example/getTime?tz=GMT")
                    .build();
                Call call = okHttpClient.newCall(request);
                try {
                    String result = call.execute().body().string();
                    LogUtils.getInstance().Log_Banner(result);
                    // An empty reply gives ("", ""), while an IOException gives the "#DEFAULT#"
                    // markers, so callers can tell an empty answer from a failed request.
                    if (TextUtils.isEmpty(result)) {
                        if (onTimeListener != null) {
                            onTimeListener.OnTime("", "");
                        }
                        return;
                    }
                    // Both values are worked out from the same response text, one as a local date
                    // and one as UTC.
                    String localDate = TimeUtils.getInstance().getLocalTimestampByDate(result);
                    String localUtc = TimeUtils.getInstance().getLocalTimestampByUTC(result);
                    if (onTimeListener != null) {
                        onTimeListener.OnTime(localDate, localUtc);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // 请求失败时返回默认标记
                    if (onTimeListener != null) {
                        onTimeListener.OnTime("#DEFAULT#", "#DEFAULT#");
                    }
                }
            }
        }.start();
    }

    // SafeDK 包装的 startActivity，intent 为空时不启动
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is a no-op; otherwise the given activity starts it directly.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * @brief 广告回调
     */
    public interface OnAdListener {
        void OnComplete(Boolean success);
    }
    /**
     * @brief 时间回调
     */
    public interface OnTimeListener {
        /**
         * Receives the two strings built in getUTCTime: both "" on an empty reply and both
         * "#DEFAULT#" on a request failure.
         */
        void OnTime(String date, String utc);
    }

    /**
     * Fixed value; no geographic lookup is made.
     */
    public String getGeo(){
        return "none";
    }

    public void ApplicationInit(Application application){

    }

    /**
     * @brief 回调
     */
    public void onResume(Activity activity) {
    }
    public void onStart() {
    }
    public void onPause(Activity activity) {
    }
    public void onNewIntent(Intent intent) {
    }
    public void dispatchTouchEvent(MotionEvent ev) {
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    public void showExit(Activity activity) {
    }
    public void onStop() {
    }
    public void onRestart() {
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
    public void onDestroy(Activity activity) {
    }
    public void gotoMarket() {
    }
    public void leisureGameSubject() {
    }
    public void pay(Activity activity, String payId, String productName, String extData, int num) {
    }
    public String getRemoveAdPrice(){
        return "";
    }
    public String getCustomerServiceState(){
        // Fixed string, not a boolean; callers compare against "false".
        return "false";
    }
    public boolean getCheckCtrl(){
        return false;
    }
    /**
     * Returns "false" for every key, whatever is asked.
     */
    public String getSwitchState(String key){
        return "false";
    }
    public void setHomeShowInterstitial(){

    }
    /**
     * Returns empty for any key and does not consult the remote config held by EASProMgr.
     */
    public String getOnlineParam(String key){
        return "";
    }
}
