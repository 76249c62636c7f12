/*
 * Runs one in-app payment from order creation to a reported result. A caller sets the static
 * currentFlow and then calls pay. The controller builds an order string for that flow and has
 * OrderAsync create the order on the server. It then passes the server's response to the matching
 * provider helper. Every provider reports back through one MMCPayListener, which turns success,
 * pending and failure into the notify methods. Those methods post to the main thread and call the
 * OnOrderResult given at construction. Provider objects are created lazily and reused, and
 * currentFlow is shared by every controller instance.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.alipay.AliPay;
import oms.mmc.pay.alipay.AliPayHelper;
import oms.mmc.pay.gmpay.GMPayHelper;
import oms.mmc.pay.gmpay.GooglePayExtra;
import oms.mmc.pay.mmpay.MMPayHelper;
import oms.mmc.pay.mmpay.MMpay;
import oms.mmc.pay.unionpay.Unionpay;
import oms.mmc.pay.unionpay.UnionpayHelper;
import oms.mmc.pay.wxpay.WXPay;
import oms.mmc.pay.wxpay.WXPayHelper;
import oms.mmc.util.L;
import oms.mmc.util.MMCUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MMCPayController {
    public static final String LOG_TAG = "MMCPayController";
    private Context context;
    /**
     * Parameters of the payment in progress, replaced on each pay call. The listener reports these
     * fields when they are set, and otherwise reads the ids out of the string the provider sends
     * back.
     */
    private PayIntentParams intentParams;
    /**
     * Static, so it is shared by every controller. pay does nothing while it is NONE. startPayment
     * and the order response both branch on it, and onActivityResult forwards results only while
     * it is UNIONPAY.
     */
    public static MMCPayFlow currentFlow = MMCPayFlow.NONE;
    private OnOrderResult resultCallback;
    private OrderAsync orderAsync;
    private AliPay aliPay;
    private Unionpay unionPay;
    private WXPay wxPay;
    private MMCPayListener payListener;
    /**
     * Handed to the provider helpers and to PayHelper. addOrderCallBack keeps nulls out, and the
     * constructor's entry is always the first one added.
     */
    private List<OnOrderCallBack> callBacks = new ArrayList<>();
    private Handler mainHandler;
    private boolean payInProgress = false;
    private PayRunnable pendingRunnable;  //未执行的支付任务
    private boolean mmPayReady = false;  //mmpay是否初始化成功
    private MMpay mmPay;


    /**
     * Only stores its arguments and wires up the shared listener, the OrderAsync instance and a
     * main-thread Handler; nothing is paid until pay is called.
     */
    public MMCPayController(Context context, OnOrderResult callBack) {
        this.context = context;
        this.resultCallback = callBack;
        payListener = new MMCPayListener();
        orderAsync = OrderAsync.getInstance(this.context);
        // Bound to the main looper, so results reach the OnOrderResult on the UI thread whichever
        // thread a provider or OrderAsync reports on.
        mainHandler = new Handler(Looper.getMainLooper());
        // This callback does nothing before the first pay call, because intentParams is still null
        // and the id is dropped. After that, each hand-off writes the id into the current params,
        // so the listener can report it.
        addOrderCallBack(new OnOrderCallBack() {
            @Override
            public void onPayResult(final String orderId, int payMethod) {
                //将订单号填充到支付参数中
                if (intentParams != null) {
                    intentParams.orderId = orderId;
                }
            }
        });
    }

    /**
     * One instance is shared by every provider object. The three report methods all choose their
     * ids the same way: the stored intentParams when present, or else the provider's string parsed
     * as a GooglePayExtra.
     */
    class MMCPayListener implements OnMMCPayListener {

        @Override
        public void onSuccess(String orderId) {

            // Example with no params: an empty string reports success with all four values null.
            // The string "123" does not parse, so it is reported as the order id with the other
            // three values null.
            if (intentParams == null) {
                if (TextUtils.isEmpty(orderId)) {
                    notifyOrderSuccess(null, null, null, null);
                    return;
                }
                GooglePayExtra data = GooglePayExtra.fromJson(orderId);
                if (data == null) {
                    notifyOrderSuccess(orderId, null, null, null);
                } else {
                    notifyOrderSuccess(data.getOrderId(), data.getProductId(), data.getServiceId(), data.getServiceContent());
                }
                return;
            }
            notifyOrderSuccess(intentParams.orderId, intentParams.productid, intentParams.serverid, intentParams.serviceContent);
        }

        @Override
        public void onPending(String orderId) {
            // Unlike onSuccess and onFail, when there are no params and the string is empty or
            // unparsable, nothing is reported at all.
            if (intentParams == null) {
                String platformOrderId = null;
                if (!TextUtils.isEmpty(orderId)) {
                    GooglePayExtra data = GooglePayExtra.fromJson(orderId);
                    if (data != null) {
                        platformOrderId = data.getOrderId();
                        notifyOrderPending(platformOrderId, data.getProductId(), data.getServiceId(), data.getServiceContent());
                    }
                }
                return;
            }
            // Prefers the order id that the constructor's callback stored. Only when that is empty
            // is the provider's string parsed, and if parsing fails the raw string is used as the
            // id.
            String orderIdTemp = intentParams.orderId;
            if (TextUtils.isEmpty(orderIdTemp)) {
                GooglePayExtra data = GooglePayExtra.fromJson(orderId);
                orderIdTemp = data != null ? data.getOrderId() : orderId;
            }
            notifyOrderPending(orderIdTemp, intentParams.productid, intentParams.serverid, intentParams.serviceContent);
        }

        @Override
        public void onFail(String desc, String errorCode) {
            if (intentParams == null) {
                if (TextUtils.isEmpty(desc)) {
                    notifyOrderFailed(null, null, null, null, null);
                    return;
                }
                // A description that parses as a GooglePayExtra supplies the ids. Any other text
                // is reported as the order id itself.
                GooglePayExtra data = GooglePayExtra.fromJson(desc);
                if (data != null) {
                    notifyOrderFailed(data.getOrderId(), data.getProductId(), data.getServiceId(), data.getServiceContent(), null);
                } else {
                    notifyOrderFailed(desc, null, null, null, null);
                }
                return;
            }
            notifyOrderFailed(intentParams.orderId, intentParams.productid, intentParams.serverid, intentParams.serviceContent, errorCode);
        }

        @Override
        public void onCancel() {

        }

        //用于处理google支付
        @Override
        public void onPayResult(final String jsonData, int payMethod, String orderId, final String productId) {

            // With no stored params the purchase is uploaded without a listener and reported as
            // pending at once; with params that have no onLineOrderId it is reported as pending once
            // the upload has answered, whatever its result.
            if (intentParams == null) {

                // No result listener is given, so pending is reported at once without waiting for
                // the upload.
                orderAsync.uploadGooglePurchase(jsonData, payMethod, orderId, productId, null, null);

                onPending(jsonData);

            } else if (TextUtils.isEmpty(intentParams.onLineOrderId)) {

                // pending once the receipt has reached the order server, so the page's order check sees its answer
                orderAsync.uploadGooglePurchase(jsonData, payMethod, orderId, productId, null, successful -> onPending(jsonData));

            } else {

                // With an online order id, the upload result decides the outcome. Success reports
                // pending, and failure goes to onFail with the raw JSON as the description and
                // "50000" as the code.
                orderAsync.uploadGooglePurchase(jsonData, payMethod, orderId, productId, null, new OrderAsync.OnGmResultListener() {
                    @Override
                    public void onResult(boolean successful) {

                        if (successful) {
                            onPending(jsonData);
                        } else {
                            onFail(jsonData, "50000");
                        }

                    }
                });

            }

        }

        /**
         * Private, yet the enclosing controller can still create it; it does so once, in its
         * constructor.
         */
        private MMCPayListener() {
        }

    }

    /**
     * Callbacks run before the provider is launched, so intentParams.orderId is already filled
     * when MMPay reports a result.
     */
    private void payMmPay(Activity activity, MMpay mmPay, String orderJson, int payMethod, String mmAppCode) {
        PayHelper.notifyCallBacks(callBacks, orderJson, payMethod);
        mmPay.pay(activity, orderJson, mmAppCode, payListener);
    }

    //开始支付
    private void startPayment(final Activity activity) {
        // Each helper builds the request from the same intentParams. WECHAT also passes isWxPayV3,
        // and MMPAY leaves out onLineOrderId and orderPlatformId. Any other flow leaves the string
        // null.
        final String orderJsonWithLocalPayTypeAndUserName;
        if (currentFlow == MMCPayFlow.ALIPAY) {
            orderJsonWithLocalPayTypeAndUserName = AliPayHelper.buildAlipayOrder(activity, intentParams.username, intentParams.productid,
                    intentParams.serverid, intentParams.serviceContent, intentParams.productName, intentParams.productContent,
                    intentParams.prizeid, intentParams.onLineOrderId, intentParams.orderPlatformId);
        } else if (currentFlow == MMCPayFlow.WECHAT) {
            orderJsonWithLocalPayTypeAndUserName = WXPayHelper.buildWxOrderContent(activity, intentParams.username, intentParams.productid,
                    intentParams.serverid, intentParams.serviceContent, intentParams.productName, intentParams.productContent,
                    intentParams.isWxPayV3, intentParams.prizeid, intentParams.onLineOrderId, intentParams.orderPlatformId);
        } else if (currentFlow == MMCPayFlow.UNIONPAY) {
            orderJsonWithLocalPayTypeAndUserName = UnionpayHelper.buildOrderJson(activity, intentParams.username, intentParams.productid,
                    intentParams.serverid, intentParams.serviceContent, intentParams.prizeid, intentParams.onLineOrderId,
                    intentParams.orderPlatformId);
        } else if (currentFlow == MMCPayFlow.GMPAY) {
            orderJsonWithLocalPayTypeAndUserName = GMPayHelper.buildOrderInfo(activity, intentParams.username, intentParams.productid,
                    intentParams.serverid, intentParams.serviceContent, intentParams.prizeid, intentParams.onLineOrderId,
                    intentParams.orderPlatformId);
        } else if (currentFlow == MMCPayFlow.MMPAY) {
            orderJsonWithLocalPayTypeAndUserName = MMPayHelper.buildOrderInfo(activity, intentParams.username, intentParams.productid,
                    intentParams.serverid, intentParams.serviceContent, intentParams.prizeid);
        } else {
            orderJsonWithLocalPayTypeAndUserName = null;
        }
        // An empty order fails at once with all values null, before any server request is made.
        if (TextUtils.isEmpty(orderJsonWithLocalPayTypeAndUserName)) { //订单为空
            notifyOrderFailed(null, null, null, null, null);
            return;
        }
        // The content is read only when serviceContent is set.
        if (intentParams.serviceContent != null) {
            intentParams.serviceContent.getContent();
        }
        // The response's payMethod works as a status. A value of 0 or an empty response shows a
        // retry dialog that resends the same string with this same callback. A value of 2 takes
        // the PayHelper.payFree path, and any other value goes on to the provider for currentFlow.
        orderAsync.fetchOrderWithProgress(activity, orderJsonWithLocalPayTypeAndUserName, new OnOrderCallBack() {
            @Override
            public void onPayResult(String response, int payMethod) {

                // Once the activity is gone, the response is dropped and no result is reported to
                // the caller.
                if (MMCUtil.isContextInvalid(activity)) { //页面已经销毁了，不处理任何订单信息
                    return;
                } else if (payMethod == 0 || TextUtils.isEmpty(response)) { //订单创建失败
                    PayHelper.showRetryDialog(activity, orderJsonWithLocalPayTypeAndUserName, this, orderAsync, MMCPayController.this);
                    return;
                } else if (payMethod == 2) {
                    PayHelper.payFree(response, payMethod, intentParams.productid, intentParams.serverid, intentParams.serviceContent, callBacks, MMCPayController.this);
                    return;
                }

                // orderInfo is only set by the GMPAY and MMPAY branches, which parse an order id
                // out of the response. The other three helpers take the raw response together with
                // the callback list.
                String orderInfo = null;
                int payMethodTemp = payMethod;
                try {
                    if (currentFlow == MMCPayFlow.ALIPAY) {
                        AliPayHelper.verifyAndPay(activity, aliPay, response, payMethodTemp, callBacks);
                    } else if (currentFlow == MMCPayFlow.WECHAT) {
                        WXPayHelper.processOrder(activity, wxPay, response, payMethodTemp, intentParams.isWxPayV3, callBacks);
                    } else if (currentFlow == MMCPayFlow.UNIONPAY) {
                        UnionpayHelper.processOrder(activity, unionPay, response, payMethodTemp, callBacks);
                    } else if (currentFlow == MMCPayFlow.GMPAY) { //google Pay
                        orderInfo = PayHelper.parseOrderId(response);
                        // When no order id can be parsed, the failure still carries the product,
                        // server and content values but has a null order id.
                        if (TextUtils.isEmpty(orderInfo)) {
                            notifyOrderFailed(null, intentParams.productid, intentParams.serverid, intentParams.serviceContent, null);
                        } else if (intentParams.isGoogleSub) { //是否是订阅的方式
                            // the order id is handed on as in the other flows, so the page can check the order later
                            PayHelper.notifyCallBacks(callBacks, orderInfo, payMethodTemp);
                            // A subscription gets the same order id and serverid as a one-off
                            // purchase, plus two empty strings.
                            GMPayHelper.getInstance().startSubscription(activity, orderInfo, intentParams.serverid, "", "", payListener);
                        } else {
                            // Callbacks are notified before Google Pay starts, so the order id is
                            // already stored when the listener reports.
                            PayHelper.notifyCallBacks(callBacks, orderInfo, payMethodTemp);
                            GMPayHelper.getInstance().pay(activity, orderInfo, intentParams.serverid, payListener);
                        }
                    } else if (currentFlow == MMCPayFlow.MMPAY) {
                        orderInfo = PayHelper.parseOrderId(response);
                        if (TextUtils.isEmpty(orderInfo)) {
                            notifyOrderFailed(null, intentParams.productid, intentParams.serverid, intentParams.serviceContent, null);
                        } else if (mmPayReady) {
                            pendingRunnable = null;
                            payMmPay(activity, mmPay, orderInfo, payMethodTemp, intentParams.mmAppCode);
                        } else {
                            // Copies let the runnable capture the values. mmAppCode, by contrast,
                            // is read from intentParams when the task runs, so a later pay call
                            // changes the code that is used.
                            final String finalOrderInfo = orderInfo;
                            final int finalPayMethod = payMethodTemp;
                            Toast.makeText(activity, R.string.com_velviria_pay_init, Toast.LENGTH_LONG).show();
                            pendingRunnable = new PayRunnable("3") {
                                @Override
                                public void run() {
                                    payMmPay(activity, mmPay, finalOrderInfo, finalPayMethod, intentParams.mmAppCode);
                                }
                            };
                        }
                    }
                } catch (Exception e) {
                    // Any exception from a provider call is logged and reported as a failure with
                    // a null order id.
                    L.error(LOG_TAG, "[PAY] pay方法执行出错", e);
                    e.printStackTrace();
                    notifyOrderFailed(null, intentParams.productid, intentParams.serverid, intentParams.serviceContent, null);
                }

            }
        });
    }

    /**
     * Null is ignored, but duplicates are not, so one callback added twice sits in the list twice.
     */
    public void addOrderCallBack(OnOrderCallBack callBack) {
        if (callBack != null) {
            callBacks.add(callBack);
        }
    }

    /**
     * The activity and listener are used only on the first call. Later calls return the same
     * object, even when a different activity is passed.
     */
    public AliPay obtainAliPay(Activity activity) {
        if (aliPay == null) {
            aliPay = new AliPay(activity, payListener);
        }
        return aliPay;
    }

    public Unionpay obtainUnionPay(Activity activity) {
        if (unionPay == null) {
            unionPay = new Unionpay(activity, payListener);
        }
        return unionPay;
    }

    public WXPay obtainWxPay(Activity activity) {
        if (wxPay == null) {
            wxPay = new WXPay(activity, payListener);
        }
        return wxPay;
    }

    /**
     * Does nothing while currentFlow is NONE. Otherwise intentParams is replaced even if an
     * earlier payment is still open, so that payment's results are then reported with the new
     * parameters.
     */
    public void pay(Activity activity, PayIntentParams intentParams) {
        if (currentFlow == MMCPayFlow.NONE) {
            return;
        }
        this.intentParams = intentParams;
        startPayment(activity);
    }

    /**
     * Results are forwarded only when the Unionpay object exists and the flow is UNIONPAY; in
     * every other case they are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (unionPay != null) {
            if (currentFlow == MMCPayFlow.UNIONPAY) {
                unionPay.handleResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Only clears the callback on WXPay. The object is kept, so obtainWxPay returns the same
     * instance afterwards.
     */
    public void releaseWxPay() {
        if (wxPay != null) {
            wxPay.clearCallBack();
        }
    }

    /**
     * Selects the provider branch in startPayment and in the order response callback. NONE makes
     * pay return without doing anything.
     */
    public static enum MMCPayFlow {
        ALIPAY,
        WECHAT,
        UNIONPAY,
        GMPAY,
        MMPAY,
        NONE
    }

    /**
     * Result callbacks that do not carry the order id.
     */
    public static interface OnOrderResult {
        public void onOrderSuccess(String productId, String serverId, ServiceContent serviceContent);

        public void onOrderFailed(String productId, String serverId, ServiceContent serviceContent);

        public void onOrderPending(String productId, String serverId, ServiceContent serviceContent);
    }

    /**
     * When the callback given to the constructor implements this interface, the notify methods
     * call only the WithExtra methods and never the three inherited ones.
     */
    public static interface OnOrderResult2 extends OnOrderResult {
        public void onOrderSuccessWithExtra(String orderId, String productId, String serverId, ServiceContent serviceContent);

        public void onOrderFailedWithExtra(String orderId, String productId, String serverId, ServiceContent serviceContent);

        public void onOrderPendingWithExtra(String orderId, String productId, String serverId, ServiceContent serviceContent);
    }

    /**
     * No-op adapter for overriding only the needed methods. Because it implements OnOrderResult2,
     * this controller calls only its WithExtra methods, so overriding just onOrderSuccess would
     * never be called.
     */
    public static class OnOrderSimpleResult implements OnOrderResult2 {
        @Override
        public void onOrderSuccessWithExtra(String orderId, String productId, String serverId, ServiceContent serviceContent) {
        }

        @Override
        public void onOrderFailedWithExtra(String orderId, String productId, String serverId, ServiceContent serviceContent) {

        }

        @Override
        public void onOrderPendingWithExtra(String orderId, String productId, String serverId, ServiceContent serviceContent) {

        }

        @Override
        public void onOrderSuccess(String productId, String serverId, ServiceContent serviceContent) {

        }

        @Override
        public void onOrderFailed(String productId, String serverId, ServiceContent serviceContent) {

        }

        @Override
        public void onOrderPending(String productId, String serverId, ServiceContent serviceContent) {

        }
    }

    /**
     * Called with a string and a flag. The constructor's own callback reads that string as the
     * order id.
     */
    public static interface OnOrderCallBack {
        public void onPayResult(String payOrderJson, int payFlag);
    }

    /**
     * A version number and a content string. On the wire they are Base64 of a JSON object with the
     * keys version and content, the form that parseServiceContent reads and toEncodedString
     * writes.
     */
    public static class ServiceContent implements Parcelable {

        private int version;
        private String content;

        public ServiceContent(int version, String content) {
            this.version = version;
            this.content = content;
        }

        /**
         * Any failure, such as bad Base64, text that is not JSON or a missing key, is logged and
         * returns null. Callers must therefore allow for a null result.
         */
        public static ServiceContent parseServiceContent(String serviceContent) {
            try {
                // The decoded bytes are read as UTF-8 before JSON parsing.
                String jsonData = new String(PayBase64.decode(serviceContent), "UTF-8");
                JSONObject object = new JSONObject(jsonData);
                int ver = object.getInt("version");
                String content = object.getString("content");
                return new ServiceContent(ver, content);
            } catch (Exception e) {
                L.error(LOG_TAG, "parseServiceContent执行出错", e);
            }
            return null;
        }

        /**
         * @return 内容
         */
        public String getContent() {
            return content;
        }

        /**
         * 返回Base64编码后的串。
         */
        public String toEncodedString() {
            // For example, version 1 with content "a" becomes a JSON object with version 1 and
            // content "a", which is then Base64-encoded. If put throws, the error is logged and
            // whatever was already added is still encoded.
            JSONObject object = new JSONObject();
            try {
                object.put("version", version);
                object.put("content", content);
            } catch (JSONException e) {
                L.error(LOG_TAG, "getContentString执行出错", e);
            }
            return PayBase64.encode(object.toString());
        }

        /**
         * @return 版本
         */
        public int getVersion() {
            return version;
        }


        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, an int and then a string, must match the read order in the Parcel
            // constructor, or the fields would come back mixed up.
            dest.writeInt(this.version);
            dest.writeString(this.content);
        }

        protected ServiceContent(Parcel in) {

            this.version = in.readInt();
            this.content = in.readString();
        }

        /**
         * Required by Parcelable so that Android can rebuild instances from a Parcel.
         */
        public static final Creator<ServiceContent> CREATOR = new Creator<ServiceContent>() {
            public ServiceContent createFromParcel(Parcel source) {
                return new ServiceContent(source);
            }

            public ServiceContent[] newArray(int size) {
                return new ServiceContent[size];
            }
        };
    }

    /**
     * Posting always queues the call, even on the main thread, so results arrive after the current
     * call returns. A null result callback makes this a silent no-op.
     */
    public void notifyOrderSuccess(final String orderId, final String productId, final String serverId, final ServiceContent serviceContent) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (resultCallback == null) {
                    return;
                }
                //兼容处理
                if (resultCallback instanceof OnOrderResult2) {
                    ((OnOrderResult2) resultCallback).onOrderSuccessWithExtra(orderId, productId, serverId, serviceContent);
                } else {
                    resultCallback.onOrderSuccess(productId, serverId, serviceContent);
                }
            }
        });
    }

    /**
     * Same dispatch as notifyOrderSuccess. The error code is accepted here, but neither callback
     * interface has a parameter for it.
     */
    public void notifyOrderFailed(final String orderId, final String productId, final String serverId, final ServiceContent serviceContent, final String errorCode) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (resultCallback == null) {
                    return;
                }
                if (resultCallback instanceof OnOrderResult2) {
                    ((OnOrderResult2) resultCallback).onOrderFailedWithExtra(orderId, productId, serverId, serviceContent);
                } else {
                    resultCallback.onOrderFailed(productId, serverId, serviceContent);
                }
            }
        });
    }

    /**
     * Same dispatch as the other two, using the pending variants.
     */
    public void notifyOrderPending(final String orderId, final String productId, final String serverId, final ServiceContent serviceContent) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (resultCallback == null) {
                    return;
                }
                if (resultCallback instanceof OnOrderResult2) {
                    ((OnOrderResult2) resultCallback).onOrderPendingWithExtra(orderId, productId, serverId, serviceContent);
                } else {
                    resultCallback.onOrderPending(productId, serverId, serviceContent);
                }
            }
        });
    }

    /**
     * A task tagged with a pay type string. The MMPAY branch creates one with "3" to run later.
     */
    abstract class PayRunnable implements Runnable {
        String payType;

        public PayRunnable(String type) {
            payType = type;
        }
    }

    //主线程执行
    public void runOnMainThread(Runnable runnable) {
        // Always queued on the main looper, never run inline.
        mainHandler.post(runnable);
    }
}
