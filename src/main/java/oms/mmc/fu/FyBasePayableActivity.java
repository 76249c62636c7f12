/*
 * Base screen that starts talisman payments and reacts to their outcome. onCreate builds a
 * FyBasePayController whose listener routes order creation to onPaymentSuccess, errors to
 * onPaymentFailed, cancellation to onPaymentCancelled and failures to countPaymentCancel. Activity
 * results and destruction are passed on to that controller. Subclasses supply the talisman through
 * prepareParams and call startPayment or startPaymentWithFreeCheck, which store currentFu and
 * payType for the success handler.
 */
package oms.mmc.fu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import oms.mmc.encryption.MD5;
import oms.mmc.fu.http.LingjiHttpListener;
import oms.mmc.fu.http.RequestManager;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.fu.module.order.FyBasePayController;
import oms.mmc.fu.module.order.PaymentParams;
import oms.mmc.fu.module.push.LocalPushManager;
import oms.mmc.fu.module.version.FyPriceVersionManager;
import oms.mmc.fu.ui.dialog.CancelCountDialog;
import oms.mmc.fu.utils.EventHelper;
import oms.mmc.fu.utils.TextUtil;
import oms.mmc.pay.OnPayLinstener;
import oms.mmc.util.L;

public class FyBasePayableActivity extends FyBaseActivity {
    private FyBasePayController payController = null;
    private LingFu currentFu = null;
    /**
     * The start methods set this and onPaymentSuccess reads it, so a success arriving before any
     * start would fail on null.
     */
    private PaymentParams.PayType payType = null;

    protected String orderId;
    protected boolean pendingFree;
    protected int freeType;
    protected long couponId;
    protected String couponCode;

    private void showCancelCountDialog(int count) {
        CancelCountDialog dialog = new CancelCountDialog(this, count);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // payController exists only after onCreate; every result is passed on, whatever its
        // request code.
        payController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payController = new FyBasePayController(this, new OnPayLinstener() {
            @Override
            public void onOrderCreated(String s) {
                onPaymentSuccess(s);
            }

            @Override
            public void onPayError(String s, String s1) {
                FyBasePayableActivity.this.onPaymentFailed(s, s1);
            }

            @Override
            public void onPayCancel() {
                FyBasePayableActivity.this.onPaymentCancelled();
            }

            @Override
            public void onPayFailed(String s) {
                countPaymentCancel(s);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payController.onDestroy();
    }

    protected void onPaymentSuccess(String s) {
        boolean isDebug = L.DEBUG;
        // A pending free grant is used up by the first success of the matching pay type; the prize
        // request is sent only when both the coupon id and the code are present.
        if (pendingFree && payType.getValue() == freeType) {
            if (couponId != 0 && !TextUtil.isNullOrEmpty(couponCode)) {
                RequestManager.getInstance().requestPrize(String.valueOf(couponId), couponCode, new LingjiHttpListener());
            }
            pendingFree = false;
        }
        EventHelper.trackPaymentEvent(this, currentFu.fuName, payType);
        if (currentFu.isFree()) {
            EventHelper.trackFuNameClick(this, currentFu);
        }
        // Only these three types add a type-specific event; any other type tracks just the generic
        // payment event.
        switch (payType) {
            case QING:
                EventHelper.trackQingFu(this, currentFu.fuName);
                break;
            case KAIGUANG:
                EventHelper.trackKaiGuang(this, currentFu.fuName);
                break;
            case JIACHI:
                EventHelper.trackJiaChi(this, currentFu.fuName);
                break;
        }
    }

    protected void onPaymentFailed(String s, String s1) {}

    protected void onPaymentCancelled() {
    }

    protected PaymentParams prepareParams(PaymentParams paymentParams) {
        return paymentParams;
    }

    public void startPayment(PaymentParams.PayType payType) {
        // prepareParams must fill in fu, since every later step dereferences it; the chained
        // assignment records it as currentFu.
        PaymentParams payParams = prepareParams(new PaymentParams());
        payParams.fu = this.currentFu = payParams.fu;
        payParams.type = this.payType = payType;
        // A free talisman costs nothing only when paid as QING; any other type fetches a price,
        // e.g. KAIGUANG on a free talisman still goes to FyPriceVersionManager.
        if (payType == PaymentParams.PayType.QING && payParams.fu.isFree()) {
            payParams.price = 0f;
        } else {
            payParams.price = FyPriceVersionManager.getPrice(payParams.fu.getType(), payParams.fu.getId(), payType);
        }

        if (payType == PaymentParams.PayType.QING) {
            // QING gets a fresh id from the MD5 of System.nanoTime, written to both the order and
            // the talisman, so each such order has its own id; other types reuse the talisman's
            // existing fuId.
            payParams.id = payParams.fu.fuId = MD5.getMD5(String.valueOf(System.nanoTime()));
        } else {
            payParams.id = payParams.fu.fuId;
        }
        payController.pay(payParams, getActivity());
    }

    protected void startPaymentWithFreeCheck(PaymentParams.PayType payType) {
        PaymentParams payParams = prepareParams(new PaymentParams());
        payParams.fu = this.currentFu = payParams.fu;
        payParams.type = this.payType = payType;
        if (payType == PaymentParams.PayType.QING && payParams.fu.isFree()) {
            payParams.price = 0f;
        } else {
            payParams.price = FyPriceVersionManager.getPrice(payParams.fu.getType(), payParams.fu.getId(), payType);
        }

        if (payType == PaymentParams.PayType.QING) {
            payParams.id = payParams.fu.fuId = MD5.getMD5(String.valueOf(System.nanoTime()));
        } else {
            payParams.id = payParams.fu.fuId;
        }
        if (pendingFree && payType.getValue() == freeType) {
            // With a coupon id or a code, the order carries the prize and free type at zero price;
            // without either, the talisman itself is marked free.
            if (couponId != 0 || !TextUtil.isNullOrEmpty(couponCode)) {
                payParams.prizeId = couponCode;
                payParams.freeType = freeType;
                payParams.price = 0f;
            } else {
                payParams.fu.setFree();
                payParams.price = 0f;
            }
        }

        if (payParams.fu.isFree()) {
            // For free talismans, the push time is recorded with the local push manager before
            // paying.
            LocalPushManager.getInstance(DadePlugin.getInstance().getApplication()).recordPushTime();
        }
        payController.pay(payParams, getActivity());
    }

    protected void countPaymentCancel(String s) {
        SharedPreferences preferences = getSharedPreferences("od_setting", MODE_PRIVATE);
        final String KEY_COUNT = "od_cancel";
        int count = preferences.getInt(KEY_COUNT, 0);

        count++;
        preferences.edit().putInt(KEY_COUNT, count).apply();

        // 第 1 次和第 5 次取消时弹出提示
        if (count == 1 || count == 5) {
            showCancelCountDialog(count);
        }
    }

}
