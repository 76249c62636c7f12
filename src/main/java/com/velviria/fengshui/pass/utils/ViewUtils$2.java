package com.velviria.fengshui.pass.utils;

import android.app.Activity;

import com.velviria.fengshui.pass.lingji.utils.PluginAppController;
import calravio.talvavan.com.lib.weight.CanDragLayout;
import com.umeng.analytics.MobclickAgent;

class TypeBtnClickListener2
        implements CanDragLayout.OnDragLayoutClickListener {
    Activity activity;
    String link;
    String extraData;

    @Override
    public void onDragLayoutClick() {
        MobclickAgent.onEvent(this.activity, "xufu", "点击");
        // Any link containing an http or https scheme opens as a web page; everything else is
        // treated as a module key.
        if ((this.link.contains("https://")) || (this.link.contains("http://"))) {
            PluginAppController.getInstance().openInternalUrl(this.activity, this.link);
        } else {
            PluginAppController.getInstance().openModule(this.activity, this.link, this.extraData);
        }
    }
}
