/*
 * Static helpers for the order flow. They read signed server replies for an order id, pass a
 * result to every registered callback, complete free orders through the controller, and show a
 * retry dialog that fetches the order again.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.List;

import oms.mmc.R;
import oms.mmc.util.L;

import org.json.JSONObject;

public class PayHelper {

    /**
     * The reply must be JSON whose content is Base64 text signed by sign, and the decoded UTF-8
     * text must itself be JSON with an orderid. Returns null when the signature check fails or
     * anything throws, such as a missing key or bad Base64.
     */
    public static String parseOrderId(String response) {
        try {
            JSONObject json = new JSONObject(response);

            String content = json.getString("content");
            String sign = json.getString("sign");

            if (!MMCKeyUtil.verify(content, sign)) {
                L.warn("PayHelper", "[Pay] verify error!" + response);

                return null;
            }

            byte[] byteContent = PayBase64.decode(content);
            String orderData = new String(byteContent, "UTF-8");
            JSONObject jsonObject = new JSONObject(orderData);

            return jsonObject.getString("orderid");
        } catch (Exception e) {
            L.error("PayHelper", "[Pay] getOrderIdFromResult方法执行出错", e);
        }

        return null;
    }

    /**
     * Calls each callback in list order with the same id and status.
     */
    public static void notifyCallBacks(List<MMCPayController.OnOrderCallBack> callBacks, String orderId, int status) {
        if (callBacks.size() > 0) {
            for (MMCPayController.OnOrderCallBack callBack : callBacks) {
                callBack.onPayResult(orderId, status);
            }
        }
    }

    /**
     * Decodes the order id the same way as parseOrderId. With a verified, non-empty id, the
     * callbacks are told first and then the controller marks the order pending. A failed signature
     * check or an empty id returns without telling anyone. Only a thrown exception reports failure
     * to the controller, with a null order id.
     */
    public static void payFree(String response, int status, String userId, String productId, MMCPayController.ServiceContent serviceContent, List<MMCPayController.OnOrderCallBack> callBacks, MMCPayController controller) {
        // 免费发放
        try {
            JSONObject json = new JSONObject(response);

            String content = json.getString("content");
            String sign = json.getString("sign");

            if (!MMCKeyUtil.verify(content, sign)) {
                L.warn("PayHelper", "[Pay][Free] verify error!" + response);

                return;
            }

            byte[] byteContent = PayBase64.decode(content);
            String orderData = new String(byteContent, "UTF-8");
            JSONObject jsonObject = new JSONObject(orderData);

            String orderId = jsonObject.getString("orderid");

            if (!TextUtils.isEmpty(orderId)) {
                notifyCallBacks(callBacks, orderId, status);
                controller.notifyOrderPending(orderId, userId, productId, serviceContent);
                return;
            }
        } catch (Exception e) {
            L.error("PayHelper", "[Pay][Free] payFree方法执行出错", e);
            controller.notifyOrderFailed(null, userId, productId, serviceContent,null);
        }
    }

    /**
     * The dialog cannot be dismissed without a choice. Confirm repeats fetchOrderWithProgress with
     * the same order id and callback.
     */
    public static void showRetryDialog(final Activity activity,final String orderId, final MMCPayController.OnOrderCallBack callBack,final OrderAsync orderAsync, final MMCPayController controller) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.com_velviria_pay_retry_message);
        builder.setPositiveButton(R.string.com_velviria_pay_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                orderAsync.fetchOrderWithProgress(activity, orderId , callBack);
            }
        });

        builder.setNegativeButton(R.string.com_velviria_pay_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining the retry leaves the order unconfirmed: it is reported failed.
                controller.notifyOrderFailed(orderId, null, null, null, null);
            }
        });

        builder.setCancelable(false);
        builder.create().show();
    }
}
