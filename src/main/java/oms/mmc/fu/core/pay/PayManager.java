/*
 * Starts a payment through the pay handler registered on DadePlugin and turns its outcome into an
 * Intent whose pay_status extra is 2 for success, 3 for failure and 4 for cancel. payWithOptions
 * checks login, fills PayParams from the current user, the VIP state and the channel suffix, then
 * hands a GmPayCallback to the handler. The result Intent goes straight to handleActivityResult on
 * the two known activities, or is set as the activity result otherwise. handlePayResult later
 * reads it back for request code 567 and reports to an IPayCallback.
 */
package oms.mmc.fu.core.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.Purchase;
import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.PayHelper;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.model.PayParams;
import com.velviria.talvavan.login.core.LoginMsgHandler;

import java.lang.reflect.Type;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import oms.mmc.fu.DadePlugin;
import oms.mmc.fu.FyLingFuActivity;
import oms.mmc.fu.huafuhuanyuan.HuaFuHuanYuanActivity;
import oms.mmc.fu.utils.DadePayCallBack;
import oms.mmc.fu.utils.OnlineDataManager;
import oms.mmc.fu.utils.TextUtil;
import oms.mmc.fu.utils.UmengUtil;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.util.MMCPayUtil;
import oms.mmc.util.L;

public class PayManager {
    public static void pay(final FragmentActivity activity, PayParams payParams) {
        // Uses request code 567, the only code handlePayResult reacts to.
        payWithOptions(activity, payParams, 567, null, null);
    }

    public static void payWithOptions(final FragmentActivity activity, PayParams payParams, final int requestCode,
                                      final MMCPayController.ServiceContent serviceContent, final String serverId) {
        // When the user is logged out and login is required, the login screen opens and the method
        // returns before any other check or payment, so no callback fires; a null payParams is
        // only rejected after this check.
        if (!LoginMsgHandler.getInstance().isLogin()) {
            if (OnlineDataManager.isLoginRequired()) {
                LoginMsgHandler.getInstance().getMsgClick().openLogin(activity);
                return;
            }
        }
        if (payParams == null) {
            throw new IllegalArgumentException("payParams 不能为null");
        }
        // In debug builds the amount is overridden to 0.01 whatever the products cost.
        if (L.debug) {
            payParams.setCustomAmount(0.01F); // 设置极小数
        }
        if (LoginMsgHandler.getInstance().getUserInfo() != null) {
            payParams.setUserId(LoginMsgHandler.getInstance().getUserId());
            payParams.setLingjiUserId(LoginMsgHandler.getInstance().getUserInfo().getUserCenterId());
        }
        // Round-trips the products through Gson: productString gets their JSON, and products is
        // replaced by the list parsed back from it.
        payParams.setProductString(GsonUtils.toJson(payParams.getProducts()));
        Type type = new TypeToken<List<PayParams.Products>>() {
        }.getType();
        List<PayParams.Products> productList = GsonUtils.fromJson(payParams.getProductString(), type);
        payParams.setProducts(productList);
        // VIP users get the vip price type and no VIP intro; for other users only the intro flag
        // is set, and any price type the caller gave is kept.
        if (LoginMsgHandler.getInstance().getUserInfo() != null && LoginMsgHandler.getInstance().getUserInfo().isVip()) {
            payParams.setShowVipIntro(false);
            payParams.setPriceType("vip");
        } else {
            payParams.setShowVipIntro(true);
        }
        // A non-empty global channel suffix overrides the channel on the params.
        if (!TextUtil.isNullOrEmpty(MMCPayUtil.channelSuffix)) {
            payParams.setChannel(MMCPayUtil.channelSuffix);
        }
        // Every branch reports with RESULT_OK, so the real outcome travels only in the pay_status
        // extra; each branch first notifies the plugin's own pay callback if one is set.
        final GmPayCallback callback = new GmPayCallback() {
            @Override
            public void onPaySuccess(String orderData, Purchase purchase, GmProductDetails productInfo) {
                DadePayCallBack dadePayCallBack = DadePlugin.getInstance().getPayCallBack();
                if (dadePayCallBack != null) {
                    dadePayCallBack.onPaySuccess(orderData, purchase, productInfo);
                }
                Toast.makeText(activity, "支付成功！", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(activity, FyLingFuActivity.class);
                intent.putExtra("pay_order_data", orderData);
                // The product id is always empty here, so handlePayResult passes an empty string
                // to onPaySuccess.
                intent.putExtra("pay_order_data_productId", "");
                MMCPayController.ServiceContent serviceContentT = serviceContent;
                if (serviceContentT != null) {
                    intent.putExtra("data", serviceContentT);
                }
                String serverIdT = serverId;
                if (serverIdT != null) {
                    intent.putExtra("serverId", serverIdT);
                }
                intent.putExtra("pay_status", 2);
                Activity activityTemp = activity;
                // The two plugin activities take the result directly with the caller's request
                // code; any other activity only has it set, so it reaches whoever started that
                // activity once it finishes.
                if (activityTemp instanceof FyLingFuActivity) {
                    ((FyLingFuActivity) activityTemp).handleActivityResult(requestCode, Activity.RESULT_OK, intent);
                } else if (activityTemp instanceof HuaFuHuanYuanActivity) {
                    ((HuaFuHuanYuanActivity) activityTemp).handleActivityResult(requestCode, Activity.RESULT_OK, intent);
                } else {
                    activityTemp.setResult(Activity.RESULT_OK, intent);
                }
            }

            @Override
            public void onPayFailed(String msg) {
                DadePayCallBack dadePayCallBack = DadePlugin.getInstance().getPayCallBack();
                if (dadePayCallBack != null) {
                    dadePayCallBack.onPayFailed(msg);
                }
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("pay_status", 3);
                Activity activityTemp = activity;
                if (activityTemp instanceof FyLingFuActivity) {
                    ((FyLingFuActivity) activityTemp).handleActivityResult(requestCode, Activity.RESULT_OK, intent);
                } else if (activityTemp instanceof HuaFuHuanYuanActivity) {
                    ((HuaFuHuanYuanActivity) activityTemp).handleActivityResult(requestCode, Activity.RESULT_OK, intent);
                } else {
                    activityTemp.setResult(Activity.RESULT_OK, intent);
                }
            }

            @Override
            public void onCancel() {
                DadePayCallBack dadePayCallBack = DadePlugin.getInstance().getPayCallBack();
                if (dadePayCallBack != null) {
                    dadePayCallBack.onCancel();
                }
                Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                intent.putExtra("pay_status", 4);
                Activity activityTemp = activity;
                if (activityTemp instanceof FyLingFuActivity) {
                    ((FyLingFuActivity) activityTemp).handleActivityResult(requestCode, Activity.RESULT_OK, intent);
                } else if (activityTemp instanceof HuaFuHuanYuanActivity) {
                    ((HuaFuHuanYuanActivity) activityTemp).handleActivityResult(requestCode, Activity.RESULT_OK, intent);
                } else {
                    activityTemp.setResult(Activity.RESULT_OK, intent);
                }
            }
        };

        // With no pay handler registered, nothing happens and no callback fires.
        if (DadePlugin.getInstance().getPayClick() != null) {
            DadePlugin.getInstance().getPayClick().pay(activity, payParams, callback, new Function2<Integer, Intent, Unit>() {
                @Override
                public Unit invoke(Integer requestCode, Intent data) {
                    // This requestCode is the handler's own argument and shadows the one given to
                    // payWithOptions; the result is parsed and fed to the same callback.
                    PayHelper.dispatchGmPayResultWithH5(activity, requestCode, data, callback, null);
                    return null;
                }
            });
        }
    }

    public static void handlePayResult(int requestCode, int resultCode, Intent data, IPayCallback callback) {
        // Any other request code, a non-OK result or null data is ignored without calling the
        // callback.
        if (requestCode == 567) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    int payStatus = data.getIntExtra("pay_status", 0);
                    // Only status 2 counts as success; 3, 4 and a missing status (read as 0) all
                    // reach onPayFailed, so a cancel is reported as a failure. With a null
                    // callback nothing is logged or reported.
                    if (payStatus == 2) {
                        String orderData = data.getStringExtra("pay_order_data");
                        String actualPayProductId = data.getStringExtra("pay_order_data_productId");
                        if (callback != null) {
                            UmengUtil.onEvent("支付组件_支付成功：v1029_pay_sucess");
                            callback.onPaySuccess(orderData, actualPayProductId);
                        }
                    } else {
                        if (callback != null) {
                            UmengUtil.onEvent("支付组件_支付失败：v1029_pay_fail");
                            callback.onPayFailed();
                        }
                    }
                }
            }
        }
    }
}
