package com.velviria.huangli.activity;

import android.content.DialogInterface;

import com.velviria.huangli.util.BaseViewUtils;
import com.velviria.huangli.util.DataUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Retry button of the dialog for an order that did not upload; it records the tap and runs the
 * sync again.
 */
class BuyLuoPanActivity$2 implements DialogInterface.OnClickListener {
    BuyLuoPanActivity activity;
    List records;
    JSONObject orderObject;

    BuyLuoPanActivity$2(BuyLuoPanActivity activity, List records, JSONObject orderObject) {
        this.activity = activity;
        this.records = records;
        this.orderObject = orderObject;
    }

    @Override
    public void onClick(DialogInterface anInterface, int i) {
        BaseViewUtils.trackEvent(activity.getApplicationContext(), "reunload_order_alert_show", "点击重试");
        // Reuses the stored order and records, and passes the activity as callback again, so
        // another failure can show the dialog once more.
        DataUtils.create().syncOrders(activity.getActivity(), orderObject, records, activity);
    }
}
