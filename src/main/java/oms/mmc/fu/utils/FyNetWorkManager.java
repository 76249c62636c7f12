package oms.mmc.fu.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.HttpClient;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.MMCHttpClient;

import java.util.Map;

import oms.mmc.fu.DadePlugin;
import oms.mmc.util.FontConversion;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.Util;

import org.json.JSONObject;

public class FyNetWorkManager {
    private static FyNetWorkManager instance;
    private HttpClient httpClient;
    private String channel;
    private String packageName;
    private String language;
    private String deviceSn;

    private FyNetWorkManager(Context context) {
        if (context instanceof Activity) {
            context = context.getApplicationContext();
        }
        channel = MMCUtil.getAppProperty(context, "LINGJI_CHANNEL");
        if (channel == null) {
            channel = MMCUtil.getMetaData(context, "LINGJI_CHANNEL");
        }
        if (channel == null || channel.equals("")) {
            channel = "lingjimiaosuan";
        }
        language = context.getResources().getConfiguration().locale.getLanguage();
        packageName = context.getPackageName();
        deviceSn = Util.getDeviceSn(context);
        httpClient = MMCHttpClient.getInstance(context);
    }

    // 构建请求
    private HttpRequest.Builder buildRequest(String endpoint, String prefix) {
        String baseUrl = new String(Base64.decode("aHR0cHM6Ly9kYWRlLmZ4ejM2NS5jb20vYXBpLw==", Base64.DEFAULT));
        String prefixPath = new String(Base64.decode(prefix, Base64.DEFAULT));
        String endpointPath = new String(Base64.decode(endpoint, Base64.DEFAULT));

        HttpRequest.Builder builder = new HttpRequest.Builder(baseUrl + prefixPath + endpointPath);

        // 添加通用参数
        builder.addParam("mmc_code_tag", "1.0.0");
        builder.addParam("mmc_operate_tag", "1.0.0");
        builder.addParam("mmc_package", packageName);
        builder.addParam("mmc_channel", channel);
        builder.addParam("mmc_appid", DadePlugin.getInstance().getConfig().getAppId());
        builder.addParam("mmc_lang", language);
        builder.addParam("mmc_platform", "Android");
        builder.addParam("mmc_devicesn", deviceSn);
        builder.setRetryPolicy(10000, 2, 1.0f);

        return builder;
    }

    public static FyNetWorkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FyNetWorkManager.class) {
                if (instance == null) {
                    instance = new FyNetWorkManager(context);
                }
            }
        }
        return instance;
    }

    private void logRequest(Map<String, String> params, String url) {
        if (L.DEBUG) {
            System.out.println("------------------------------------");
            System.out.println("请求链接：" + url);
            for (Map.Entry<String, String> entry : params.entrySet()) {
                System.out.println(entry.getKey() + "===" + entry.getValue());
            }
            System.out.println("------------------------------------");
        }
    }

    // 取消请求
    public void cancelRequest(Object tag) {
        if (httpClient != null) {
            httpClient.cancel(tag);
        }
    }

    public void requestUserData(String userId, String dataVersion, DefaultHttpListener<JSONObject> listener, Object tag) {
        HttpRequest.Builder builder = buildRequest("", "");
        builder.setMethod(0);
        builder.addParam("user_id", userId);
        builder.addParam("data_version", dataVersion);

        logRequest(builder.build().getParams(), builder.build().getUrl());
        httpClient.request(builder.build(), listener, tag);
    }

    public void requestByAmuletName(String amuletName, DefaultHttpListener<JSONObject> listener, Object tag) {
        HttpRequest.Builder builder = buildRequest("", "");
        builder.setMethod(0);
        builder.addParam("amulet_name", FontConversion.convert(amuletName));

        logRequest(builder.build().getParams(), builder.build().getUrl());
        httpClient.request(builder.build(), listener, tag);
    }

    public void postUser(String userId, DefaultHttpListener<JSONObject> listener, Object tag) {
        HttpRequest.Builder builder = buildRequest("", "");
        builder.setMethod(1);
        builder.addParam("user_id", userId);

        logRequest(builder.build().getParams(), builder.build().getUrl());
        httpClient.request(builder.build(), listener, tag);
    }

    public void postUserContent(String userId, String content, DefaultHttpListener<JSONObject> listener, Object tag) {
        HttpRequest.Builder builder = buildRequest("", "");
        builder.setMethod(1);
        builder.addParam("user_id", userId);
        builder.addParam("content", content);

        logRequest(builder.build().getParams(), builder.build().getUrl());
        httpClient.request(builder.build(), listener, tag);
    }
}
