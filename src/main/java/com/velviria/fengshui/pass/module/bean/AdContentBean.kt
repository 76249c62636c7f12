/*
 * Holds one content item of an ad block, with JSON keys mapped through Gson annotations, and opens
 * it when chosen: openModule may first show a full-screen ad, then realGoModule wraps contentType
 * and content into a MaterialBean and passes it to PluginAppController's material handler.
 */
package com.velviria.fengshui.pass.module.bean

import android.app.Activity
import android.text.TextUtils

import calravio.talvavan.com.lib.model.CalraVioEntity

import com.google.gson.annotations.SerializedName
import com.velviria.fengshui.pass.lingji.utils.PluginAppController
import com.velviria.fengshui.pass.manager.CompassAdHelper

import java.io.Serializable

/**
 * bean对象
 */
data class AdContentBean(
    var id: Int,
    @SerializedName("app_id")
    var appId: Int,
    var version: String,
    @SerializedName("section_id")
    var sectionId: Int,
    var img: String?,
    var width: Int,
    var height: Int,
    var title: String,
    @SerializedName("content_type")
    var contentType: String,
    var content: String,
    var sort: Int,
    var status: Int,
    @SerializedName("version_tag")
    var versionTag: String,
    @SerializedName("track_point")
    var trackPoint: String?,
    var extend: String,
    @SerializedName("show_title")
    var showTitle: Int
) : Serializable {

    fun openModule(activity: Activity?){
        // A null activity does nothing.
        activity?.let {
            // This is a substring match, so needShowAd anywhere in extend selects the ad path,
            // while an empty extend goes straight to the jump.
            if (!TextUtils.isEmpty(extend) && extend.contains("needShowAd")) {
                // The jump is passed as the ad helper's callback, so it runs only when the helper
                // invokes it.
                CompassAdHelper.getInstance().showIndexCalraVioFreeShowFullScreenAd(activity) {
                    realGoModule(activity, contentType, content)
                }
            } else {
                realGoModule(activity, contentType, content)
            }
        }
    }

    //交给统一模块的地方去做跳转
    private fun realGoModule(activity: Activity, contentType: String, content: String) {
        //先拼接成CeSuanEntity.MaterialBean，再传给统一入口的方法
        val materialBean = CalraVioEntity.MaterialBean().apply {
            this.content_type = contentType
            this.content = content
        }
        PluginAppController.getInstance().handleMaterial(activity, materialBean)
    }
}
