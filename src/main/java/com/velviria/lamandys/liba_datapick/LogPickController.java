/*
 * A lazily created singleton turns tracking calls into log records and hands them to LogUpload.
 * Each public track or info method passes its arguments to enqueueLog. enqueueLog detaches any
 * timer registered under the given key and schedules a TaskRunable on LogDataThreadPool. On the
 * pool thread the task adds app and device fields to the attributes and builds a root envelope
 * with ids, timestamps and a per-instance counter. It then calls LogUpload.addLog. Upload, retry
 * and scheduler stop are delegated to the same LogUpload, which is created only if the global
 * config held a Context when the singleton was built.
 */
package com.velviria.lamandys.liba_datapick;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.velviria.lamandys.liba_datapick.base.UserInfoLog;
import com.velviria.lamandys.liba_datapick.base.UserLinkLog;
import com.velviria.lamandys.liba_datapick.enums.LogType;
import com.velviria.lamandys.liba_datapick.extension.EventClickLog;
import com.velviria.lamandys.liba_datapick.extension.EventCustomLog;
import com.velviria.lamandys.liba_datapick.extension.EventLoginLog;
import com.velviria.lamandys.liba_datapick.extension.EventLogoutLog;
import com.velviria.lamandys.liba_datapick.extension.EventOrderLog;
import com.velviria.lamandys.liba_datapick.extension.EventPayLog;
import com.velviria.lamandys.liba_datapick.extension.EventRegisterLog;
import com.velviria.lamandys.liba_datapick.extension.EventScanLog;
import com.velviria.lamandys.liba_datapick.setting.LogPickGlobalConfig;
import com.velviria.lamandys.liba_datapick.sp.LogPickSharePreManager;
import com.velviria.lamandys.liba_datapick.utils.EventTimer;
import com.velviria.lamandys.liba_datapick.utils.LogPickUtils;
import com.velviria.lamandys.liba_datapick.utils.LogUtil;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LogPickController {

    /**
     * Timers started by beginEventTimer, keyed by name; every access synchronizes on the map
     * itself. enqueueLog removes an entry as it reads it, so each timer supplies a duration to at
     * most one event.
     */
    private final Map<String, EventTimer> eventTimers;
    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile LogPickController instance;
    private LogUpload logUpload;
    /**
     * Read lazily by the first task that runs, not in the constructor.
     */
    private String imei;
    /**
     * Cleared after the first read attempt, so an empty IMEI result is not looked up again for
     * each later log.
     */
    private boolean imeiPending = true;
    /**
     * Written as log_time_ms_increment and then bumped, so logs are numbered 0, 1, 2… in build
     * order for the life of the singleton.
     */
    private int logIncrement = 0;
    /**
     * getCustomParams returns this map itself, so callers edit the shared instance.
     */
    private Map<String,String> customParams=new HashMap<>();
    private Map<String,String> paramMap=new HashMap<>();
    /**
     * When true, fillCommonFields leaves the imei key out of every log.
     */
    private boolean imeiDisabled = false;
    private boolean sendEnabled =false;
    private boolean sdkInitialized = false;
    private String appId;
    private String productId;
    private String appVersion;
    private String channel;
    private String equipmentId;
    private String userAgent;
    private String androidId;
    private String macAddress;

    /**
     * 初始化日志服务
     */
    private LogPickController() {
        eventTimers = new HashMap<>();

        // App id, product id and device values are read once here. Later changes to the stored
        // preferences are not seen by this instance.
        appId = LogPickSharePreManager.getInstance().getAppId();
        productId = LogPickSharePreManager.getInstance().getProductId();
        appVersion=LogPickUtils.getAppVersion();
        channel=LogPickUtils.getChannel();
        equipmentId=LogPickUtils.getSystemDeviceId();
        userAgent=LogPickUtils.getUserAgent();
        androidId=LogPickUtils.getDeviceId();
        macAddress=LogPickUtils.getMacAddress();

        Context context = LogPickGlobalConfig.getInstance().getContext();
        // With no Context, logUpload stays null. uploadLogs and stopUploadScheduler then return at
        // once, and retryFailedLogs does nothing.
        if (context != null) {
            initUpload(context);
        }
    }

    /**
     * 初始化日志上传
     */
    private void initUpload(Context context) {
        logUpload = new LogUpload(context);
    }

    /**
     * 获取单例
     *
     * @return 返回单例对象
     */
    public static LogPickController getInstance() {
        // The first call runs the constructor, so preferences and the global Context should be set
        // up before anything touches this class.
        if (instance == null) {
            synchronized (LogPickController.class) {
                if (instance == null) {
                    instance = new LogPickController();
                }
            }
        }
        return instance;
    }


    /**
     * Returns as soon as the task is queued. Validation, such as the empty event name check,
     * happens later on the pool thread, and its errors are only printed. A null key means the log
     * carries no duration.
     */
    private void enqueueLog(String eventTimeKey,LogType logType,String eventName,JSONObject jsonObject,String sdkMethod){
        EventTimer timer;
        if (eventTimeKey != null) {
            // Get and remove happen under one lock, so two events with the same timer name cannot
            // both use it.
            synchronized (eventTimers) {
                timer = eventTimers.get(eventTimeKey);
                eventTimers.remove(eventTimeKey);
            }
        } else {
            timer = null;
        }
        LogDataThreadPool.getInstance().execute(new TaskRunable(logType,eventName,jsonObject,sdkMethod,timer));
    }

    /**
     * 触发事件，记录自定义数据，并附带计时器时长
     *
     * @param timerName  计时器名称
     * @param eventName  分析事件名称
     * @param properties 分析事件属性数据
     */
    public void trackAutoTimed(String timerName, String eventName, JSONObject properties) {
        try {
            // timerName must match a name passed to beginEventTimer. If none is registered, the
            // log is sent without $scan_time.
            enqueueLog(timerName,LogType.TRACK,eventName,properties,"auto_track");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing false makes LogUpload restart its 60-second timer before sending.
     */
    public void uploadLogs(boolean isScheduled) {
        if (logUpload == null) {
            return;
        }
        logUpload.flush(isScheduled);
    }

    public void stopUploadScheduler() {
        if (logUpload == null) {
            return;
        }
        logUpload.stopScheduler();
    }
    public Map<String, String> getCustomParams() {
        return customParams;
    }
    /**
     * 记录用户基本信息
     */
    public void logInfo(JSONObject properties) {
        try {
            // Info types need no event name. The last argument ends up as sdk.sdk_method in the
            // envelope.
            enqueueLog(null,LogType.INFO,null,properties,"info");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void logInfoLink(JSONObject properties){
        try {
            // For INFOLINK the attributes are still filled, and can set user_id through
            // $app_userid, but they are not attached to the record.
            enqueueLog(null,LogType.INFOLINK,null,properties,"infoLink");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logInfoUpdate(JSONObject properties){
        try {
            enqueueLog(null,LogType.INFOUPDATE,null,properties,"infoUpdate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean getSdkInitialized() {
        return sdkInitialized;
    }
    public boolean getImeiDisabled() {
        return imeiDisabled;
    }
    /**
     * 触发事件，记录自定义数据
     *
     * @param eventName  分析事件名称
     * @param properties 分析事件属性数据
     */
    public void logTrack(String eventName, JSONObject properties) {
        try {
            enqueueLog(null,LogType.TRACK,eventName,properties,"track");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * put replaces any running timer of the same name, so calling this again restarts the timing.
     */
    public void beginEventTimer(String eventName) {
        synchronized (eventTimers) {
            EventTimer timer = new EventTimer(TimeUnit.SECONDS);
            eventTimers.put(eventName, timer);
        }
    }

    /**
     * Runs on the pool and, like uploadLogs, does nothing when logUpload is null.
     */
    public void retryFailedLogs() {
        LogDataThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (logUpload == null) {
                    return;
                }
                // The null check runs when the task executes, not when it is queued.
                logUpload.retryFailedLogs();
            }
        });
    }
    public UserInfoLog.Builder newUserInfoBuilder() {
        // The same builder class serves both INFO and INFOUPDATE; only the LogType passed in
        // differs.
        return new UserInfoLog.Builder(LogType.INFO);
    }
    public UserLinkLog.Builder newUserLinkBuilder() {
        return new UserLinkLog.Builder();
    }
    public UserInfoLog.Builder newUserInfoUpdateBuilder() {
        return new UserInfoLog.Builder(LogType.INFOUPDATE);
    }
    public EventClickLog.Builder newEventClickBuilder() {
        return new EventClickLog.Builder();
    }

    public EventCustomLog.Builder newEventCustomBuilder(String eventName) {
        return new EventCustomLog.Builder(eventName);
    }

    public EventLoginLog.Builder newEventLoginBuilder() {
        return new EventLoginLog.Builder();
    }

    public EventLogoutLog.Builder newEventLogoutBuilder() {
        return new EventLogoutLog.Builder();
    }

    public EventOrderLog.Builder newEventOrderBuilder() {
        return new EventOrderLog.Builder();
    }

    public EventPayLog.Builder newEventPayBuilder() {
        return new EventPayLog.Builder();
    }

    public EventRegisterLog.Builder newEventRegisterBuilder() {
        return new EventRegisterLog.Builder();
    }

    public EventScanLog.Builder newEventScanBuilder(String path) {
        return new EventScanLog.Builder(path);
    }

    /**
     * Same as beginEventTimer.
     */
    public void startEventTimer(String eventName) {
        beginEventTimer(eventName);
    }
    @Deprecated
    public void trackActivityPage(Activity activity) {

    }
    public void trackAuto(String eventName, JSONObject properties) {
        try {
            // Like logTrack except sdk_method is auto_track.
            enqueueLog(null,LogType.TRACK,eventName,properties,"auto_track");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Captures the call's arguments at enqueue time. The caller's JSONObject is changed in place
     * on the pool thread, because fields are added to it, so callers should not reuse or edit it
     * after handing it over.
     */
    private class TaskRunable implements Runnable {
        final EventTimer timer;
        private LogType logType;
        private String eventName;
        private JSONObject attr;
        private String sdkMethod;

        TaskRunable(LogType logType, String eventName, JSONObject attr, String sdkMethod, EventTimer timer){
            this.logType = logType;
            this.eventName = eventName;
            this.attr = attr;
            this.sdkMethod = sdkMethod;
            this.timer=timer;
        }

        /**
         * JSONObject.put replaces existing keys, so any caller-supplied key with these names, such
         * as product_id, is overwritten by the SDK value.
         */
        private void fillCommonFields(JSONObject props, EventTimer timer) throws Exception {
            if (timer != null) {
                Double scanTime = Double.valueOf(timer.getElapsedTime());
                // Zero elapsed time adds no key. The value is stored as the string form of a
                // Double, so an elapsed time of 3 becomes "3.0".
                if (scanTime > 0) {
                    props.put("$scan_time", String.valueOf(scanTime));
                }
            }

            props.put("product_id", productId);
            props.put("$app_version", appVersion);
            props.put("$useragent", userAgent);
            props.put("$sys", "ANDROID");
            props.put("$sys_version", Build.VERSION.RELEASE);
            props.put("$network", LogPickUtils.getNetworkType());
            props.put("$equipment_brand", Build.BRAND);
            props.put("$equipment_code", Build.PRODUCT);
            props.put("$channel", TextUtils.isEmpty(channel) ? "" : channel);
            props.put("$phone_operator", LogPickUtils.getOperator());

            if (!LogPickController.getInstance().getImeiDisabled()) {
                props.put("imei", imei);
            }

            props.put("android_id", androidId);
            props.put("mac", macAddress);
            // Read fresh for every log, unlike the equipmentId field used as the fallback user id.
            props.put("$equipment_id", LogPickUtils.getSystemDeviceId());
            props.put("$phone", "");
            props.put("$sku_good_id", "");
        }
        @Override
        public void run() {
            try {
                // Only track types require an event name. An empty one throws here, the catch
                // below prints it, and the log is dropped.
                if(logType.isTrack()){
                    if (TextUtils.isEmpty(eventName)) {
                        throw new InvalidParameterException("eventName:事件名不能为空");
                    }
                }

                // The first task to run pays the IMEI lookup cost. Its result is reused by every
                // later log.
                if (TextUtils.isEmpty(imei) && imeiPending) {
                    imei = LogPickUtils.getImei();
                    imeiPending = false;
                }
                if (attr == null) {
                    attr = new JSONObject();
                }

                fillCommonFields(attr,timer);

                JSONObject rootJsonObject = new JSONObject();
                JSONObject sdkJsonObject = new JSONObject();
                // 确定用户ID
                String userId = LogPickSharePreManager.getInstance().getAppUserId();
                if (TextUtils.isEmpty(userId)) {
                    userId = equipmentId;
                }
                if (!TextUtils.isEmpty(attr.optString("$app_userid", ""))) {//包含key
                    userId = attr.optString("$app_userid", userId);
                    LogPickSharePreManager.getInstance().setAppUserId(userId);
                }

                //逻辑处理
                if (logType.isInfo() || logType.isInfo_update()) {//用户信息
                    if (!TextUtils.isEmpty(attr.optString("$token_phone", ""))) {//用户信息字段包含
                        if (TextUtils.isEmpty(attr.optString("$push_brand", ""))) {//用户信息无push_brand
                            attr.put("$push_brand", Build.BRAND.toLowerCase());
                        }
                    } else {
                        attr.put("$push_brand", "");
                    }
                }

                sdkJsonObject.put("sdk_id", "android");//android
                sdkJsonObject.put("sdk_version", "1.3.0");//版本
                sdkJsonObject.put("sdk_method", sdkMethod);
                rootJsonObject.put("sdk", sdkJsonObject);
                rootJsonObject.put("app_id", appId);//APPid
                rootJsonObject.put("user_center_id", LogPickSharePreManager.getInstance().getUserCenterId());
                // The root product_id comes from the LTV id, not from the productId written into
                // attr.
                rootJsonObject.put("product_id", LogPickSharePreManager.getInstance().getAppLtvId());
                rootJsonObject.put("user_id", userId);
                rootJsonObject.put("log_type", logType.getLogType());
                // Seconds as a string. log_time_ms below reads the clock again, so the two can
                // differ by a few milliseconds.
                rootJsonObject.put("log_time", String.valueOf(System.currentTimeMillis() / 1000));
                rootJsonObject.put("target_type", "$equipment_id");
                rootJsonObject.put("log_version", "3.0");
                // A random UUID with its hyphens removed, which leaves 32 hex characters.
                rootJsonObject.put("log_id", UUID.randomUUID().toString().replaceAll("-", ""));
                rootJsonObject.put("log_time_ms", System.currentTimeMillis());// 日志生成的时间 ms精度 时间戳
                rootJsonObject.put("log_time_ms_increment", logIncrement);// 自增计数
                logIncrement++;
                if (logType.isTrack()) {//for关联事件点位信息
                    rootJsonObject.put("event_id", eventName);//事件
                }
                // Link records carry the device id as the source instead of an attr block.
                if (logType.isInfo_link()) {
                    rootJsonObject.put("original_id", equipmentId);//设备id
                    rootJsonObject.put("link_type", "equipment_id->phone");
                    rootJsonObject.put("target_id", "");
                } else {
                    rootJsonObject.put("attr", attr);
                }
                // May trigger an immediate upload on this pool thread once LogUpload holds 10
                // pending records.
                logUpload.addLog(rootJsonObject);
                LogUtil.debug("日志收集:" + eventName, rootJsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
