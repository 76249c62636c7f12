/*
 * Runs a payment for a talisman order and returns its outcome to the caller through setResult,
 * with a pay_status extra of 2 for success, 3 for failure and 4 for cancel. When the PayParams
 * enable coupons, onCreate first asks the server for the user's coupons. startPay then either
 * forwards the launch extras to PayActivity when a coupon exists and waits in onActivityResult, or
 * hands payment to the host's IDadePayClick held by DadePlugin. Both routes finish this screen,
 * and success also sends a PAY_SUCCESS_BROADCAST.
 */
package oms.mmc.fu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.google.gson.reflect.TypeToken;
import com.talvavan.pay.TalvavanPayListener;
import com.talvavan.pay.OnDataCallBack;
import com.talvavan.pay.PayActivity;
import com.talvavan.pay.bean.GmProductDetails;
import com.talvavan.pay.gm.GmPayCallback;
import com.talvavan.pay.http.GsonUtils;
import com.talvavan.pay.http.PayRequest;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayOrderModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.PayPointModel;

import java.lang.reflect.Type;
import java.util.List;

import oms.mmc.fu.ui.activity.BaseLingJiActivity;
import oms.mmc.fu.utils.DadePayCallBack;
import oms.mmc.pay.MMCPayController;
import oms.mmc.util.L;

public class DaDePayActivity extends BaseLingJiActivity implements TalvavanPayListener {

    private static final String TAG = DaDePayActivity.class.getSimpleName();

    private PayParams payParams;
    private boolean hasCoupon = false;

    /**
     * Runs only after hasCoupon is settled, which onCreate ensures by calling it directly or from
     * the coupon reply.
     */
    private void startPay() {
        if (hasCoupon) {
            Intent intent = new Intent(getActivity(), PayActivity.class);
            intent.putExtras(getIntent().getExtras());
            try {
                // Request code 567 (456 + 111); onActivityResult handles only this value, so the
                // two must change together.
                startActivityForResult(intent, 456 + 111);
            } catch (Exception e) {
                L.error("PayParams", "开启支付Activity失败", e);
            }
        } else {

            // 获取支付参数
            PayParams params = (PayParams) getIntent().getExtras().getSerializable("com_velviria_pay_intent_params");
            MMCPayController.ServiceContent serviceContent = getIntent().getParcelableExtra("data");
            String serverId = getIntent().getStringExtra("serverId");
            // An anonymous TypeToken subclass keeps the generic List<PayParams.Products> type that
            // erasure would drop, so Gson builds typed elements.
            Type type = new TypeToken<List<PayParams.Products>>() {
            }.getType();
            List<PayParams.Products> products = GsonUtils.fromJsonType(params.getProductString(), type);
            params.setProducts(products);
            if (L.DEBUG) {
                GsonUtils.toJson(params);
            }
            // The host must register an IDadePayClick on DadePlugin before this screen opens;
            // without one the direct route throws.
            if (DadePlugin.getInstance().getPayClick() == null) {
                throw new NullPointerException("please init iml DadePlugin.getInstance().setDadePayClick()");
            }
            DadePlugin.getInstance().getPayClick().startPay(DaDePayActivity.this, params, new GmPayCallback() {
                @Override
                public void onPaySuccess(String orderId, Purchase purchase, GmProductDetails gmProductDetails) {
                    DadePayCallBack payCallBack = DadePlugin.getInstance().getPayCallBack();
                    if (payCallBack != null) {
                        payCallBack.onPaySuccess(orderId, purchase, gmProductDetails);
                    }
                    Toast.makeText(getActivity(), "支付成功！", Toast.LENGTH_SHORT).show();
                    sendPaySuccessBroadcast();
                    Intent data = new Intent(DaDePayActivity.this, FyLingFuActivity.class);
                    data.putExtra("pay_order_data", orderId);
                    // This route reports an empty product id, whereas onPaySuccess below takes it
                    // from the order's first product.
                    data.putExtra("pay_order_data_productId", "");
                    if (serviceContent != null) {
                        data.putExtra("data", serviceContent);
                    }
                    if (serverId != null) {
                        data.putExtra("serverId", serverId);
                    }
                    data.putExtra("pay_status", 2);
                    setResult(RESULT_OK, data);
                    DaDePayActivity.this.finish();
                }

                @Override
                public void onPayFailed(String s) {
                    DadePayCallBack payCallBack = DadePlugin.getInstance().getPayCallBack();
                    if (payCallBack != null) {
                        payCallBack.onPayFailed(s);
                    }
                    Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                    Intent data = new Intent();
                    data.putExtra("pay_status", 3);
                    setResult(RESULT_OK, data);
                    DaDePayActivity.this.finish();
                }

                @Override
                public void onCancel() {
                    // The cancel may arrive while the screen is already closing; returning then
                    // skips the result and the toast.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    DadePayCallBack payCallBack = DadePlugin.getInstance().getPayCallBack();
                    if (payCallBack != null) {
                        payCallBack.onCancel();
                    }
                    Toast.makeText(getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
                    Intent data = new Intent();
                    data.putExtra("pay_status", 4);
                    getActivity().setResult(RESULT_OK, data);
                    // Leaves through back handling rather than finish, after the status 4 result
                    // has been set.
                    onBackPressed();
                }
            }, null);
        }
    }

    private void sendPaySuccessBroadcast() {
        // 支付成功，发送广播
        Intent intent = new Intent();
        intent.setAction("PAY_SUCCESS_BROADCAST");
        sendBroadcast(intent);
    }

    @Override
    public void onPaySuccess(PayOrderModel payOrderModel) {
        sendPaySuccessBroadcast();
        Intent data = new Intent(this, FyLingFuActivity.class);
        data.putExtra("pay_order_data", payOrderModel.getOrderId());
        // Each check guards the next: no products, an empty list or a first item without an id all
        // fall back to an empty product id, e.g. an order with zero products reports "".
        if (payOrderModel.getProducts() != null && payOrderModel.getProducts().getList() != null && payOrderModel.getProducts().getList().size() > 0 && ((PayPointModel) payOrderModel.getProducts().getList().get(0)).getId() != null) {
            data.putExtra("pay_order_data_productId", ((PayPointModel) payOrderModel.getProducts().getList().get(0)).getId());
        } else {
            data.putExtra("pay_order_data_productId", "");
        }
        data.putExtra("pay_status", 2);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPayFailed(PayOrderModel payOrderModel) {
        Intent data = new Intent();
        data.putExtra("pay_status", 3);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any outcome other than OK with data, a non-empty pay_order_data and pay_status 2 is
        // reported through onPayFailed, so backing out of PayActivity yields status 3, not 4.
        if (requestCode == 456 + 111) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // 接收支付结果
                    String payOrderDate = data.getStringExtra("pay_order_data");
                    if (!TextUtils.isEmpty(payOrderDate)) {
                        int result = data.getIntExtra("pay_status", 0);
                        if (result == 2) {
                            // 支付成功
                            onPaySuccess(GsonUtils.fromJson(payOrderDate, PayOrderModel.class));
                        } else {
                            onPayFailed(null);
                        }
                    } else {
                        onPayFailed(null);
                    }
                } else {
                    onPayFailed(null);
                }
            } else {
                onPayFailed(null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch extras must carry the PayParams under this key; both onCreate and startPay
        // read it.
        payParams = (PayParams) getIntent().getExtras().getSerializable("com_velviria_pay_intent_params");
        String userId = payParams.getUserId();
        // A non-empty lingji user id takes precedence over the plain user id for the coupon
        // lookup.
        if (!TextUtils.isEmpty(payParams.getLingjiUserId())) {
            userId = payParams.getLingjiUserId();
        }
        // The coupon query runs only when coupons are enabled and the user id, coupon app id and
        // coupon rule are all non-empty; otherwise payment starts at once without coupons.
        if (payParams.isUseCoupon() && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(payParams.getCouponAppId()) && !TextUtils.isEmpty(payParams.getCouponRule())) {
            PayRequest.getCouponsForApp(getActivity(), TAG, userId, null, null, null, payParams.getCouponAppId(), payParams.getCouponRule(), new OnDataCallBack<List<CouponModel>>() {
                @Override
                public void onData(List<CouponModel> couponModels) {
                    // A null or empty list leaves hasCoupon false, so the direct route is used;
                    // either way startPay runs once the reply arrives.
                    if (couponModels != null && couponModels.size() > 0) {
                        hasCoupon = true;
                    }
                    startPay();
                }
            });
        } else {
            hasCoupon = false;
            startPay();
        }
    }
}
