/*
 * The activity the game runs in. onCreate records the instance, makes a UnityPlayer its whole
 * content view and passes itself to FineAdsMgr. Every lifecycle, result, permission and touch
 * callback shown is forwarded to FineAdsMgr; all of them forward after the framework's own
 * handling except onDestroy and dispatchTouchEvent, which forward first.
 */
package com.alvelix.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.alvelix.plugin.customize.fineAds.FineAdsMgr;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity: hosts the UnityPlayer view, starts the ads and forwards its lifecycle to
 * FineAdsMgr.
 */
public class PluginMgr extends Activity {
    /**
     * Null until the first onCreate; each later onCreate replaces it.
     */
    private static PluginMgr instance;
    private UnityPlayer mUnityPlayer;

    public static PluginMgr getInstance() {
        return instance;
    }

    /**
     * Null before onCreate; the tests read the banner as this view's last child.
     */
    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mUnityPlayer = new UnityPlayer(this);
        // The player is the content view before FineAdsMgr.onCreate runs, so it already exists
        // when the ads start.
        setContentView(mUnityPlayer);
        FineAdsMgr.getInstance().onCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FineAdsMgr.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FineAdsMgr.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FineAdsMgr.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FineAdsMgr.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FineAdsMgr.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FineAdsMgr.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        // Forwarded before super.onDestroy, so FineAdsMgr sees the activity before the framework
        // finishes tearing it down.
        FineAdsMgr.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FineAdsMgr.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FineAdsMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FineAdsMgr.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The ads see every touch first; the dispatch result still comes only from super.
        FineAdsMgr.getInstance().dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
