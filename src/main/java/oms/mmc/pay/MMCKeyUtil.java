package oms.mmc.pay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import oms.mmc.fast.base.util.ContextProvider;

/**
 * Keys and addresses of the legacy order server. The app key is the manifest meta-data
 * "MMC_APPKEY"; "MMC_PAY_TEST_MODE" picks the sandbox host. Order contents are signed with
 * HMAC-SHA1 under the app key (Base64), which the server checks and uses for its answers.
 */
public class MMCKeyUtil {

    private static final String HOST = "https://orders.example";
    private static final String SANDBOX_HOST = "http://sandbox.orders.example";

    private static Bundle metaData() {
        try {
            Context context = ContextProvider.getInstance().getContext();
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data != null ? data : new Bundle();
        } catch (Exception e) {
            return new Bundle();
        }
    }

    public static String getAppKey() {
        return metaData().getString("MMC_APPKEY", "");
    }

    public static boolean isTestMode() {
        return metaData().getBoolean("MMC_PAY_TEST_MODE", false);
    }

    public static String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(getAppKey().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return PayBase64.encode(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean verify(String content, String sign) {
        return content != null && sign != null && sign.equals(sign(content));
    }

    private static String url(String path) {
        return (isTestMode() ? SANDBOX_HOST : HOST) + path;
    }

    public static String getOrderUrl() {
        return url("/legacy/order");
    }

    public static String getGmOrderUrl() {
        return url("/legacy/order/google");
    }

    public static String getOrderListUrl() {
        return url("/legacy/orders");
    }

    public static String getOrderQueryUrl(boolean wxPayV3) {
        return url(wxPayV3 ? "/legacy/order/query/v3" : "/legacy/order/query");
    }

    public static String getOrderCheckUrl(boolean wxPayV3) {
        return url(wxPayV3 ? "/legacy/order/check/v3" : "/legacy/order/check");
    }

    public static String getPrizeUrl() {
        return url("/legacy/prizes");
    }

    public static String getProductInfoUrl() {
        return url("/legacy/product");
    }

    public static String getOnlineProductInfoUrl() {
        return url("/legacy/product/online");
    }

    public static String getRestoreOrderUrl() {
        return url("/legacy/order/restore");
    }

    /** An address the code holds as character codes. It is not made available: nothing is decoded. */
    public static String decode(int[] hidden) {
        return "";
    }
}
