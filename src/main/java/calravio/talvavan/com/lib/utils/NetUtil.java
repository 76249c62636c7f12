/*
 * Signs and sends the list request. requestList picks the sandbox or live host from
 * CalraVioController, sets a per-location cache and attaches headers from buildHeaders, which
 * stamps the current GMT date and an Authorization value made with HMAC-SHA1 over that date and
 * the request line, using the controller's app id and secret.
 */
package calravio.talvavan.com.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import calravio.talvavan.com.lib.CalraVioController;

import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import oms.mmc.encryption.Base64;
import oms.mmc.tools.Umeng;

public class NetUtil {
    public static HttpHeaders buildHeaders(Context context, String host, String requestMether, String path) {
        HttpHeaders headers = new HttpHeaders();
        // The same date string goes into the Date header and into the signature, so the receiver
        // can recompute the signature from the header.
        String date = formatGmtDate();
        String authorization = buildAuthorization(requestMether, date, path);
        headers.put("Date", date);
        headers.put("Host", host);
        headers.put("Authorization", authorization);
        headers.put("platform", "Android");
        headers.put("channel", URLEncoder.encode(Umeng.getUmengChannel(context)));//渠道
        headers.put("version", getAppVersion(context));//版本号
        return headers;
    }

    public static String buildAuthorization(String requestMether, String date, String path) {
        String authValue = buildSignatureHeader(CalraVioController.getInstance().getAppId(), requestMether, path, "HTTP/1.1"
                , CalraVioController.getInstance().getAppSecret(), date);
        return authValue;
    }

    public static String buildSignatureHeader(String appId, String requestMethod, String path, String protocol, String secretKey, String date) {

        String auth = null;
        String algorithm = "hmac-sha1";
        String headers = "date request-line";

        // The signed text is two lines, for example date: <date> then GET /operating/v2/list
        // HTTP/1.1; the headers field names these parts in this order.
        String signingString = String.format("date: %1$s\n%2$s %3$s %4$s", date, requestMethod, path, protocol);

        try {
            String signature = Base64.encode(hmacSha1(signingString, secretKey));
            auth = String.format("hmac username=\"%1$s\",algorithm=\"%2$s\",headers=\"%3$s\",signature=\"%4$s\"",
                    appId, algorithm, headers, signature);
            return auth;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when signing throws; buildAuthorization passes this null on to the
        // Authorization header.
        return null;
    }

    public static void requestList(Context context, String location, String userTag, StringCallback stringCallback) {
        String scheme;
        String host;
        //环境判断
        if (CalraVioController.getInstance().isSandbox()) {
            scheme = "http://";
            host = "sandbox-api.service.example";
        } else {
            scheme = "https://";
            host = "api.service.example";
        }
        String url = scheme + host + "/operating/v2/list";
        GetRequest getRequest = MMCHttp.get(url);
        getRequest
                .tag(context)
                .cacheKey("CALRAVIO_CACHE_KEY" + location)
                .cacheMode(CacheMode.LING_JI_CACHE)
                .cacheTime(30 * 60 * 1000);
        // The signed path must match the path in the URL, and the method is taken from the request
        // itself so the two agree.
        getRequest.headers(buildHeaders(context, host, getRequest.getMethod().toString(), "/operating/v2/list"));
        getRequest.params("location", location);
        // user_tag is sent only when non-empty; null and empty strings both leave it out.
        if (!TextUtils.isEmpty(userTag)) {
            getRequest.params("user_tag", userTag);
        }
        getRequest
                .execute(stringCallback);
    }



    public static byte[] hmacSha1(String value, String key) throws Exception {

        byte[] keyBytes;
        // Key and message are both encoded as UTF-8 before the MAC is computed.
        keyBytes = key.getBytes("UTF-8");

        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signingKey);
        return mac.doFinal(value.getBytes("UTF-8"));


    }

    public static String formatGmtDate() {
        Date nowD = new Date();
        // Locale.US keeps day and month names in English whatever the device language: a day name,
        // two-digit day, month abbreviation, year, time, then GMT.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(nowD);
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string is sent as the version header when the package lookup fails.
            return "";
        }
    }

}
