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
    /**
     * Public and mutable; not read anywhere in this class.
     */
    public static long k = 300L;


    private boolean i = false;
    private boolean j = false;

    private Handler b; // 主线程的handler
    private Application a;     // 上下文，由外部设置进来

    private HttpHeaders e;         // 公共请求头
    private HttpParams d;           // 公共请求参数

    private int f;            // 全局重试次数
    private long h;     // 全局缓存时间
    private CacheMode g;       // 全局缓存模式，默认无

    private OkHttpClient c;  // 全局的网络访问客户端

    /**
     * Only the constructor sets the handler to the main looper, so m() always returns a
     * main-thread handler. Defaults: no retries, cache time -1, no cache.
     */
    private MMCHttp() {
        this.b = new Handler(Looper.getMainLooper());
        this.f = 0;
        this.h = -1L;
        this.g = CacheMode.NO_CACHE;

        // 配置okhttp
        OkHttpClient.Builder builder = q();

        // 打印日志的拦截器
        builder.addInterceptor(n("MMCHttp"));
        c = builder.build();
    }

    /**
     * 静态取消请求，不需要MMCHttp对象
     *
     * @param okHttpClient 要取消请求的客户端
     * @param tag          请求的标记
     */
    public static void e(OkHttpClient okHttpClient, Object tag) {
        if (okHttpClient == null) {
            return;
        }
        if (tag == null) {
            return;
        }

        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            // Tags are compared with equals, not identity.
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
    public static OkHttpClient.Builder q() {
        // All three timeouts are 60000 ms, i.e. 60 s.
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

    public static HttpLoggingInterceptor n(String tag) {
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
    public static MMCHttp o() {
        return OkGoHolder.a();
    }

    /**
     * 定义单例持有者类
     */
    private static class OkGoHolder {
        private static MMCHttp a = new MMCHttp();

        static MMCHttp a() {
            return a;
        }
    }

    /**
     * @param headers 添加公共请求头
     */
    public MMCHttp a(HttpHeaders headers) {
        if (this.e == null) {
            this.e = new HttpHeaders();
        }
        // Merges into the existing headers, so repeated calls add to them rather than replace
        // them.
        this.e.put(headers);
        return this;
    }

    public MMCHttp b(HttpParams params) {
        if (this.d == null) {
            this.d = new HttpParams();
        }
        this.d.put(params);
        return this;
    }

    /**
     * 通用参数
     *
     * @param channel 渠道
     * @param appId   应用ID
     * @return 当前对象
     */
    public MMCHttp c(String channel, String appId) {
        if (d == null) {
            d = new HttpParams();
        }

        HttpParams commonParams = new HttpParams();
        commonParams.put("mmc_channel", channel);
        commonParams.put("mmc_appid", appId);

        LocaleList localeList = LocaleList.getDefault();
        // Only the first locale of the user's list is used. Example: language "zh" and country
        // "CN" give "zh_CN", which is sent as "zh_cn"; "en_US" is sent as is.
        Locale locale = localeList.get(0);
        String langString = locale.getLanguage() + "_" + locale.getCountry();

        if ("zh_CN".equals(langString)) {
            commonParams.put("mmc_lang", "zh_cn");
        } else {
            commonParams.put("mmc_lang", langString);
        }

        commonParams.put("mmc_platform", "Android");
        commonParams.put("mmc_devicesn", Util.getDeviceId(a));
        commonParams.put("mmc_code_tag", PackageUtil.getVersionName(a));
        commonParams.put("mmc_operate_tag", PackageUtil.getVersionName(a));
        commonParams.put("mmc_package", a.getApplicationContext().getPackageName());
        commonParams.put("mmc_market_id", Umeng.getMarketId(a));

        d.put(commonParams);
        return this;
    }

    /**
     * @param application 外部传入的上下文
     */
    public MMCHttp t(Application application) {
        this.a = application;
        return this;
    }


    public static <T> GetRequest<T> g(String url) {
        // Every request builder first passes the URL through MMCHostManage, so the host may be
        // swapped before the request is built.
        url = MMCHostManage.getInstance().replaceHost(url);
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> y(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new PostRequest<>(url);
    }

    public static <T> HeadRequest<T> s(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new HeadRequest<>(url);
    }

    public static <T> OptionsRequest<T> w(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new OptionsRequest<>(url);
    }

    public static <T> PutRequest<T> z(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new PutRequest<>(url);
    }

    public static <T> DeleteRequest<T> f(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new DeleteRequest<>(url);
    }

    public static <T> PatchRequest<T> x(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new PatchRequest<>(url);
    }

    public static <T> TraceRequest<T> E(String url) {
        url = MMCHostManage.getInstance().replaceHost(url);
        return new TraceRequest<>(url);
    }

    /**
     * 全局的缓存模式
     *
     * @param cacheMode 传入缓存的模型值
     * @return 当前对象
     */
    public MMCHttp A(CacheMode cacheMode) {
        this.g = cacheMode;
        return this;
    }

    /**
     * Any value at or below -1 is stored as -1. Example: -5 becomes -1, and 0 is kept.
     */
    public MMCHttp B(long cacheTime) {
        if (cacheTime <= -1) {
            cacheTime = -1L;
        }
        this.h = cacheTime;
        return this;
    }

    public MMCHttp C(OkHttpClient okHttpClient) {
        HttpUtils.checkNotNull(okHttpClient, "okHttpClient == null");
        this.c = okHttpClient;
        return this;
    }

    public MMCHttp D(int retryCount) {
        // 0 is allowed even though the message says otherwise; only negative values throw.
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount must > 0");
        }
        this.f = retryCount;
        return this;
    }


    /**
     * 根据 tag 取消请求，tag是请求的标记，可以是任意对象
     *
     * @param tag 请求的标记
     */
    public void d(Object tag) {
        if (tag == null) {
            return;
        }

        for (Call call : p().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : p().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    public CacheMode h() {
        return g;
    }

    public long i() {
        return h;
    }

    public HttpHeaders j() {
        return e;
    }

    public HttpParams k() {
        return d;
    }

    public Context l() {
        // Throws if t(application) has not been called.
        HttpUtils.checkNotNull(a, "please call MMCHttp.getInstance().init() first in application!");
        return a;
    }

    public Handler m() {
        return b;
    }

    public OkHttpClient p() {
        HttpUtils.checkNotNull(c, "please call MMCHttp.getInstance().setOkHttpClient() first in application!");
        return c;
    }

    public int r() {
        return f;
    }


    public boolean u() {
        return j;
    }

    public boolean v() {
        return i;
    }

}
