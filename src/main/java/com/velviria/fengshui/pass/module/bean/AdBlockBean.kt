package com.velviria.fengshui.pass.module.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * bean对象
 */
data class AdBlockBean(
    var id: Int,
    @SerializedName("app_id")
    var appId: Int,
    var version: String,
    @SerializedName("page_id")
    var pageId: Int,
    var title: String,
    var flag: String,
    var sort: Int,
    var img: String?,
    var width: Int,
    var height: Int,
    var padding: Int,
    @SerializedName("item_padding")
    var itemPadding: Int,
    @SerializedName("layout_type")
    var layoutType: Int,
    var status: Int,
    @SerializedName("version_tag")
    var versionTag: String,
    @SerializedName("show_title")
    var showTitle: Int,
    var calravioList: List<AdContentBean>?
) : Serializable
