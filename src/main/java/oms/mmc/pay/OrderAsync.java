/*
 * Talks to the order server for a payment flow through one shared instance built on the
 * application context. buildSignedRequest Base64-encodes and signs outgoing JSON. parseResponse
 * reads each reply into a BaseData status and content, and the asynchronous methods hand that to
 * callbacks once the HTTP client finishes. Restoring orders goes through requestOrderFromServer,
 * which blocks, checks a second signature inside the reply, decodes it and records an outcome code
 * in status; recoverOrderData then turns that text into OrderRecoverData. Google purchase uploads
 * that the server rejects are queued in GMPayOrderUpload and handed to SaveOrderService.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.velviria.base.http.DefaultHttpListener;
import com.velviria.base.http.HttpRequest;
import com.velviria.base.http.MMCHttpClient;
import com.velviria.base.http.error.HttpError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.gmpay.GooglePayExtra;
import oms.mmc.pay.service.SaveOrderService;
import oms.mmc.util.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAsync {
    public static final String TAG = "OrderAsync";

    /**
     * Always the application context, so the long-lived singleton does not keep an Activity alive.
     */
    private Context context;
    /**
     * Queue of Google purchase uploads to resend; filled only by uploadGooglePurchase after a
     * failed upload.
     */
    private GMPayOrderUpload orderUpload;
    /**
     * Outcome of the last requestOrderFromServer call: 0 decoded, -1 empty reply, -2 inner
     * signature rejected, -3 inner content unreadable, -4 any other failed reply.
     */
    private int status = 0;

    private OrderAsync(Context context) {
        this.context = context.getApplicationContext();
        orderUpload = new GMPayOrderUpload(this.context);
    }

    private static OrderAsync instance;

    /**
     * Double-checked locking creates the instance once; only the first caller's context is used,
     * and later contexts are ignored.
     */
    public static OrderAsync getInstance(Context context) {
        if (instance == null) {
            synchronized (OrderAsync.class) {
                if (instance == null) {
                    instance = new OrderAsync(context);
                }
            }
        }

        return instance;
    }

    /**
     * Puts each field into a new JSONObject and returns it even if a put fails; the error is then
     * logged and the later fields are missing. prizeid is added only when non-empty. online_id and
     * order_platform_id are added together, and only when onLineId is non-empty, so
     * order_platform_id is dropped otherwise. is_new is always "1".
     */
    public static JSONObject buildOrderJson(String terminaltype, String productid, String serverid,
                                            String serviceContent, String channel, String payId, String username, String devicesn,
                                            String countryCode, String prizeId, String onLineId, int order_platform_id) {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("terminaltype", terminaltype);
            jsonObj.put("productid", productid);
            jsonObj.put("serverid", serverid);
            jsonObj.put("channel", channel);
            jsonObj.put("pay_id", payId);
            jsonObj.put("username", username);
            jsonObj.put("servicecontent", serviceContent);
            jsonObj.put("devicesn", devicesn);
            jsonObj.put("countrycode", countryCode);
            // getSystemInfo joins maker, model, device, SDK level and release name with '#'.
            jsonObj.put("system", getSystemInfo());
            jsonObj.put("is_new", "1");

            if (!TextUtils.isEmpty(prizeId)) {
                jsonObj.put("prizeid", prizeId);
            }

            if (!TextUtils.isEmpty(onLineId)) {
                jsonObj.put("online_id", onLineId);
                jsonObj.put("order_platform_id", order_platform_id);
            }

        } catch (Exception e) {
            L.error(TAG, "getOrderContentJsonObject方法执行出错", e);
        }

        return jsonObj;
    }

    /**
     * Shorthand for a signed request with a 12000 ms timeout and no retries; the blocking restore
     * call uses it.
     */
    public static HttpRequest buildRequest(String contentJson, String url) {
        return buildSignedRequest(contentJson, url, 12000, 0);
    }

    public static HttpRequest buildSignedRequest(String contentJson, String url, int timeout, int retryCount) {

        String appKey = MMCKeyUtil.getAppKey();
        // getBytes() uses the platform default charset. The Base64 text, not the raw JSON, is what
        // gets signed, so sign covers content exactly as sent.
        byte[] con = contentJson.getBytes();
        String content = PayBase64.encode(con);

        String sign = MMCKeyUtil.sign(content);
        // The request carries three parameters: appkey, content and sign.
        HttpRequest request = new HttpRequest.Builder(url)
                .setRetryPolicy(timeout, retryCount, 1)// 设置超时时间
                .setMethod(1)
                .addParam("appkey", appKey)
                .addParam("content", content)
                .addParam("sign", sign)
                .build();

        boolean debug = L.debug;

        return request;
    }

    /**
     * [获取服务器返回数据]
     */
    public static BaseData parseResponse(String resultJson) {
        if (TextUtils.isEmpty(resultJson)) {
            L.warn(TAG, "服务器返回内容为空");

            BaseData data = new BaseData();
            data.setStatus(0);
            data.setContent("Empty Error!");
            return data;
        }

        JSONObject json;
        JSONObject params;
        try {
            json = new JSONObject(resultJson);
            // 获取参数
            params = json;
            params.toString();
            BaseData data = new BaseData();
            data.setStatus(params.getInt("status"));
            data.setContent(params.getString("content"));
            return data;
        } catch (JSONException e) {
            L.error(TAG, "服务器返回的内容不能转换成Json失败", e);

            BaseData data = new BaseData();
            data.setStatus(0);
            data.setContent(resultJson);
            return data;
        }
    }

    /**
     * Same status and marker text as the empty-reply case in parseResponse. requestOrderFromServer
     * uses this exact text to tell empty or transport failures apart from server failures.
     */
    public static BaseData emptyData() {
        BaseData data = new BaseData();
        data.setStatus(0);
        data.setContent("Empty Error!");
        return data;
    }

    private static String getSystemInfo() {
        String systemInfo = Build.MANUFACTURER + "#" + Build.MODEL + "#"
                + Build.DEVICE + "#" + Build.VERSION.SDK_INT + "#"
                + Build.VERSION.RELEASE;

        return systemInfo;
    }

    /**
     * A null callback returns at once without starting any work. The background step runs the
     * blocking recoverOrderData, and its result, null when the request failed, reaches callBack on
     * the main thread.
     */
    public void recoverOrderAsync(final String username, final String password, final String deviceSn, final String productId, final String channel, final OnDataCallBack<OrderRecoverData> callBack) {
        if (callBack == null) {
            return;
        }

        new AsyncTask<Void, Void, OrderRecoverData>() {
            @Override
            protected OrderRecoverData doInBackground(Void... params) {
                return recoverOrderData(username, password, deviceSn, productId, channel);
            }

            @Override
            protected void onPostExecute(OrderRecoverData result) {

                callBack.onDataLoaded(result);
            }
        }.execute();
    }

    /**
     * Sends content signed, with a 7000 ms timeout and no retries. onSuccess and onError only
     * store the result, and callBack fires from onFinish, so it receives either the parsed reply
     * or emptyData().
     */
    public void submitOrder(String content, String url, final OnDataCallBack<BaseData> callBack) {
        HttpRequest request = buildSignedRequest(content, url, 7000, 0);
        MMCHttpClient.getInstance(context).sendRequest(request, new DefaultHttpListener<String>() {
            private BaseData result;

            @Override
            public void onSuccess(String responseString) {
                result = parseResponse(responseString);
            }

            @Override
            public void onFinish() {
                callBack.onDataLoaded(result);
            }

            @Override
            public void onError(HttpError httpError) {
                result = emptyData();
            }
        });
    }

    public void requestOrderStatus(String orderId, String content, String url, final OnDataCallBack<BaseData> callBack) {
        HttpRequest request = buildSignedRequest(content, url, 7000, 0);
        // order_id is added to the parameters after signing, so sign covers content alone and
        // order_id travels beside it.
        request.getParams().put("order_id", orderId);

        MMCHttpClient.getInstance(context).sendRequest(request, new DefaultHttpListener<String>() {
            private BaseData result;

            @Override
            public void onSuccess(String responseString) {
                result = parseResponse(responseString);
            }

            @Override
            public void onFinish() {
                callBack.onDataLoaded(result);
            }

            @Override
            public void onError(HttpError httpError) {
                result = emptyData();
            }
        });
    }

    /**
     * 请求订单信息
     */

    public void fetchOrderWithProgress(final Activity activity, String orderId, final MMCPayController.OnOrderCallBack callBack) {
        // The order id itself is sent as the signed content to the order URL. The dialog cannot be
        // cancelled, so it stays up until the reply arrives and is dismissed first thing in the
        // callback.
        UmengKey.reportRequestOrderClick(activity);

        //显示进度
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.com_velviria_pay_order_request));
        dialog.setCancelable(false);
        dialog.show();
        submitOrder(orderId, MMCKeyUtil.getOrderUrl(), new OnDataCallBack<BaseData>() {
            @Override
            public void onDataLoaded(BaseData baseData) {
                dialog.dismiss();

                int status = baseData.getStatus();
                String orderId = baseData.getContent();

                // Only status 1 or 2 keep the returned content as the order id; any other status
                // passes null. Status 0 is reported as a failure and every other status as a
                // success. Example: status 2 with content X gives (X, 2), while status 3 gives
                // (null, 3) and still counts as a success event.
                if (!(status == 1 || status == 2)) {
                    orderId = null;
                }

                if (status == 0) {
                    UmengKey.reportRequestOrderFailed(activity);
                } else {
                    UmengKey.reportRequestOrderSuccess(activity);
                }

                if (callBack != null) {
                    callBack.onPayResult(orderId, baseData.getStatus());
                }
            }
        });
    }

    /**
     * 按用户、产品和奖励规则请求列表，结果交给回调
     */
    public void fetchOrderList(String mmcpUserId,String productId,String prizeId, int type,String channel,
                               String appId, final MMCPayController.OnOrderCallBack callBack) {
        // Unlike the order calls, this request is not signed. It sends appkey and the raw fields,
        // and type goes as the page value, so 2 becomes "2".
        HttpRequest request = new HttpRequest.Builder(MMCKeyUtil.getOrderListUrl())
                .setMethod(1)
                .addParam("appkey", MMCKeyUtil.getAppKey())
                .addParam("userid", mmcpUserId)
                .addParam("productid", productId)
                .addParam("prizeruleid", prizeId)
                .addParam("apptype", "1")
                .addParam("page", type + "")
                .addParam("channel", channel)
                .addParam("appid", appId)
                .build();

        MMCHttpClient.getInstance(context).sendRequest(request, new DefaultHttpListener<String>() {

            BaseData result;

            @Override
            public void onSuccess(String responseString) {
                result = parseResponse(responseString);
            }

            @Override
            public void onFinish() {
                // The callback gets the reply content and status directly; after an HTTP error
                // that is "Empty Error!" with status 0.
                callBack.onPayResult(result.getContent(), result.getStatus());
            }


            @Override
            public void onError(HttpError httpError) {
                result = emptyData();

            }

        });
    }

    public static final class OrderUploadData{

    }

    /**
     * Single-method callback that hands a loaded value back to the caller.
     */
    public interface OnDataCallBack<T> {
        void onDataLoaded(T data);
    }

    /**
     * Receives true when the server accepted a Google purchase upload, false otherwise.
     */
    public interface OnGmResultListener {
        void onResult(boolean isSuccess);
    }

    /**
     * Result of a restore request, filled by recoverOrderData; fields absent from the reply hold
     * empty strings. dataMD5 is the MD5 hex of the decoded reply text, so identical replies give
     * identical values.
     */
    public static final class OrderRecoverData {

        String dataMD5;
        String productid;
        String username;
        String devicesn;

        /**
         * Created empty here, so getOrderContents never returns null, even when the reply has no
         * servicecontents array.
         */
        List<OrderContentData> orderContentDatas = new ArrayList<OrderContentData>();

        public OrderRecoverData() {
        }

        public String getDataMD5() {
            return dataMD5;
        }

        public List<OrderContentData> getOrderContents() {
            return orderContentDatas;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("OrderRecoverData [dataMD5=");
            builder.append(dataMD5);
            builder.append(", productid=");
            builder.append(productid);
            builder.append(", username=");
            builder.append(username);
            builder.append(", devicesn=");
            builder.append(devicesn);
            builder.append(", orderContentDatas=");
            for (OrderContentData d : orderContentDatas) {
                builder.append("{");
                builder.append(d.toString());
                builder.append("},");
            }
            builder.append("]");

            return builder.toString();
        }
    }

    /**
     * One restored order entry from the servicecontents array; missing keys become empty strings,
     * and a missing order time becomes 0.
     */
    public static final class OrderContentData {

        String id;
        String orderSn;
        String serverId;
        String serviceType;
        String importType;
        long orderTime; // 结果从服务器返回的是秒，要转换成毫秒
        String productName;
        String productContent;
        /**
         * Parsed from the entry's servicecontent text by
         * MMCPayController.ServiceContent.parseServiceContent.
         */
        MMCPayController.ServiceContent serviceContent;

        public OrderContentData() {
        }

        public String getImportType() {
            return importType;
        }

        public long getOrderTime() {
            return orderTime;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public String getServerId() {
            return serverId;
        }

        public MMCPayController.ServiceContent getServiceContent() {
            return serviceContent;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("OrderContentData [id=");
            builder.append(id);
            builder.append(", ordersn=");
            builder.append(orderSn);
            builder.append(", serverid=");
            builder.append(serverId);
            builder.append(", serviceType=");
            builder.append(serviceType);
            builder.append(", importType=");
            builder.append(importType);
            builder.append(", orderTime=");
            builder.append(orderTime);
            builder.append(", serviceContent=");
            builder.append(serviceContent);
            builder.append("]");
            return builder.toString();
        }

    }

    /**
     * Status and content of one server reply. isSuccess treats only status 1 as success, and 0 is
     * what parseResponse and emptyData use for local failures.
     */
    public static class BaseData {
        private String content;
        private int status;

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public boolean isSuccess() {
            return status == 1;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("BaseData [status=");
            builder.append(status);
            builder.append(", content=");
            builder.append(content);
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * 设置订单请求结果。
     */
    public void setStatus(int status) {
        // Records the outcome code described at the status field; requestOrderFromServer sets it
        // on every exit.
        this.status = status;
    }

    /**
     * Blocks on a network call, so it must run off the main thread, as recoverOrderAsync arranges.
     * Returns null when requestOrderFromServer gives null or empty text. A JSON error after that
     * point still returns recoverData with whatever was filled before it. A reply without
     * servicecontents returns with an empty list.
     */
    public OrderRecoverData recoverOrderData(String username, String password, String deviceSn, String productId, String channel) {
        String resultData = requestOrderFromServer(username, password, deviceSn, productId, channel);
        if (TextUtils.isEmpty(resultData)) {
            return null;
        }

        OrderRecoverData recoverData = new OrderRecoverData();
        // Hashed before parsing, so the digest covers the whole decoded text, including fields not
        // read below.
        recoverData.dataMD5 = PayMD5.md5HexOfString(resultData);

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(resultData);
            recoverData.devicesn = jsonObject.optString("devicesn");
            recoverData.productid = jsonObject.optString("productid");
            recoverData.username = jsonObject.optString("username");

            JSONArray jsonArray = jsonObject.optJSONArray("servicecontents");
            if (jsonArray == null) {
                return recoverData;
            }

            for (int i = 0, icount = jsonArray.length(); i < icount; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                OrderContentData contentData = new OrderContentData();
                contentData.id = jsonObj.optString("id");
                contentData.serverId = jsonObj.optString("serverid");
                contentData.serviceType = jsonObj.optString("servicetype");
                contentData.importType = jsonObj.optString("importtype");
                // optLong yields 0 for a missing value, so a missing time stays 0; a value of 60
                // becomes 60000.
                contentData.orderTime = jsonObj.optLong("ordertime") * 1000;
                contentData.orderSn = jsonObj.optString("ordersn");
                contentData.productName = jsonObj.optString("productname");
                contentData.productContent = jsonObj.optString("productcontent");
                contentData.serviceContent = MMCPayController.ServiceContent.parseServiceContent(jsonObj.optString("servicecontent"));
                recoverData.orderContentDatas.add(contentData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return recoverData;
    }

    /**
     * Asks the restore URL for a user's orders and returns the decoded order text, or null.
     * username and password are sent only when non-empty. The reply's content must itself be JSON
     * holding content and sign. sign is checked against content, then content is Base64-decoded as
     * UTF-8 and returned. Each exit records an outcome code through setStatus.
     */
    public String requestOrderFromServer(String username, String password, String deviceSn, String productId,
                                         String channel) {

        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(username)) {
                json.put("username", username);
            }
            if (!TextUtils.isEmpty(password)) {
                json.put("password", password);
            }
            json.put("devicesn", deviceSn);
            json.put("productid", productId);
            json.put("terminaltype", "1");
            json.put("channel", channel);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The click is reported before the request, so it is counted whatever the outcome.
        UmengKey.reportRestoreOrderClick(context);

        String url = MMCKeyUtil.getRestoreOrderUrl();
        HttpRequest request = buildRequest(json.toString(), url);


        // Sent synchronously: the calling thread waits for the reply, which is why
        // recoverOrderAsync and FetchOrderAsync call this in the background.
        String response = MMCHttpClient.getInstance(context).sendRequestSync(request, null);

        BaseData data;

        // parseResponse makes the same empty check itself, so either route gives status 0 with
        // "Empty Error!".
        if (TextUtils.isEmpty(response)) {
            data = emptyData();
        } else {
            data = parseResponse(response);
        }

        if (data.isSuccess()) {
            UmengKey.reportRestoreOrderSuccess(context);

            try {
                // On success the content is a second JSON layer: its content is the Base64 order
                // text, and its sign covers that text.
                JSONObject params = new JSONObject(data.getContent());
                String content = params.getString("content");
                String signContent = params.getString("sign");
                if (!MMCKeyUtil.verify(content, signContent)) {
                    L.warn(TAG, "[Pay] verify error!" + data.getContent());
                    setStatus(-2);
                    return null;
                }

                byte[] results = PayBase64.decode(content);
                String result = new String(results, "UTF-8");

                setStatus(0);
                return result;
            } catch (Exception e) {
                L.error(TAG, "解析服务器返回的订单信息失败", e);
            }

            // Reached only when an exception was thrown above, for example a missing key or bad
            // Base64.
            setStatus(-3);
            return null;
        } else {
            UmengKey.reportRestoreOrderFailed(context);

            // The marker text from emptyData separates an empty or failed transport (-1) from a
            // reply the server or parser rejected (-4).
            if ("Empty Error!".equals(data.getContent())) {
                setStatus(-1);
            } else {
                setStatus(-4);
            }

            return null;
        }
    }

    /**
     * 上传Google支付订单
     *
     * @param orderId
     * @param responseCode
     */
    public void uploadGooglePurchase(String orderId, int responseCode, String purchaseData, final String purchaseSignature, String promoCode, final OnGmResultListener onGmResultListener) {
        // Log text built step by step and sent as one event once the server answers.
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("支付成功，开始发送Google订单到后台===>");
        String mPurchaseData = purchaseData;

        try {
            JSONObject jsonObject = new JSONObject(purchaseData);
            // If purchaseData is JSON whose developerPayload parses into a GooglePayExtra, the
            // payload is replaced by that extra's order id before upload; otherwise purchaseData
            // goes unchanged. A JSON error here is printed and the original text kept.
            GooglePayExtra extra = GooglePayExtra.fromJson(jsonObject.getString("developerPayload"));
            if (extra != null) {
                jsonObject.put("developerPayload", extra.getOrderId());
                mPurchaseData = jsonObject.toString();
            }
            logBuilder.append("===>" + "订单号:" + jsonObject.getString("developerPayload"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject json = new JSONObject();
        try {
            // The purchase text is Base64-encoded from default-charset bytes; requestOrderStatus
            // then encodes and signs the whole JSON again.
            json.put("INAPP_PURCHASE_DATA", PayBase64.encode(mPurchaseData.getBytes()));
            json.put("INAPP_DATA_SIGNATURE", purchaseSignature);
            json.put("RESPONSE_CODE", responseCode);

            if (!TextUtils.isEmpty(promoCode)) {
                json.put("promocode", promoCode);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String requestContent = json.toString();

        // orderId is sent as a separate order_id parameter beside the signed content.
        requestOrderStatus(orderId, requestContent, MMCKeyUtil.getGmOrderUrl(), new OnDataCallBack<BaseData>() {

            @Override
            public void onDataLoaded(BaseData data) {
                // On success only the listener and the log event fire; nothing is queued.
                if (data.isSuccess()) {
                    logBuilder.append("===>" + "改变订单状态成功");
                    UmengKey.reportGmPaySendOrderFlow(context, logBuilder.toString());
                    if (onGmResultListener != null) {
                        onGmResultListener.onResult(true);
                    }
                    String tag = TAG;
                } else {
                    logBuilder.append("===>" + "改变订单状态失败");
                    UmengKey.reportGmPaySendOrderFlow(context, logBuilder.toString());
                    // The listener hears false before the upload is queued, so it does not wait
                    // for the background resend.
                    if (onGmResultListener != null) {
                        onGmResultListener.onResult(false);
                    }
                    // 交给后台上传
                    HashMap<String, String> map = new HashMap<String, String>();
                    String appKey = MMCKeyUtil.getAppKey();
                    String content = PayBase64.encode(requestContent.getBytes());
                    String sign = MMCKeyUtil.sign(content);
                    map.put("appkey", appKey);
                    map.put("content", content);
                    map.put("sign", sign);
                    map.put("order_id", orderId);

                    OrderTask order = new OrderTask(MMCKeyUtil.getGmOrderUrl(), "post", map);
                    orderUpload.addTask(order);
                    // 打开上传服务
                    SaveOrderService.start(context);
                }
            }
        });
    }

}
