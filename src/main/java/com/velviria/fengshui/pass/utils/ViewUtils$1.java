package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class TypeBtnClickListener
        implements View.OnClickListener {
    Activity activity;
    String url;

    @Override
    public void onClick(View v) {
        // Logs a "xufu" analytics event before opening the page.
        MobclickAgent.onEvent(this.activity, "xufu", "点击");
        IntentHelper.openWeb(this.activity, this.url);
    }
}
