package com.alvelix.plugin.context;

import android.app.Application;

import com.alvelix.plugin.customize.account.AccountMgr;
import com.alvelix.plugin.customize.adjust.AdjustMgr;
import com.alvelix.plugin.customize.easPro.EASProMgr;
import com.alvelix.plugin.customize.fineAds.FineAdsMgr;

/**
 * The application named in the manifest: starts Adjust, analytics with remote config, cloud
 * storage and the ads' application hook.
 */
public class DexApplication extends Application {
    public static DexApplication instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        AdjustMgr.getInstance().ApplicationonCreate(this);
        EASProMgr.getInstance().onApplicationCreated(this);
        AccountMgr.getInstance().onApplicationCreated();
        FineAdsMgr.getInstance().ApplicationInit(this);
    }
}
