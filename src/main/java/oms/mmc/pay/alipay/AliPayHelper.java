/*
 * Builds the Alipay order body for the order server, then handles the server's answer, a JSON with
 * Base64 "content" and its "sign". Only content whose signature matches and whose order id is
 * non-empty leads to the toast, the order callbacks and the Alipay app.
 */
package oms.mmc.pay.alipay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.MMCKeyUtil;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.PayBase64;
import oms.mmc.pay.PayHelper;
import oms.mmc.pay.util.MMCPayUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Alipay flow of the legacy pay page: the order body, then the signed answer's order string
 * handed to AliPay.
 */
public class AliPayHelper {

    public static String buildAlipayOrder(Activity activity, String username, String productId, String serverId,
                                          MMCPayController.ServiceContent content, String productName, String productContent,
                                          String prizeId, String onLineOrderId, int orderPlatformId) {
        // The base fields come from OrderAsync.buildOrderJson, with the service content in its
        // encoded form and the device's channel code and id; the Alipay product name and
        // description are added on top.
        JSONObject json = OrderAsync.buildOrderJson("1", productId, serverId, content.toEncodedString(),
                MMCPayUtil.getChannelCode(activity), "1", username, MMCPayUtil.getDeviceId(activity), "CN", prizeId,
                onLineOrderId, orderPlatformId);
        try {
            json.put("ali_productname", productName);
            json.put("ali_productcontent", productContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /** Checks the server's signature, then pays the order string it holds. */
    public static void verifyAndPay(Activity activity, AliPay aliPay, String result, int payMethod,
                                    List<MMCPayController.OnOrderCallBack> callBacks) throws JSONException, IOException {
        JSONObject json = new JSONObject(result);
        String content = json.getString("content");
        // The signature is checked over the Base64 text itself, before decoding; a mismatch
        // returns with no toast, callback or payment.
        if (!MMCKeyUtil.verify(content, json.getString("sign"))) {
            return;
        }
        // The decoded content must hold "orderid" and "alicontent"; getString throws JSONException
        // when one is missing, and that goes to the caller.
        JSONObject order = new JSONObject(new String(PayBase64.decode(content), "UTF-8"));
        String orderId = order.getString("orderid");
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Toast.makeText(activity, R.string.com_velviria_pay_order_get_successed, Toast.LENGTH_SHORT).show();
        // The callbacks learn the order id before the Alipay app opens, so they hear of an order
        // the user may still cancel.
        PayHelper.notifyCallBacks(callBacks, orderId, payMethod);
        aliPay.pay(orderId, order.getString("alicontent"));
    }
}
