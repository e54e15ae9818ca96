/*
 * Keeps a process-wide key-value configuration built from XML resource defaults, overlaid by
 * server parameters stored in SQLite. Callers set settings, a defaults resource id and a listener,
 * then call init, which loads the XML defaults, merges the stored row into activeEntryMap and
 * registers a callback that sends each request. Responses reach remoteConfigSuccess, which saves
 * the data as an inactive row and either notifies the listener or runs activeFetchConfig.
 * activateConfig later rebuilds activeEntryMap. A fair read-write lock lets getConfigValue read
 * while merges hold the write lock.
 */
package com.zenratra.sdk.cconfig;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.text.TextUtils;

import com.zenratra.sdk.cconfig.db.DBAdapter;
import com.zenratra.sdk.cconfig.db.SharedPreferencesUtils;
import com.zenratra.sdk.cconfig.entry.Entry;
import com.zenratra.sdk.cconfig.entry.SqlitTableKey;
import com.zenratra.sdk.cconfig.listener.ConfigStatusChangedListener;
import com.zenratra.sdk.cconfig.runnable.RunnableActivityData;
import com.zenratra.sdk.cconfig.utils.HttpUtil;
import com.zenratra.sdk.cconfig.utils.YLog;
import com.zenratra.sdk.dataacqu.statistics.ConfigChangedListener;
import com.zenratra.sdk.dataacqu.statistics.ImplHandle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Single instance reached through getInstance; its context and entry maps are static, so all state
 * is shared process-wide.
 */
public class YFRemoteConfig {

    public static final String TAG = "YFRemoteConfig";

    /**
     * Global switch checked by every public setter and by init, activeFetchConfig and
     * getConfigValue; when false they return early, and getConfigValue returns null.
     */
    public static boolean isCcable=true;

    // pattern
    public final static Pattern PATTERN = Pattern.compile("^[a-zA-Z_][a-zA-Z0-9_]{1,255}");

    /**
     * init returns before loading anything while this is null, so setConfigSettings must run
     * first; remoteConfigSuccess reads its auto-update mode to choose between notifying the
     * listener and activating at once.
     */
    private RemoteConfigSettings remoteConfigSettings;

    /**
     * Receives onFetchComplete after a stored fetch when auto-update is off, and onActiveComplete
     * after activateConfig finishes a reload.
     */
    private ConfigStatusChangedListener configStatusChangedListener;

    /**
     * Set by the first init call with a non-null context; later calls keep that first value.
     */
    private static Context context;

    /**
     * Fair mode hands the lock to waiting threads roughly in arrival order, so a pending merge is
     * not starved by a stream of getConfigValue readers.
     */
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock( true );

    private static volatile AtomicInteger retryCount=new AtomicInteger(0);

    /**
     * Resource id of the defaults XML; it stays 0 until setDefaults runs, and initxml skips
     * loading for 0 or negative ids.
     */
    private int xmlid;

    /**
     * The maps are static even though the class is a singleton. activeEntryMap is the live config
     * read by getConfigValue. xmlEntryMap is only a staging area, emptied after each merge.
     */
    private static Map<String, Entry> activeEntryMap = new HashMap<>();
    /**
     * Filled by initxml with the raw key and value strings alongside xmlEntryMap; unlike
     * xmlEntryMap it is not cleared by initSqlite.
     */
    private static Map<String, String> xmlValueMap = new HashMap<>();

    private static Map<String, Entry> xmlEntryMap = new HashMap<>();

    /**
     * Private so that the holder class creates the only instance.
     */
    private YFRemoteConfig() {
    }

    /**
     * Runs from the imprint callback registered in init. It adds the stored version and last
     * update time to the caller's JSON object, mutating it, and posts the result. Both values read
     * as 0 before any response has been stored. If reading the preferences fails, the request is
     * still sent without those fields. A null object sends nothing.
     */
    private void getRemoteConfig(final JSONObject object, String adId) {
        if(object == null){
            return;
        }
        try {
            try {
                SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(context);
                long version = sp.getLong("cconfig_sp_last_version", 0);
                long updatetime= sp.getLong("cconfig_sp_last_request_time", 0);
                object.put("version",version);
                object.put("before_update_time",updatetime);
            } catch (Exception e1) {
                YLog.d(TAG + "[imprint] get version time fail"+e1.getMessage());
            }

            YLog.d(TAG + "[imprint] send request. appid: " + adId);
            String requestUrl = "https://config.example/param/v1/";
            YLog.d(TAG + "[imprint] request url:"+requestUrl+" reqData:" + object.toString());
            request(requestUrl, object.toString());
        } catch (Exception e) {
            YLog.d(TAG + "[imprint] fail" + e.getMessage());
        }
    }

    /**
     * Posts the request and routes the reply. Only codes 400 and 500, plus transport errors
     * reported through onError, go to tryAgain. Any other code, including 404, is decoded and
     * handed to handleConfigMessage(1) as a normal response.
     */
    private void request(final String url, final String data) {
        try {
            HttpUtil.CallBack httpCallback = new HttpUtil.CallBack() {

                @Override
                public void onSuccess(HttpUtil.Response response) {
                    YLog.d(TAG + " request config onSuccess code：" + response.responseCode + " \n response:" + response.responseContent);
                    if (response.responseCode == 400 || response.responseCode == 500) {
                        tryAgain(url,data);
                        return;
                    }
                    String respConfig = response.responseContent;
                    String tempData = HttpUtil.decodeData(respConfig);
                    getInstance().handleConfigMessage(1, tempData);
                }

                @Override
                public void onError(HttpUtil.Response response) {
                    YLog.d(TAG + "[imprint] fail:" + response.errorMessage + " code:" + response.responseCode + " " + response.responseContent);
                    tryAgain(url,data);
                }
            };

            HttpUtil.post(url, null, data, false, httpCallback);
        } catch (Exception e) {

        }
    }

    /**
     * Thread.sleep blocks whichever thread delivered the HTTP callback for the whole wait. Each
     * retry goes back through request, whose callbacks can call tryAgain again, until the shared
     * counter reaches 3. If the sleep is interrupted, the stack trace is printed and no retry is
     * made.
     */
    private void tryAgain(String url,String data)
    {
        YLog.d(TAG+"request error tryagin");
        try {
            int num=retryCount.getAndIncrement();
            if(num>=3)
            {
                // The counter is static and is never reset, so it counts failures across all
                // requests for the life of the process. The first three failures (num 0, 1, 2)
                // each wait 20 s and retry through request. Every later failure waits 300000 ms (5
                // min) and makes one call through requestWithoutRetry, which does not retry again.
                Thread.sleep(300000);
                requestWithoutRetry(url,data);
            }
            else
            {
                Thread.sleep(20000);
                YLog.d(TAG+" request agin num:"+retryCount.get());
                request(url, data);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request once more. Unlike request, it checks no response code: every
     * onSuccess reply is decoded and handed on. A failure is only logged.
     */
    private void requestWithoutRetry(final String url, final String data) {
            try {
                HttpUtil.CallBack httpCallback = new HttpUtil.CallBack() {

                    @Override
                    public void onSuccess(HttpUtil.Response response) {
                        YLog.d(TAG+"request2 code:"+ response.responseCode+"\n reponse:"+ response.responseContent);
                        String respConfig = response.responseContent;
                        String tempData = HttpUtil.decodeData(respConfig);
                        getInstance().handleConfigMessage(1,tempData);
                    }

                    @Override
                    public void onError(HttpUtil.Response response) {
                        YLog.d(TAG + "[imprint] request2 fail:" + response.errorMessage + " code:" + response.responseCode + " " + response.responseContent);
                    }
                };

                HttpUtil.post(url, null, data, false, httpCallback);
            } catch (Exception e) {

            }
        }

    /**
     * Checks and records the response updateTime in one step. A value of 0, or one equal to the
     * stored value, returns false with nothing written. Otherwise the value is stored and true is
     * returned. Example: stored 1000 and new 1000 give false; new 1200 stores 1200 and gives true.
     * It is recorded before the data is examined, so a later response with the same updateTime is
     * rejected even if this one carried no data.
     */
    private boolean isGetConfig(long newTimeStamp) {
        SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(context);
        if (newTimeStamp == 0 || sp == null) {
            return false;
        }
        long oldTimeStamp = sp.getLong("cconfig_sp_last_request_time", 0);

        if (oldTimeStamp != 0 && newTimeStamp == oldTimeStamp) {
            YLog.d(TAG + "[imprint] newTimeStamp.equals(oldTimeStamp)");
            return false;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("cconfig_sp_last_request_time", newTimeStamp);
        editor.commit();
        return true;
    }

    /**
     * Stores a non-zero version that differs from the saved one; getRemoteConfig sends it back as
     * "version" on the next request. remoteConfigSuccess ignores the boolean result.
     */
    private boolean setVersionToSp(long version) {
        SharedPreferences sp = SharedPreferencesUtils.getSharedPreferences(context);
        if (version == 0 || sp == null) {
            return false;
        }
        long oldVersion = sp.getLong("cconfig_sp_last_version", 0);
        if (oldVersion != 0 && version == oldVersion) {
            return false;
        }
        SharedPreferences.Editor editor = sp.edit();
        YLog.d(TAG + "[imprint]--save version :" + version);
        editor.putLong("cconfig_sp_last_version", version);
        editor.commit();
        return true;
    }

    /**
     * Merge order matters. initxml must run first to fill xmlEntryMap with the XML defaults. Remote
     * entries then replace defaults with the same key, and the result becomes activeEntryMap. A null
     * row leaves only the XML defaults.
     */
    private void initSqlite(SqlitTableKey sqlitTableKey){
        //这里加载数据库操作对内加载数据

        YLog.d(TAG+"初始化数据库操作");
        if(sqlitTableKey==null){
            YLog.d(TAG+"远程数据为空，加载本地xml默认配置");
            try {
                readWriteLock.writeLock().lock();
                activeEntryMap.clear();
                activeEntryMap.putAll(xmlEntryMap);
                xmlEntryMap.clear();
                YLog.d(TAG + "[active] new __ts active success ii");
            } catch (Exception e) {
            }finally {
                readWriteLock.writeLock().unlock();
            }
            return;
        }

        // __c holds the stored JSON array text from the server "data" field; an empty value skips
        // parsing, and the swap below then leaves only the XML defaults active.
        final String configData = sqlitTableKey.__c;
        try {
            // The write lock is reentrant, so this also works when called from activateConfig,
            // which already holds it.
            readWriteLock.writeLock().lock();
            if(!TextUtils.isEmpty(configData))
            {
                JSONArray jsonArray=new JSONArray(configData);//解析读取
                int b=jsonArray.length();

                for(int i=0;i<b;i++)//遍历jsonarr里面存放对象
                {
                    // getString returns an element's text whether it is a JSON object or a string
                    // holding one, so both forms parse on the next line.
                    String json = jsonArray.getString(i);

                    // This parse sits outside the per-entry try, so one malformed element stops
                    // the loop and jumps to the outer catch.
                    JSONObject jsonObject = new JSONObject(json);

                    // Errors inside this inner try drop only the current element; the remaining
                    // elements still load.
                    try {
                        Entry entry=new Entry();
                        // Key starts empty, so an element without "k" or with an empty "k" is
                        // dropped; absent "v", "t", "e" or "g" leave the Entry fields at their
                        // defaults. Example: {"k":"color","v":"red"} yields key color and value
                        // red.
                        String key="";
                        if(jsonObject.has("k")){
                            key=jsonObject.getString("k");
                            entry.key=key;
                        }
                        if(jsonObject.has("v")){
                            entry.value=jsonObject.getString("v");
                        }
                        if(jsonObject.has("t")){
                            entry.type=jsonObject.getString("t");
                        }
                        if(jsonObject.has("e")){
                            entry.entry=jsonObject.getString("e");
                        }
                        if(jsonObject.has("g")){
                            entry.g_name=jsonObject.getString("g");
                        }
                        if(!TextUtils.isEmpty(key)){
                            // Put into the map that already holds the XML defaults, so a remote
                            // key replaces the default with the same name, and a later duplicate
                            // in the array replaces an earlier one.
                            xmlEntryMap.put(jsonObject.getString("k"), entry);
                        }
                    } catch (Exception e) {
                        YLog.d(TAG + "[active] new __ts active false");
                    }
                }
            }

            YLog.d(TAG+"xml默认配置与在线参数合并后的配置:"+toLog(xmlEntryMap));
            // This swap is skipped if parsing the array itself throws, and activeEntryMap then keeps
            // its previous contents.
            activeEntryMap.clear();
            activeEntryMap.putAll(xmlEntryMap);
            xmlEntryMap.clear();

            YLog.d(TAG + "[active] new __ts active success i");
        } catch (Exception e) {
            YLog.d(TAG + "[active] new __ts active false");
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * The holder class is initialized by the JVM on first access, which creates the instance
     * lazily and exactly once even under concurrent calls.
     */
    public static YFRemoteConfig getInstance() {
        return YFRemoteConfigInstance.yfRemoteConfig;
    }

    public static class YFRemoteConfigInstance{
        private static final YFRemoteConfig yfRemoteConfig = new YFRemoteConfig();
    }

    /**
     * A null argument is ignored, so earlier settings stay in place.
     */
    public synchronized void setConfigSettings(RemoteConfigSettings settings) {
        if(!isCcable){
            YLog.d(TAG+"remote __ts disable");
            return;
        }

        if(settings==null){
            return;
        }
        remoteConfigSettings = settings;
    }

    /**
     * A null listener is ignored, so a listener once set cannot be cleared through this method.
     */
    public  synchronized void setOnNewConfigFetched(ConfigStatusChangedListener listener) {
        if(!isCcable){
            YLog.d(TAG+"remote __ts disable");
            return;
        }
        if(listener==null){
            return;
        }
        this.configStatusChangedListener = listener;
    }

    /**
     * Only stores the id; initxml reads it during init and activateConfig, so it must be set
     * before init for defaults to load at start-up.
     */
    public synchronized void  setDefaults(int id){
        if(!isCcable){
            YLog.d(TAG+"remote __ts disable");
            return;
        }
        YLog.d(TAG+"xmlid"+id);
        xmlid=id;
    }

    /**
     * Context is stored before the settings check, so with no settings getConfigValue gets past
     * its context check but finds an empty map and returns null. Each full call reloads both
     * sources and registers the "ucc" callback again.
     */
    public void init(Context cox){
        if(!isCcable){
            return;
        }
        if (cox==null){
            return;
        }
        if (this.context == null) {
            this.context=cox;
        }
        if(remoteConfigSettings==null){
            return;
        }
        initxml(this.context,this.xmlid);//xml
        SqlitTableKey sqlitTableKey=DBAdapter.getInstance(this.context).getTableKeyInSqlite();
        YLog.d(TAG+"--cconfig version"+this.getVersion());
        // No row is active before the first fetch is activated; initSqlite(null) loads the defaults.
        if(sqlitTableKey!=null)
        YLog.d(TAG+"entyOne __a："+sqlitTableKey.__a+" __c"+sqlitTableKey.__c+" __ts" +sqlitTableKey.__ts);
        initSqlite(sqlitTableKey);
        // The imprint service calls onStateChanged with the request body and an id, which
        // getRemoteConfig sends to the server.
        ImplHandle.getImprintService(this.context).registImprintCallback("ucc", new ConfigChangedListener() {

            @Override
            public void onStateChanged(JSONObject data,String adId) {
                getRemoteConfig(data, adId);
            }
        });
    }

    // 获取配置
    public void activeFetchConfig() {
        if(!isCcable){
            YLog.d(TAG+"remote __ts disable");
            return;
        }
        if (this.context == null) {
            YLog.d(TAG+"UMRemoteConfig did not init");
            return;
        }

        try {
                // run is called directly, so the work happens on the calling thread. From
                // remoteConfigSuccess that thread still holds the write lock. Exceptions are
                // discarded.
                RunnableActivityData activityData=new RunnableActivityData(context);
                activityData.run();
        } catch (Exception e) {

        }
    }

    //获取配置的value
    public String getConfigValue(String key){
        if(!isCcable){
            YLog.d(TAG+"remote __ts disable");
            return null;
        }

        if (context == null) {
            YLog.d(TAG+"UMRemoteConfig did not init");
            return null;
        }

        String value = null;

        // Reads under the read lock, so a lookup sees the map either before or after a merge swap,
        // never halfway. Null is returned for a missing key and also for an entry whose value is
        // null.
        try {
            readWriteLock.readLock().lock();

            Entry entry = activeEntryMap.get(key);
            if(entry!=null){
                value = entry.value;
                if(!TextUtils.isEmpty(entry.g_name)){
                    YLog.d(TAG+"[ablog] ablog params :  jsonArray.toString()");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            readWriteLock.readLock().unlock();
        }

        return value;
    }

    /**
     * Walks the pull-parser events, remembering the last start tag name. Text inside a key or
     * value tag is captured, and each closing entry tag stores the pair in xmlValueMap and
     * xmlEntryMap. Expected shape: <entry><key>k</key><value>v</value></entry>.
     */
    private void initxml(Context context,int xml){
        YLog.d(TAG+"初始化xml操作");
        if(context==null){
            return;
        }

        // These returns come before the try, so the finally block never unlocks a lock this call
        // did not take.
        if(xml<=0){
            return;
        }
        try {

            // Reentrant, so this works when activateConfig already holds the write lock.
            readWriteLock.writeLock().lock();

            XmlResourceParser xmlResourceParser = context.getResources().getXml(xml);
            String key = null;
            String value=null;
            int type;
            String xmlTag=null;
            type = xmlResourceParser.getEventType();//触发第一个事件

            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        YLog.d(TAG+"xml解析开始");
                        break;
                    case XmlPullParser.START_TAG:
                        xmlTag=xmlResourceParser.getName();
                        break;
                    case XmlPullParser.TEXT:
                        if("key".equals(xmlTag))
                        {
                            key=xmlResourceParser.getText();
                        }
                        else if("value".equals(xmlTag))
                        {
                            value=xmlResourceParser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The trimmed key must match PATTERN in full: a letter or underscore
                        // followed by 1 to 255 letters, digits or underscores. "ad_id" passes; "a"
                        // fails because at least two characters are required; "1key" fails.
                        if (xmlResourceParser.getName().equals("entry")&&key!=null&&value!=null
                                &&PATTERN.matcher(key.trim()).matches()){
                            xmlValueMap.put(key,value);
                            Entry entry=new Entry();
                            entry.key=key;
                            entry.value=value;
                            xmlEntryMap.put(key,entry);
                        }
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                }
                type = xmlResourceParser.next();
            }
            xmlResourceParser.close();
            YLog.d(TAG + "xmlEntryMap 当前默认配置:"+toLog(xmlEntryMap));
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            YLog.d(TAG+"[xmlLoad] xml load fail");
        } catch (IOException e) {
            e.printStackTrace();
            YLog.d(TAG+"[xmlLoad] xml load fail");
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * Builds a multi-line dump for logging from each Entry's toString; a null map gives an empty
     * string.
     */
    private String toLog(Map<String, Entry>map){
        StringBuffer sb = new StringBuffer();
        if(map!=null) {
            Iterator<Map.Entry<String, Entry>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Entry> entry = iterator.next();
                String key = entry.getKey();
                String val = entry.getValue().toString();
                sb.append("\n[K] -> " + key + " ");
                sb.append("[V] -> " + val + "\n");
            }
        }
        return sb.toString();
    }

    public static String getVersion() {
        return "1.0.1";
    }

    /**
     * 在线参数的处理
     */
    public void remoteConfigSuccess(String data)
    {
        if(TextUtils.isEmpty(data)){
            return;
        }
        // The write lock is held for the whole method, including the listener call and
        // activeFetchConfig. Example response {"version":5,"updateTime":1200,"data":"[...]"}:
        // version 5 is saved, and 1200 passes isGetConfig if new. The data is then stored with
        // __ts "1200". A missing updateTime reads as 0 and stores nothing. Parse errors are
        // swallowed, and the early return still unlocks through finally.
        try {
            readWriteLock.writeLock().lock();
            JSONObject responseJson = new JSONObject(data);

            long version = 0;
            if (responseJson.has("version")) {
                version = responseJson.getLong("version");
                setVersionToSp(version);
            }
            long timeStampL = 0;
            if (responseJson.has("updateTime")) {
                timeStampL = responseJson.getLong("updateTime");
            }
            if (isGetConfig(timeStampL)) {
                String configData = "";
                if (responseJson.has("data")) {
                    configData = responseJson.getString("data");
                }
                // String.valueOf of a long is never empty, so only empty configData stops the
                // insert here.
                String versionS = String.valueOf(timeStampL);
                if (TextUtils.isEmpty(configData) || TextUtils.isEmpty(versionS)) {
                    return;
                }
                // The new row is stored with active "0". It does not reach getConfigValue until
                // activateConfig reloads from the database.
                insertConfigToDb(configData,versionS,"0");
                DBAdapter.getInstance(context).deleteConfig();
                YLog.d(TAG+"get new config success:"+remoteConfigSettings.isAutoUpdateModeEnabled());
                // With auto-update off, the listener is told the fetch finished and activation is
                // left to handleActiveMessage(3, true). With auto-update on, activeFetchConfig
                // runs immediately.
                if (remoteConfigSettings != null) {
                    if (!remoteConfigSettings.isAutoUpdateModeEnabled()) {
                        if (null != getInstance().configStatusChangedListener) {
                            getInstance().configStatusChangedListener.onFetchComplete();
                        }
                        return;
                    } else {
                        activeFetchConfig();
                    }
                }
            }
        }catch(Exception e){
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * Inserts one row into table __cc inside a transaction. If any step throws,
     * setTransactionSuccessful is never reached and endTransaction rolls the insert back. All
     * errors are swallowed, so the caller carries on either way. The adapter is closed in every
     * case.
     */
    private void insertConfigToDb(String content,String ts,String active){


        DBAdapter dbAdapter = DBAdapter.getInstance(context);
        try {
            dbAdapter.getWritableDatabase();
            dbAdapter.database.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("__ts", ts);//时间戳
            cv.put("__c", content);//配置内容
            cv.put("__a", active);//是否激活

            YLog.d(TAG+"[DbManager] insert timeStamp: " + ts
                    + " content: " + content + " active: " + active);
            dbAdapter.database.insert("__cc", null, cv);
            dbAdapter.database.setTransactionSuccessful();
        } catch (SQLiteDatabaseCorruptException se) {
            YLog.d(TAG+"[DbManager] insert failed");
        } catch (Throwable t) {
        }finally {
            try {
                if(dbAdapter.database!=null)
                {
                    dbAdapter.database.endTransaction();
                }
            } catch (Throwable t) {
            }
            dbAdapter.close();
        }

    }

    /**
     * Writes timeStamp under "abtest_sp_last_request_data" only when messageObj is empty and
     * timeStamp is not; any other combination changes nothing. The config write lock is held
     * although only preferences are touched.
     */
    private void abtestSuccess(String messageObj,String timeStamp)
    {
        YLog.d(TAG+" messagecode == 2 ");
        try {
            readWriteLock.writeLock().lock();
            if (TextUtils.isEmpty(messageObj) && !TextUtils.isEmpty(timeStamp))
            {
                SharedPreferences sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
                if (null != sharedPreferences)
                {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("abtest_sp_last_request_data", timeStamp);
                    editor.commit();
                }
            }
        }catch(Exception e){
        }finally {
            readWriteLock.writeLock().unlock();
        }
    }

    /**
     * Only code 1 is handled; request and requestWithoutRetry pass decoded responses here, and any
     * other code is ignored.
     */
    public void handleConfigMessage(int messageCode,String msg) {
        if(messageCode==1)
        {
            remoteConfigSuccess(msg);
        }
    }

    /**
     * Only code 2 reaches abtestSuccess; other codes are logged and ignored.
     */
    public void handleAbtestMessage(int messageCode,String msg,String timeStamp){
        YLog.d(TAG+" handlerMessage messagecode: "+messageCode +" object: "+msg+" timeStampa: "+timeStamp);
        if(messageCode==2){
            abtestSuccess(msg,timeStamp);
        }
    }

    /**
     * Only code 3 with active true reloads; false or any other code does nothing.
     */
    public void handleActiveMessage(int messageCode,boolean active) {
        if(messageCode==3){
            activateConfig(active);
        }
    }

    /**
     * Rebuilds activeEntryMap under the write lock: XML defaults first, then the row from
     * getTableKeyInSqlite merged over them. initxml and initSqlite take the same reentrant lock
     * again and release only their own hold. onActiveComplete fires only when both settings and a
     * listener are set.
     */
    private void activateConfig(Boolean active){
        try {
            readWriteLock.writeLock().lock();
            if(active)
            {
                initxml(context,xmlid);
                SqlitTableKey sqlitTableKey=DBAdapter.getInstance(context).getTableKeyInSqlite();
                initSqlite(sqlitTableKey);
                YLog.d(TAG+"active new __ts success");
                if (remoteConfigSettings != null){
                    if (configStatusChangedListener != null){
                        configStatusChangedListener.onActiveComplete();
                    }
                }
            }
        }catch(Exception e){

        }finally {
            readWriteLock.writeLock().unlock();
        }
    }
}
