package com.alvelix.plugin.context;

import android.Manifest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: Android grants INTERNET, a normal permission, at install, and Robolectric grants
 * none. Robolectric uses this class in place of the manifest's application.
 */
public class TestDexApplication extends DexApplication {
    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        super.onCreate();
    }
}
