/*
 * Abstract click listener whose share and login callbacks do nothing, so subclasses implement only
 * the lifecycle and user-change callbacks.
 */
package com.velviria.lib.jieyizhuanqu.Interface.iml;

import com.velviria.lib.jieyizhuanqu.Interface.JieYiBaseClickListener;

public abstract class JieYiClickAdapterListener implements JieYiBaseClickListener {

    @Override
    public void onShare(String json) {
    }

    @Override
    public void onLogin(String loginResult) {
    }

}
