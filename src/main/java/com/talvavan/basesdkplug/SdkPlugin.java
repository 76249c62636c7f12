/*
 * Wires up the app's HTTP client, push, log collection and login modules from one AppConfig held
 * by a process-wide singleton. setConfig must run first: without a config, init returns without
 * doing anything and fetchOnlineData only shows a toast. init sets up HTTP, then push, then log
 * collection, then login; fetchOnlineData later fetches online data for the app id and reports
 * device info once a push token exists.
 */
package com.talvavan.basesdkplug;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.DBCookieStore;

import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.velviria.lamandys.liba_datapick.setting.LogPickSetting;
import com.velviria.talvavan.login.core.GMLoginMsgClickImpl;
import com.velviria.talvavan.login.core.LoginMsgHandler;
import com.velviria.talvavan.login.http.LoginRequestManager;
import com.velviria.push.core.MMCPushAgent;
import com.velviria.push.core.bizs.register.IRegister;
import com.velviria.push.core.bizs.register.UmengRegister;
import com.velviria.push.core.util.UmengPushUtil;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import oms.mmc.tools.OnlineData;
import oms.mmc.util.DevicePermissionsUtil;
import oms.mmc.util.L;

public class SdkPlugin {

    public AppConfig config;

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily, and JVM class initialisation makes that creation thread-safe.
     */
    private static class SingletonInstance {
        private static final SdkPlugin instance = new SdkPlugin();

        static SdkPlugin get() {
            return instance;
        }
    }

    public static SdkPlugin getInstance() {
        return SingletonInstance.get();
    }

    private SdkPlugin() {

    }

    public void onActivityCreated(Activity activity) {

    }

    /**
     * Every request gets 15-second read, write and connect timeouts, cookies kept in a
     * database-backed store, no caching, no retries, and the channel and app id as common
     * parameters.
     */
    private void initMmcHttp(Application app) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        //log打印
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("[MMCHttp][Linghit]");
        // Full bodies are logged only when L.debug is true; otherwise nothing is logged.
        interceptor.setPrintLevel(L.debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
                interceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(interceptor);
        //超时时间设置
        builder.readTimeout(15 * 1000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(15 * 1000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        builder.connectTimeout(15 * 1000, TimeUnit.MILLISECONDS);   //全局的连接超时时间

        //cookie持久化
        CookieJarImpl cookieJar = new CookieJarImpl(new DBCookieStore(app));
        builder.cookieJar(cookieJar);

        // Reads config, so it relies on init having already checked that config is non-null.
        MMCHttp.getInstance()
                .init(app)//初始化
                .setOkHttpClient(builder.build())//设置OkHttpClient
                .setCacheMode(CacheMode.NO_CACHE)//全局统一缓存模式
                .setCacheTime(-1)//全局统一缓存时间
                .addAppCommonParams(config.getChannel(), config.getAppId()) //请求公共参数
                .setRetryCount(0);//全局统一超时重连次数
    }

    private void initLogPick(Application app) {
        LogPickSetting.getInstance().init(app, config.getAppId(), config.getChannel());
        // Set after init, so this value holds whatever init assigned.
        LogPickSetting.getInstance().debug = false;
    }

    private void initLogin(Application app) {
        LoginMsgHandler.getInstance().setMsgClick(new GMLoginMsgClickImpl());
        LoginMsgHandler.getInstance().init(app);
    }

    /**
     * Runs before any registerPushAndLogin call, which asks this agent for its default register.
     */
    private void initPush(Application app) {
        MMCPushAgent agent = MMCPushAgent.getInstance();
        agent.setMessageHandler(config.getMessageHandler());
        agent.initRegisters(app, null);
    }


    public void init(Application app) {
        if (config == null) {
            return;
        }

        initMmcHttp(app);
        initPush(app);
        initLogPick(app);
        initLogin(app);
    }


    /**
     * Reports device info right away if a push device token already exists; otherwise it waits for
     * the token only when the default register is an UmengRegister, reporting once because the
     * listener removes itself first. With any other register nothing is reported.
     */
    private void registerPushAndLogin(Activity activity) {
        String device_token = UmengPushUtil.getDeviceToken(activity);
        if (!TextUtils.isEmpty(device_token)) {
            LoginRequestManager.reportDeviceInfo(activity);
        } else {
            IRegister defaultRegister = MMCPushAgent.getInstance().getDefaultRegister();
            if (defaultRegister instanceof UmengRegister) {
                // 等待友盟token返回后再上报
                ((UmengRegister) defaultRegister).setOnUmengTokenListener( token -> {
                    ((UmengRegister) defaultRegister).setOnUmengTokenListener(null);
                    LoginRequestManager.reportDeviceInfo(activity);
                });
            }
        }
    }

    public void fetchOnlineData(Activity activity, OnlineData.OnlineDataFinishCallback callback) {

        if (config == null) {
            Toast.makeText(activity, "请设置应用参数", Toast.LENGTH_LONG).show();
            return;
        }

        // Uses the configured app id; device reporting and the registration check run right after
        // this call returns.
        OnlineData.getInstance().fetchData(config.getAppId(), callback);

        registerPushAndLogin(activity);


        DevicePermissionsUtil.checkDeviceRegistration(activity);
    }



    public void setConfig(AppConfig config) {
        this.config = config;
    }


}
