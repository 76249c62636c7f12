package com.velviria.huangli.activity;

import android.content.DialogInterface;

import com.velviria.huangli.util.BaseViewUtils;
import com.velviria.huangli.util.DataUtils;

import java.util.List;

import org.json.JSONObject;

class HuangliActivity$2 implements DialogInterface.OnClickListener {
    HuangliActivity activity;
    JSONObject orderJson;
    List orderList;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseViewUtils.trackEvent(activity.getApplicationContext(), "reunload_order_alert_show", "点击重试");
        // Retry button: it resends the same order JSON and list, and this activity again receives
        // the outcome.
        DataUtils.create().syncOrders(activity.getActivity(), orderJson, orderList, activity);
    }
}
