/*
 * Two-outcome callback that reports success or failure without any data.
 */
package com.velviria.fengshui.lib_base.impl;

public interface OnDireteCallBack {
    void onSuccess();

    void onFailure();
}
