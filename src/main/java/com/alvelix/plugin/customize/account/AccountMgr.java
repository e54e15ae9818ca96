/*
 * Wraps the auth and storage agents for a signed-in player's save data and reports each outcome to
 * EventSystem as a string event. loginWithSocial makes sure the wanted social account is signed
 * in, then calls syncCompareStorage to compare the local and cloud archives, which ends in event
 * 2309. On a conflict (code 2) both snapshots are kept in fields. After that, getConflictString
 * can read cloud values and chooseData can write one snapshot back, reporting 2307. storageSave
 * reports 2310.
 */
package com.alvelix.plugin.customize.account;

import android.content.Context;

import com.zenratra.auth.AuthCallBack;
import com.zenratra.auth.YFAuthAgent;
import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFUser;
import com.zenratra.storage.SaveCallBack;
import com.zenratra.storage.SyncCallBack;
import com.zenratra.storage.YFStorageAgent;
import com.zenratra.storage.m.GameStorage;
import com.alvelix.plugin.context.DexApplication;
import com.alvelix.plugin.system.EventSystem;
import com.alvelix.plugin.utility.LogUtils;

import java.util.HashMap;

public class AccountMgr {
    /**
     * Both snapshots are set together, and only by a sync result of code 2. They keep their values
     * until the next such result.
     */
    private GameStorage m_cachedStorage;
    private GameStorage m_remoteStorage;

    private static   AccountMgr instance;

    /**
     * Lazy singleton: the instance is created on the first call and reused after that.
     */
    public static AccountMgr getInstance() {
        if(null != instance){
            return  instance;
        }
        instance = new AccountMgr();
        return instance;
    }

    public void onApplicationCreated(){
        YFStorageAgent.onApploctionCreated(DexApplication.instance);
    }

    /**
     * Delegates to StorageMgr, which turns the cloud archive on.
     */
    public void initMgr( String param){
        StorageMgr.getInstance().initMgr();
    }

    /**
     * If the current user's social account already equals social_userId, login is skipped and only
     * the storage comparison runs.
     */
    public void loginWithSocial(String social_userId){
        YFUser user = YFAuthAgent.getCurrentUser();
        if( null != user && user.getSaccount().equals(social_userId)){
            syncCompareStorage();
            return;
        }
        // The old session is signed out first, so the new login does not run on top of another
        // account.
        YFAuthAgent.signOut();
        // On success the flow goes on to syncCompareStorage. On failure it reports 2309 "false"
        // directly, so both paths end in an event 2309.
        YFAuthAgent.loginWithSocial(SType.OTHERS, social_userId, "cn", new AuthCallBack() {
            @Override
            public void onSuccess(YFUser yfUser) {
                LogUtils.getInstance().Log_Auth(" 登录成功 social_userId = "+yfUser.getUserid() + " type = "+yfUser.getStype());
                syncCompareStorage();
            }
            @Override
            public void onFailed(int code, String msg) {
                LogUtils.getInstance().Log_Auth(" 登录失败 code = "+code + " msg = "+msg);
                EventSystem.getInstance().onReceiveEvent(2309,  "false");
            }
        });
    }
    public  void  syncCompareStorage(){
        YFStorageAgent.syncCompareStorage(new SyncCallBack() {
            @Override
            public void onSyncSuccess(int code,  GameStorage cachedStorage,  GameStorage remoteStorage) {
                // 2: local and remote storage conflict; 0 and 3: no remote storage to use
                if( code == 2){
                    m_cachedStorage = cachedStorage;
                    m_remoteStorage = remoteStorage;
                    EventSystem.getInstance().onReceiveEvent(2309,  "false-conflict");
                }else if( code == 0 || code == 3){
                    EventSystem.getInstance().onReceiveEvent(2309,  "false-notRemote");
                }else{
                    EventSystem.getInstance().onReceiveEvent(2309,  "true");
                }
                LogUtils.getInstance().Log_Auth(" 比较本地与云端进行存档 成功 - code "+code );
            }

            @Override
            public void onSyncFailed(String msg) {
                LogUtils.getInstance().Log_Auth(" 比较本地与云端进行存档 失败 - s "+msg );
                EventSystem.getInstance().onReceiveEvent(2309,  "false");
            }
        });
    }

    /**
     * Reads from the cloud snapshot kept by the last conflict result. It returns "" when no
     * conflict has been seen yet or when the key is absent; for example, an unknown key gives "".
     */
    public String getConflictString(String key){
        String value ="";
        if( null == m_remoteStorage){
            return value;
        }
        HashMap<String,String> data = m_remoteStorage.getAllArchives();
        if( data.containsKey(key)){
            value = data.get(key);
        }
        return value;
    }

    /**
     * true writes the cached (local) snapshot back through setStorage, and false writes the cloud
     * one. It needs a prior conflict result, because only that fills these fields.
     */
    public void chooseData(final Boolean isLocal){
        GameStorage choose = isLocal ? m_cachedStorage : m_remoteStorage;
        YFStorageAgent.setStorage(choose, new SaveCallBack() {
            @Override
            public void onSavedSuccess() {
                LogUtils.getInstance().Log_Auth(" 选择覆盖数据 成功 isLocal = "+String.valueOf(isLocal) );
                EventSystem.getInstance().onReceiveEvent(2307,  "true");
            }
            @Override
            public void onSavedFailed(String msg) {
                LogUtils.getInstance().Log_Auth(" 选择覆盖数据 失败" );
                EventSystem.getInstance().onReceiveEvent(2307,  "false");
            }
        });
    }
    /**
     * Saves the current storage through the agent and reports the result as event 2310.
     */
    public void storageSave(){
        YFStorageAgent.save(new SaveCallBack() {
            @Override
            public void onSavedSuccess() {
                LogUtils.getInstance().Log_Auth(" 自动保存存档 - 成功 " );
                EventSystem.getInstance().onReceiveEvent(2310,  "true");
            }

            @Override
            public void onSavedFailed(String msg) {
                LogUtils.getInstance().Log_Auth(" 自动保存存档 - 失败 "  +msg);
                EventSystem.getInstance().onReceiveEvent(2310,  "false");
            }
        });
    }
    public void signOut(){
        YFAuthAgent.signOut();
    }
    public void exitApp(){
        YFStorageAgent.exitApp();
    }

    public String getUserId(){
        return YFAuthAgent.getUserid();
    }
    /**
     * Returns the country of the context's configured locale, for example "US" for en_US.
     */
    public String getCountryZipCode(Context context){
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
