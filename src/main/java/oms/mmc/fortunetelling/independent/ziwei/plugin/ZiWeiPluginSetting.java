/*
 * Holds the switches the Zi Wei module reads: paying, the multi-pay bundle, the custom and pay
 * dialogs, the floating button and its click callback, and the rating prompt.
 * ZiWeiPluginHelper.setUpVersion stores one instance, or a fresh default one when given null.
 * getSetting then hands out that same object to every caller. Setter calls made after registration
 * are therefore seen by every later reader.
 */
package oms.mmc.fortunetelling.independent.ziwei.plugin;

import oms.mmc.fortunetelling.independent.ziwei.provider.ZiWeiFloatBtnClickCallback;

/**
 * 紫微插件配置
 */
public class ZiWeiPluginSetting {

    private boolean payEnabled; // 开启付费

    private boolean showMultiPay; // 一次性解锁所有子命盘
    private boolean showCustomDialog; // 需要定制付费弹框
    private boolean showFloatBtn; // 显示悬浮按钮
    private boolean showPayDialog; // 显示付费弹框
    private boolean showUnlockDialog; // 显示解锁弹框
    private boolean pingJiaEnabled = true; // 显示评价弹框
    private ZiWeiFloatBtnClickCallback floatBtnClickCallback; // 自定义悬浮按钮功能

    /**
     * Defaults: only the floating button and the pay dialog are on, plus the rating prompt from
     * its field initializer; every other switch is off and the callback is null.
     */
    public ZiWeiPluginSetting() {
        payEnabled = false;
        showMultiPay = false;
        showCustomDialog = false;
        showFloatBtn = true;
        showPayDialog = true;
        showUnlockDialog = false;
    }

    /**
     * Null unless setFloatBtnClickCallback was called, so callers must handle null.
     */
    public ZiWeiFloatBtnClickCallback getFloatBtnClickCallback() {
        return floatBtnClickCallback;
    }

    /**
     * Ads show unless the module's "hide ads" preference is set (ZiWeiBaseActionBarActivity).
     */
    public boolean isAdEnabled() {
        // Returns true for every instance; no field or setter in this class changes it.
        return true;
    }

    /** Whether the rating prompt may be offered. */
    public boolean isPingJiaEnabled() {
        return pingJiaEnabled;
    }

    /**
     * True by default; setShowFloatBtn is the only code here that turns it off.
     */
    public boolean isShowFloatBtn() {
        return showFloatBtn;
    }

    public boolean isShowPayDialog() {
        return showPayDialog;
    }

    /**
     * Read when deciding on the one-time unlock of all sub-charts; false unless
     * setShowMultiPay(true) was called.
     */
    public boolean isShowMultiPay() {
        return showMultiPay;
    }

    public boolean isShowCustomDialog() {
        return showCustomDialog;
    }

    /**
     * 设置悬浮按钮点击回调
     *
     * @param floatBtnClickCallback 悬浮按钮点击监听方法
     */
    public void setFloatBtnClickCallback(ZiWeiFloatBtnClickCallback floatBtnClickCallback) {
        this.floatBtnClickCallback = floatBtnClickCallback;
    }

    /**
     * 设置是否显示解锁弹框，默认false
     */
    public void setShowUnlockDialog(boolean showUnlockDialog) {
        this.showUnlockDialog = showUnlockDialog;
    }

    /**
     * 设置是否显示悬浮按钮，默认true
     */
    public void setShowFloatBtn(boolean showFloatBtn) {
        this.showFloatBtn = showFloatBtn;
    }

    public void setShowPayDialog(boolean showPayDialog) {
        this.showPayDialog = showPayDialog;
    }

    /**
     * 设为true，开启支持一次性支付所有服务功能
     * 默认false
     *
     * @param showMultiPay 是否支持一次支付所有服务
     */
    public void setShowMultiPay(boolean showMultiPay) {
        this.showMultiPay = showMultiPay;
    }

    /**
     * 设置是否需要定制付费弹框，默认false
     */
    public void setShowCustomDialog(boolean showCustomDialog) {
        this.showCustomDialog = showCustomDialog;
    }

    /**
     * 设置是否开启付费，默认false
     */
    public void setPayEnabled(boolean payEnabled) {
        this.payEnabled = payEnabled;
    }

}
