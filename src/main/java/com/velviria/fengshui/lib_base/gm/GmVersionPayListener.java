/*
 * Implements the version-pay listener with empty failure, success, cancel and pay-result handlers,
 * so an event that reaches it triggers no action.
 */
package com.velviria.fengshui.lib_base.gm;

import oms.mmc.versionhelper.VersionPayListener;

/**
 * 子模块对多版本的监听。统一处理
 *
 */

public class GmVersionPayListener implements VersionPayListener {
    @Override
    public void onFailed(String message) {
        // 表示支付失败。传入一个异常message

    }

    @Override
    public void onSuccess() {
        // 表示购买成功
    }

    @Override
    public void onCancel() {
        // 表示取消购买

    }

    public void onPayResult(String mark, String skuInfo) {
    }
}
