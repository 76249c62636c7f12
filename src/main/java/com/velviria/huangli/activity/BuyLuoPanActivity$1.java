package com.velviria.huangli.activity;

import android.content.DialogInterface;

import com.velviria.huangli.util.BaseViewUtils;

/**
 * Cancel button of the dialog for an order that did not upload; it only records the tap.
 */
class BuyLuoPanActivity$1 implements DialogInterface.OnClickListener {
    BuyLuoPanActivity activity;

    BuyLuoPanActivity$1(BuyLuoPanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface anInterface, int i) {
        BaseViewUtils.trackEvent(activity.getApplicationContext(), "reunload_order_alert_show", "点击取消");
    }
}
