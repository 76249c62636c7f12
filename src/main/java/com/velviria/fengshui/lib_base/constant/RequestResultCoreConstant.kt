package com.velviria.fengshui.lib_base.constant

/**
 * 请求结果的常量
 */
object RequestResultCoreConstant {

}
