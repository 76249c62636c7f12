package oms.mmc.fast.base.util

/**
 * 沉浸式状态栏
 */
object StatusParams {
    /**
     * 状态栏高度
     */
    @JvmField
    var statusBarHeight = 0

    /**
     * 状态栏颜色
     */
    @JvmField
    var statusBarColor = 0

    /**
     * 状态栏(icon)颜色
     */
    @JvmField
    var statusBarAlpha = 0
}
