package com.velviria.huangli.fragment;

import android.content.DialogInterface;

import com.velviria.huangli.util.BaseViewUtils;
import com.velviria.huangli.util.DataUtils;

import java.util.List;

import org.json.JSONObject;

class LuopanFragment$7 implements DialogInterface.OnClickListener {
    final LuopanFragment fragment;
    final List records;
    final JSONObject orderJson;

    LuopanFragment$7(LuopanFragment luopanFragment, List records, JSONObject orderJson) {
        this.fragment = luopanFragment;
        this.records = records;
        this.orderJson = orderJson;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        BaseViewUtils.trackEvent(this.fragment.getContext(), "reunload_order_alert_show", "点击重试");
        DataUtils.create().syncOrders(this.fragment.getActivity(), this.orderJson, this.records, this.fragment);
    }
}
