/*
 * Wraps a remote-config SDK and an analytics SDK behind one lazily created instance.
 * onApplicationCreated turns on SDK debug logging, switches off automatic config updates and
 * registers a listener that activates each config as soon as its fetch completes. It then
 * initializes both SDKs and starts a region lookup. The event and user-property methods pass maps
 * straight to the analytics agent; postEvent and postEventByUser first turn a JSON object string
 * into such a map. A callback stores the region in m_Region, and only later GetRegoin calls read
 * it.
 */
package com.alvelix.plugin.customize.easPro;

import android.app.Application;

import com.zenratra.sdk.cconfig.RemoteConfigSettings;
import com.zenratra.sdk.cconfig.YFRemoteConfig;
import com.zenratra.sdk.cconfig.listener.ConfigStatusChangedListener;
import com.zenratra.sdk.cconfig.utils.YLog;
import com.zenratra.sdk.dataacqu.YFDataAgent;
import com.zenratra.sdk.dataacqu.listener.AcquInitCallBack;
import com.zenratra.sdk.dataacqu.listener.RegionCallback;
import com.zenratra.sdk.dataacqu.utils.DataUtil;
import com.zenratra.utils.CacheUtils;
import com.alvelix.plugin.utility.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class EASProMgr {

    /**
     * Empty until the region callback succeeds; a failed lookup resets it to empty, so the next
     * GetRegoin call queries again.
     */
    private String m_Region = "";

    private static EASProMgr instance = null;
    /**
     * Created on the first call; every later call returns that same instance.
     */
    public static EASProMgr getInstance() {
        if (instance == null) {
            instance = new EASProMgr();
        }
        return instance;
    }

    // 初始化在线参数和打点
    public void onApplicationCreated(Application application) {

        try {
            YLog.setDebug(true);
            YFDataAgent.setLogSwitch(true);

            // With auto update off, fetched values take effect only through activeFetchConfig,
            // which the listener below calls after every fetch.
            RemoteConfigSettings configSettings = new RemoteConfigSettings.Builder()
                    .setAutoUpdateModeEnabled(false)
                    .build();
            YFRemoteConfig.getInstance().setConfigSettings(configSettings);

            //服务端参数拉去完成监听
            ConfigStatusChangedListener onNewConfigFetched = new ConfigStatusChangedListener() {
                @Override
                public void onFetchComplete() {
                    // 拉去回来，未生效
                    LogUtils.getInstance().Log_EASPro("在线参数 手动激活成功onFetchComplete ");
                    // Activating here makes each fetched config live right away, which then
                    // triggers onActiveComplete.
                    YFRemoteConfig.getInstance().activeFetchConfig();
                }
                @Override
                public void onActiveComplete() {
                    // 已经激活生效
                    LogUtils.getInstance().Log_EASPro("在线参数 onActiveComplete ");
                }
            };

            // 参数回调
            YFRemoteConfig.getInstance().setOnNewConfigFetched(onNewConfigFetched);

            // The fetch listener is registered before this call, so it is already in place when
            // init runs.
            YFRemoteConfig.getInstance().init(application);

            YFDataAgent.init(application, new AcquInitCallBack() {
                @Override
                public void onInitSuccess() {
                    LogUtils.getInstance().Log_EASPro(" 初始化成功 ");
                }

                @Override
                public void onInitFailed(String msg) {
                    LogUtils.getInstance().Log_EASPro(" 初始化失败 s = " + msg);
                }
            });

        } catch (Exception exception) {
        }

        // Sits outside the try, so the region lookup still starts even if SDK setup threw.
        GetRegoin();
    }

    // 打点
    public void trackEvents(String eventId, Map<String, Object> map) {

        try {
            // Exceptions are printed and not rethrown, unlike the user-property and account
            // methods below, which let them reach the caller.
            YFDataAgent.trackEvents(eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置用户属性
    public void trackUserSet(Map<String, Object> map) {
        YFDataAgent.trackUserSet(map);
    }


    // 累计用户属性
    public void trackUserAdd(Map<String, Object> map) {
        YFDataAgent.trackUserAdd(map);
    }


    // 只设置一次的用户属性，不可多次修改属性的值
    public void trackUserSetOnce(Map<String, Object> map) {
        YFDataAgent.trackUserSetOnce(map);
    }

    // 设置登录账号
    public void setLoginAccount(String accountId,String accountType) {
        YFDataAgent.setLoginAccount(accountId,accountType);
    }

    // 设置退出时间
    public void setExitTime(int time) {
        YFDataAgent.setExitTime(time);
    }

    // 通知服务器
    public void postEvent(String data){

        try {
            // Malformed JSON throws here, and the outer catch drops the whole call with no log.
            JSONObject d = new JSONObject(data);
            LogUtils.getInstance().Log_Event(" - event - " + d.toString());
            Map<String,Object> ret = new HashMap<>();
            Iterator<String> keys = d.keys();
            while(keys.hasNext()){
                String key = keys.next();
                if(key!=null){
                    // get returns the raw JSON value, so nested objects stay JSONObject or
                    // JSONArray and are not converted to Map or List.
                    ret.put(key,d.get(key));

                }
            }

            // Example: {"event_id":"level_up","level":3} becomes trackEvents("level_up",
            // {level=3}). A numeric event_id fails the String cast, and the outer catch drops the
            // event.
            if (ret.containsKey("event_id")){
                String eventID = (String)ret.get("event_id");
                ret.remove("event_id");
                trackEvents(eventID,ret);
            } else {
                LogUtils.getInstance().Log_Event(" 错误！！！！不存在event_id " + d.toString());
            }

        }catch (Exception e){

        }

    }

    // 通知服务器用户属性
    public void postEventByUser(String data){

        try {

            JSONObject d = new JSONObject(data);
            LogUtils.getInstance().Log_Event(" - user - " + d.toString());

            Map<String,Object> ret = new HashMap<>();
            Iterator<String> keys = d.keys();
            while(keys.hasNext()){
                String key = keys.next();
                if(key!=null){
                    ret.put(key,d.get(key));
                }
            }

            // Every key, event_id included, is sent as a plain set, not as add or set-once.
            trackUserSet(ret);

        }catch (Exception e){

        }
    }

    // 获取did
    public String Get__did(){

        // Returns empty when no cache is available; otherwise returns whatever the cache holds
        // under "__did".
        CacheUtils utils = DataUtil.getCache();
        if (utils!=null){
            return utils.getString("__did");
        }

        return "";
    }

    // 获取区域
    public String GetRegoin(){

        if (!m_Region.isEmpty()){
            return m_Region;
        }
        // When the lookup is reached, this call still returns empty below; a success only fills
        // m_Region for later calls.
        YFDataAgent.getRegion(new RegionCallback() {
            @Override
            public void onRegSuccess(String region) {
                // 区域码。成功！
                m_Region = region;

            }

            @Override
            public void onRegFailed(String msg) {
                // 失败
                m_Region = "";

            }
        });

        return "";

    }

    public String GetConfigValue(String strKey){

        // Delegates to the remote-config singleton and returns the SDK's value as it is.
        return YFRemoteConfig.getInstance().getConfigValue(strKey);

    }

    public void activeFetchConfig(){

        // The same activation the fetch listener performs, exposed so callers can trigger it
        // themselves.
        YFRemoteConfig.getInstance().activeFetchConfig();

    }

}
