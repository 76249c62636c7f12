/*
 * Purchase page for the date selection. It places one buy button in the inherited layout's
 * container, and a tap records an event and starts payment through the inherited startPay.
 * buildPaymentParams overrides the base class's hook to fill the order's shop name and labels.
 * After a successful payment the page opens the date-selection home and closes itself.
 */
package com.velviria.huangli.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velviria.fengshui.lib_base.order.PaymentParams;
import com.velviria.fengshui.lib_base.utils.OrderHelper;
import com.velviria.huangli.R;
import com.velviria.huangli.util.BaseViewUtils;

/** The purchase page of the date selection (startPay(20): product 102020027); a paid order opens it. */
public class HuangliBuyActivity extends AlcBasePayActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run after super.onCreate, so that alc_base_container can be found in the
        // layout set there. The button fills the container's width and is centred.
        Button buyButton = new Button(this);
        buyButton.setText(R.string.alc_huangli_buy_zeri);
        buyButton.setOnClickListener(this);
        ((android.view.ViewGroup) findViewById(R.id.alc_base_container)).addView(buyButton, new android.widget.FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    @Override
    public void onClick(View v) {
        BaseViewUtils.trackEvent(this, "zeri_lock_buy_click");
        startPay(20);
    }

    @Override
    protected PaymentParams buildPaymentParams(PaymentParams paymentParams) {
        paymentParams.shopName = OrderHelper.getAppKey(getActivity(), "黄历择日");
        // Both degree fields are set to -1 explicitly, rather than left at whatever the passed-in
        // params held.
        paymentParams.degree = -1;
        paymentParams.preciseDegrees = -1;
        paymentParams.fangwei = "黄历择日";
        paymentParams.shopContent = "黄历择日";
        return paymentParams;
    }

    @Override
    protected void onPaySuccess(String orderId) {
        super.onPaySuccess(orderId);
        Intent intent = new Intent(this, ZeRiMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // finish drops the purchase page, so Back from the home does not land on a page whose
        // order is already paid.
        finish();
    }
}
