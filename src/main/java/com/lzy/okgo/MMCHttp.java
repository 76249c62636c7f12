/*
 * Holds one process-wide HTTP setup built around a single OkHttpClient and hands out a request
 * builder for each HTTP verb. The singleton starts with 60-second timeouts and a logging
 * interceptor. Callers then chain init, the common header and parameter adders and the cache and
 * retry setters on it. Every static verb method rewrites the URL through MMCHostManage before
 * building its request, and init(application) has to come before addAppCommonParams or getContext.
 * Calls can be cancelled by tag on this client or on any given one.
 */
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.TraceRequest;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.MMCHostManage;
import com.lzy.okgo.utils.PackageUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import oms.mmc.tools.Umeng;
import oms.mmc.util.L;
import oms.mmc.util.Util;

public class MMCHttp {
    public static long REFRESH_TIME = 300L;


    private boolean convertToTraditional = false;
    private boolean j = false;

    private Handler mainHandler; // 主线程的handler
    private Application application;     // 上下文，由外部设置进来

    private HttpHeaders commonHeaders;         // 公共请求头
    private HttpParams commonParams;           // 公共请求参数

    private int retryCount;            // 全局重试次数
    /**
     * Never below -1, because setCacheTime maps every value at or below -1 to -1.
     */
    private long cacheTime;     // 全局缓存时间
    private CacheMode cacheMode;       // 全局缓存模式，默认无

    private OkHttpClient okHttpClient;  // 全局的网络访问客户端

    /**
     * Only the constructor sets the handler to the main looper, so getMainHandler() always returns a
     * main-thread handler. Defaults: no retries, cache time -1, no cache.
     */
    private MMCHttp() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.retryCount = 0;
        this.cacheTime = -1L;
        this.cacheMode = CacheMode.NO_CACHE;

        // 配置okhttp
        OkHttpClient.Builder builder = createClientBuilder();

        // 打印日志的拦截器
        builder.addInterceptor(createLoggingInterceptor("MMCHttp"));
        // This client stays until setOkHttpClient replaces it, and a replacement only has a
        // logging interceptor if its own builder added one.
        okHttpClient = builder.build();
    }

    /**
     * 静态取消请求，不需要MMCHttp对象
     *
     * @param okHttpClient 要取消请求的客户端
     * @param tag          请求的标记
     */
    public static void cancelTag(OkHttpClient okHttpClient, Object tag) {
        // A null client or a null tag returns before any call is touched.
        if (okHttpClient == null) {
            return;
        }
        if (tag == null) {
            return;
        }

        // Queued calls are scanned before running ones, and a call matches when tag.equals returns
        // true for its request's tag.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    /**
     * 创建统一配置的客户端构建器
     */
    public static OkHttpClient.Builder createClientBuilder() {
        // Each call returns a new builder, so interceptors added by one caller do not reach the
        // global client.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 其它统一的配置
        // 读取超时
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        // 写入超时
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        // 连接超时
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);

        // https证书与主机名使用系统默认的校验


        return builder;
    }

    /**
     * The print level depends only on L.isDebug: BODY when it is set and NONE otherwise. The color
     * level is always INFO.
     */
    public static HttpLoggingInterceptor createLoggingInterceptor(String tag) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(tag);
        //log打印级别，决定了log显示的详细程度
        if (L.isDebug) {
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.NONE);
        }
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        return loggingInterceptor;
    }

    /**
     * 使用静态内部类保证单例
     */
    public static MMCHttp getInstance() {
        return OkGoHolder.get();
    }

    /**
     * 定义单例持有者类
     */
    private static class OkGoHolder {
        /**
         * Created when OkGoHolder is first used, which Java class initialization does once even
         * across threads. That first use runs the constructor and builds the client.
         */
        private static MMCHttp instance = new MMCHttp();

        static MMCHttp get() {
            return instance;
        }
    }

    /**
     * @param headers 添加公共请求头
     */
    public MMCHttp addCommonHeaders(HttpHeaders headers) {
        // Created on first use, with later calls merged into the same object, so getCommonHeaders
        // returns null until this has run once.
        if (this.commonHeaders == null) {
            this.commonHeaders = new HttpHeaders();
        }
        this.commonHeaders.put(headers);
        return this;
    }

    public MMCHttp addCommonParams(HttpParams params) {
        // Lazily created and merged the same way as the common headers.
        if (this.commonParams == null) {
            this.commonParams = new HttpParams();
        }
        this.commonParams.put(params);
        return this;
    }

    /**
     * 通用参数
     *
     * @param channel 渠道
     * @param appId   应用ID
     * @return 当前对象
     */
    public MMCHttp addAppCommonParams(String channel, String appId) {
        if (this.commonParams == null) {
            this.commonParams = new HttpParams();
        }

        // Filled separately and merged into commonParams with a single put at the end.
        HttpParams commonParams = new HttpParams();
        commonParams.put("mmc_channel", channel);
        commonParams.put("mmc_appid", appId);

        // Only the first default locale is used, with language and country joined by an
        // underscore. For example, zh and CN give zh_CN, which is sent as zh_cn, while en and US
        // go out unchanged as en_US. A locale with no country gives en_.
        LocaleList localeList = LocaleList.getDefault();
        Locale locale = localeList.get(0);
        String langString = locale.getLanguage() + "_" + locale.getCountry();

        if ("zh_CN".equals(langString)) {
            commonParams.put("mmc_lang", "zh_cn");
        } else {
            commonParams.put("mmc_lang", langString);
        }

        commonParams.put("mmc_platform", "Android");
        // These lines read application, so init(application) must be called before this method.
        commonParams.put("mmc_devicesn", Util.getDeviceId(application));
        commonParams.put("mmc_code_tag", PackageUtil.getVersionName(application));
        // mmc_code_tag and mmc_operate_tag both carry the same version name.
        commonParams.put("mmc_operate_tag", PackageUtil.getVersionName(application));
        commonParams.put("mmc_package", application.getApplicationContext().getPackageName());
        commonParams.put("mmc_market_id", Umeng.getMarketId(application));

        this.commonParams.put(commonParams);
        return this;
    }

    /**
     * @param application 外部传入的上下文
     */
    public MMCHttp init(Application application) {
        // Only stores the context, and a later call replaces it.
        this.application = application;
        return this;
    }


    /**
     * Every verb factory does the same two steps: it rewrites the URL with
     * MMCHostManage.replaceHost, then wraps the result in a new request of that verb with the
     * caller's type T.
     */
    public static <T> GetRequest<T> get(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new PostRequest<>(url);
    }

    public static <T> HeadRequest<T> head(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new HeadRequest<>(url);
    }

    public static <T> OptionsRequest<T> options(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new OptionsRequest<>(url);
    }

    public static <T> PutRequest<T> put(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new DeleteRequest<>(url);
    }

    public static <T> PatchRequest<T> patch(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new PatchRequest<>(url);
    }

    public static <T> TraceRequest<T> trace(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new TraceRequest<>(url);
    }

    /**
     * 全局的缓存模式
     *
     * @param cacheMode 传入缓存的模型值
     * @return 当前对象
     */
    public MMCHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public MMCHttp setCacheTime(long cacheTime) {
        // For example, -5 becomes -1, while 0 and positive values are kept as given.
        if (cacheTime <= -1) {
            cacheTime = -1L;
        }
        this.cacheTime = cacheTime;
        return this;
    }

    public MMCHttp setOkHttpClient(OkHttpClient okHttpClient) {
        // Null is rejected through HttpUtils.checkNotNull before the client built by the
        // constructor is replaced.
        HttpUtils.checkNotNull(okHttpClient, "okHttpClient == null");
        this.okHttpClient = okHttpClient;
        return this;
    }

    public MMCHttp setRetryCount(int retryCount) {
        // Only negative values throw. Zero is accepted and is also the constructor's default.
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount must > 0");
        }
        this.retryCount = retryCount;
        return this;
    }


    /**
     * 根据 tag 取消请求，tag是请求的标记，可以是任意对象
     *
     * @param tag 请求的标记
     */
    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }

        // The client comes from getOkHttpClient, which checks that it is set. Matching works as in
        // the static overload, queued calls first and then running ones.
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public HttpHeaders getCommonHeaders() {
        // Null until addCommonHeaders has run once.
        return commonHeaders;
    }

    public HttpParams getCommonParams() {
        // Null until addCommonParams or addAppCommonParams has run once.
        return commonParams;
    }

    public Context getContext() {
        // Throws if init(application) has not been called.
        HttpUtils.checkNotNull(application, "please call MMCHttp.getInstance().init() first in application!");
        return application;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public OkHttpClient getOkHttpClient() {
        HttpUtils.checkNotNull(okHttpClient, "please call MMCHttp.getInstance().setOkHttpClient() first in application!");
        return okHttpClient;
    }

    public int getRetryCount() {
        return retryCount;
    }


    public boolean u() {
        return j;
    }

    public boolean isConvertToTraditional() {
        return convertToTraditional;
    }

}
