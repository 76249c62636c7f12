package com.velviria.huangli.activity;

import android.content.DialogInterface;

import com.velviria.huangli.util.BaseViewUtils;

class HuangliActivity$1 implements DialogInterface.OnClickListener {
    HuangliActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancel button of the re-sync dialog: it only records the click, and the order stays
        // unsynced.
        BaseViewUtils.trackEvent(activity.getApplicationContext(), "reunload_order_alert_show", "点击取消");
    }
}
