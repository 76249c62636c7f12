/*
 * Prepares and launches UnionPay orders. buildOrderJson adds the device id and the suffixed
 * channel code to the key parts and encoded order content, along with fixed "1", "7" and "CN"
 * values, and passes them to OrderAsync.buildOrderJson. processOrder takes the server reply,
 * checks its signature, decodes the Base64 order, notifies the callbacks and starts payment
 * through the given Unionpay.
 */
package oms.mmc.pay.unionpay;

import android.app.Activity;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

import oms.mmc.pay.MMCKeyUtil;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.PayBase64;
import oms.mmc.pay.PayHelper;
import oms.mmc.pay.util.MMCPayUtil;
import oms.mmc.util.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付的帮助器
 *
 */
public class UnionpayHelper {
    public static final String LOG_TAG = "UnionpayHelper";

    public UnionpayHelper() {
    }

    /**
     * 构建银联支付的订单json
     * @param context 上下文
     * @param packages
     * @param modulus
     * @param exponent
     * @param orderContent 订单内容
     * @param oriUrl
     * @param lostorerId
     * @param feeCode
     * @return 订单json字符串
     */
    public static String buildOrderJson(Activity context, String packages, String modulus, String exponent, MMCPayController.ServiceContent orderContent, String oriUrl, String lostorerId, int feeCode) {
        String imei = MMCPayUtil.getDeviceId(context);
        String channelCode = MMCPayUtil.getChannelCode(context);
        return OrderAsync.buildOrderJson("1", modulus, exponent, orderContent.toEncodedString(), channelCode, "7", packages, imei, "CN", oriUrl, lostorerId, feeCode).toString();
    }

    /**
     * 处理订单结果
     * @param context 上下文
     * @param result json信息
     * @param payType 支付类型
     * @param listeners 监听
     * @throws JSONException
     * @throws IOException
     */
    public static void processOrder(Activity context, Unionpay unionpay, String result, int payType, List<MMCPayController.OnOrderCallBack> listeners) throws JSONException, IOException{
        JSONObject json = new JSONObject(result);
        // getString throws JSONException when content or sign is missing, and that exception
        // passes up to the caller.
        String content = json.getString("content");
        String sign = json.getString("sign");
        if (!MMCKeyUtil.verify(content, sign)) {
            L.log(LOG_TAG, "[UnionPay] verify error!"+result);
            // A failed signature check only logs: no listener hears about it and payment is not
            // started.
            return;
        }
        String orderString = new String(PayBase64.decode(content), "UTF-8");
        JSONObject orderObject = new JSONObject(orderString);
        // optString gives an empty string for a missing key, so tn and mode may reach pay empty.
        String tn = orderObject.optString("tn");
        String serverMode = orderObject.optString("mode");
        String orderId = orderObject.optString("orderId");
        // With no order id, nothing further runs, neither the callbacks nor the payment.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // 通知订单拉起了，回调
        PayHelper.notifyCallBacks(listeners, orderId, payType);
        // The callbacks have already been given the order id by now, even if launching the payment
        // then fails.
        unionpay.pay(context, tn, serverMode, orderId);
    }

}
