/*
 * Gives a singleton view of the storage agent's string key/value archive. initMgr opens the cloud
 * archive, and getString and setString read and write values; both return early when the key is
 * blank.
 */
package com.alvelix.plugin.customize.account;

import com.zenratra.storage.YFStorageAgent;
import com.alvelix.plugin.utility.LogUtils;
import com.alvelix.plugin.utility.ParseUtils;

public class StorageMgr {
    private static StorageMgr instance;

    public static StorageMgr getInstance() {
        if (null != instance) {
            return instance;
        }
        instance = new StorageMgr();
        return instance;
    }

    public void initMgr(){
        YFStorageAgent.openCloudArchive(true);
    }

    public String  getString( String key){
        if( ParseUtils.isBlankString(key)){
            return "";
        }
        // "" is passed as the default. The cast assumes the stored value is a String.
        Object o = YFStorageAgent.getStringValue(key,"");
        String value = (String) o;
        return value;
    }
    public void   setString(String key, String value){
        if( ParseUtils.isBlankString(key)){
            return;
        }
        LogUtils.getInstance().Log_Auth(" set ====== key = "+key + " value = "+value);
        YFStorageAgent.set(key, value);
    }
}
