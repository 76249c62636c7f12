/*
 * Fetches the compass dial list over HTTP, caches the reply for the day, and keeps the last list
 * in memory. It also loads dial pictures as bitmaps through Glide. loadCompassList returns the
 * in-memory list at once when it is non-empty. Otherwise it sends the request, and a cached reply
 * and a network reply both store the list and call the callback. Picture loading runs
 * loadCompassDish, then loadBitmap, then getNetWorkBitmap. loadBitmap stops without calling back
 * when the fragment's activity is null, finishing or destroyed.
 */
package com.velviria.fengshui.pass.repository

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lzy.okgo.MMCHttp
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.callback.JsonCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.velviria.fengshui.lib_base.core.AppUrls
import com.velviria.fengshui.pass.module.bean.CompassBean
import com.velviria.fengshui.pass.module.bean.CompassListBean

/**
 * @explain 用于管理罗盘列表的获取，以及获取Bitmap
 */
class CompassListManager {

    /**
     * Stays null until a successful reply arrives. A reply whose body or data is null sets it back
     * to null. An empty list counts the same as null, so the next loadCompassList call requests
     * again.
     */
    private var cachedCompasses: List<CompassBean>? = null

    fun loadCompassList(callback: (List<CompassBean>) -> Unit) {
        // Returns early only for a non-empty cached list. A null or empty cache falls through to
        // the request below.
        cachedCompasses?.let {
            if (it.isNotEmpty()) {
                callback(it)
                return
            }
        }

        val params = HttpParams().apply {
            put("channel", "4")
            put("type", "1")
        }

        val url = AppUrls.luopanPicUrl

        // The URL also serves as the cache key, so every call shares one cached reply.
        // VALID_FOR_TODAY makes that reply usable only for the current day.
        MMCHttp.get<CompassListBean>(url)
            .params(params)
            .cacheKey(url)
            .cacheMode(CacheMode.VALID_FOR_TODAY)
            .execute(object : JsonCallback<CompassListBean>() {
                // The callback gets an empty list, and cachedCompasses keeps its previous value.
                override fun onError(response: Response<CompassListBean>) {
                    super.onError(response)
                    callback(arrayListOf())
                }

                // A null or unsuccessful response calls nothing, so the caller's callback never
                // fires on that path.
                override fun onSuccess(response: Response<CompassListBean>?) {
                    if (response?.isSuccessful() == true) {
                        val data = response.body()
                        cachedCompasses = data?.data
                        callback(cachedCompasses ?: arrayListOf())
                    }
                }

                // Handles a reply read from the day's cache the same way as a network reply: it
                // stores the list and calls back.
                override fun onCacheSuccess(response: Response<CompassListBean>?) {
                    if (response?.isSuccessful() == true) {
                        val data = response.body()
                        cachedCompasses = data?.data
                        callback(cachedCompasses ?: arrayListOf())
                    }
                }
            })
    }

    companion object {
        /**
         * One shared instance, so every caller of getInstance sees the same cachedCompasses.
         */
        private val instance = CompassListManager()

        @JvmStatic
        fun getInstance(): CompassListManager = instance

        /**
         * @param imageUrl 图片地址
         * @param callback();图片拷贝回调，本方法已经拷贝不需要干什么
         */
        @JvmStatic
        fun loadBitmap(fragment: Fragment, imageUrl: String, callback: (Bitmap) -> Unit) {
            // With no usable activity, the method returns and the callback is never called.
            if (isContextInvalid(fragment.activity)) {
                return
            }
            // Glide.with(fragment) ties the request to the fragment's lifecycle.
            val requestManage = Glide.with(fragment)
            getNetWorkBitmap(requestManage, imageUrl, callback)
        }

        /**
         * The chosen dial: the picture at imageUrl, or null (the caller's default dial) when none is chosen.
         */
        @JvmStatic
        fun loadCompassDish(fragment: Fragment, imageUrl: String, callback: (Bitmap?) -> Unit) {
            // An empty URL calls back with null at once, without checking the fragment or starting
            // Glide.
            if (imageUrl.isEmpty()) {
                callback(null)
            } else {
                loadBitmap(fragment, imageUrl) { callback(it) }
            }
        }

        /**
         * 通过 Glide 异步获取 Bitmap
         */
        @JvmStatic
        fun getNetWorkBitmap(
            manager: RequestManager,
            imageUrl: String,
            callback: (Bitmap) -> Unit
        ) {
            // RESOURCE caches the decoded picture on disk. submit() starts the load without a view
            // target, so the result arrives only through the listener below.
            manager.asBitmap()
                .load(imageUrl)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(
                            DiskCacheStrategy.RESOURCE
                        )
                )
                .listener(object : RequestListener<Bitmap> {
                    // Returning false leaves failure handling to Glide's default path. The
                    // callback is not called on failure.
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        return false
                    }

                    // A null resource calls nothing. Returning true marks the result as handled by
                    // this listener.
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // 拷贝一份新的 Bitmap 再回调
                        resource?.let {
                            // createBitmap is called over the bitmap's full width and height,
                            // starting at 0,0.
                            val copyBitmap =
                                Bitmap.createBitmap(it, 0, 0, it.width, it.height)
                            callback(copyBitmap)
                        }
                        return true
                    }

                })
                .submit()
        }

        /**
         * 上下文失效判断
         */
        @JvmStatic
        fun isContextInvalid(context: Context?): Boolean {
            // A null context counts as invalid. An Activity counts as invalid once it is finishing
            // or destroyed. Any other non-null Context always counts as valid.
            if (context == null) return true
            if (context is Activity) {
                if (context.isFinishing) return true
                if (context.isDestroyed) {
                    return true
                }
            }
            return false
        }
    }

}
