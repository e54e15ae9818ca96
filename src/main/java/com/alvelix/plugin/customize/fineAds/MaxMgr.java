/*
 * Wraps AppLovin MAX mediation for the host activity through a lazily created singleton. onCreate
 * builds the splash (app-open), interstitial, rewarded, native and banner ad objects, then starts
 * their first loads once the SDK reports it is initialized. Each show method stores the caller's
 * OnAdListener in a field, and SDK callbacks later report the outcome through it, so each format
 * keeps only the latest listener. Interstitial, rewarded and native loads retry after an
 * exponential delay capped at 64 seconds, and the full-screen formats reload when hidden or when
 * display fails. Every format's revenue callback goes to postEventByRevenuePaid, and banner and
 * native views are attached to the player view on the UI thread.
 */
package com.alvelix.plugin.customize.fineAds;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.alvelix.plugin.PluginMgr;
import com.alvelix.plugin.customize.firebase.FirebaseMgr;
import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.utility.LogUtils;
import com.alvelix.plugin.utility.Utility;

import java.util.concurrent.TimeUnit;

import solitaire.cardgames.solitairegames.free.klondike.R;

/**
 * Implements LifecycleObserver so that createSplashAd can register it with the process lifecycle,
 * which routes ON_START to onStart below.
 */
public class MaxMgr implements LifecycleObserver {

    private static MaxMgr instance;

    /**
     * Consecutive load failures per format, reset to 0 by each successful load; the retry delay is
     * 2^min(6, n) seconds, so the first failure waits 2 s, the third 8 s, and the sixth and later
     * 64 s.
     */
    private int reward_retryAttempt;
    private int interstitial_retryAttempt;
    private int native_retryAttempt;

    /**
     * BannerId
     */
    private final String m_BannerID = Utility.getInfoString( "STRING_MAX_BANNER" );
    /**
     * 插屏Id
     */
    private final String m_InterstitialID = Utility.getInfoString( "STRING_MAX_INTERSTITIAL" );
    /**
     * 奖励视频Id
     */
    private final String m_RewardedID = Utility.getInfoString( "STRING_MAX_REWARD" );
    /**
     * 原生Id
     */
    private final String m_NativeID = Utility.getInfoString( "STRING_MAX_NATIVE" );

    /**
     * 开屏广告Id
     */
    private final String m_SplashID = Utility.getInfoString( "STRING_MAX_SPLASH" );


    //开屏广告
    private MaxAppOpenAd appOpenAd;
    /**
     * Set by each showSplashIfReady call and answered there at once; the splash SDK callbacks
     * never use it.
     */
    private FineAdsMgr.OnAdListener m_SplashAdListener;

    //插屏广告
    private MaxInterstitialAd m_InterstitialAd;
    /**
     * Receives true from onAdDisplayed, and false on display failure or when showInterstitial
     * finds nothing ready; closing the ad does not call it.
     */
    private FineAdsMgr.OnAdListener m_InterstitialAdListener;

    //奖励视频
    private MaxRewardedAd m_RewardedAd;
    /**
     * Receives true from onUserRewarded and false from onAdHidden, onAdDisplayFailed or a show
     * with no ad ready, so one completed view can deliver both true and then false.
     */
    private FineAdsMgr.OnAdListener m_RewardAdListener;

    //原生广告
    private MaxNativeAdLoader m_NativeAdLoader;
    /**
     * The most recently loaded native ad; it is destroyed when a newer one arrives, and hasNative
     * only tests it for null.
     */
    private MaxAd m_NativeAd;
    /**
     * Created on the first successful native load and kept across reloads; it holds only the
     * current native ad view.
     */
    private ViewGroup m_NativeAdContainerView;
    private FineAdsMgr.OnAdListener m_NativeAdListener;

    //横幅广告
    private MaxAdView m_BannerAdView;

    /**
     * 获取 MaxMgr 单例
     */
    public static MaxMgr getInstance() {
        // Built on first use rather than at class load, so the ID fields above are read only when
        // getInstance is first called.
        if (instance == null) {
            instance = new MaxMgr();
        }
        return instance;
    }

    /**
     * 初始化逻辑 onCreate
     */
    public void onCreate(Context unityActivity) {
        // The mediation provider is set on the SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance( unityActivity ).setMediationProvider( "max" );
        // Initialization completes asynchronously. The create calls below run right after this
        // request, and each load method null-checks its ad object because a format with a missing
        // ID is never created.
        AppLovinSdk.initializeSdk( unityActivity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration config) {
                LogUtils.getInstance().Log_Max( " SDK初始化成功 = "+config.toString() );
                // AppLovin SDK is initialized, start loading ads
                splashAdLoad();
                // bannerLoad also creates the banner view if it does not exist yet.
                bannerLoad();
                //延迟1毫秒
                new Handler().postDelayed( new Runnable() {
                    public void run() {
                        interstitialAdLoad();//第一次加载  之后插屏广告的加载  由程序内部在广告被关闭时进行重连
                        rewardVideoLoad();//首次加载激励视频
                        nativeAdLoad();
                    }
                }, 1 );
            }
        } );

        // Only the splash ad uses the context passed in; the other formats are built with
        // PluginMgr.getInstance().
        createSplashAd( unityActivity );
        createInterstitialAd();
        createRewardAd();
        createNativeAd();
        createBannerAd();
    }

    /**
     * 配置旋转监听
     */
    public void onConfigurationChanged(){
        // Hidden first, since showBanner returns early while the banner is visible; then it is
        // placed again for the new screen.
        if (m_BannerAdView.getVisibility()==View.VISIBLE){
            hideBanner();
            // showBanner(true) always places the banner at the bottom, whatever its position was
            // before the rotation.
            showBanner( true );
        }
    }

    /*****************************
     *       开屏广告
     ****************************/
    private void createSplashAd(Context activity) {
        if (m_SplashID == null){
            return;
        }

        // Registering here means lifecycle events arrive only when a splash ID is present.
        ProcessLifecycleOwner.get().getLifecycle().addObserver( this );

        appOpenAd = new MaxAppOpenAd( m_SplashID, activity );
        appOpenAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                postEventByRevenuePaid( maxAd );
            }
        });

        appOpenAd.setListener( new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                LogUtils.getInstance().Log_SPLASH( " 已准备好 " );
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Splash load failures are only logged and no retry is scheduled; the next load
                // comes from showSplashIfReady or from the hide and display-failure callbacks.
                LogUtils.getInstance().Log_SPLASH( " 加载失败，原因： "+adUnitId+" => "+error );
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                //广告已隐藏后，另一个广告可以预加载，以便下一次
                LogUtils.getInstance().Log_SPLASH( " 被隐藏，预加载下一个广告 " );
                // Reloading on hide keeps an ad ready for the next showSplashIfReady call.
                appOpenAd.loadAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                //如果广告显示失败，请预加载另一个广告
                LogUtils.getInstance().Log_SPLASH( " 未能展示，预加载下一个广告 " );
                appOpenAd.loadAd();
            }
        } );

    }

    /**
     * 加载第一个开屏广告
     */
    private void splashAdLoad() {
        LogUtils.getInstance().Log_SPLASH( " 加载第一个广告 " );
        if (appOpenAd == null){
            return;
        }
        appOpenAd.loadAd();
    }

    /**
     * 展示开屏广告
     */
    public void showSplashIfReady(FineAdsMgr.OnAdListener listener){
        m_SplashAdListener = listener;
        LogUtils.getInstance().Log_SPLASH( " 调用Splash广告 " );

        // Showing requires both a created ad and an initialized SDK; the SDK is looked up through
        // PluginMgr here, not through the context given to onCreate.
        if (appOpenAd!=null && AppLovinSdk.getInstance( PluginMgr.getInstance() ).isInitialized()){
            if (appOpenAd.isReady()){
                appOpenAd.showAd( "YOUR_TEST_PLACEMENT_HERE" );
                if (m_SplashAdListener!=null){
                    // True is reported right after showAd is requested, before the ad has actually
                    // displayed or been closed.
                    m_SplashAdListener.OnComplete( true );
                }

            }else {
                // With nothing cached, a load starts and false is reported immediately; the caller
                // has to ask again later to show the ad.
                appOpenAd.loadAd();
                if (m_SplashAdListener!=null){
                    m_SplashAdListener.OnComplete( false );
                }
                LogUtils.getInstance().Log_SPLASH( " 没有缓存，重新加载广告 " );

            }
        }else {
            if (m_SplashAdListener!=null){
                m_SplashAdListener.OnComplete( false );
            }
        }


    }


    /*****************************
     *       横幅广告
     ****************************/
    private void createBannerAd() {
        // Unlike the other formats, the banner is created without checking whether its ID is
        // empty.
        m_BannerAdView = new MaxAdView(  m_BannerID, PluginMgr.getInstance() );
        // Starts hidden, so that the first showBanner passes its visibility check and places it.
        m_BannerAdView.setVisibility( View.INVISIBLE );

        m_BannerAdView.setRevenueListener( new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                postEventByRevenuePaid( maxAd );
            }
        } );

        m_BannerAdView.setListener( new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                LogUtils.getInstance().Log_Banner( " onAdExpanded " );
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                LogUtils.getInstance().Log_Banner( " onAdCollapsed " );
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                LogUtils.getInstance().Log_Banner( " onAdLoaded " );
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LogUtils.getInstance().Log_Banner( " onAdClicked " );
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                LogUtils.getInstance().Log_Banner( " onAdLoadFailed " );
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                LogUtils.getInstance().Log_Banner( " onAdDisplayFailed " );
            }
        } );



    }

    /**
     * Recreates the view when it is missing so the load never runs on null.
     */
    private void bannerLoad(){
        if (m_BannerAdView!=null){
            m_BannerAdView.loadAd();
        }else {
            createBannerAd();
            m_BannerAdView.loadAd();
        }

    }

    /**
     * isBottom selects bottom placement; false pins the banner to the top of the player view.
     */
    public void showBanner(boolean isBottom){
        LogUtils.getInstance().Log_Banner( " 调用banner isBottom = "+isBottom );
        if (m_BannerAdView==null){
            return;
        }

        PluginMgr.getInstance().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // An already visible banner is left where it is, so moving it between top and
                // bottom requires hideBanner first, as onConfigurationChanged does.
                if (m_BannerAdView.getVisibility() == View.VISIBLE){
                    return;
                }

                // The adaptive banner height comes in dp and is converted to pixels for the layout
                // params.
                final int heightDp = MaxAdFormat.BANNER.getAdaptiveSize( PluginMgr.getInstance() ).getHeight();
                final int heightPx = AppLovinSdkUtils.dpToPx( PluginMgr.getInstance(), heightDp );

                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,  heightPx);

                if (isBottom){
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    PluginMgr.getInstance().getWindowManager().getDefaultDisplay().getRealMetrics( displayMetrics );
                    // getRealMetrics includes the system bars, so the navigation bar is
                    // subtracted. For example, a 2400 px screen with a 126 px bar and a 50 dp
                    // banner at density 3 (150 px) gives 2400 - 126 - 150 - 2 = 2122.
                    layoutParams.topMargin = displayMetrics.heightPixels - Utility.getNavigationBarRealHeight( PluginMgr.getInstance()) -  heightPx - 2 ;
                }else {
                    layoutParams.topMargin = 0;
                }

                m_BannerAdView.setLayoutParams( layoutParams );
                // Marks the view as an adaptive banner, matching the adaptive height computed
                // above.
                m_BannerAdView.setExtraParameter( "adaptive_banner", "true" );
                m_BannerAdView.setVisibility( View.VISIBLE );

                // Removing first lets repeated calls re-add the view, because Android throws when
                // addView gets a view that still has a parent.
                PluginMgr.getInstance().getUnityPlayer().removeView( m_BannerAdView );
                PluginMgr.getInstance().getUnityPlayer().addView( m_BannerAdView );

            }
        } );
    }

    /**
     * Returns early if no banner view was ever created.
     */
    public void hideBanner(){
        if (m_BannerAdView==null){
            return;
        }
        PluginMgr.getInstance().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if (m_BannerAdView!=null){
                    // Hiding only makes the view invisible; it stays attached to the player view,
                    // and a later showBanner moves it and re-adds it.
                    m_BannerAdView.setVisibility( View.INVISIBLE );
                }

            }
        } );
    }

    /*****************************
     *       激励视频
     ****************************/
    private void createRewardAd() {
        // With an empty ID the rewarded ad stays null, so hasVideo returns false and showVideo
        // returns without ever calling its listener.
        if (TextUtils.isEmpty( m_RewardedID )){
            return;
        }

        // Obtained through the SDK's getInstance factory for this ID instead of a constructor.
        m_RewardedAd = MaxRewardedAd.getInstance( m_RewardedID, PluginMgr.getInstance() );

        m_RewardedAd.setRevenueListener( new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                postEventByRevenuePaid( maxAd );
            }
        } );

        m_RewardedAd.setListener( new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd ad, final MaxReward reward) {
                LogUtils.getInstance().Log_VIDEO( " 奖励广告已显示，用户应收到奖励 " );
                if (m_RewardAdListener!=null){
                    m_RewardAdListener.OnComplete( true );
                }

            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                LogUtils.getInstance().Log_VIDEO( " 广告加载成功！！！！ " );
                //成功加载后，我们可以在下次加载尝试时重置重试延迟
                reward_retryAttempt = 0;

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                LogUtils.getInstance().Log_VIDEO( " onAdDisplayed " );
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, MaxError error) {
                //准备广告失败，按指数递增的间隔重试（最长64秒）
                reward_retryAttempt++;
                // Same backoff as the other formats; for example, a fourth consecutive failure
                // gives min(6, 4) = 4, so 2^4 = 16 s, or 16000 ms.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow(2, Math.min( 6, reward_retryAttempt )) );
                LogUtils.getInstance().Log_VIDEO( " 广告加载失败！！！！ 下次重新加载时间 = "+delayMillis );

                // The retry is posted on the looper of the thread delivering this callback and
                // loads the same rewarded instance again.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        m_RewardedAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LogUtils.getInstance().Log_VIDEO( " 广告被点击 这个需要测试" );
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                LogUtils.getInstance().Log_VIDEO( " 广告展示 " );
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                LogUtils.getInstance().Log_VIDEO( " 广告完成 " );
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                LogUtils.getInstance().Log_VIDEO( " 广告被隐藏，开始加载下一个广告 " );
                // The next rewarded ad starts loading before the listener hears about the close.
                m_RewardedAd.loadAd();
                if (m_RewardAdListener!=null){
                    m_RewardAdListener.OnComplete( false );
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                LogUtils.getInstance().Log_VIDEO( " 广告无法显示，开始加载下一个广告 " );
                m_RewardedAd.loadAd();
                if (m_RewardAdListener!=null){
                    m_RewardAdListener.OnComplete( false );
                }
            }
        } );

    }

    private void rewardVideoLoad(){
        // The object is null when createRewardAd skipped a missing ID.
        if (m_RewardedAd==null){
            return;
        }
        LogUtils.getInstance().Log_VIDEO( " 首次激励视频加载 " );
        m_RewardedAd.loadAd();
    }

    public boolean hasVideo(){
        if (m_RewardedAd==null){
            return false;
        }

        boolean readyToShow = m_RewardedAd.isReady();
        LogUtils.getInstance().Log_Interstitial( " 判断是否有激励视频 ============= "+readyToShow );
        return readyToShow;
    }

    public void showVideo(FineAdsMgr.OnAdListener listener){
        if (m_RewardedAd==null){
            return;
        }
        LogUtils.getInstance().Log_VIDEO( " 客户端调用播放激励视频 " );

        // The listener is stored before the ready check, so the SDK callbacks of this show report
        // to it.
        m_RewardAdListener = listener;

        // Readiness comes from the SDK's isReady; when no ad is ready, the caller gets false
        // synchronously and no load is started here.
        if (hasVideo()){
            m_RewardedAd.showAd();
        }else {
            if (m_RewardAdListener!=null){
                m_RewardAdListener.OnComplete( false );
            }
        }
    }

    /*****************************
     *       插屏广告
     ****************************/
    private void createInterstitialAd() {
        // With an empty ID, hasInterstitial returns false and showInterstitial returns without
        // calling its listener.
        if (TextUtils.isEmpty( m_InterstitialID )){
            return;
        }

        m_InterstitialAd = new MaxInterstitialAd(  m_InterstitialID, PluginMgr.getInstance() );

        m_InterstitialAd.setRevenueListener( new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                postEventByRevenuePaid( maxAd );
            }
        } );

        m_InterstitialAd.setListener( new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                //成功加载后，我们可以在下次加载尝试时重置重试延迟
                interstitial_retryAttempt = 0;
                LogUtils.getInstance().Log_Interstitial( " 插屏广告加载成功！！！！ " );
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                //准备广告失败，按指数递增的间隔重试（最长64秒）
                interstitial_retryAttempt++;
                // For example, a second failure waits 2^2 = 4 s; the counter keeps rising, but the
                // exponent stops at 6 (64 s).
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, interstitial_retryAttempt )) );
                LogUtils.getInstance().Log_Interstitial( " 插屏广告加载失败！！！！ s = "+adUnitId+" maxError = "+maxError.toString() +" 下次重新加载时间 = "+delayMillis );


                // The delayed retry reloads the same interstitial object, whose listener will run
                // this backoff again on the next failure.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        m_InterstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                LogUtils.getInstance().Log_Interstitial( " 插屏广告展示 " );
                if (m_InterstitialAdListener!=null){
                    // Success is reported when the ad appears, not when the user closes it.
                    m_InterstitialAdListener.OnComplete( true );
                }

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                LogUtils.getInstance().Log_Interstitial( " 插屏广告被点击 " );
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                //插屏被隐藏，我们需要重新加载一个
                m_InterstitialAd.loadAd();
                LogUtils.getInstance().Log_Interstitial( " 插屏广告被隐藏，开始加载下一个广告 " );

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                //插屏无法显示，我们需要重新加载一个
                m_InterstitialAd.loadAd();
                LogUtils.getInstance().Log_Interstitial( " 插屏广告无法显示，开始加载下一个广告 " );
                // The reload above starts before the caller hears about the failure.
                if (m_InterstitialAdListener!=null){
                    m_InterstitialAdListener.OnComplete( false );
                }
            }
        } );



    }

    /**
     * Only the first load goes through here; later loads come from the hide, display-failure and
     * retry paths above.
     */
    private void interstitialAdLoad(){
        LogUtils.getInstance().Log_Interstitial( " 首次加载插屏广告 m_InterstitialAd = "+m_InterstitialAd );
        if (m_InterstitialAd==null){
            return;
        }
        m_InterstitialAd.loadAd();
    }

    public boolean hasInterstitial(){
        if (m_InterstitialAd==null){
            return false;
        }
        boolean readyToShow = m_InterstitialAd.isReady();
        LogUtils.getInstance().Log_Interstitial( " 判断是否有插屏 ============= "+readyToShow );
        return readyToShow;
    }

    /**
     * Returns before storing the listener when no interstitial exists, so that listener is never
     * called.
     */
    public void showInterstitial(FineAdsMgr.OnAdListener listener){
        if (m_InterstitialAd==null){
            return;
        }

        LogUtils.getInstance().Log_Interstitial(" 客户端调用展示 ");

        m_InterstitialAdListener = listener;

        // When no ad is ready, false is reported synchronously and no new load is started here.
        if (hasInterstitial()){
            m_InterstitialAd.showAd();
        }else {
            if (m_InterstitialAdListener!=null){
                m_InterstitialAdListener.OnComplete(false);
            }
        }

    }


    /*****************************
     *       原生广告
     ****************************/
    private void createNativeAd() {
        // Without an ID the loader stays null, so nativeAdLoad does nothing and showNative always
        // reports false.
        if (TextUtils.isEmpty( m_NativeID )){
            return;
        }

        // Native ads render into a MaxNativeAdView supplied with each load request instead of one
        // built by the SDK.
        m_NativeAdLoader = new MaxNativeAdLoader(  m_NativeID, PluginMgr.getInstance() );

        m_NativeAdLoader.setRevenueListener( new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                LogUtils.getInstance().Log_NATIVE( " 原生广告 - 广告收入 " );
                postEventByRevenuePaid( maxAd );
            }
        } );

        m_NativeAdLoader.setNativeAdListener( new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd nativeAd) {
                // Reset before switching threads so the next failure starts again at a 2 s delay.
                native_retryAttempt = 0;

                // The cached ad and the container view are replaced on the UI thread because the
                // container may already be attached to the player view.
                PluginMgr.getInstance().runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        // 如果有ad，则需要销毁以确保其不被使用
                        LogUtils.getInstance().Log_NATIVE( " 原生广告 加载成功进行缓存 " );
                        // The previous ad is destroyed through the loader before its reference is
                        // overwritten.
                        if (m_NativeAd != null) {
                            m_NativeAdLoader.destroy( m_NativeAd );
                        }

                        // 保存广告供以后
                        m_NativeAd = nativeAd;

                        // The container is created lazily here, so showNative treats a null
                        // container as no ad loaded yet.
                        if (m_NativeAdContainerView == null) {
                            m_NativeAdContainerView = new FrameLayout( PluginMgr.getInstance() );
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
                            m_NativeAdContainerView.setLayoutParams( layoutParams );
                        }

                        // 清理所有以前的广告视图，然后添加新的广告视图。
                        m_NativeAdContainerView.removeAllViews();
                        // After removeAllViews the container holds only the latest ad view; if it
                        // is already on screen, the new ad appears in place.
                        m_NativeAdContainerView.addView( nativeAdView );
                    }
                } );

            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError maxError) {
                // 加载失败一次更新后重试间隔
                native_retryAttempt++;
                // For example, a fifth failure waits 2^5 = 32 s before the next request.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, native_retryAttempt ) ) );
                LogUtils.getInstance().Log_NATIVE( " 原生广告 加载失败！！！！ s = "+adUnitId+" maxError = "+maxError.toString() +" 下次重新加载时间 = "+delayMillis );
                new Handler().postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        // Each retry builds a fresh ad view instead of reusing the one from the
                        // failed request.
                        m_NativeAdLoader.loadAd( _createNativeAdView() );
                    }
                }, delayMillis );
            }

            @Override
            public void onNativeAdClicked(MaxAd maxAd) {
                LogUtils.getInstance().Log_NATIVE( " 原生广告 关闭 " );
            }
        } );

    }

    /**
     * Only failures schedule further native loads; after a success the cached ad stays until
     * another load is started.
     */
    private void nativeAdLoad(){
        LogUtils.getInstance().Log_NATIVE( " 首次加载原生广告 " );
        if (m_NativeAdLoader == null){
            return;
        }

        m_NativeAdLoader.loadAd( _createNativeAdView() );
    }


    /**
     * True once any native ad has loaded; whether it is currently shown is not considered.
     */
    public boolean hasNative(){
        return m_NativeAd != null;
    }

    /**
     * width and height are applied as pixel layout sizes and y as the top margin of the ad's
     * layout.
     */
    public void showNative( final int width , final int height , final int x , final int y , final FineAdsMgr.OnAdListener listener){


        // A null container means no native load has succeeded yet, so the caller gets false
        // synchronously.
        if (m_NativeAdContainerView == null) {
            if (null != listener) {
                listener.OnComplete( false );
            }
            LogUtils.getInstance().Log_NATIVE( " 原生广告 未加载成功，请稍后重试~ " );
            return;
        }

        /** 更新原生广告展示的位置，宽度，高度 */
        PluginMgr.getInstance().runOnUiThread( new Runnable() {
            @Override
            public void run() {

                m_NativeAdContainerView.setVisibility( View.VISIBLE );
                //设置原生宽，高
                ConstraintLayout constraintLayout = m_NativeAdContainerView.findViewById( R.id.native_constraintLayout );
                ViewGroup.LayoutParams layoutParams = constraintLayout.getLayoutParams();
                layoutParams.width = width ;
                layoutParams.height = height ;
                constraintLayout.setLayoutParams(layoutParams);

                //设置原生 topMargin
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (ViewGroup.MarginLayoutParams) constraintLayout.getLayoutParams();
                marginLayoutParams.topMargin = y;
                constraintLayout.setLayoutParams(marginLayoutParams);

                // 把原生广告展示出来
                PluginMgr.getInstance().getUnityPlayer().removeView( m_NativeAdContainerView );
                // Removing and re-adding keeps repeated calls from adding the container twice and
                // places it on top of the player's other children.
                PluginMgr.getInstance().getUnityPlayer().addView( m_NativeAdContainerView );

                // The listener runs on the UI thread after the container is attached.
                if (null != listener) {
                    listener.OnComplete( true );
                }
            }
        } );


    }

    /**
     * Like hideBanner, this only makes the container invisible; showNative makes it visible again
     * and re-attaches it.
     */
    public void hideNative(){
        PluginMgr.getInstance().runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if (m_NativeAdContainerView!=null){
                    m_NativeAdContainerView.setVisibility( View.INVISIBLE );
                }

            }
        } );
    }

    private MaxNativeAdView _createNativeAdView() {
        // The binder maps the custom layout's view IDs to the ad's title, body, advertiser, icon,
        // media and call-to-action assets.
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder( R.layout.native_custom_ad_view )
                .setTitleTextViewId( R.id.title_text_view )
                .setBodyTextViewId( R.id.body_text_view )
                .setAdvertiserTextViewId( R.id.advertiser_textView )
                .setIconImageViewId( R.id.icon_image_view )
                .setMediaContentViewGroupId( R.id.media_view_container )
                .setCallToActionButtonId( R.id.cta_button )
                .build();

        // A new view is built for every load request, and onNativeAdLoaded then places it in the
        // container.
        return new MaxNativeAdView( binder, PluginMgr.getInstance() );
    }


    public void determineAdvertisingInfo(){

    }



    /**
     * 上报广告收益
     */
    public void postEventByRevenuePaid(MaxAd ad){
        // A null ad is ignored, so no revenue is posted.
        if (ad == null){
            return;
        }

        // Any exception while reading the ad or posting is swallowed; when one occurs, the later
        // steps, including the conversion event sent after logging, do not run.
        try {
            double revenue = ad.getRevenue();
            String networkName = ad.getNetworkName();
            String adUnitId = ad.getAdUnitId();
            String adFormat = ad.getFormat().getLabel();

            // The revenue is sent with the network "max" and the currency "USD", together with the
            // ad's network, format label and unit ID.
            FirebaseMgr.getInstance().postEventByRevenuePaid( "max", networkName, adFormat, adUnitId, revenue, "USD" );

            LogUtils.getInstance().Log_Strategy( "-ADRevenue ", " 广告格式 = "+adFormat+", 广告平台 = "+ networkName +", 价值 = "+revenue );

            //转换打点
            EventSystem.getInstance().onReceiveEvent( 280, revenue+"" );
        }catch(Exception e){

        }



    }


    /***************************
     *               Activity 生命周期
     *************************/
    @OnLifecycleEvent( Lifecycle.Event.ON_START)
    public void onStart() {
    }

}
