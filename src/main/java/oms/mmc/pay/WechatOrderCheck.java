/*
 * Checks on a background thread whether pending WeChat orders are still unsettled, and drops the
 * ones that are not. Each pending order maps an order serial number to a Base64-encoded JSON
 * extra. Requests decodes the extra, queries the order endpoint synchronously and collects a
 * PayIntentParams for each order whose response status is 1. Orders with an empty extra, a status
 * other than 1 or any failure are removed from the SharedPreferences under the same key.
 * onPostExecute hands the collected list to the callback on the main thread.
 */
package oms.mmc.pay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.MMCHttpClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检查微信未完成订单的状态
 */
public class WechatOrderCheck {
    private static final String TAG = "WechatOrderCheck";
    static String getTag() {
        return TAG;
    }

    /**
     * Receives only orders still reporting status 1. Each is a minimal PayIntentParams holding the
     * order id, product, service, service content and WeChat v3 flag, and the list may be empty.
     */
    public interface WxOrderStatusCallBack {
        void onOrderStatusChecked(List<PayIntentParams> payIntentParamsList);
    }

    private static class Requests extends AsyncTask<Void,Void, List<PayIntentParams>> {
        /**
         * Held weakly so a pending check does not keep the Context alive; once the reference is
         * cleared, the loop stops early.
         */
        private WeakReference<Context> contextRef;
        private Map<String,String> pendingOrders;
        private WxOrderStatusCallBack callback;
        private SharedPreferences prefs;

        @Override
        protected List<PayIntentParams> doInBackground(Void... params) {
            List<PayIntentParams> result = new ArrayList<>();

            for(String orderSn : this.pendingOrders.keySet()){
                String extra = this.pendingOrders.get(orderSn);
                // An order with no extra cannot be queried, so its entry is dropped from prefs and
                // skipped.
                if (TextUtils.isEmpty(extra)) {
                    this.prefs.edit().remove(orderSn).apply();
                    continue;
                }

                try {
                    // 原始数据转码
                    byte[] source = PayBase64.decode(extra);
                    extra = new String(source, "UTF-8");

                    JSONObject extraObj = new JSONObject(extra);
                    String productId = extraObj.getString("productid");
                    String serverId = extraObj.getString("serverid");
                    // A pay_id of "8" marks the WeChat v3 flow, which selects the query URL and is
                    // copied into the result. A missing key throws and lands in the catch.
                    boolean isWxPayV3 = extraObj.getString("pay_id").equals("8");
                    MMCPayController.ServiceContent serviceContent = MMCPayController.ServiceContent.parseServiceContent(extraObj.getString("servicecontent"));

                    String url = MMCKeyUtil.getOrderQueryUrl(isWxPayV3);
                    getTag();
                    HttpRequest req = (new HttpRequest.Builder(url))
                            .setRetryPolicy(7000, 2, 1.0f)
                            .setMethod(1)
                            .addParam("appkey", MMCKeyUtil.getAppKey())
                            .addParam("ordersn", orderSn)
                            .addParam("product_id", productId)
                            .addParam("service_id",serverId)
                            .build();
                    String resultJson = null;
                    getTag();
                    if (this.contextRef.get() != null) {
                        // The request runs synchronously, which works here because doInBackground
                        // runs off the main thread.
                        resultJson = MMCHttpClient.getInstance(this.contextRef.get()).sendRequestSync(req, null);

                        // An empty response neither reports nor removes the order, so it stays in
                        // prefs.
                        if (!TextUtils.isEmpty(resultJson)) {
                            JSONObject eObj = new JSONObject(resultJson);
                            int status = eObj.getInt("status");
                            // Status 1 keeps the order and reports it; any other status removes
                            // its stored entry.
                            if (status == 1) {
                                PayIntentParams item = new PayIntentParams();
                                item.orderId = orderSn;
                                item.isWxPayV3 = isWxPayV3;
                                item.productid = productId;
                                item.serverid = serverId;
                                item.serviceContent = serviceContent;
                                result.add(item);
                            } else {
                                this.prefs.edit().remove(orderSn).apply();
                            }

                        }
                        // Reached after every query made with a live Context; only a cleared
                        // Context falls past the try to the break below.
                        continue;
                    }

                } catch (Exception e) {
                    this.prefs.edit().remove(orderSn).apply();
                    continue;
                }
                // Context已被回收，停止检查
                break;
            }
            // After a break, the list holds only orders checked before the Context was lost.
            return result;
        }

        @Override
        protected void onPostExecute(List<PayIntentParams> result) {
            // Runs on the main thread with the list built in doInBackground.
            this.callback.onOrderStatusChecked(result);
        }
    }
    }
