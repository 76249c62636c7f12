/*
 * Callbacks the host receives: activity prepare, ready and destroy stages, share and login
 * results, and onUsersChanged, which JieYiJsCallJavaImpl fires when the page pushes a two-person
 * record.
 */
package com.velviria.lib.jieyizhuanqu.Interface;

import android.app.Activity;

import com.velviria.lib.jieyizhuanqu.bean.JieYiClientData;

public interface JieYiBaseClickListener {
    void onPrepare(Activity activity);

    void onReady(Activity activity);

    void onUsersChanged(JieYiClientData maleData, JieYiClientData femaleData);

    void onDestroy(Activity activity);

    void onShare(String json);

    void onLogin(String authednetloginResult);
}
