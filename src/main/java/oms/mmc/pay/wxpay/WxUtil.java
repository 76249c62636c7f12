/*
 * Resolves WeChat pay settings. The static payId and partnerId act as overrides; when one is null
 * or empty, the value comes from the app properties instead, as the API key always does.
 */
package oms.mmc.pay.wxpay;

import android.content.Context;
import android.text.TextUtils;

import oms.mmc.util.MMCUtil;

/**
 * 微信支付配置工具
 *
 */
public class WxUtil {
    public static String payId;
    public static String partnerId;

    public static String getPayId() {
        return payId;
    }

    public static String getPartnerId() {
        return partnerId;
    }

    public static String getApiKey(Context context) {
        return MMCUtil.getAppProperty(context, "WX_API_KEY");
    }

    public static String resolvePayId(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so clearing the override falls back to
        // WX_PAY_ID.
        if (TextUtils.isEmpty(getPayId())) {
            return MMCUtil.getAppProperty(context, "WX_PAY_ID");
        } else {
            return getPayId();
        }
    }

    public static String resolvePartnerId(Context context) {
        if (TextUtils.isEmpty(getPartnerId())) {
            return MMCUtil.getAppProperty(context, "WX_PARTNER_ID");
        } else {
            return getPartnerId();
        }
    }
}
