/*
 * Fetches compass lists, compass background images and per-compass descriptions over HTTP through
 * one shared instance, and each call hands its result to a Kotlin callback. Every request sets its
 * own cache key and cache mode. Each onCacheSuccess is routed to onSuccess, so cached and network
 * responses are handled the same way. On error, callers get an empty list or null. Only
 * getCompassList reorders its data and keeps it in the compassList field.
 */
package com.velviria.fengshui.pass.ui.viewmodel

import com.lzy.okgo.MMCHttp
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velviria.fengshui.lib_base.core.AppUrls
import com.velviria.fengshui.pass.module.bean.CompassBackgroundImageBean
import com.velviria.fengshui.pass.module.bean.CompassBackgroundListBean
import com.velviria.fengshui.pass.module.bean.CompassBean
import com.velviria.fengshui.pass.module.bean.CompassIntroduceBean
import com.velviria.fengshui.pass.module.bean.CompassIntroduceResBean
import com.velviria.fengshui.pass.module.bean.CompassListBean
import java.util.Collections

/**
 * 罗盘列表的网络请求
 */
class CompassListManager private constructor() {

    // 罗盘列表
    private var compassList: List<CompassBean>? = null

    /**
     * The private constructor and this eagerly created instance give a single shared manager, so
     * all callers share the compassList field.
     */
    companion object {
        /**
         * Exposes the instance to Java callers as a static getter.
         */
        @JvmStatic
        val instance: CompassListManager = CompassListManager()
    }

    /**
     * @param type 罗盘类型，为空时不传
     * @param tag  罗盘分类，为空时不传
     */
    // 获取罗盘列表
    fun getCompassList(type: String, tag: String, callback: (compassList: List<CompassBean>) -> Unit) {
        val url: String = AppUrls.luopanPicUrl

        val params = HttpParams()
        params.put("channel", "1") // 渠道

        // 缓存 key 由地址与非空的 type、tag 拼接而成
        var cacheKey = url
        // Example: type "1" and tag "abc" give the key url + "type=1tag=abc". An empty type with
        // tag "abc" gives url + "tag=abc". Each filter combination therefore gets its own cache
        // entry.
        if (type.isNotEmpty()) {
            params.put("type", type)  // 罗盘类型
            cacheKey = url + "type=" + type
        }

        if (tag.isNotEmpty()) {// 分类
            params.put("tag", tag)
            cacheKey = cacheKey + "tag=" + tag
        }
        params.put("is_need_all", "0")
        params.put("mmc_appid", "1003")

        MMCHttp.get<CompassListBean>(url)
                .params(params)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.VALID_FOR_TODAY) // 使用当天的缓存
                .execute(object : JsonCallback<CompassListBean>() {
                    override fun onError(response: Response<CompassListBean>?) {
                        super.onError(response)
                        // After the base class handles the error, callers receive an empty list
                        // rather than no call at all.
                        callback.invoke(ArrayList())
                    }

                    override fun onSuccess(response: Response<CompassListBean>?) {
                        // A null or unsuccessful response leaves the callback uncalled.
                        if (response != null && response.isSuccessful()) {
                            val data = response.body()?.data
                            // Missing or empty data yields an empty list and leaves compassList
                            // unchanged. Sorting parses type with toInt, so a non-numeric type
                            // throws. Example: (type "2", sort 1), (type "1", sort 5) and (type
                            // "1", sort 3) become (1,3), (1,5), (2,1).
                            if (data != null && data.isNotEmpty()) {
                                // 先按 type 升序，再按 sort 升序
                                val newArray = data.sortedWith(
                                    compareBy({ it.type.toInt() }, { it.sort })
                                ).toMutableList()

                                // Ends up holding the index of the last item whose tag is
                                // bagualuopan, or -1 if there is none.
                                var fengshuiPosition = -1
                                newArray.forEachIndexed { position, compassBean ->
                                    // 默认标记将风水罗盘 移动到 第二位
                                    if (compassBean.tag == "bagualuopan"){
                                        fengshuiPosition = position
                                    }
                                }
                                // Example: if the match is at index 4 of six items, it trades
                                // places with index 1. If it is at 0, it moves to 1 and the old
                                // second item moves to 0. The size check stops a swap when a
                                // one-item list holds the match at index 0.
                                if (fengshuiPosition >= 0 && fengshuiPosition != 1 && newArray.size > 1){
                                    Collections.swap(newArray, 1, fengshuiPosition)
                                }

                                // Stored on the shared instance; the callback receives this same
                                // list object.
                                this@CompassListManager.compassList = newArray
                                callback.invoke(newArray)

                            } else {
                                callback.invoke(emptyList())
                            }
                        }
                    }

                    // Cache hits go through onSuccess, so they are sorted and stored the same way
                    // as network results.
                    override fun onCacheSuccess(response: Response<CompassListBean>?) {
                        onSuccess(response)
                    }
                })
    }

    /**
     * 获取综合排盘列表
     */
    fun getHDCompassList(callback: (hdCompassList: List<CompassBean>) -> Unit) {
        // This key string equals the one getCompassList builds for type "3" with an empty tag,
        // although the two requests differ in parameters and cache mode.
        val url = AppUrls.luopanPicUrl + "type=3"
        val params = HttpParams()
        params.put("channel", "1") // 渠道
        params.put("type", "3")  // 罗盘类型
        params.put("mmc_appid", "1003")

        // The cache time 1000*60*60*2 is 7,200,000 ms, which fits in Int before toLong. Unlike
        // getCompassList, the result is passed on unsorted and is not stored.
        MMCHttp.get<CompassListBean>(AppUrls.luopanPicUrl)
                .params(params)
                .cacheKey(url)
                .cacheMode(CacheMode.LING_JI_CACHE) // 指明对缓存处理。
                .cacheTime((1000 * 60 * 60 * 2).toLong()) // 缓存有效期为  2小时
                .execute(object : JsonCallback<CompassListBean>() {

                    override fun onError(response: Response<CompassListBean>?) {
                        super.onError(response)
                        callback.invoke(ArrayList())
                    }

                    override fun onSuccess(response: Response<CompassListBean>?) {
                        if (response != null && response.isSuccessful()) {
                            val data = response.body()?.data
                            // An empty data list is passed on as is; a null or unsuccessful
                            // response gets no callback.
                            if (data != null) {
                                callback.invoke(data)
                            } else {
                                callback.invoke(emptyList())
                            }
                        }
                    }

                    override fun onCacheSuccess(response: Response<CompassListBean>?) {
                        onSuccess(response)
                    }
                })
    }


    /**
     * 获取罗盘背景 图片 列表
     */
    fun getCompassBgList(callback: (compassBgList: List<CompassBackgroundImageBean>) -> Unit) {
        // The bare URL serves as the cache key because the only parameter, mmc_appid, is fixed.
        val url = AppUrls.luopanBgUrl

        MMCHttp.get<CompassBackgroundListBean>(url)
                .params("mmc_appid", "1003")
                .cacheKey(url)
                .cacheMode(CacheMode.LING_JI_CACHE) // 指明对缓存处理。
                .cacheTime((1000 * 60 * 60 * 2).toLong()) // 缓存有效期为  2小时
                .execute(object : JsonCallback<CompassBackgroundListBean>() {

                    override fun onError(response: Response<CompassBackgroundListBean>?) {
                        super.onError(response)

                        callback.invoke(ArrayList())
                    }

                    override fun onSuccess(response: Response<CompassBackgroundListBean>?) {
                        if (response != null) {
                            // An unsuccessful response yields an empty list. A successful one with
                            // null data triggers no callback.
                            if (!response.isSuccessful()) {
                                callback.invoke(emptyList())
                                return
                            }

                            val data = response.body()?.data
                            if (data != null) {
                                callback.invoke(data)
                            }
                        }
                    }

                    override fun onCacheSuccess(response: Response<CompassBackgroundListBean>?) {
                        onSuccess(response)
                    }
                })
    }


    /**
     * @param compassTag 罗盘的 tag
     */
    fun getCompassIntroduce(compassTag: String, callback: (compassIntroduceBean: CompassIntroduceBean?) -> Unit) {

        // Putting the tag into the key gives each compass its own cached description, while the
        // request itself sends the tag as the name parameter.
        val url = AppUrls.luopanClearDescUrl + "tag=" + compassTag

        val params = HttpParams()
        params.put("name", compassTag)

        MMCHttp.get<CompassIntroduceResBean>(AppUrls.luopanClearDescUrl)
                .params(params)
                .cacheKey(url)
                .cacheMode(CacheMode.LING_JI_CACHE) // 指明对缓存处理。
                .cacheTime((1000 * 60 * 60 * 2).toLong()) // 缓存有效期为  2小时
                .execute(object : JsonCallback<CompassIntroduceResBean>() {
                    override fun onError(response: Response<CompassIntroduceResBean>?) {
                        super.onError(response)
                        // Failure is reported as null, so callers must handle a missing
                        // description.
                        callback.invoke(null)
                    }

                    override fun onSuccess(response: Response<CompassIntroduceResBean>?) {
                        if (response != null) {
                            // An unsuccessful response reports null; a successful one with null
                            // data triggers no callback.
                            if (!response.isSuccessful()) {
                                callback.invoke(null)
                                return
                            }

                            val data = response.body()?.data
                            if (data != null) {
                                callback.invoke(data)
                            }
                        }
                    }

                    override fun onCacheSuccess(response: Response<CompassIntroduceResBean>?) {
                        onSuccess(response)
                    }
                })
    }
}
