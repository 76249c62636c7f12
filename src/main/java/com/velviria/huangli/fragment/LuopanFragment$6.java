package com.velviria.huangli.fragment;

import android.content.DialogInterface;

import com.velviria.huangli.util.BaseViewUtils;

class LuopanFragment$6 implements DialogInterface.OnClickListener {
    final LuopanFragment fragment;

    LuopanFragment$6(LuopanFragment luopanFragment) {
        this.fragment = luopanFragment;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        BaseViewUtils.trackEvent(this.fragment.getContext(), "reunload_order_alert_show", "点击取消");
    }
}
