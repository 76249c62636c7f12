package oms.mmc.pay.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.List;

import oms.mmc.R;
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
 * 微信支付帮助器
 * 
 *
 */
public class WXPayHelper {

    public static final String LOG_TAG = "WXPayHelper";

    public WXPayHelper() {

    }

    /**
     * 构建微信的订单
     * @param value 上下文
     * @param packages
     * @param modulus
     * @param exponent
     * @param content
     * @param productName 商品名称
     * @param productContent 商品内容
     * @param isApp
     * @param oriUrl
     * @param payurl
     * @param feeCode
     * @return
     */
    public static String buildWxOrderContent(Activity value, String packages, String modulus, String exponent, MMCPayController.ServiceContent content, String productName, String productContent, boolean isApp, String oriUrl, String payurl, int feeCode) {
        String orderContent = content.toEncodedString();
        String userImei = MMCPayUtil.getDeviceId(value);
        String channel = MMCPayUtil.getChannelCode(value);
        JSONObject json = OrderAsync.buildOrderJson("1", modulus, exponent, orderContent, channel, isApp ? "8" : "6", packages, userImei, "CN", oriUrl, payurl, feeCode);

        try {
            json.put("wx_productname", productName);
            json.put("wx_productcontent", productContent);
        } catch (JSONException e) {
            L.logError(LOG_TAG, "[WXPay] getWXOrderContent方法执行出错", e);
        }
        return json.toString();
    }

    /**
     * 创建微信api
     * @param context 当前上下文
     * @param appId 应用id
     * @return
     */
    public static IWXAPI createApi(Context context, String appId) {
        return createApiWithOptions(context, appId, false, true);
    }

    /**
     * 创建微信api
     * @param context 当前上下文
     * @param appId 应用id
     * @param debug 是否debug模式
     * @param register true 则注册app到微信
     * @return
     */
    public static IWXAPI createApiWithOptions(Context context, String appId, boolean debug, boolean register) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, debug);
        if (register) {
            api.registerApp(appId);
        }
        return api;
    }

    /**
     * 处理后台返回的订单
     * @param value 上下文
     * @param payer 微信支付操作类
     * @param result 后台返回的订单结果数据
     * @param getRate
     * @param isNeedMd5 是否需要使用MD5签名
     * @param listeners 订单回调
     * @throws JSONException
     * @throws IOException
     */
    public static void processOrder(Activity value, WXPay payer, String result, int getRate, boolean isNeedMd5, List<MMCPayController.OnOrderCallBack> listeners) throws JSONException, IOException {
        JSONObject json = new JSONObject(result);
        String content = json.getString("content");
        String sign = json.getString("sign");
        if (!MMCKeyUtil.verify(content, sign)) {
            L.log(LOG_TAG, "[WXPay] verify error!" + result);
            return;
        }
        String orderString = new String(PayBase64.decode(content), "UTF-8");
        JSONObject orderObject = new JSONObject(orderString);
        String orderId = orderObject.getString("orderid");
        String wxContent = orderObject.getString("wxcontent");
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        Toast.makeText(value, R.string.com_velviria_pay_order_get_successed, Toast.LENGTH_SHORT).show();
        // 通知订单拉起了，回调
        PayHelper.notifyCallBacks(listeners, orderId, getRate);
        payer.pay(value, orderId, wxContent, isNeedMd5);
    }

}
