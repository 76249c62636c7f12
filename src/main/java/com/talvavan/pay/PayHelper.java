/*
 * Gathers the client-side payment glue: WeChat and Alipay app payments, browser-based H5 payments,
 * dispatch of results returned from a payment activity, and small time formatting helpers.
 * App-payment methods take a JSON string from the server, pull the platform parameters out of it
 * and hand them to the matching SDK. Failures go to an InnerPayCallback, and also carry a reason
 * when the callback is an InnerPayCallbackWithReason. Static state is process-wide: the analysis
 * and event handlers, plus the sandbox and HMAC settings that init writes into PayRequest. The
 * Alipay handler and its callback belong to each PayHelper instance, and overseas results arrive
 * as an Intent whose pay_status extra selects success, cancel or failure.
 */
package com.talvavan.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.Purchase;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.callback.PayPluginAnalysisEventHandler;
import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.oversea.dialog.InvoiceDialog;
import com.talvavan.pay.oversea.listener.DefaultGmH5PayCallback;
import com.talvavan.pay.oversea.listener.GmH5PayCallback;
import com.talvavan.pay.oversea.listener.InvoiceCheckListener;
import com.talvavan.pay.wx.OnWXPayEntryaCallBack;
import com.talvavan.pay.wx.WXPayCallBackInstance;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.util.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付辅助类
 */
public class PayHelper {

    /**
     * Process-wide hook for analytics events; it stays null until setAnalysisEventHandler is
     * called, so readers of getAnalysisEventHandler must handle null.
     */
    private static PayPluginAnalysisEventHandler analysisEventHandler;
    /**
     * Set only by init, so getEventHandle returns null before init has run.
     */
    private static IPayEventHandle eventHandle;

    /**
     * Treats a null context, or an Activity that is finishing or destroyed, as gone; any other
     * kind of Context counts as alive as long as it is non-null.
     */
    public static boolean isContextGone(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            if (activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            if (context == null) {
                return false;
            }
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            // getPackageInfo throws NameNotFoundException when the package is absent, which lands
            // in the catch below and yields false.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mm", 0);
            return packageInfo != null;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

    public static void showInvoiceDialog(FragmentActivity activity, String country, String orderId) {
        // Only the "chinatrust" country value with a non-empty order id goes on to the invoice
        // check; anything else returns without a request, and check errors are ignored.
        if (TextUtils.isEmpty(country) || !country.equals("chinatrust") || TextUtils.isEmpty(orderId)) {
            return;
        }
        PayRequest.checkInvoice(activity, orderId, new InvoiceCheckListener() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess() {
                // The activity may have finished while the check ran, so it is tested again before
                // a dialog is attached to it.
                if (isContextGone(activity)) {
                    return;
                }
                InvoiceDialog invoiceDialog = new InvoiceDialog(activity, orderId);
                invoiceDialog.show();
            }
        });
    }

    public static void setAnalysisEventHandler(PayPluginAnalysisEventHandler payPluginAnalysisEventHandler) {
        PayHelper.analysisEventHandler = payPluginAnalysisEventHandler;
    }

    public static PayPluginAnalysisEventHandler getAnalysisEventHandler() {
        return analysisEventHandler;
    }

    /**
     * Writes the static PayRequest settings and stores the event handle; passing isRelease false
     * turns sandbox mode on. The settings persist for the process until init is called again.
     */
    public static void init(boolean isRelease, String userName, String secret, IPayEventHandle eventHandle) {
        PayRequest.setSandboxEnabled(!isRelease);
        PayRequest.setHmacUsername(userName);
        PayRequest.setHmacSecret(secret);
        PayHelper.eventHandle = eventHandle;
    }

    public static IPayEventHandle getEventHandle() {
        return eventHandle;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this PayHelper, so
     * instances need a Looper thread such as the main thread, and Alipay results are delivered on
     * that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the map returned by PayTask.payV2, posted by payWithAli's worker
                    // thread with what = 1.
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    AliPayResult aliPayResult = new AliPayResult(result);
                    String resultState = aliPayResult.getResultStatus();
                    // Status "9000" maps to success and "6001" to cancel; any other value,
                    // including a null status, falls through to onPayFail.
                    if (TextUtils.equals(resultState, "9000")) {//支付成功
                        if (payCallback != null) {
                            payCallback.onPaySuccess();
                        }
                    } else {
                        if (TextUtils.equals(resultState, "6001")) {
                            if (payCallback != null) {
                                payCallback.onPayCancel();
                            }
                        } else {
                            if (payCallback != null) {
                                payCallback.onPayFail();
                            }
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Written by each payWithAli call and read by the handler, so a result is reported to
     * whichever callback the most recent payWithAli stored.
     */
    private InnerPayCallback payCallback;

    /**
     * Drops whatever callback payWithWx registered on the WXPayCallBackInstance singleton.
     */
    public void clearWxCallback() {
        WXPayCallBackInstance.getInstance().clear();
    }

    /**
     * prepayId is a JSON string whose "parameters" field is itself a JSON string holding the
     * WeChat order fields. Unlike payWithAli, this method keeps the callback in the anonymous
     * listener rather than in the payCallback field.
     */
    public void payWithWx(Activity activity, String prepayId, InnerPayCallback payCallback) {
        try {
            if (TextUtils.isEmpty(prepayId)) {
                if (payCallback != null) {
                    payCallback.onPayFail();
                    if (payCallback instanceof InnerPayCallbackWithReason) {
                        ((InnerPayCallbackWithReason) payCallback).onPayFailWithReason("wx pay payString is empty");
                    }
                }
                return;
            }
            // Malformed JSON or a missing "parameters" key throws here, and the catch below
            // reports it as a plain onPayFail with no reason.
            JSONObject contentJson = new JSONObject(prepayId);
            String parametersString = contentJson.getString("parameters");
            JSONObject parametersJson = new JSONObject(parametersString);
            // A null request means at least one of the seven fields that buildPayReq reads was
            // missing.
            PayReq request = buildPayReq(activity, parametersJson);
            if (request != null) {
                // 保存微信App ID
                SPUtils.saveString(activity, "talvavan_pay_wx_app_id", request.appId);
                IWXAPI api = createWxApi(activity, request.appId, false, true);
                // The listener is registered before sendReq so that it is already in place when
                // WeChat reports back.
                WXPayCallBackInstance.getInstance().setCallBack(activity, new OnWXPayEntryaCallBack() {
                    @Override
                    public void OnPaySuccess() {
                        if (payCallback != null) {
                            payCallback.onPaySuccess();
                        }
                    }

                    @Override
                    public void OnPayRefuse() {
                        if (payCallback != null) {
                            payCallback.onPayFail();
                            if (payCallback instanceof InnerPayCallbackWithReason) {
                                ((InnerPayCallbackWithReason) payCallback).onPayFailWithReason("wx pay refuse");
                            }
                        }
                    }

                    @Override
                    public void OnPayCancel() {
                        if (payCallback != null) {
                            payCallback.onPayCancel();
                        }
                    }
                });
                api.sendReq(request);
                return;
            } else {
                if (payCallback != null) {
                    payCallback.onPayFail();
                    if (payCallback instanceof InnerPayCallbackWithReason) {
                        ((InnerPayCallbackWithReason) payCallback).onPayFailWithReason("wx pay req is null");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (payCallback != null) {
                payCallback.onPayFail();
            }
        }
    }

    /**
     * Creates the WeChat API object for the given app id and, when register is true, also
     * registers that id; payWithWx always passes debug off and register on.
     */
    public static IWXAPI createWxApi(Context context, String weChatAppUid,
                                     boolean debugEnabled, boolean register) {
        IWXAPI weChatApi = WXAPIFactory.createWXAPI(context, weChatAppUid, debugEnabled);
        if (register) {
            weChatApi.registerApp(weChatAppUid);
        }
        return weChatApi;
    }

    /**
     * Expects a JSON string with a "charge_url" field and opens that URL in an external viewer in
     * a new task. The callback hears only about failures: an empty string, bad JSON, or no app
     * able to handle the intent (ActivityNotFoundException, caught below).
     */
    public void payWithWebUrl(Activity activity, String prepayId, InnerPayCallback payCallback) {
        try {
            if (!TextUtils.isEmpty(prepayId)) {
                JSONObject contentJson = new JSONObject(prepayId);
                String charge_url = contentJson.getString("charge_url");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(charge_url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                if (payCallback != null) {
                    payCallback.onPayFail();
                    if (payCallback instanceof InnerPayCallbackWithReason) {
                        ((InnerPayCallbackWithReason) payCallback).onPayFailWithReason("wx h5 pay payString is empty");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (payCallback != null) {
                payCallback.onPayFail();
                if (payCallback instanceof InnerPayCallbackWithReason) {
                    ((InnerPayCallbackWithReason) payCallback).onPayFailWithReason("wx h5 pay exception");
                }
            }
        }
    }

    /**
     * Drops whole hours and any sub-second remainder. For example, 3,725,000 ms is 3725 s, giving
     * minute (62 % 60) = 2 and second 5, so the result is "02:05".
     */
    public static String formatMinuteSecond(long millisecond) {
        long second = millisecond / 1000;  //转换成秒
        long minute = (second / 60) % 60;
        second = second % 60;
        return new StringBuilder()
                .append(String.format("%02d", minute)).append(":")
                .append(String.format("%02d", second))
                .toString();
    }

    /**
     * Same split, but hours are kept and not wrapped: 3,725,000 ms gives "01:02:05", and 100 hours
     * prints as "100:00:00" because %02d only pads to a minimum width.
     */
    public static String formatHourMinuteSecond(long millisecond) {
        long second = millisecond / 1000;//转换成秒
        long hour = second / 3600;
        long minute = (second / 60) % 60;
        second = second % 60;
        return new StringBuilder()
                .append(String.format("%02d", hour)).append(":")
                .append(String.format("%02d", minute)).append(":")
                .append(String.format("%02d", second))
                .toString();
    }

    /**
     * Whole hours from now until timeStamp (in ms), truncated toward zero: 2.5 h ahead (9000 s)
     * gives 2, and 1.5 h in the past (-5400 s) gives -1.
     */
    public static long hoursUntil(long timeStamp) {
        long now = System.currentTimeMillis();
        long between = (timeStamp - now) / 1000; //除以1000是为了转换成秒
        return between / 3600;
    }

    /**
     * Uses the raw offset, which leaves out daylight saving, and integer division drops partial
     * hours: a +5:30 zone (19,800,000 ms) returns 5.
     */
    public static int getTimeZoneOffsetHours() {
        TimeZone timeZone = TimeZone.getDefault();
        int rawOffset = timeZone.getRawOffset();
        return rawOffset / 1000 / 3600;
    }

    /**
     * Returns the int "pay_status" extra only for RESULT_OK with non-null data; in every other
     * case, and when the extra is absent, it returns -1.
     */
    public static int getPayStatus(int resultCode, Intent data) {
        if ((resultCode == Activity.RESULT_OK) && (data != null)) {
            return data.getIntExtra("pay_status", -1);
        }
        return -1;
    }

    /**
     * Takes the same prepayId shape as payWithWx, but the Alipay order string sits at "parameters"
     * then "string". The callback is stored in the payCallback field because the result arrives
     * later through handler.
     */
    public void payWithAli(Activity activity, String prepayId, InnerPayCallback payCallback) {
        this.payCallback = payCallback;
        if (!TextUtils.isEmpty(prepayId)) {
            try {
                JSONObject contentJson = new JSONObject(prepayId);
                String parametersString = contentJson.getString("parameters");
                JSONObject parametersJson = new JSONObject(parametersString);
                String orderString = parametersJson.getString("string");
                // payV2 blocks until the Alipay flow ends, so it runs on its own thread and hands
                // the result map back to handler's thread as message 1.
                final Runnable payRun = new Runnable() {
                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(activity);
                        Map<String, String> result = alipay.payV2(orderString, true);
                        result.toString();
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        handler.sendMessage(msg);
                    }
                };
                Thread aliPayThread = new Thread(payRun);
                aliPayThread.start();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                if (payCallback != null) {
                    payCallback.onPayFail();
                    if (payCallback instanceof InnerPayCallbackWithReason) {
                        ((InnerPayCallbackWithReason) payCallback).onPayFailWithReason("ali pay json exception");
                    }
                }
            }
        } else {
            if (payCallback != null) {
                payCallback.onPayFail();
                if (payCallback instanceof InnerPayCallbackWithReason) {
                    ((InnerPayCallbackWithReason) payCallback).onPayFailWithReason("ali pay payString is empty");
                }
            }
        }
    }

    /**
     * Opens "charge_url" in the in-app WebBrowserActivity under a fixed title; as with
     * payWithWebUrl, the callback is called only on failure.
     */
    public void payAliH5(Activity activity, String prepayId, InnerPayCallback payCallback) {
        try {
            if (!TextUtils.isEmpty(prepayId)) {
                JSONObject contentJson = new JSONObject(prepayId);
                String charge_url = contentJson.getString("charge_url");
                WebBrowserActivity.goBrowser(activity, charge_url, "", "支付订单");
            } else {
                if (payCallback != null) {
                    payCallback.onPayFail();
                    if (payCallback instanceof InnerPayCallbackWithReason) {
                        ((InnerPayCallbackWithReason) payCallback).onPayFailWithReason("ali h5 pay payString is empty");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (payCallback != null) {
                payCallback.onPayFail();
                if (payCallback instanceof InnerPayCallbackWithReason) {
                    ((InnerPayCallbackWithReason) payCallback).onPayFailWithReason("ali h5 pay exception");
                }
            }
        }
    }

    /**
     * Passes the order id and payment string straight to the H5 callback, using a
     * DefaultGmH5PayCallback bound to activity when none is given.
     */
    public static void payGmH5(FragmentActivity activity, String orderId, String payString, GmH5PayCallback payCallback) {
        if (payCallback == null) {
            payCallback = new DefaultGmH5PayCallback(activity);
        }
        payCallback.onResult(orderId, payString);
    }

    /**
     * Uses the 14-digit year-month-day-hour-minute-second pattern, which is the inverse of
     * formatDateTime.
     */
    public static long parseDateTime(String time) {
        return parseDate("yyyyMMddHHmmss", time);
    }

    /**
     * Parses with the default locale and time zone; any exception, including text that does not
     * match the pattern, falls back to the current time.
     */
    public static long parseDate(String format, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = sdf.parse(time);
            return date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    public static String formatDateTime(long dateTime) {
        return formatDate("yyyyMMddHHmmss", dateTime);
    }

    /**
     * SimpleDateFormat uses the device's default time zone, so the same instant can format
     * differently on devices set to different zones.
     */
    public static String formatDate(String format, long dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(new Date(dateTime));
    }

    /**
     * Reads the seven WeChat request fields by their lowercase JSON keys; a missing key throws
     * JSONException, which becomes a null return.
     */
    private PayReq buildPayReq(Context context, JSONObject parametersJson) {
        try {
            PayReq request = new PayReq();
            request.appId = parametersJson.getString("appid");
            request.partnerId = parametersJson.getString("partnerid");
            request.prepayId = parametersJson.getString("prepayid");
            request.nonceStr = parametersJson.getString("noncestr");
            request.timeStamp = parametersJson.getString("timestamp");
            request.packageValue = parametersJson.getString("package");
            request.sign = parametersJson.getString("sign");
            return request;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * ****************** 海外 ******************
     */
    public static void dispatchPayResult(int resultCode, Intent data, TalvavanPayListener listener) {
        // Results other than RESULT_OK, or a null Intent, are dropped without notifying the
        // listener.
        if (resultCode == Activity.RESULT_OK && data != null) {
            notifyPayResult(data, listener);
        }
    }

    public static void dispatchGmPayResult(int resultCode, Intent data, GmPayCallback listener) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            notifyGmPayResult(data, listener);
        }
    }

    /**
     * Works like dispatchGmPayResult but also drives the H5 callback; nothing runs, not even the
     * default H5 callback, unless the result is RESULT_OK with data.
     */
    public static void dispatchGmPayResultWithH5(FragmentActivity activity, int resultCode, Intent data, GmPayCallback listener, GmH5PayCallback h5Listener) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            notifyGmPayResultWithH5(activity, data, listener, h5Listener);
        }
    }

    @Deprecated
    public static void onActivityResult(int requestCode, int resultCode, Intent data, TalvavanPayListener listener) {
        // Older entry point that also requires request code 567 before delegating to
        // notifyPayResult.
        if (requestCode == 567 && resultCode == Activity.RESULT_OK && data != null) {
            notifyPayResult(data, listener);
        }
    }

    @Deprecated
    public static void onGmActivityResult(int requestCode, int resultCode, Intent data, GmPayCallback listener) {
        if (requestCode == 567 && resultCode == Activity.RESULT_OK && data != null) {
            notifyGmPayResult(data, listener);
        }
    }

    private static void notifyPayResult(Intent data, TalvavanPayListener listener) {
        // A missing pay_status defaults to 0 and lands in the failure branch. Only 2 counts as
        // success, and 4 is also reported here as onPayFailed(null).
        int status = data.getIntExtra("pay_status", 0);
        if (status == 2) {
            String dataString = data.getStringExtra("pay_order_data");
            if (listener != null) {
                listener.onPaySuccess(GsonUtils.fromJson(dataString, PayOrderModel.class));
            }
        } else {
            if (listener != null) {
                listener.onPayFailed(null);
            }
        }
    }

    private static void notifyGmPayResult(Intent data, GmPayCallback listener) {
        // Maps status 2 to onPaySuccess, 4 to onCancel, and anything else, including a missing
        // extra (0), to onPayFailed with an empty message. The order, purchase and product extras
        // are each parsed with GsonUtils, and orderId falls back to "" when the order model is
        // null.
        int status = data.getIntExtra("pay_status", 0);
        if (status == 2) {
            String dataOrder = data.getStringExtra("pay_order_data");
            String dataSku = data.getStringExtra("pay_sku_data");
            String dataPurchase = data.getStringExtra("pay_purchase_data");
            if (listener != null) {
                PayOrderModel payOrderModel = GsonUtils.fromJson(dataOrder, PayOrderModel.class);
                String orderId = payOrderModel != null ? payOrderModel.getOrderId() : "";
                Purchase purchase = GsonUtils.fromJson(dataPurchase, Purchase.class);
                GmProductDetails gmProductDetails = GsonUtils.fromJson(dataSku, GmProductDetails.class);
                listener.onPaySuccess(orderId, purchase, gmProductDetails);
            }
        } else if (status == 4) {
            if (listener != null) {
                listener.onCancel();
            }
        } else {
            if (listener != null) {
                listener.onPayFailed("");
            }
        }
    }

    /**
     * Notifies the optional GmPayCallback first, then the H5 callback, which always runs because a
     * default replaces null. Status 2 gives onResult with the order id and "pay_web_data", 4 gives
     * onCancel, and every other status gives onStart.
     */
    public static void notifyGmPayResultWithH5(FragmentActivity activity, Intent data, GmPayCallback listener, GmH5PayCallback h5Listener) {
        if (h5Listener == null) {
            h5Listener = new DefaultGmH5PayCallback(activity);
        }
        final GmH5PayCallback h5PayCallback = h5Listener;

        int status = data.getIntExtra("pay_status", 0);
        if (status == 2) {
            String dataOrder = data.getStringExtra("pay_order_data");
            String dataSku = data.getStringExtra("pay_sku_data");
            String dataPurchase = data.getStringExtra("pay_purchase_data");
            String payWebData = data.getStringExtra("pay_web_data");

            PayOrderModel payOrderModel = GsonUtils.fromJson(dataOrder, PayOrderModel.class);

            // Computed outside the listener check because the H5 callback needs it even when
            // listener is null.
            String orderId = payOrderModel != null ? payOrderModel.getOrderId() : "";
            if (listener != null) {
                Purchase purchase = GsonUtils.fromJson(dataPurchase, Purchase.class);
                GmProductDetails gmProductDetails = GsonUtils.fromJson(dataSku, GmProductDetails.class);
                listener.onPaySuccess(orderId, purchase, gmProductDetails);
            }
            h5PayCallback.onResult(orderId, payWebData);
        } else if (status == 4) {
            if (listener != null) {
                listener.onCancel();
            }
            h5PayCallback.onCancel();
        } else {
            if (listener != null) {
                listener.onPayFailed("");
            }
            h5PayCallback.onStart();
        }
    }

}
