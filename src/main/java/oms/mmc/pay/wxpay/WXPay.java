/*
 * Starts a WeChat payment and reports its result to an OnPayLinstener. The constructor builds a
 * registered IWXAPI and stores an InterWXPayEntryaCallBack in WXPayCallBackInstance. pay turns the
 * server's order JSON into a signed PayReq and sends it. The answer returns through
 * BaseWXPayEntryActivity, which calls the stored callback, and the callback maps it onto the
 * listener.
 */
package oms.mmc.pay.wxpay;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oms.mmc.R;
import oms.mmc.pay.OnPayLinstener;
import oms.mmc.pay.PayMD5;
import oms.mmc.util.L;

import org.json.JSONObject;

/**
 * 微信支付
 * 
 *
 */
public class WXPay {

    /** 微信支付操作的api */
    private IWXAPI api;
    /**
     * 支付监听
     */
    private OnPayLinstener listener;
    /** activity 的环境 */
    private Activity activity;
    /** 是否用MD5签名 */
    private boolean useMd5Sign;

    /**
     * 构造函数
     * @param activity 上下文
     * @param linstener 支付监听
     */
    public WXPay(Activity activity, OnPayLinstener linstener) {
        this.activity = activity;
        this.listener = linstener;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXPayHelper.createApi(activity, WxUtil.resolvePayId(activity));
        // This replaces whatever callback the shared singleton held, so the most recently built
        // WXPay receives the next WeChat result.
        registerCallBack(activity);
    }


    /**
     * 本地签名
     * @param params
     * @return
     */
    private String signParams(Map<String, String> params) {
        // Joins key=value pairs with '&' in the map's iteration order, appends key= and the
        // WX_API_KEY property, then MD5-hashes and upper-cases the result. pay's map gives
        // "appid=A&noncestr=N&package=P&partnerid=R&prepayid=I&timestamp=T&key=K".
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = params.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            sb.append(key).append('=').append(params.get(key)).append('&');
        }
        sb.append("key=");
        sb.append(WxUtil.getApiKey(activity));
        return PayMD5.md5HexOfString(sb.toString()).toUpperCase();
    }

    /**
     * 注册回调和上下文
     * @param activity 上下文
     */
    private void registerCallBack(Activity activity) {
        WXPayCallBackInstance.getInstance().setCallBack(activity, new InterWXPayEntryaCallBack(this));
    }

    /**
     * 发起微信支付
     * @param activity 上下文
     * @param orderId 订单id
     * @param content 订单内容
     * @param isMd5Sign 是否使用MD5签名
     */
    public void pay(Activity activity, String orderId, String content, boolean isMd5Sign) {
        this.useMd5Sign = isMd5Sign;
        // If the installed WeChat is not supported, this shows a toast and reports failure with no
        // order id or message.
        if (!isWXAppSupported()) {
            Toast.makeText(activity, R.string.com_velviria_pay_order_wx_support_not, Toast.LENGTH_SHORT).show();
            notifyFailure(null, null);
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            // getInt and getString throw when a field is missing; the catch below turns that into
            // a failure.
            if (json.getInt("retcode") == 0) {
                PayReq req = new PayReq();
                req.appId = WxUtil.resolvePayId(activity);
                req.partnerId = WxUtil.resolvePartnerId(activity);
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                if (isMd5Sign) {
                    Map<String, String> params = new LinkedHashMap<String, String>();
                    params.put("appid", req.appId);
                    params.put("noncestr", req.nonceStr);
                    params.put("package", req.packageValue);
                    params.put("partnerid", req.partnerId);
                    params.put("prepayid", req.prepayId);
                    params.put("timestamp", req.timeStamp);

                    // The LinkedHashMap keeps insertion order, and signParams relies on it to see
                    // the fields sorted by name.
                    req.sign = signParams(params);
                } else {
                    req.sign = json.getString("sign");
                }
                api.sendReq(req);

                // This flag is set once the request is handed to WeChat, whatever sendReq returns.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("isNeedRecover", true).apply();
            } else {
                // Any non-zero retcode logs retmsg and fails. A missing retmsg throws and also
                // ends in the catch.
                L.log("WXPay", "[WXPay] 返回错误" + json.getString("retmsg"));
                notifyFailure(null, null);
            }
        } catch (Exception e) {
            notifyFailure(null, null);
            L.logError("WXPay", "[WXPay] json convert error", e);
        }
    }

    /**
     * 判断已安装的微信是否支持支付API
     * @return
     */
    public boolean isWXAppSupported() {
        int wxSdkVersion = api.getWXAppSupportAPI();
        // Compares the installed WeChat's supported API level with a fixed minimum.
        return wxSdkVersion >= 570425345;
    }

    /**
     * 清除回调
     */
    public void clearCallBack() {
        // This clears whatever the singleton holds, even a callback registered by a different
        // WXPay.
        WXPayCallBackInstance.getInstance().clear();
    }

    /**
     * 通知失败了
     * @param orderId 订单id
     * @param error 异常消息
     */
    public void notifyFailure(String orderId, String error) {
        // Every caller in this file passes a null order id.
        if (listener != null) {
            listener.onPayError(orderId, error);
        }
    }


   /**
    * 持有WXPay的支付回调
    *
    */
    public class InterWXPayEntryaCallBack implements OnWXPayEntryaCallBack {
        private WXPay payer;

        public InterWXPayEntryaCallBack(WXPay payer) {
            this.payer = payer;
        }

        @Override
        public void OnPaySuccess() {
            // Success is reported with a null order id, since the entry page's callback carries no
            // id.
            if (payer.listener != null) payer.listener.onOrderCreated(null);
        }

        @Override
        public void OnPayRefuse() {
            // A refusal reaches the listener as onPayError with the text "refuse".
            payer.notifyFailure(null, "refuse");
        }

        @Override
        public void OnPayCancel() {
            if (payer.listener != null) payer.listener.onPayCancel();
        }
    }

}
