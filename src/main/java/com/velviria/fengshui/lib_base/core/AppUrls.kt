/*
 * Builds the endpoint URLs by joining the base URLs from UrlParams with fixed paths, so each value
 * is set once, when the object first initialises.
 */
package com.velviria.fengshui.lib_base.core

object AppUrls : UrlParams() {

    //算法分析结果
    val algorithmUrl = "${UrlParams.apiBaseUrl}/algorithm/mll/fengshui"


    // 广告
    private val adUrl = "${UrlParams.apiBaseUrl}/calravio-ad/ad"

    @JvmField
    val luopanPicUrl = ("${UrlParams.fslpBaseUrl}/luopan/pic")
    @JvmField
    val luopanBgUrl = ("${UrlParams.fslpBaseUrl}/luopan/bg")
    val luopanClearDescUrl = ("${UrlParams.fslpBaseUrl}/luopan/clear/desc")

    val appComponentAdUrl = "${UrlParams.apiBaseUrl}/app_component/ad"

    // 订阅信息
    @JvmField
    val subscribeUrl = ("${UrlParams.fslpBaseUrl}/subsribe")


}
