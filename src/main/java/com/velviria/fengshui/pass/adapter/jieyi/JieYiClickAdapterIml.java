/*
 * Handles jieyi library callbacks. Preparation opens ZhaizhuListActivity with the KEY_JIEYI extra
 * set to true, and readiness starts the order screen through IntentHelper. The login, share, user
 * change and destroy callbacks do nothing.
 */
package com.velviria.fengshui.pass.adapter.jieyi;

import android.app.Activity;
import android.content.Intent;

import com.velviria.fengshui.pass.order.zhaizhu.ZhaizhuListActivity;
import com.velviria.fengshui.pass.utils.IntentHelper;
import com.velviria.lib.jieyizhuanqu.Interface.JieYiBaseClickListener;
import com.velviria.lib.jieyizhuanqu.bean.JieYiClientData;

public class JieYiClickAdapterIml implements JieYiBaseClickListener {
    @Override
    public void onPrepare(Activity activity) {
        Intent intent = new Intent(activity, ZhaizhuListActivity.class);
        intent.putExtra("KEY_JIEYI", true);
        activity.startActivity(intent);
    }

    @Override
    public void onReady(Activity activity) {
        IntentHelper.startJieYiOrder(activity);
    }

    @Override
    public void onLogin(String mobile) {
    }

    @Override
    public void onShare(String url) {
    }

    @Override
    public void onUsersChanged(JieYiClientData oldClientData, JieYiClientData newClientData) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }
}
