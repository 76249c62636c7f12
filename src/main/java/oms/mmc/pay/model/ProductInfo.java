/*
 * Fetches product and price details for a payment screen. fetchProductInfo turns PayIntentParams
 * into a RequestInfo, serializes it to JSON and sends it as a signed request through OrderAsync
 * and MMCHttpClient. The listener keeps the outcome in a BaseData field until onFinish, which
 * parses the content into a ResponseInfo and hands it to the InfoInterface callback. Every failure
 * path reports the same error message.
 */
package oms.mmc.pay.model;

import android.content.Context;
import android.text.TextUtils;

import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.MMCHttpClient;
import com.velviria.base.http.error.HttpError;

import java.util.Locale;

import oms.mmc.pay.MMCKeyUtil;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.PayIntentParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductInfo {

    public interface InfoInterface {
        void onSuccess(ResponseInfo responseInfo);
        void onError(String errorMsg);
    }

    public static class RequestInfo {

        public String appId;
        public String orderId;
        public String payPoint;
        public String[] serverIds;
        public String prizeId;

        /**
         * An existing order id selects order mode: the request names the order and uses productid
         * as its single pay point, adding the prize id only when it is non-empty. Without an order
         * id the request lists the one server id and copies prizeid as is; toJson later drops it
         * if it is empty.
         */
        public static RequestInfo fromParams(PayIntentParams params) {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.appId = MMCKeyUtil.getAppKey();
            if (!TextUtils.isEmpty(params.orderId)) {
                requestInfo.orderId = params.orderId;
                requestInfo.payPoint = params.productid;
                if (!TextUtils.isEmpty(params.prizeid)) requestInfo.prizeId = params.prizeid;
            } else {
                requestInfo.serverIds = new String[]{params.serverid};
                requestInfo.prizeId = params.prizeid;
            }

            return requestInfo;
        }

        /**
         * Emits server_ids when orderId is empty, and otherwise order_id plus a one-element
         * pay_point array, so in the first case serverIds must be non-null, which fromParams
         * ensures. For example, server id S1 under a zh-CN locale gives app_id, server_ids [S1],
         * terminal_type 1 and language zh-CN. Returns null if building the JSON throws.
         */
        public static String toJson(Context ctx, RequestInfo requestInfo) {
            JSONObject json = new JSONObject();
            try {
                json.put("app_id", requestInfo.appId);
                if (TextUtils.isEmpty(requestInfo.orderId)) {
                    JSONArray arr = new JSONArray();
                    for (int i=0; i<requestInfo.serverIds.length; ++i) arr.put(requestInfo.serverIds[i]);
                    json.put("server_ids", arr);
                } else {
                    json.put("order_id", requestInfo.orderId);
                    JSONArray arr = new JSONArray();
                    arr.put(requestInfo.payPoint);
                    json.put("pay_point", arr);
                }
                if (!TextUtils.isEmpty(requestInfo.prizeId)) json.put("prize_id", requestInfo.prizeId);

                json.put("terminal_type", "1");

                Locale locale = ctx.getResources().getConfiguration().locale;
                json.put("language", locale.getLanguage() + "-" + locale.getCountry());

                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    public static class ResponseInfo {

        public String productName;
        public String productContent;
        public String productNum;
        public String priceOriginal;
        public String priceDiscount;
        public String discountContent;
        public String serverId;

        /**
         * product_name, product_content and price_original are required: getString throws when one
         * is missing, and the catch turns that into a null result. The other fields use optString
         * and come back as empty strings when absent.
         */
        public static ResponseInfo parse(String content) {
            try {
                JSONObject json = new JSONObject(content);
                ResponseInfo result = new ResponseInfo();
                result.productName = json.getString("product_name");
                result.productContent = json.getString("product_content");
                result.productNum = json.optString("product_num");
                result.priceOriginal = json.getString("price_original");
                result.priceDiscount = json.optString("price_discount");
                result.discountContent = json.optString("discount_content");
                result.serverId = json.optString("server_id");
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    public static void fetchProductInfo(Context context, String url, PayIntentParams payIntentParams, final InfoInterface callback) {
        Context ctx = context.getApplicationContext();
        RequestInfo requestInfo = RequestInfo.fromParams(payIntentParams);

        HttpRequest req = OrderAsync.buildSignedRequest(RequestInfo.toJson(ctx, requestInfo), url, 7000, 0);
        MMCHttpClient.getInstance(ctx).request(req, new DefaultHttpListener<String>() {

            // Filled by onError or onSuccess and read in onFinish, so onFinish depends on one of
            // them having run first.
            private OrderAsync.BaseData data;

            @Override
            public void onError(HttpError e) {
                data = OrderAsync.emptyData();
            }

            @Override
            public void onSuccess(String s) {
                data = OrderAsync.parseResponse(s);
            }

            @Override
            public void onFinish() {
                // A null callback discards the result.
                if (callback == null) return;
                if (!data.isSuccess()) {
                    callback.onError("网络错误，请重试");
                } else {
                    ResponseInfo result = ResponseInfo.parse(data.getContent());
                    if (null == result) {
                        callback.onError("网络错误，请重试");
                    } else {
                        callback.onSuccess(result);
                    }
                }
            }
        });
    }

}
