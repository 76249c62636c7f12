/*
 * Abstract defaults for JieYiBaseCallModel: empty user id and page tag, true for the deprecated
 * sync, login and auto-pay switches, and false for ads and debug mode. App key, channel, client
 * data, title and app id are left to subclasses.
 */
package com.velviria.lib.jieyizhuanqu.Interface.iml;

import com.velviria.lib.jieyizhuanqu.Interface.JieYiBaseCallModel;

/**
 * 调用参数的默认实现
 */

public abstract class JieYiCallModelAdapter implements JieYiBaseCallModel {

    @Override
    public String getUserId() {
        // With this empty default, JieYiJsCallJavaImpl.MMCOnlinePay attaches no user id to the
        // payment.
        return "";
    }

    @Override
    @Deprecated
    public boolean isSyncEnabled() {
        return true;
    }

    @Override
    public String getPageTag() {
        return "";
    }

    @Override
    @Deprecated
    public boolean isLoginRequired() {
        return true;
    }

    @Override
    @Deprecated
    public boolean isAutoPay() {
        return true;
    }

    @Override
    @Deprecated
    public boolean isShowAd() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }
}
