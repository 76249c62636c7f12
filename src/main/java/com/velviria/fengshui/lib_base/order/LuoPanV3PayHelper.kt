/*
 * Declares a helper whose only member is a tag holding its simple class name.
 */
package com.velviria.fengshui.lib_base.order

/**
 * 处理V3版本支付的帮助类
 */

internal class LuoPanV3PayHelper {

    private val tag = LuoPanV3PayHelper::class.java.simpleName

}
