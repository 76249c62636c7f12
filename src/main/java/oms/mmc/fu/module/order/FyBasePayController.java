package oms.mmc.fu.module.order;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import oms.mmc.fu.core.BaseLingJiPayController;
import oms.mmc.fu.module.bean.LingFu;
import oms.mmc.pay.OnPayLinstener;

/**
 * Starts a talisman payment (请符, 开光, 加持) through BaseLingJiPayController and the host's pay
 * click, and reports failures and cancels; a paid result is handled by the paying screen (567).
 */
public class FyBasePayController {
    private Activity activity;
    private OnPayLinstener listener;

    public FyBasePayController(Activity activity, OnPayLinstener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void pay(PaymentParams params, Activity activity) {
        LingFu fu = params.fu;
        int type = fu.getType();
        int id = fu.getId();
        String serviceId = PPoint.getProductCode(type, id, params.type);
        String name = PPoint.buildDisplayNames(activity, type, id, params.type)[0];
        int jiachiNumber = fu.jiachiNumber;
        long firstJiachiTime = fu.firstJiachiTime;
        long now = System.currentTimeMillis();
        // As the paying screen sets them on success: 开光 and 加持 start their time now.
        long lastTime = params.type == PaymentParams.PayType.QING ? fu.lastTime : now;
        long firstKaiGuangTime = params.type == PaymentParams.PayType.KAIGUANG ? now : fu.firstKaiGuangTime;
        if (params.type == PaymentParams.PayType.JIACHI) {
            // The order holds the count with this 加持, as the paying screen counts it on success
            // and OrderHelper reads it back: one more within 60 days a 加持 of the first, else 1.
            if (jiachiNumber == 0 || now - firstJiachiTime > 5184000000L * jiachiNumber) {
                jiachiNumber = 1;
                firstJiachiTime = now;
            } else {
                jiachiNumber++;
            }
        }
        BaseLingJiPayController.startPaymentWithOrder((FragmentActivity) activity, 0, serviceId, name, "dade", params.price,
                params.id, null, serviceId, jiachiNumber, firstJiachiTime, fu.firstBuyTime, firstKaiGuangTime,
                lastTime, PPoint.getProductId(type, id, params.type));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 567 || data == null || listener == null) {
            return;
        }
        int status = data.getIntExtra("pay_status", 0);
        if (status == 3) {
            listener.onPayFailed(data.getStringExtra("pay_order_data"));
        } else if (status == 4) {
            listener.onPayCancel();
        }
    }

    public void onDestroy() {
        activity = null;
        listener = null;
    }

    /** The service (请符, 开光, 加持) of a talisman service id. */
    public static PaymentParams.PayType getPayType(String serviceId) {
        int[] parsed = FuUtils.parseServiceId(serviceId);
        return parsed == null ? PaymentParams.PayType.QING : PaymentParams.PayType.valueOf(parsed[2] + 1);
    }
}
