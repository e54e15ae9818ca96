/*
 * Sets up the Adjust attribution SDK and exposes event tracking and attribution lookups.
 * ApplicationonCreate builds a production config from the app token in STRING_AJ_ID and attaches
 * listeners that only log results. It then starts the SDK and registers lifecycle callbacks that
 * pass activity resume and pause on to Adjust. getAttribution answers user_country from EASProMgr
 * and the other keys from an Adjust attribution that is cached in info.
 */
package com.alvelix.plugin.customize.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.customize.easPro.EASProMgr;
import com.alvelix.plugin.utility.LogUtils;
import com.alvelix.plugin.utility.Utility;

public class AdjustMgr {
	private static  AdjustMgr instance;

	public static AdjustMgr getInstance() {
		if(null != instance){
			return  instance;
		}
		instance = new AdjustMgr();
		return instance;
	}
	
	/**
	 * Stays null until a lookup in getAttribution returns an attribution, and is then reused for
	 * every later key.
	 */
	private  AdjustAttribution info = null;

    public void ApplicationonCreate(Context applicationContext){
		String appToken = Utility.getInfoString("STRING_AJ_ID");
		final AdjustConfig config = new AdjustConfig(applicationContext, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);

        config.setLogLevel(LogLevel.VERBOSE);
        // The same app token also serves as the default tracker.
        config.setDefaultTracker(appToken );
		config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
			@Override
			public void onAttributionChanged(AdjustAttribution attribution) {
				if( null != attribution){
					LogUtils.getInstance().Log_EASPro(" adjust onAttributionChanged  ==== "   + attribution.toString());
				}
			}
		});
		config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
			@Override
			public void onFinishedEventTrackingSucceeded(AdjustEventSuccess adjustEventSuccess) {
				if(null != adjustEventSuccess){
					LogUtils.getInstance().Log_EASPro(" adjust onFinishedEventTrackingSucceeded  ==== "+ adjustEventSuccess.toString());
				}
			}
		});
		config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
			@Override
			public void onFinishedEventTrackingFailed(AdjustEventFailure adjustEventFailure) {
				if(null != adjustEventFailure){
					LogUtils.getInstance().Log_EASPro(" adjust onFinishedEventTrackingFailed  ==== "+ adjustEventFailure.toString());
				}
			}
		});
		config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
			@Override
			public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess adjustSessionSuccess) {
				if(null != adjustSessionSuccess){
					LogUtils.getInstance().Log_EASPro(" adjust onFinishedSessionTrackingSucceeded  ==== "+ adjustSessionSuccess.toString());
				}
			}
		});
		config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
			@Override
			public void onFinishedSessionTrackingFailed(AdjustSessionFailure adjustSessionFailure) {
				if(null != adjustSessionFailure){
					LogUtils.getInstance().Log_EASPro(" adjust onFinishedSessionTrackingFailed  ==== "+ adjustSessionFailure.toString());
				}
			}
		});
		config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
			@Override
			public boolean launchReceivedDeeplink(Uri uri) {
				if( null != uri){
					LogUtils.getInstance().Log_EASPro(" adjust launchReceivedDeeplink  ==== "+ uri);
				}
				// Returning true tells Adjust to go ahead and open the received deeplink after it
				// is logged.
				return true;
			}
		});

        // Lets tracking requests go out while the app is in the background.
        config.setSendInBackground(true);
        Adjust.onCreate(config);
        // The callbacks are registered on DexApplication.instance, not on the context that was
        // passed in.
        DexApplication.instance.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }

	/**
	 * eventID is used as the Adjust event token.
	 */
	public void trackEvent( String  eventID){
		Adjust.trackEvent( new AdjustEvent(eventID));
	}

	public void GetGPID(){
	}

	/**
	 * Checks run in order: an empty key gives ""; user_country is answered by EASProMgr without
	 * touching Adjust; every other key needs the Adjust attribution.
	 */
	public   String  getAttribution( String key){
		if( key.isEmpty()){
			return "";
		}

		if( key.equals("user_country")){
			String region = EASProMgr.getInstance().GetRegoin();
			return null != region ? region : "";
		}

		// Adjust is queried only while info is null. A lookup that throws or returns null leaves
		// it null, so the next call tries again.
		if( null != info ){

		}else{
			try {
				info = Adjust.getAttribution();
			}catch (Exception e){
				// 用try-catch包裹，即便adjust出问题，也不会崩溃
				e.printStackTrace();
			}
			if( null != info){

			}else{
				return "";
			}
		}
		// Each field is null-checked so callers get "" instead of null. For example,
		// "user_network" with no network value gives "", and unknown keys also give "".
		switch (key){
			case "user_tracktoken":
				return ( null != info.trackerToken) ? info.trackerToken : "";
			case "user_network":
				return ( null != info.network) ? info.network : "";
			case "user_campaign":
				return ( null != info.campaign) ? info.campaign : "";
			case "user_adgroup":
				return ( null != info.adgroup) ? info.adgroup : "";
			case "user_creative":
				return ( null != info.creative) ? info.creative : "";
			default:
				return "";
		}
	}
	/**
	 * Only resume and pause are passed on to Adjust, which uses them to measure sessions. The
	 * other lifecycle methods do nothing.
	 */
	public static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
		public AdjustLifecycleCallbacks() {
		}

		public void onActivityResumed(Activity activity) {
			// 用try-catch包裹，即便adjust出问题，也不会崩溃
			try{
				Adjust.onResume();
			}catch (Exception e){
			}
		}

		public void onActivityPaused(Activity activity) {
			// 用try-catch包裹，即便adjust出问题，也不会崩溃
			try{
				Adjust.onPause();
			}catch (Exception e){
			}
		}
		public void onActivityStopped(Activity activity) {
		}

		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}
}
