package oms.mmc.fast.base.util

import android.graphics.Typeface

/**
 * 顶部栏
 */
object TopBarParams {
    /**
     * 顶部栏高度
     */
    @JvmField
    var topBarHeight = 0

    /**
     * 顶部栏背景颜色
     */
    @JvmField
    var topBarColor = 0

    /**
     * 顶部栏文字大小
     */
    @JvmField
    var topBarTextSize = 0f

    /**
     * 顶部栏文字颜色
     */
    @JvmField
    var topBarTextColor = 0

    /**
     * 顶部栏字体
     */
    @JvmField
    var topBarTypeface: Typeface? = null
}
