/*
 * Builds and sends the signed HTTP calls of a payment client: orders, records, coupons, pay
 * channels, installations, account binding, invoices and in-app purchase checks. Many endpoints
 * come as a pair. A static builder returns an unexecuted request already carrying its URL, auth
 * headers, common headers and encrypted parameters, and a wrapper executes it and reduces the
 * response to one value for an OnDataCallBack, usually null, false or -1 on failure. All requests
 * take their host, scheme and HMAC credentials from the same static fields, so setHmacUsername and
 * setHmacSecret must run before the first request or buildAuthHeaders throws. Installation ids are
 * cached through SPUtils together with the app version name and reused by order creation and
 * account binding.
 */
package com.talvavan.pay.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.ToastUtil;
import com.talvavan.pay.bean.GooglePayUploadBean;
import com.talvavan.pay.model.CalraVioAdjustPriceModel;
import com.talvavan.pay.model.CouponDataModel;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayChannelModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;
import com.talvavan.pay.model.RecordModel;
import com.talvavan.pay.model.ResultModel;
import com.talvavan.pay.model.UpLoadRecordModel;
import com.talvavan.pay.model.UploadOrderModel;
import com.talvavan.pay.oversea.listener.InvoiceCheckListener;
import com.talvavan.pay.oversea.listener.InvoiceUploadListener;
import com.lzy.okgo.MMCHttp;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.HttpErrorUtil;
import com.lzy.okgo.utils.MMCHostManage;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

import oms.mmc.encryption.Base64;
import oms.mmc.tools.Umeng;
import oms.mmc.util.DeviceIDUtil;
import oms.mmc.util.JsonUtils;
import oms.mmc.util.L;
import oms.mmc.util.LtvUtil;
import oms.mmc.util.MMCUtil;
import oms.mmc.util.PackageUtil;
import oms.mmc.util.SPUtils;
import oms.mmc.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class works as a namespace and its configuration fields are
 * shared by every caller in the process; changing them affects each request built afterwards.
 */
public class PayRequest {

    /**
     * Read each time a host or URL is built. When true, getHost returns the sandbox host and
     * buildUrlWithHost switches the scheme to http. Requests already built keep the URL and
     * headers they were given.
     */
    private static boolean sandbox_open = false;

    /**
     * Both credentials start null and are set only through setHmacUsername and setHmacSecret.
     * buildAuthHeaders refuses to build any request while either of them is empty.
     */
    private static String hmacUsername;
    private static String hmacSecret;
    private static String sandBoxHost = "sandbox-api.pay-service.example";
    private static String host = "api.pay-service.example";

    /**
     * Resolved lazily by the first buildCommonHeaders call and then kept for the life of the
     * process, because it is looked up again only while it is still empty.
     */
    private static String marketId = null;

    /**
     * Sends a signed GET with the order id and judges the outcome by the JSON body, not by the
     * HTTP status: a body code of 200 calls onSuccess, and any other code calls onError with a
     * fixed message. The host is read once, so the URL and the signed Host header name the same
     * server even if the sandbox flag changes in between.
     */
    public static void checkInvoice(final Context context, String order_id, final InvoiceCheckListener invoiceCheckListener){
        String host = getHost();
        GetRequest<String> request = MMCHttp.get(buildUrlWithHost("/order_oversea/invoice/check", host));
        request.headers(PayRequest.buildAuthHeaders(host, request.getMethod().toString(), "/order_oversea/invoice/check"));
        request.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("order_id", order_id);
        request.params(EncryptionUtil.encryptParams(params, true));
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                okhttp3.Response raw = response.getRawResponse();
                // Only failures that carry a raw response reach the listener. When getRawResponse
                // is null, the error ends after the superclass handling and the listener hears
                // nothing.
                if(invoiceCheckListener!=null&&raw!=null){
                    ResponseBody responseBody = raw.body();
                    invoiceCheckListener.onError(responseBody.source().toString());
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                JSONObject object = JsonUtils.toJsonObject(result);
                // optInt yields 0 when code is missing or not numeric, so such bodies also go to
                // onError.
                int code = object.optInt("code");
                if(code==200){
                    if(invoiceCheckListener!=null){
                        invoiceCheckListener.onSuccess();
                    }
                }else{
                    if(invoiceCheckListener!=null){
                        invoiceCheckListener.onError("失败");
                    }
                }

            }
        });

    }


    /**
     * Builds and executes an in-app charge in one step. appId goes out as type and channel as
     * channel_id, and the caller's StringCallback gets the raw response unchanged. No tag is set
     * on this request.
     */
    public static void postIapCharge(final Context context, String appId, String channel, String orderId, final StringCallback stringCallback) {
        String host = getHost();
        PostRequest<String> postRequest = MMCHttp.post(buildUrlWithHost("/order_app/iap/charge", host));
        postRequest.headers(PayRequest.buildAuthHeaders(host, postRequest.getMethod().toString(), "/order_app/iap/charge"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("type", appId);
        params.put("order_id", orderId);
        params.put("channel_id", channel);
        postRequest.params(EncryptionUtil.encryptParams(params, true));
        postRequest.execute(stringCallback);
    }


    /**
     * 获取历史订单列表信息
     *
     * @param deviceSn   硬件标识
     * @param userId     用户ID
     * @param module     订单模块，例如：six,wish等
     * @param status     订单状态
     * @param productIds 获取对应商品的信息
     */
    public static <T> GetRequest<T> getOrders(Context context, String tag, String deviceSn, String userId, String module, String modules, String moduleIds, String[] status, String[] productIds, int page, int per_page) {

        // Builds, but does not execute, a signed GET for one page of orders. Null or empty string
        // filters are left out, while page and per_page are always sent.
        String router = "/order_app/orders";
        GetRequest<T> t = MMCHttp.get(buildUrl(router));
        t.tag(tag);
        String method = t.getMethod().toString();
        t.headers(PayRequest.buildAuthHeaders(getHost(), method, router));
        t.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(deviceSn)) {
            params.put("device_sn", deviceSn);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(module)) {
            params.put("module", module);
        }
        if (!TextUtils.isEmpty(modules)) {
            params.put("modules", modules);
        }
        if (!TextUtils.isEmpty(moduleIds)) {
            params.put("module_ids", moduleIds);
        }
        // A non-null status array is joined with commas, so {"paid","unpaid"} becomes
        // "paid,unpaid". The trailing comma is removed only when something was appended, so an
        // empty array still sends status as an empty string, while a null array omits the
        // parameter.
        if (status != null) {
            StringBuilder statusBuilder = new StringBuilder();
            for (String i : status) {
                statusBuilder.append(i);
                statusBuilder.append(",");
            }
            if (statusBuilder.length() > 0) {
                statusBuilder.deleteCharAt(statusBuilder.length() - 1);
            }
            params.put("status", statusBuilder.toString());
        }

        // Product ids are joined the same way and sent under product_id. The builder variable
        // reuses the name from the status block but is a new StringBuilder.
        if (productIds != null) {
            StringBuilder statusBuilder = new StringBuilder();
            for (String i : productIds) {
                statusBuilder.append(i);
                statusBuilder.append(",");
            }
            if (statusBuilder.length() > 0) {
                statusBuilder.deleteCharAt(statusBuilder.length() - 1);
            }
            params.put("product_id", statusBuilder.toString());
        }
        params.put("page", page);
        params.put("per_page", per_page);
        t.params(EncryptionUtil.encryptParams(params, true));
        return t;

    }

    /**
     * 获取历史订单列表信息
     *
     * @param deviceSn   硬件标识
     * @param userId     用户ID
     * @param module     订单模块，例如：six,wish等
     * @param status     订单状态
     * @param productIds 获取对应商品的信息
     */
    public static <T> GetRequest<T> getOrders(Context context, String tag, String deviceSn, String userId, String module, String[] status, String[] productIds, int page, int per_page) {
        // Shorter overload that passes null for modules and moduleIds, so neither of those
        // parameters is ever sent from this path.
        return getOrders(context, tag, deviceSn, userId, module, null, null, status, productIds, page, per_page);
    }

    /**
     * 获取所有的与支付有关的信息
     */
    public static <T> GetRequest<T> getPayChannels(Context context, String tag, String appId) {
        // The app id is part of the path and is therefore included in the signed request line. No
        // query parameters are added, so nothing here goes through encryptParams.
        String router = "/order_app/apps/" + appId + "/channels";
        GetRequest<T> t = MMCHttp.get(buildUrl(router));
        t.tag(tag);
        String method = t.getMethod().toString();
        t.headers(PayRequest.buildAuthHeaders(getHost(), method, router));
        t.headers(PayRequest.buildCommonHeaders(context));
        return t;
    }

    /**
     * 获取所有的与支付有关的信息
     */
    public static void getPayChannels(final Context context, String tag, String appId, final OnDataCallBack<ResultModel<PayChannelModel>> back) {
        // Both success and error pass response.body() to the callback, so on error the callback
        // may receive null or a partly filled model and has to check the value itself.
        final GetRequest<ResultModel<PayChannelModel>> request = getPayChannels(context, tag, appId);
        request.execute(new ModelCallback<ResultModel<PayChannelModel>>() {
            @Override
            public void onError(Response<ResultModel<PayChannelModel>> response) {
                // When PayHelper.isContextGone reports the Context as gone, the result is dropped
                // and neither the callback nor the error log runs. The wrappers below use the same
                // guard.
                if (PayHelper.isContextGone(context)) return;
                if (back != null) {
                    back.onData(response.body());
                }
                logRequestError(context, request, response);
            }

            @Override
            public void onSuccess(Response<ResultModel<PayChannelModel>> response) {
                if (PayHelper.isContextGone(context)) return;
                if (back != null) {
                    back.onData(response.body());
                }
            }
        });
    }

    /**
     * 获取paypal付款之后的结果
     */
    public static <T> GetRequest<T> getPaypalChargeResult(Context context, String tag, String channelId, String orderId, String paypalOrder) {
        // Builds a signed GET that asks whether an external order was paid. retryCount(2) lets the
        // HTTP library repeat the call up to two more times after a failure before the callback
        // sees an error.
        String host = getHost();
        GetRequest<T> t = MMCHttp.get(buildUrlWithHost("/order_app/pay/paypal/charge/result", host));
        t.tag(tag);
        t.headers(PayRequest.buildAuthHeaders(host, t.getMethod().toString(), "/order_app/pay/paypal/charge/result"));
        t.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("channel_id", channelId);
        params.put("order_id", orderId);
        params.put("paypal_order", paypalOrder);
        t.params(EncryptionUtil.encryptParams(params, true));
        t.retryCount(2);
        return t;
    }


    /**
     * 获得对应商品ID对应的价格信息
     */
    public static <T> GetRequest<T> getProductPrice(Context context, String tag, String products, String priceProductId, String price) {
        // products is used as a path segment exactly as given, so a hyphen-joined list such as
        // "101-102" is signed and requested as /order_app/products/101-102.
        String router = "/order_app/products/" + products;
        GetRequest<T> t = MMCHttp.get(buildUrl(router));
        HttpParams params = new HttpParams();
        // The price pair is sent only when both values are non-empty. If only one of them is
        // given, neither is sent.
        if (!TextUtils.isEmpty(priceProductId) && !TextUtils.isEmpty(price)) {
            params.put("price_product_id", priceProductId);
            params.put("price_type", price);
        }
        t.params(EncryptionUtil.encryptParams(params, true));
        t.tag(tag);
        String method = t.getMethod().toString();
        t.headers(PayRequest.buildAuthHeaders(getHost(), method, router));
        t.headers(PayRequest.buildCommonHeaders(context));

        return t;
    }

    /**
     * 获得支付参数中商品对应的价格信息
     */
    public static void getPayPoint(final Context context, String tag, PayParams payParams, final OnDataCallBack<PayPointModel> callback) {
        // Parses the product JSON held by payParams, joins the product ids with hyphens and asks
        // getProductPrice for their prices. The PayPointModel body is passed on after both success
        // and error.
        Type type = new TypeToken<List<PayParams.Products>>() {
        }.getType();
        // If this parse yields null, the size call in the loop throws a NullPointerException
        // before any request is built, so payParams must carry a product string that parses to a
        // list.
        List<PayParams.Products> productsList = (List<PayParams.Products>) GsonUtils.fromJson(payParams.getProductString(), type);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < productsList.size(); i++) {
            PayParams.Products products = productsList.get(i);
            // The separator goes before every id except the first, so ids 101, 102 and 103 become
            // "101-102-103" with no leading or trailing hyphen.
            if (i != 0) {
                builder.append("-");
            }
            builder.append(products.getId());
        }
        final GetRequest<PayPointModel> request = getProductPrice(context, tag, builder.toString(), payParams.getPriceProductId(), payParams.getPriceType());
        request.execute(new ModelCallback<PayPointModel>() {
            @Override
            public void onError(Response<PayPointModel> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callback != null) {
                    callback.onData(response.body());
                    // The empty-body event is logged only when a callback is present, while
                    // logRequestError below runs whether or not a callback is present.
                    logEmptyResponse(context, false, request, response);
                }
                logRequestError(context, request, response);
            }

            @Override
            public void onSuccess(Response<PayPointModel> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callback != null) {
                    callback.onData(response.body());
                    logEmptyResponse(context, true, request, response);
                }
            }
        });
    }

    /**
     * 获取商品列表
     */
    public static void getGoods(Context context, String tag, StringCallback stringCallback) {
        // Same request as getGoodsWithCache with caching turned off.
        getGoodsWithCache(context, tag, stringCallback, false);
    }

    /**
     * 获取商品列表
     *
     * @param needCache      是否需要缓存
     */
    public static void getGoodsWithCache(Context context, String tag, StringCallback stringCallback, boolean needCache) {
        GetRequest<String> getRequest = MMCHttp.get(buildUrl("/order_app/goods"));
        getRequest.tag(tag);
        String method = getRequest.getMethod().toString();
        getRequest.headers(PayRequest.buildAuthHeaders(getHost(), method, "/order_app/goods"));
        getRequest.headers(PayRequest.buildCommonHeaders(context));
        // With caching on, an existing cached response is used and the network is hit only when
        // there is none. The entry lives 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours.
        if (needCache) {
            getRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
            getRequest.cacheTime(2 * 60 * 60 * 1000);
        }
        getRequest.execute(stringCallback);
    }

    /**
     * 创建历史订单
     */
    public static void createRecord(final Context context, String tag, String deviceSn, String userId, String entityName, RecordModel model, final OnDataCallBack<String> callback) {
        // Creates a record from a RecordModel and delivers only the new record's id string from
        // the JSON body. An error shows a toast with the message HttpErrorUtil extracts and
        // delivers null. A body without an id field also delivers null.
        final PostRequest<String> request = buildRecordRequest(context, tag, deviceSn, userId, entityName, model);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                HttpErrorUtil.ErrorInfo errorInfo = HttpErrorUtil.parseError(response);
                ToastUtil.showTextToast(context, errorInfo.getMessage());
                if (callback != null) {
                    callback.onData(null);
                }
                logRequestError(context, request, response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                // With no callback there is nowhere to send the id, so parsing is skipped
                // entirely.
                if (PayHelper.isContextGone(context) || callback == null) return;

                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String id = jsonObject.getString("id");
                    callback.onData(id);
                } catch (Exception e) {
                    callback.onData(null);
                }
            }
        });
    }


    /**
     * The whole model is serialized to JSON as attributes. Selected extension and group fields are
     * also copied out as separate top-level parameters when they are non-empty. model must be
     * non-null, because its getters are called without a check.
     */
    public static <T> PostRequest<T> buildRecordRequest(Context context, String tag, String deviceSn, String userId, String entityName, RecordModel model) {
        PostRequest<T> postRequest = MMCHttp.post(buildUrl("/order_app/records"));
        postRequest.tag(tag);
        String method = postRequest.getMethod().toString();
        postRequest.headers(PayRequest.buildAuthHeaders(getHost(), method, "/order_app/records"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(deviceSn)) {
            params.put("device_sn", deviceSn);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        params.put("entity_name", entityName);
        // The record fields therefore travel twice when they are present: once inside the
        // attributes JSON and once as their own parameter, for example the remarks string.
        params.put("attributes", GsonUtils.toJson(model));
        if (model.getExtension() != null) {
            String remarks = model.getExtension().getRemarks();
            if (!TextUtils.isEmpty(remarks)) {
                params.put("remarks", remarks);
            }
            String appRegionId = model.getExtension().getAppRegionId();
            if (!TextUtils.isEmpty(appRegionId)) {
                params.put("app_region_id", appRegionId);
            }
            String products = model.getExtension().getProducesJsonStr();
            if (!TextUtils.isEmpty(products)) {
                params.put("products", products);
            }
        }

        if (model.getGroupInfo() != null) {
            String group_id = model.getGroupInfo().getGroupId();
            if (!TextUtils.isEmpty(group_id)) {
                params.put("group_id", group_id);
            }
        }
        postRequest.params(EncryptionUtil.encryptParams(params, true));
        return postRequest;
    }

    /**
     * 获取历史订单信息
     *
     * @param deviceSn       硬件标识
     * @param multipleDevice 表示是否属于多设备
     * @param userId         用户ID
     */
    public static <T> GetRequest<T> getRecords(Context context, String tag, String deviceSn, String multipleDevice, String userId, String module, String entityName, String orderType, int page, int size) {

        // entity_name, order_type, page and per_page are always sent, even when entityName or
        // orderType is null. The other filters are sent only when non-empty. getNew and getNewAsc
        // execute this builder.
        String router = "/order_app/records";
        GetRequest<T> getRequest = MMCHttp.get(buildUrl(router));

        getRequest.tag(tag);
        String method = getRequest.getMethod().toString();
        getRequest.headers(PayRequest.buildAuthHeaders(getHost(), method, router));
        getRequest.headers(PayRequest.buildCommonHeaders(context));


        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(deviceSn)) {
            params.put("device_sn", deviceSn);
        }
        if (!TextUtils.isEmpty(multipleDevice)) {
            params.put("multiple_device", multipleDevice);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        if (!TextUtils.isEmpty(module)) {
            params.put("module", module);
        }
        params.put("entity_name", entityName);
        params.put("order_type", orderType);
        params.put("page", page);
        params.put("per_page", size);
        getRequest.params(EncryptionUtil.encryptParams(params, true));
        return getRequest;

    }

    /**
     * 删除历史订单信息
     *
     * @param recordId 订单ID
     * @param deviceSn 设备号
     * @param userId   用户ID
     */
    public static <T> DeleteRequest<T> buildDeleteRecordRequest(Context context, String tag, String recordId, String deviceSn, String userId) {
        // recordId forms the last path segment and is signed with it. Device and user ids travel
        // as encrypted parameters only when non-empty, so a call with both empty sends an empty
        // parameter set.
        String router = "/order_app/records/" + recordId;
        DeleteRequest<T> deleteRequest = MMCHttp.delete(buildUrl(router));
        deleteRequest.tag(tag);
        String method = deleteRequest.getMethod().toString();
        deleteRequest.headers(PayRequest.buildAuthHeaders(getHost(), method, router));
        deleteRequest.headers(PayRequest.buildCommonHeaders(context));

        HttpParams params = new HttpParams();


        if (!TextUtils.isEmpty(deviceSn)) {
            params.put("device_sn", deviceSn);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        deleteRequest.params(EncryptionUtil.encryptParams(params, true));
        return deleteRequest;

    }

    /**
     * 删除历史订单信息
     *
     * @param recordId 订单ID
     * @param deviceSn 设备号
     * @param userId   用户ID
     */
    public static void deleteRecord(final Context context, String tag, String recordId, String deviceSn, String userId, final OnDataCallBack<Integer> callBack) {
        // Delivers the server's deleted count, or -1 when the request fails or the body has no
        // integer deleted field. Callers can therefore tell a failure (-1) apart from a successful
        // response that deleted nothing (0).
        final DeleteRequest<String> request = buildDeleteRecordRequest(context, tag, recordId, deviceSn, userId);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callBack != null) {
                    callBack.onData(-1);
                }
                logRequestError(context, request, response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isContextGone(context) || callBack == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    int deleted = jsonObject.getInt("deleted");
                    callBack.onData(deleted);
                } catch (Exception e) {
                    callBack.onData(-1);
                }
            }
        });
    }


    /**
     * 验证华为购买结果
     */
    public static void verifyHuaweiPurchase(final Context context,
                                            final String certificate,
                                            final String channelId,
                                            final String orderId,
                                            final String paymentId,
                                            final String tradeSn,
                                            final String iapString,
                                            StringCallback callback) {
        // Posts the purchase proof for checking by the server. tradeSn goes out as out_trade_sn
        // and iapString as iap, and the caller's StringCallback receives the raw response. No tag
        // is set.
        String host = getHost();
        PostRequest<String> postRequest = MMCHttp.post(buildUrlWithHost("/order_app/iap/huawei", host));
        postRequest.headers(PayRequest.buildAuthHeaders(host, postRequest.getMethod().toString(), "/order_app/iap/huawei"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("certificate", certificate);
        params.put("channel_id", channelId);
        params.put("order_id", orderId);
        params.put("payment_id", paymentId);
        params.put("out_trade_sn", tradeSn);
        params.put("iap", iapString);

        postRequest.params(EncryptionUtil.encryptParams(params, true));
        postRequest.execute(callback);
    }


    /**
     * 创建详细的上报订单
     */
    public static <T> PostRequest<T> buildUploadOrdersRequest(Context context, String tag, List<UploadOrderModel> orders) {
        // The entire order list is serialized into one JSON string under orders, so the server
        // receives a single parameter rather than one parameter per order.
        PostRequest<T> postRequest = MMCHttp.post(buildUrl("/order_app/orders/upload"));
        postRequest.tag(tag);
        String method = postRequest.getMethod().toString();
        postRequest.headers(PayRequest.buildAuthHeaders(getHost(), method, "/order_app/orders/upload"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();

        params.put("orders", GsonUtils.toJson(orders));
        postRequest.params(EncryptionUtil.encryptParams(params, true));
        return postRequest;
    }


    /**
     * 上报订单，回调返回jobs
     */
    public static void uploadOrders(final Context context, String tag, List<UploadOrderModel> orders, final OnDataCallBack<String> callback) {
        // Delivers the jobs field of the response body as a string. Errors, and bodies that are
        // not JSON or lack jobs, deliver null.
        final PostRequest<String> request = buildUploadOrdersRequest(context, tag, orders);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callback != null) {
                    callback.onData(null);
                }
                logRequestError(context, request, response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isContextGone(context) || callback == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String jobs = jsonObject.getString("jobs");
                    callback.onData(jobs);
                } catch (Exception e) {
                    callback.onData(null);
                }
            }
        });
    }

    /**
     * 上传历史记录
     */
    public static <T> PostRequest<T> buildUploadRecordsRequest(Context context, String tag, String deviceSn, String userId, List<UpLoadRecordModel> records) {
        // Device and user ids are optional here, while the record list is always sent, serialized
        // to one JSON string under records.
        PostRequest<T> postRequest = MMCHttp.post(buildUrl("/order_app/records/upload"));
        postRequest.tag(tag);
        String method = postRequest.getMethod().toString();
        postRequest.headers(PayRequest.buildAuthHeaders(getHost(), method, "/order_app/records/upload"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(deviceSn)) {
            params.put("device_sn", deviceSn);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        params.put("records", GsonUtils.toJson(records));
        postRequest.params(EncryptionUtil.encryptParams(params, true));
        return postRequest;
    }

    /**
     * Reports a failed payment with the order id, thirdSn sent as third_sn, and a type. The
     * caller's callback receives the raw response, and the request carries no tag.
     */
    public static void reportPayFailed(Context context, String type, String orderId, String thirdSn, StringCallback stringCallback) {
        String host = getHost();
        PostRequest<String> postRequest = MMCHttp.post(buildUrlWithHost("/order_app/pay/failed/report", host));
        postRequest.headers(PayRequest.buildAuthHeaders(host, postRequest.getMethod().toString(), "/order_app/pay/failed/report"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("order_id", orderId);
        params.put("third_sn", thirdSn);
        params.put("type", type);
        postRequest.params(EncryptionUtil.encryptParams(params, true));
        postRequest.execute(stringCallback);

    }

    /**
     * 获取支付信息
     */
    public static void getPayCharge(final Context context, String tag, String orderId, String channelId, String module, final OnDataCallBack<String> callback) {

        // Executes buildPayChargeRequest and passes the raw body string on, or null on error.
        // callback is dereferenced without a null check, so callers must pass one.
        final GetRequest<String> request = buildPayChargeRequest(context, tag, orderId, channelId, module);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                callback.onData(null);
                logRequestError(context, request, response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                callback.onData(response.body());
            }
        });
    }

    /**
     * 获取支付信息
     */
    public static <T> GetRequest<T> buildPayChargeRequest(Context context, String tag, String orderId, String channelId, String module) {
        String host = getHost();
        // app_id is a fixed value in the code rather than an argument. The order id, channel id
        // and module come from the arguments unchanged.
        GetRequest<T> request = MMCHttp.get(buildUrlWithHost("/order_app/pay/charge", host));
        request.tag(tag);
        request.headers(PayRequest.buildAuthHeaders(host, request.getMethod().toString(), "/order_app/pay/charge"));
        request.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("order_id", orderId);
        params.put("channel_id", channelId);
        params.put("app_id", "30");
        params.put("module", module);
        request.params(EncryptionUtil.encryptParams(params, true));
        return request;
    }

    public static void applyInvoice(final Context context,final String orderId,final String state,final String type,String name,String email,
            String phone,String address,String invoice_header,String number, final InvoiceUploadListener invoiceUploadListener){
        // Order id, state and type are always sent, and the contact and header fields only when
        // they are non-empty. The outcome is judged by the code field of the JSON body, not by the
        // HTTP status.
        String host = getHost();
        PostRequest<String> postRequest = MMCHttp.post(buildUrlWithHost("/order_oversea/invoice/apply", host));
        postRequest.headers(PayRequest.buildAuthHeaders(host, postRequest.getMethod().toString(), "/order_oversea/invoice/apply"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("order_id", orderId);
        params.put("state", state);
        params.put("type", type);
        if(!TextUtils.isEmpty(name)){
            params.put("name", name);
        }
        if(!TextUtils.isEmpty(email)){
            params.put("email", email);
        }
        if(!TextUtils.isEmpty(phone)){
            params.put("phone", phone);
        }
        if(!TextUtils.isEmpty(address)){
            params.put("address", address);
        }
        if(!TextUtils.isEmpty(invoice_header)){
            params.put("invoice_header", invoice_header);
        }
        if(!TextUtils.isEmpty(number)){
            params.put("number", number);
        }
        postRequest.params(EncryptionUtil.encryptParams(params, true));
        postRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                okhttp3.Response raw = response.getRawResponse();
                if(invoiceUploadListener!=null&&raw!=null){
                    ResponseBody responseBody = raw.body();
                    invoiceUploadListener.onError(responseBody.source().toString());
                }

            }


            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try{
                    JSONObject jb = JsonUtils.toJsonObject(result);
                    // A missing "data" object throws and is reported as "请求失败". A code other than
                    // 200 with data present is also reported as "请求失败".
                    JSONObject data = jb.getJSONObject("data");
                    String url = data.optString("url");
                    int code = jb.optInt("code");
                    // With code 200, a missing or empty url still counts as success and calls
                    // onSuccess with an empty string, so the listener cannot rely on a usable url.
                    if(code==200&&invoiceUploadListener!=null){
                        if(!TextUtils.isEmpty(url)){
                            invoiceUploadListener.onSuccess(url);

                        }else{
                            invoiceUploadListener.onSuccess("");
                        }

                    }else if(code!=200&&invoiceUploadListener!=null){
                        invoiceUploadListener.onError("请求失败");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if(invoiceUploadListener!=null){
                        invoiceUploadListener.onError("请求失败");
                    }

                }
            }
        });

    }

    public static void getServiceLinkImage(final Context context, String tag, final OnDataCallBack<String> callBack) {
        // Fetches the page list of type service_link and delivers the image of its first item.
        // Cached and network responses are parsed the same way through parseServiceLinkImage.
        GetRequest<String> request = buildServiceLinkRequest(context, tag);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callBack != null) {
                    callBack.onData(null);
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                parseServiceLinkImage(data);
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                String data = response.body();
                parseServiceLinkImage(data);
            }

            // Leaves image null unless the body has a non-empty list array whose first object has
            // an image value. Any JSON error is swallowed and null is delivered, so callers see
            // null both when there is no image and when the body is bad.
            private void parseServiceLinkImage(String data) {
                if (PayHelper.isContextGone(context)) return;
                String image = null;
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        image = jsonObject1.getString("image");
                    }
                } catch (Exception e) {
                }
                if (callBack != null) {
                    callBack.onData(image);
                }
            }
        });
    }

    public static <T> GetRequest<T> buildServiceLinkRequest(Context context, String tag) {
        // Every call shares one cache entry under the fixed cache key, whatever tag is given.
        // cacheTime is 1000 ms, so a cached copy counts as fresh for only one second. The
        // PayUrlCachePolicy is built from this same request and handles how the cache is used for
        // it.
        String router = "/order_app/apppages";
        GetRequest<T> getRequest = MMCHttp.get(buildUrl(router));
        getRequest.tag(tag);
        String method = getRequest.getMethod().toString();
        getRequest.headers(buildAuthHeaders(getHost(), method, router));
        getRequest.headers(buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("type", "service_link");
        getRequest.params(EncryptionUtil.encryptParams(params, true));
        getRequest.cacheKey("talvavan_pay_introducer_img");
        getRequest.cacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        getRequest.cacheTime(1000);
        getRequest.cachePolicy(new PayUrlCachePolicy<T>(getRequest));
        return getRequest;
    }

    /**
     * 获取优惠券
     */
    public static void getCoupons(final Context context, String tag,
                                  String hint,
                                  String deviceUuids,
                                  String module,
                                  String limitations_module,
                                  String limitations_locale,
                                  final OnDataCallBack<List<CouponModel>> back) {
        // Delegates with an empty need_limit. buildCouponListRequest skips empty values, so no
        // status parameter is sent.
        getCoupons(context, tag, hint, deviceUuids, module, limitations_module, limitations_locale, "", back);
    }

    /**
     * 获取优惠券
     */
    public static void getCoupons(final Context context, String tag,
                                  String hint,
                                  String deviceUuids,
                                  String module,
                                  String limitations_module,
                                  String limitations_locale,
                                  String need_limit,
                                  final OnDataCallBack<List<CouponModel>> back) {
        // Passes empty strings for couponUuids and unit_uuid, which are likewise left out of the
        // request.
        getCoupons(context, tag, hint, deviceUuids, module, limitations_module, limitations_locale, "", "", need_limit, back);
    }

    public static void getCoupons(final Context context, String tag,
                                  String hint,
                                  String deviceUuids,
                                  String module,
                                  String limitations_module,
                                  String limitations_locale,
                                  String couponUuids,
                                  String unit_uuid,
                                  String need_limit,
                                  final OnDataCallBack<List<CouponModel>> back) {

        // Generic type arguments are erased at runtime, so the full List<CouponModel> type is
        // captured through a TypeToken and handed to ModelCallback as the target type for the
        // body.
        Type type = new TypeToken<List<CouponModel>>() {
        }.getType();
        // fromNew is false, so this path queries /order_app/coupons and sends module as prizerule.
        GetRequest<List<CouponModel>> request = buildCouponRequest(context, false, tag, hint, deviceUuids, module, limitations_module, limitations_locale, couponUuids, unit_uuid, need_limit);
        request.execute(new ModelCallback<List<CouponModel>>(type) {
            @Override
            public void onError(Response<List<CouponModel>> response) {
                if (PayHelper.isContextGone(context)) return;
                if (back != null) {
                    back.onData(null);
                }
            }

            @Override
            public void onSuccess(Response<List<CouponModel>> response) {
                if (PayHelper.isContextGone(context)) return;
                if (back != null) {
                    back.onData(response.body());
                }
            }
        });
    }


    /**
     * 获取用户的优惠券
     */
    public static void getCouponsForApp(final Context context, String tag,
                                        String user_id,
                                        String user_coupon_ids,
                                        String sub_module_code,
                                        String cate_id,
                                        String app_id,
                                        String prizerule,
                                        final OnDataCallBack<List<CouponModel>> back) {
        // Adds an empty string as the seventh string argument and resolves to the overload that
        // takes need_limit. The arguments are passed on by position through the chain down to
        // buildCouponListRequest.
        getCouponsForApp(context, tag, user_id, user_coupon_ids, sub_module_code, cate_id, app_id, prizerule, "", back);

    }


    /**
     * 获取用户的优惠券
     */
    public static void getCouponsForApp(final Context context, String tag,
                                        String user_id,
                                        String user_coupon_ids,
                                        String sub_module_code,
                                        String cate_id,
                                        String app_id,
                                        String prizerule,
                                        String need_limit,
                                        final OnDataCallBack<List<CouponModel>> back) {
        // Inserts an empty string before need_limit and resolves to the eight-string overload.
        // Empty strings are later dropped as absent filters.
        getCouponsForApp(context, tag, user_id, user_coupon_ids, sub_module_code, cate_id, app_id, prizerule, "", need_limit, back);
    }

    /**
     * 获取用户的优惠券
     */
    public static void getCouponsForApp(final Context context, String tag,
                                        String hint,
                                        String deviceUuids,
                                        String module,
                                        String limitations_module,
                                        String limitations_locale,
                                        String couponUuids,
                                        String unit_uuid,
                                        String need_limit,
                                        final OnDataCallBack<List<CouponModel>> back) {
        // Fills page and pre_page with empty strings, so no paging parameters are sent and the
        // user-coupon request uses whatever page the server gives.
        getCouponsForApp(context, tag, hint, deviceUuids, module, limitations_module, limitations_locale, couponUuids, unit_uuid, need_limit, "", "", back);
    }

    /**
     * 获取用户的优惠券
     */
    public static void getCouponsForApp(final Context context, String tag,
                                        String hint,
                                        String deviceUuids,
                                        String module,
                                        String limitations_module,
                                        String limitations_locale,
                                        String couponUuids,
                                        String unit_uuid,
                                        String need_limit,
                                        String page,
                                        String pre_page,
                                        final OnDataCallBack<List<CouponModel>> back) {

        // This path parses the body as a CouponDataModel wrapper and delivers only the inner list
        // taken from its data.
        Type type = new TypeToken<CouponDataModel>() {
        }.getType();
        // fromNew is true, which selects /order_app/user_coupons and applies the module-length
        // rule in buildCouponListRequest.
        GetRequest<CouponDataModel> request = buildCouponListRequest(context, true, tag, hint, deviceUuids, module, limitations_module, limitations_locale, couponUuids, unit_uuid, need_limit, page, pre_page);
        request.execute(new ModelCallback<CouponDataModel>(type) {
            @Override
            public void onError(Response<CouponDataModel> response) {
                if (PayHelper.isContextGone(context)) return;
                if (back != null) {
                    back.onData(null);
                }
            }

            @Override
            public void onSuccess(Response<CouponDataModel> response) {
                if (PayHelper.isContextGone(context)) return;
                CouponDataModel model = response.body();
                if (model != null && model.getData() != null) {
                    if (back != null) {
                        back.onData(model.getData().getList());
                    }
                }
            }
        });
    }


    /**
     * 获取优惠券
     */
    public static <T> GetRequest<T> buildCouponRequest(Context context,
                                                       boolean fromNew,
                                                       String tag,
                                                       String hint,
                                                       String deviceUuids,
                                                       String module,
                                                       String limitations_module,
                                                       String limitations_locale,
                                                       String couponUuids,
                                                       String unit_uuid,
                                                       String need_limit) {
        // Same request as buildCouponListRequest with page and per_page empty, so no paging
        // parameters are sent.
        return buildCouponListRequest(context,
                fromNew,
                tag,
                hint,
                deviceUuids,
                module,
                limitations_module,
                limitations_locale,
                couponUuids,
                unit_uuid,
                need_limit,
                "",
                "");
    }


    /**
     * 获取优惠券
     */
    public static <T> GetRequest<T> buildAppCouponRequest(Context context,
                                                          String tag,
                                                          String hint,
                                                          String deviceUuids,
                                                          String module,
                                                          String limitations_module,
                                                          String limitations_locale) {
        // Fixes fromNew to false and empties every filter after the locale. Only user_id, app_id,
        // an optional prizerule, extend1, extend2 and the fixed sort fields can be sent.
        return buildCouponListRequest(context,
                false,
                tag,
                hint,
                deviceUuids,
                module,
                limitations_module,
                limitations_locale,
                "",
                "",
                "",
                "",
                "");
    }


    /**
     * 获取优惠券
     *
     * @param fromNew 为true时获取用户的优惠券
     */
    public static <T> GetRequest<T> buildCouponListRequest(Context context,
                                                           boolean fromNew,
                                                           String tag,
                                                           String hint,
                                                           String deviceUuids,
                                                           String module,
                                                           String limitations_module,
                                                           String limitations_locale,
                                                           String couponUuids,
                                                           String unit_uuid,
                                                           String need_limit,
                                                           String page,
                                                           String pre_page) {
        String router;
        // fromNew picks the endpoint and also changes how module is sent: the user-coupon endpoint
        // gets a module code, and the plain coupon endpoint gets module as prizerule.
        if (fromNew) {
            router = "/order_app/user_coupons";
        } else {
            router = "/order_app/coupons";
        }
        GetRequest<T> getRequest = MMCHttp.get(buildUrl(router));
        getRequest.tag(tag);
        String method = getRequest.getMethod().toString();
        getRequest.headers(PayRequest.buildAuthHeaders(getHost(), method, router));
        getRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();

        // user_id and app_id are sent even when null or empty, unlike the filters below, which are
        // added only when non-empty.
        params.put("user_id", hint);
        params.put("app_id", deviceUuids);
        if (!TextUtils.isEmpty(module)) {
            if (fromNew) {
                // A module longer than four characters counts as a sub-module. "wish" (4
                // characters) is sent as module_code, and "wishlist" (8 characters) as
                // sub_module_code.
                if (module.length() > 4) {
                    params.put("sub_module_code", module);
                } else {
                    params.put("module_code", module);
                }
            } else {
                params.put("prizerule", module);
            }
        }

        if (!TextUtils.isEmpty(limitations_module)) {
            params.put("extend1", limitations_module);
        }
        if (!TextUtils.isEmpty(limitations_locale)) {
            params.put("extend2", limitations_locale);
        }
        if (!TextUtils.isEmpty(couponUuids)) {
            params.put("distribution_id", couponUuids);
        }
        if (!TextUtils.isEmpty(unit_uuid)) {
            params.put("adhibition_id", unit_uuid);
        }
        if (!TextUtils.isEmpty(need_limit)) {
            params.put("status", need_limit);
        }
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
        }
        if (!TextUtils.isEmpty(pre_page)) {
            params.put("per_page", pre_page);
        }
        // Results are always requested sorted by expiry, soonest first.
        params.put("order_by", "expired_at");
        params.put("sort", "asc");


        getRequest.params(EncryptionUtil.encryptParams(params, true));
        return getRequest;
    }

    /**
     * 获取当前状态下的优惠后的价格
     */
    public static void adjustPriceByCoupon(final Context context, String tag, String orderId, String couponId, final OnDataCallBack<CalraVioAdjustPriceModel> callback) {
        // Asks the server to reprice an order with a coupon and passes the resulting model, or
        // null on error, to callback. callback is used without a null check.
        final PostRequest<CalraVioAdjustPriceModel> request = buildAdjustPriceRequest(context, tag, orderId, couponId);
        request.execute(new ModelCallback<CalraVioAdjustPriceModel>() {
            @Override
            public void onError(Response<CalraVioAdjustPriceModel> response) {
                if (PayHelper.isContextGone(context)) return;
                callback.onData(null);
                logRequestError(context, request, response);
            }

            @Override
            public void onSuccess(Response<CalraVioAdjustPriceModel> response) {
                if (PayHelper.isContextGone(context)) return;
                callback.onData(response.body());
            }
        });

    }

    public static <T> PostRequest<T> buildAdjustPriceRequest(Context context, String tag, String orderId, String couponId) {
        String host = getHost();
        PostRequest<T> request = MMCHttp.post(buildUrlWithHost("/order_app/change/cs/price", host));
        request.tag(tag);
        request.headers(PayRequest.buildAuthHeaders(host, request.getMethod().toString(), "/order_app/change/cs/price"));
        request.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("order_id", orderId);
        params.put("coupon_id", couponId);
        // module is fixed to coupon. orderId and couponId are passed through as given, even when
        // null.
        params.put("module", "coupon");
        request.params(EncryptionUtil.encryptParams(params, true));
        return request;
    }


    /**
     * 获取当前历史记录信息
     */
    public static void getNew(final Context context, String tag, String deviceSn, String multipleDevice, String userId, String module, String entityName, String orderType, int page, int per_page, final OnDataCallBack<ResultModel<RecordModel>> callBack) {
        // Executes getRecords with RecordCallback parsing the body, and passes the body on for
        // both outcomes. On error the body may be null.
        final GetRequest<ResultModel<RecordModel>> getRequest = getRecords(context, tag, deviceSn, multipleDevice, userId, module, entityName, orderType, page, per_page);
        getRequest.execute(new RecordCallback() {
            @Override
            public void onError(Response<ResultModel<RecordModel>> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callBack != null) {
                    callBack.onData(response.body());
                }
                logRequestError(context, getRequest, response);
            }

            @Override
            public void onSuccess(Response<ResultModel<RecordModel>> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callBack != null) {
                    callBack.onData(response.body());
                }
            }
        });
    }

    /**
     * 记录错误信息
     */
    public static void logRequestError(Context context, Request request, Response response) {
        // Sends one analytics event per failure, labelled with the request URL and a message. If
        // HttpErrorUtil.parseError throws, the exception's own message is logged instead, so a
        // parse failure still produces an event.
        try {
            HttpErrorUtil.ErrorInfo errorInfo = HttpErrorUtil.parseError(response);
            Umeng.trackEventWithLabel(context, "V3_pay_error_msg", "接口：" + request.getUrl() + "，错误信息：" + errorInfo.getMessage());
        } catch (Exception e) {
            Umeng.trackEventWithLabel(context, "V3_pay_error_msg", "接口：" + request.getUrl() + "，错误信息：" + e.getMessage());
        }
    }

    /**
     * 记录空值信息
     */
    public static void logEmptyResponse(Context context, boolean isSuccess, Request request, Response response) {
        // Logs only when the body is null. isSuccess records whether the empty body came through
        // onSuccess or onError.
        if (response.body() == null) {
            Umeng.trackEventWithLabel(context, "V3_pay_empty_msg", "接口：" + request.getUrl() + "，isSuccess：" + isSuccess + "，返回空内容，无效数据");
        }
    }

    /**
     * 获取当前历史记录信息，按升序排列
     */
    public static void getNewAsc(final Context context, String tag, String deviceSn, String userId, String module, String entityName, int page, int per_page, final OnDataCallBack<ResultModel<RecordModel>> callBack) {
        // Passes null for the multiple-device filter so it is never sent, and fixes orderType to
        // asc.
        getNew(context, tag, deviceSn, null, userId, module, entityName, "asc", page, per_page, callBack);
    }


    /**
     * 轮询订单，直到订单已支付: attempts 0 to 2 retry after 1.5 s, then the last answer is delivered.
     */
    public static void pollOrder(final Context context, final String tag, final Handler handler,
                                 final String orderId, final String userId, final int attempt,
                                 final OnDataCallBack<PayOrderModel> paymentSuccessCallback) {

        // Each attempt builds a fresh request. A paid order ends the loop at once, and any other
        // answer, including an error or a null body, goes to retryOrDeliver. Starting from attempt
        // 0, that is at most four requests separated by three 1.5 s delays, about 4.5 s of waiting
        // plus request time. A start above 2 sends only one request.
        final GetRequest<PayOrderModel> getRequest = getOrder(context, tag, orderId, userId);
        getRequest.execute(new ModelCallback<PayOrderModel>() {
            @Override
            public void onError(Response<PayOrderModel> response) {
                if (PayHelper.isContextGone(context)) return;
                // An error counts as an unpaid answer and uses up an attempt. The retry is
                // scheduled before the error is logged.
                retryOrDeliver(response.body());
                logRequestError(context, getRequest, response);
            }

            @Override
            public void onSuccess(Response<PayOrderModel> response) {
                if (PayHelper.isContextGone(context)) return;
                PayOrderModel data = response.body();
                if (data != null && "paid".equals(data.getStatus())) {
                    if (paymentSuccessCallback != null) {
                        paymentSuccessCallback.onData(data);
                    }
                    return;
                }
                retryOrDeliver(data);
            }

            // The attempt count lives in each call's captured attempt argument and grows by
            // recursion through the Handler rather than a loop. handler must be non-null, and its
            // thread runs each follow-up pollOrder.
            private void retryOrDeliver(PayOrderModel data) {
                if (attempt > 2) {
                    if (paymentSuccessCallback != null) {
                        paymentSuccessCallback.onData(data);
                    }
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pollOrder(context, tag, handler, orderId, userId, attempt + 1, paymentSuccessCallback);
                    }
                }, 1500L);
            }
        });
    }

    /**
     * 获取对应的订单
     */
    public static <T> GetRequest<T> getOrder(Context context, String tag, String orderId, String userId) {
        String router = "/order_app/orders/" + orderId;
        // orderId becomes the last path segment and is part of the signed request line.
        GetRequest<T> t = MMCHttp.get(buildUrl(router));
        t.tag(tag);
        String method = t.getMethod().toString();
        t.headers(PayRequest.buildAuthHeaders(getHost(), method, router));
        t.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        // user_id is always put, even when empty. visitor_id is added only when there is no user
        // id, and the LtvUtil product and attribution ids only when present.
        params.put("user_id", userId);
        if (TextUtils.isEmpty(userId) && !TextUtils.isEmpty(LtvUtil.getInstance().getVisitorId(context))) {
            params.put("visitor_id", LtvUtil.getInstance().getVisitorId(context));
        }
        if (!TextUtils.isEmpty(LtvUtil.getInstance().getLtvId(context))) {
            params.put("product_id", LtvUtil.getInstance().getLtvId(context));
        }
        if (!TextUtils.isEmpty(LtvUtil.getInstance().getAttributeId(context))) {
            params.put("attribution_id", LtvUtil.getInstance().getAttributeId(context));
        }
        t.params(EncryptionUtil.encryptParams(params, true));
        return t;
    }

    /**
     * 获取对应的订单
     */
    public static void getOrder(final Context context, String tag, String orderId, String userId, final OnDataCallBack<PayOrderModel> back) {

        // Passes the order body on for both outcomes, so on error the callback may receive null.
        final GetRequest<PayOrderModel> getRequest = getOrder(context, tag, orderId, userId);
        getRequest.execute(new ModelCallback<PayOrderModel>() {
            @Override
            public void onError(Response<PayOrderModel> response) {
                if (PayHelper.isContextGone(context)) return;
                if (back != null) {
                    back.onData(response.body());
                }
                logRequestError(context, getRequest, response);
            }

            @Override
            public void onSuccess(Response<PayOrderModel> response) {
                if (PayHelper.isContextGone(context)) return;
                if (back != null) {
                    back.onData(response.body());
                }
            }
        });
    }

    /**
     * 获取对应的订单
     */
    public static void getOrders(final Context context, String tag, String deviceSn, String userId, String module, String[] status, String[] productIds, int page, int per_page, final OnDataCallBack<ResultModel<PayOrderModel>> back) {
        // Executes the shorter getOrders overload, so modules and moduleIds are never sent from
        // this path. The page body is passed on for both outcomes.
        final GetRequest<ResultModel<PayOrderModel>> getRequest = getOrders(context, tag, deviceSn, userId, module, status, productIds, page, per_page);
        getRequest.execute(new ModelCallback<ResultModel<PayOrderModel>>() {
            @Override
            public void onError(Response<ResultModel<PayOrderModel>> response) {
                if (PayHelper.isContextGone(context)) return;
                if (back != null) {
                    back.onData(response.body());
                }
                logRequestError(context, getRequest, response);
            }

            @Override
            public void onSuccess(Response<ResultModel<PayOrderModel>> response) {
                if (PayHelper.isContextGone(context)) return;
                if (back != null) {
                    back.onData(response.body());
                }
            }
        });
    }

    /**
     * 校验支付信息
     */
    public static void checkPaypalPaid(final Context context, String tag, String channelId, String orderId, String paypalOrder, final OnDataCallBack<Boolean> callback) {
        // Reduces the charge-result response to a boolean: the paid field when present, and false
        // on request error, a non-JSON body or a missing or non-boolean paid field. callback must
        // be non-null.
        final GetRequest<String> request = getPaypalChargeResult(context, tag, channelId, orderId, paypalOrder);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                callback.onData(false);
                logRequestError(context, request, response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    boolean paid = jsonObject.getBoolean("paid");
                    callback.onData(paid);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onData(false);
                }
            }
        });
    }


    /**
     * 创建订单，没有installation_id时先注册一个installation
     */
    public static void createOrder(final Context context, final String tag, final PayParams payParams, final OnDataCallBack<PayOrderModel> callback) {
        // Makes sure payParams carries an installation id before the order is posted. A cached id
        // is reused only when the stored version name equals the current one, so an app update
        // forces a new registration. payParams is modified in place, so later calls with the same
        // object skip this lookup.
        if (TextUtils.isEmpty(payParams.getInstallationId())) {
            String version_id = (String) SPUtils.get(context, "talvavan_pay_version_id", "");
            boolean isSameVersion = version_id.equals(PackageUtil.getVersionName(context));
            String installedId = null;
            if (isSameVersion) {
                installedId = (String) SPUtils.get(context, "talvavan_pay_installed_id", "");
            }
            if (!TextUtils.isEmpty(installedId)) {
                payParams.setInstallationId(installedId);
                requestCreateOrder(context, tag, payParams, callback);
                return;
            }
            // Registration is asynchronous, and the order request is sent from its callback, so
            // the order is never posted without an id. If registration yields no id, the callback
            // gets null and no order request is sent.
            postInstallations(context, tag, new OnDataCallBack<String>() {
                @Override
                public void onData(String id) {
                    if (TextUtils.isEmpty(id)) {
                        callback.onData(null);
                        return;
                    }
                    payParams.setInstallationId(id);
                    requestCreateOrder(context, tag, payParams, callback);
                }
            });
            return;
        }
        requestCreateOrder(context, tag, payParams, callback);
    }

    private static void requestCreateOrder(final Context context, String tag, PayParams payParams, final OnDataCallBack<PayOrderModel> callback) {
        // Posts the order and delivers the parsed PayOrderModel, or null on error.
        final PostRequest<PayOrderModel> request = buildCreateOrderRequest(context, tag, payParams);
        request.execute(new ModelCallback<PayOrderModel>() {
            @Override
            public void onError(Response<PayOrderModel> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callback != null) {
                    callback.onData(null);
                }
                logRequestError(context, request, response);
            }

            @Override
            public void onSuccess(Response<PayOrderModel> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callback != null) {
                    callback.onData(response.body());
                }
            }
        });
    }

    public static <T> PostRequest<T> buildCreateOrderRequest(Context context, String tag, PayParams payParams) {
        // Builds the order post. The installation id is sent as it is on payParams, so callers
        // other than createOrder must set it themselves.
        PostRequest<T> postRequest = MMCHttp.post(buildUrl("/order_app/orders"));
        postRequest.tag(tag);
        String method = postRequest.getMethod().toString();
        postRequest.headers(PayRequest.buildAuthHeaders(getHost(), method, "/order_app/orders"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("installation_id", payParams.getInstallationId());
        Type type = new TypeToken<List<PayParams.Products>>() {
        }.getType();
        List<PayParams.Products> productsList = (List<PayParams.Products>) GsonUtils.fromJson(payParams.getProductString(), type);
        // The product list is rebuilt as a compact JSON array of objects with id and, when
        // present, parameters converted to a string. Two products without parameters become
        // [{"id":"101"},{"id":"102"}].
        JsonArray array = new JsonArray();
        for (PayParams.Products products : productsList) {
            JsonObject object = new JsonObject();
            object.addProperty("id", products.getId());
            if (products.getParameters() != null) {
                object.addProperty("parameters", products.getParameters().toString());
            }
            array.add(object);
        }
        params.put("products", array.toString());
        // A record id takes precedence: when it is set, entity_name and entity_attributes are not
        // sent at all.
        if (!TextUtils.isEmpty(payParams.getRecordId())) {
            params.put("record_id", payParams.getRecordId());
        } else {
            params.put("entity_name", payParams.getEntityName());
            params.put("entity_attributes", GsonUtils.toJson(payParams.getEntityAttributes()));
        }
        // module is sent even when null, unlike most fields below, which are skipped when empty.
        params.put("module", payParams.getModule());
        if (!TextUtils.isEmpty(payParams.getUserId())) {
            params.put("user_id", payParams.getUserId());
        }
        // visitor_id identifies the buyer only when no user id is given. The two LtvUtil ids are
        // sent independently whenever present, just as in getOrder.
        if (TextUtils.isEmpty(payParams.getUserId()) && !TextUtils.isEmpty(LtvUtil.getInstance().getVisitorId(context))) {
            params.put("visitor_id", LtvUtil.getInstance().getVisitorId(context));
        }
        if (!TextUtils.isEmpty(LtvUtil.getInstance().getLtvId(context))) {
            params.put("product_id", LtvUtil.getInstance().getLtvId(context));
        }
        if (!TextUtils.isEmpty(LtvUtil.getInstance().getAttributeId(context))) {
            params.put("attribution_id", LtvUtil.getInstance().getAttributeId(context));
        }
        if (!TextUtils.isEmpty(payParams.getSubject())) {
            params.put("subject", payParams.getSubject());
        }
        if (!TextUtils.isEmpty(payParams.getDescription())) {
            params.put("description", payParams.getDescription());
        }
        // A null amount sends nothing. Any amount whose float value differs from 0.01f, such as
        // 9.9, is always sent as that float.
        if (payParams.getCustomAmount() != null) {
            // 0.01 的自定义金额只在调试时提交
            if (payParams.getCustomAmount().floatValue() == 0.01f && L.DEBUG) {
                params.put("custom_amount", payParams.getCustomAmount().floatValue());
            } else if (payParams.getCustomAmount().floatValue() != 0.01f) {
                params.put("custom_amount", payParams.getCustomAmount().floatValue());
            }
        }
        if (!TextUtils.isEmpty(payParams.getCouponId())) {
            params.put("coupon_id", payParams.getCouponId());
        }
        if (!TextUtils.isEmpty(payParams.getExtendInfo())) {
            params.put("extend_info", payParams.getExtendInfo());
        }
        // channel is always sent, even when null.
        params.put("channel", payParams.getChannel());
        if (!TextUtils.isEmpty(payParams.getLocation())) {
            params.put("location", payParams.getLocation());
        }
        // As in getProductPrice, the price pair is sent only when both parts are non-empty.
        if (!TextUtils.isEmpty(payParams.getPriceProductId()) && !TextUtils.isEmpty(payParams.getPriceType())) {
            params.put("price_product_id", payParams.getPriceProductId());
            params.put("price_type", payParams.getPriceType());
        }
        postRequest.params(EncryptionUtil.encryptParams(params, true));
        return postRequest;
    }


    /**
     * 注册一个installation
     */
    public static void postInstallations(final Context context, String tag, final OnDataCallBack<String> callback) {
        // Registers this device. On success it stores the returned id together with the current
        // version name, which lets createOrder, autoBindAccount and getInstallationIdSync reuse
        // the id until the version changes. Errors and bodies without an id deliver null.
        PostRequest<String> postRequest = buildInstallationRequest(context, tag);
        postRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callback != null) {
                    callback.onData(null);
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String uuid = jsonObject.getString("id");
                    SPUtils.put(context, "talvavan_pay_installed_id", uuid);
                    SPUtils.put(context, "talvavan_pay_version_id", PackageUtil.getVersionName(context));
                    // The early return limits the null delivery below to the failure paths, such
                    // as a body that is not JSON or has no id.
                    if (callback != null) {
                        callback.onData(uuid);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.onData(null);
                }
            }
        });
    }

    /**
     * 获取InstallationId，同步方法
     */
    public static String getInstallationIdSync(final Context context, String tag) {
        // Blocking variant. The registration runs on the calling thread through call.execute(), so
        // it cannot run on the Android main thread, which forbids network calls. Any failure
        // returns null instead of throwing.
        String version_id = (String) SPUtils.get(context, "talvavan_pay_version_id", "");
        boolean isSameVersion = version_id.equals(PackageUtil.getVersionName(context));
        String packageId = null;
        if (isSameVersion) {
            packageId = (String) SPUtils.get(context, "talvavan_pay_installed_id", "");
        }
        if (!TextUtils.isEmpty(packageId)) return packageId;

        PostRequest<String> postRequest = buildInstallationRequest(context, tag);
        // Without a callback there is nothing else to convert the body, so a StringConvert is set
        // before adapt() to obtain the body as a String.
        postRequest.converter(new StringConvert());
        Call call = postRequest.adapt();
        try {
            Response<String> response = call.execute();
            JSONObject jsonObject = new JSONObject(response.body());
            String uuid = jsonObject.getString("id");
            // Only a non-empty id is cached and returned. An empty one falls through to return
            // null.
            if (!TextUtils.isEmpty(uuid)) {
                SPUtils.put(context, "talvavan_pay_installed_id", uuid);
                SPUtils.put(context, "talvavan_pay_version_id", PackageUtil.getVersionName(context));
                return uuid;
            }
        } catch (Exception e) {
        }

        return null;
    }


    public static <T> PostRequest<T> buildInstallationRequest(Context context, String tag) {
        // Describes the device: system version, brand, model, manufacturer as device_name, a
        // device serial from Util, and the region, language and time zone, for example region
        // "US", language "en", timezone "America/New_York".
        PostRequest<T> postRequest = MMCHttp.post(buildUrl("/order_app/installations"));
        postRequest.tag(tag);
        String method = postRequest.getMethod().toString();
        postRequest.headers(PayRequest.buildAuthHeaders(getHost(), method, "/order_app/installations"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("system", "Android");
        params.put("system_version", Build.VERSION.RELEASE);
        params.put("device_brand", Build.BRAND);
        params.put("device_model", Build.MODEL);
        String device_uuid = Util.getDeviceSn(context);
        params.put("device_sn", device_uuid);
        params.put("device_name", Build.MANUFACTURER);
        // Configuration.locale is the primary locale of the resources at call time, so a language
        // change in the app is reflected in the next registration.
        Locale locale = context.getResources().getConfiguration().locale;
        params.put("region", locale.getCountry());
        params.put("language", locale.getLanguage());
        params.put("timezone", TimeZone.getDefault().getID());
        postRequest.params(EncryptionUtil.encryptParams(params, true));
        return postRequest;
    }

    /**
     * 绑定当前的ID，从而获取历史数据
     *
     * @param installationId installation ID
     * @param userId         用户ID
     */
    public static void bindAccount(final Context context, String tag, String installationId, String userId, final OnDataCallBack<Boolean> callback) {

        // Delivers whether the account was bound. The response body is not read, and errors
        // deliver false.
        PostRequest<String> request = buildBindRequest(context, tag, installationId, userId);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callback != null) {
                    callback.onData(false);
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                int code = response.code();
                // Any 2xx status counts as bound, for example 200 or 204, and a status outside
                // 200..299 that still reached onSuccess delivers false.
                if (code < 300 && code >= 200) {
                    if (callback != null) {
                        callback.onData(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onData(false);
                    }
                }
            }
        });
    }

    public static <T> PostRequest<T> buildBindRequest(Context context, String tag, String installationId, String userId) {
        // The installation and user ids are sent as given, without emptiness checks.
        PostRequest<T> postRequest = MMCHttp.post(buildUrl("/order_app/bind/account"));
        postRequest.tag(tag);

        String method = postRequest.getMethod().toString();
        postRequest.headers(PayRequest.buildAuthHeaders(getHost(), method, "/order_app/bind/account"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("installation_id", installationId);
        params.put("user_id", userId);
        postRequest.params(EncryptionUtil.encryptParams(params, true));
        return postRequest;
    }

    /**
     * 在上传自动绑定之前，先查看是否存在未绑定的数据
     */
    public static void checkAutoBind(final Context context, String tag, String version_uudi, final OnDataCallBack<Integer> callback) {

        // Delivers the number of unbound records for an installation, or -1 on request failure or
        // when the body has no integer count. A result of 0 means the server reported none.
        GetRequest<String> request = buildUnbindCountRequest(context, tag, version_uudi);
        request.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callback != null) {
                    callback.onData(-1);
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (PayHelper.isContextGone(context)) return;
                if (callback != null) {
                    String result = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int count = jsonObject.getInt("count");
                        callback.onData(count);
                        return;
                    } catch (JSONException ignore) {
                    }
                    callback.onData(-1);
                }
            }
        });

    }

    /**
     * 自动绑定，使用本地保存的installation ID
     *
     * @param userId 用户ID
     */
    public static void autoBindAccount(final Context context, String tag, String userId, OnDataCallBack<Boolean> callback) {
        // Passes no explicit installation id, so the cached id or a newly registered one is used.
        autoBindAccount(context, tag, null, userId, callback);
    }

    /**
     * 绑定当前的ID，从而获取历史数据
     *
     * @param multi_install_uuid installation ID，为空时使用本地保存的或重新注册
     * @param userId             用户ID
     */
    public static void autoBindAccount(final Context context, final String tag, String multi_install_uuid, final String userId, final OnDataCallBack<Boolean> callback) {
        final String version_uuid;
        // The id is resolved in this order: an explicit id, then the cached id if the stored
        // version name matches the current one, then a new registration. A version mismatch gives
        // null here rather than the stale cached id.
        if (TextUtils.isEmpty(multi_install_uuid)) {
            String version_id = (String) SPUtils.get(context, "talvavan_pay_version_id", "");
            boolean isSameVersion = version_id.equals(PackageUtil.getVersionName(context));
            if (isSameVersion) {
                version_uuid = (String) SPUtils.get(context, "talvavan_pay_installed_id", "");
            } else {
                version_uuid = null;
            }
        } else {
            version_uuid = multi_install_uuid;
        }
        if (!TextUtils.isEmpty(version_uuid)) {
            bindAccount(context, tag, version_uuid, userId, callback);
            return;
        }

        OnDataCallBack<String> installCallback = new OnDataCallBack<String>() {
            @Override
            public void onData(String installedId) {
                // A failed registration ends the flow with false and sends no bind request.
                // callback must be non-null on this path.
                if (TextUtils.isEmpty(installedId)) {
                    callback.onData(false);
                    return;
                }
                bindAccount(context, tag, installedId, userId, callback);
            }
        };
        postInstallations(context, tag, installCallback);
    }


    public static <T> GetRequest<T> buildUnbindCountRequest(Context context, String tag, String version_uuid) {
        GetRequest<T> getRequest = MMCHttp.get(buildUrl("/order_app/unbind/records/count"));
        getRequest.tag(tag);
        String method = getRequest.getMethod().toString();
        getRequest.headers(PayRequest.buildAuthHeaders(getHost(), method, "/order_app/unbind/records/count"));
        getRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        // The version_uuid argument is sent as installation_id.
        params.put("installation_id", version_uuid);
        getRequest.params(EncryptionUtil.encryptParams(params, true));
        return getRequest;
    }

    /**
     * Formats the current time in GMT with US English day and month names, so the Date header and
     * the signed text match whatever locale the device uses. A new SimpleDateFormat is made on
     * each call because that class is not thread-safe.
     */
    public static String getHttpDate() {
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        return simpleDateFormat.format(now);
    }

    /**
     * Key and message are both encoded as UTF-8 before HMAC-SHA1, which gives a 20-byte digest. An
     * unsupported algorithm or a bad key surfaces as the declared Exception.
     */
    public static byte[] hmacSha1(String data, String key) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(keySpec);
        return mac.doFinal(data.getBytes("UTF-8"));
    }

    public static String buildAuthorization(String method, String date, String router) {
        // Signs with the shared credentials and a fixed HTTP/1.1 protocol string.
        String hmac = PayRequest.buildHmacSignature(hmacUsername, method, router, "HTTP/1.1", hmacSecret, date);
        return hmac;
    }

    public static String buildHmacSignature(String username, String method, String router, String httpVersion, String secret, String date) {
        String headers = "date request-line";
        // The signed text is two lines: "date: " plus the date, then the request line, for example
        // "GET /order_app/goods HTTP/1.1". Only the router is signed, so the host and the query
        // parameters are not part of the signature.
        String plain = String.format("date: %1$s\n%2$s %3$s %4$s", date, method, router, httpVersion);
        try {
            byte[] signature = hmacSha1(plain, secret);
            // Returns an hmac header value with the username, hmac-sha1, the header list "date
            // request-line" and the Base64 signature. If signing throws, null is returned.
            return String.format("hmac username=\"%1$s\",algorithm=\"%2$s\",headers=\"%3$s\",signature=\"%4$s\"", username, "hmac-sha1", headers, Base64.encode(signature));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static HttpHeaders buildAuthHeaders(String host, String method, String router) {
        HttpHeaders extraHeaders = new HttpHeaders();
        // Throws IllegalArgumentException when either credential is empty, so every request
        // builder fails until both setters have run.
        if (TextUtils.isEmpty(hmacUsername) || TextUtils.isEmpty(hmacSecret)) {
            throw new IllegalArgumentException("请设置hmac的相关信息");
        }
        // The Host header uses the MMCHostManage replacement for the given host.
        extraHeaders.put("Host", MMCHostManage.getInstance().replaceHost(host));
        // The same date string goes into the Date header and into the signature, which lets the
        // server rebuild the exact signed text.
        String date = getHttpDate();
        extraHeaders.put("Date", date);
        String authorization = PayRequest.buildAuthorization(method, date, router);
        extraHeaders.put("Authorization", authorization);


        return extraHeaders;
    }

    public static HttpHeaders buildCommonHeaders(Context context) {

        // Adds the version name, market id and device id headers. The market id is looked up once:
        // first the app property MARKET_ID, then the integer MARKET_ID in the manifest meta-data
        // with a default of 2, then "2" when the meta-data lookup throws, for example when there
        // is no meta-data bundle.
        if (TextUtils.isEmpty(marketId)) {
            marketId = MMCUtil.getAppProperty(context, "MARKET_ID");
            if (TextUtils.isEmpty(marketId)) {
                try {
                    marketId = String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("MARKET_ID", 2));
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(marketId)) {
                    marketId = "2";
                }
            }
        }
        HttpHeaders extraHeaders = new HttpHeaders();
        extraHeaders.put("X-Talvavan-App-Version", PackageUtil.getVersionName(context));
        extraHeaders.put("X-Talvavan-App-Store", marketId);
        extraHeaders.put("X-Talvavan-App-DeviceId", DeviceIDUtil.getDeviceId(context));
        return extraHeaders;
    }

    public static String getHost() {
        // Chooses the host from the sandbox flag at the moment of the call.
        if (sandbox_open) {
            return sandBoxHost;
        } else {
            return host;
        }
    }

    public static String buildUrl(String router) {
        return buildUrlWithHost(router, getHost());
    }

    public static String buildUrlWithHost(String router, String host) {
        String schema;
        if (sandbox_open) {
            schema = "http://";
        } else {
            schema = "https://";
        }
        return schema + host + router;
    }

    public static void setHmacUsername(String hmacUsername) {
        // Must be called, together with setHmacSecret, before any request is built.
        PayRequest.hmacUsername = hmacUsername;
    }

    public static void setHmacSecret(String hmacSecret) {
        PayRequest.hmacSecret = hmacSecret;
    }

    public static void setSandboxEnabled(boolean enabled) {
        // Affects only requests built afterwards, because each builder reads the flag at build
        // time.
        PayRequest.sandbox_open = enabled;
    }

    public static boolean isSandboxEnabled() {
        return PayRequest.sandbox_open;
    }

    /*****************************google支付*******************************/

    public static void verifyGooglePurchase(final Context context,
                                            final String certificate,
                                            final String channelId,
                                            final String iap,
                                            final String orderId,
                                            final String paymentId,
                                            final String tradeSn,
                                            StringCallback callback) {
        // Posts a one-time purchase for checking by the server, with type fixed to normal and the
        // app's package name added from its package info.
        String host = getHost();
        PostRequest<String> postRequest = MMCHttp.post(buildUrlWithHost("/order_oversea/iap/google", host));
        postRequest.headers(PayRequest.buildAuthHeaders(host, postRequest.getMethod().toString(), "/order_oversea/iap/google"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("type", "normal");
        params.put("certificate", certificate);
        params.put("channel_id", channelId);
        params.put("iap", iap);
        params.put("order_id", orderId);
        params.put("payment_id", paymentId);
        params.put("out_trade_sn", tradeSn);
        params.put("package_name", PackageUtil.getPackageInfo(context).packageName);

        postRequest.params(EncryptionUtil.encryptParams(params, true));
        postRequest.execute(callback);
    }

    public static void verifySubscription(final Context context,
                                          final String certificate,
                                          final String channelId,
                                          final String iap,
                                          final String orderId,
                                          final String paymentId,
                                          final String tradeSn,
                                          StringCallback callback) {
        // Same shape as verifyGooglePurchase but against the subscribe route: certificate is sent
        // as purchase_token and iap as subscription_id.
        String host = getHost();
        PostRequest<String> postRequest = MMCHttp.post(buildUrlWithHost("/order_oversea/iap/google/subscribe", host));
        postRequest.headers(PayRequest.buildAuthHeaders(host, postRequest.getMethod().toString(), "/order_oversea/iap/google/subscribe"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        params.put("purchase_token", certificate);
        params.put("channel_id", channelId);
        params.put("subscription_id", iap);
        params.put("order_id", orderId);
        params.put("payment_id", paymentId);
        params.put("out_trade_sn", tradeSn);
        params.put("package_name", PackageUtil.getPackageInfo(context).packageName);

        postRequest.params(EncryptionUtil.encryptParams(params, true));
        postRequest.execute(callback);
    }

    public static void uploadGoogleOrder(Context context, String type, String onetimetype, String certificate, String channelId, String orderId, String paymentId,
                                         String tradeSn,
                                         String iapString,
                                         String purchaseToken,
                                         String subscriptionId) {
        // Uploads purchase data and does nothing with the result. Optional fields are sent only
        // when non-empty, while type, channel, order, trade serial and package name are always
        // sent. The empty JsonCallback handlers mean the caller learns nothing about success or
        // failure.
        String host = getHost();
        PostRequest<GooglePayUploadBean> postRequest = MMCHttp.post(buildUrlWithHost("/order_app/google/order/upload", host));
        postRequest.headers(PayRequest.buildAuthHeaders(host, postRequest.getMethod().toString(), "/order_app/google/order/upload"));
        postRequest.headers(PayRequest.buildCommonHeaders(context));
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(onetimetype)) {
            params.put("one_time_type", onetimetype);
        }
        if (!TextUtils.isEmpty(certificate)) {
            params.put("certificate", certificate);
        }
        if (!TextUtils.isEmpty(paymentId)) {
            params.put("payment_id", paymentId);
        }
        if (!TextUtils.isEmpty(iapString)) {
            params.put("iap", iapString);
        }
        if (!TextUtils.isEmpty(purchaseToken)) {
            params.put("purchase_token", purchaseToken);
        }
        if (!TextUtils.isEmpty(subscriptionId)) {
            params.put("subscription_id", subscriptionId);
        }

        params.put("type", type);
        params.put("channel_id", channelId);
        params.put("order_id", orderId);
        params.put("out_trade_sn", tradeSn);
        params.put("package_name", PackageUtil.getPackageInfo(context).packageName);


        postRequest.params(params);
        postRequest.execute(new JsonCallback<GooglePayUploadBean>() {
            @Override
            public void onError(Response<GooglePayUploadBean> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<GooglePayUploadBean> response) {

            }
        });
    }


}
