/*
 * Keeps the compass's selected picture, its type and the selected background, mirrored in
 * MobileStorage, and loads or downloads images for them. The three fields are read from
 * MobileStorage once, when the lazy singleton is first built. Each setter writes storage before
 * memory so the two agree. loadBitmap branches on the stored type: type 3 goes through
 * ResourceGetManager's cache manager and any other type goes through Glide. Either path calls the
 * caller's callback only when a non-null bitmap arrives.
 */
package oms.mmc.fslp.compass.manager

import android.app.Activity
import android.graphics.Bitmap

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.velviria.fengshui.pass.MobileStorage
import com.velviria.sdk.resourceget.ResourceGetManager

import oms.mmc.fast.base.util.ContextProvider
import oms.mmc.util.MMCUtil

class CompassImgManager private constructor() {
    /**
     * Read once at construction; after that it changes only through updateImgUrl, never from a
     * later storage change.
     */
    private var imgUrl = MobileStorage.getInstance().getDefaultPicture()
    //图片类型
    private var imgType = MobileStorage.getInstance().getSelectedType()
    private var imageUrl = MobileStorage.getInstance().getSelectedBackground()

    companion object {
        private val lazyInstance: Lazy<CompassImgManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                createInstance()
            }

        fun getInstance(): CompassImgManager {
            return lazyInstance.value
        }

        private fun createInstance(): CompassImgManager {
            return CompassImgManager()
        }
    }

    // 设置 imageUrl
    fun setImageUrl(url: String) {
        MobileStorage.getInstance().setSelectedBackground(url)
        imageUrl = url
    }

    /**
     * The type defaults to 1; whatever is stored here is what loadBitmap compares with 3 to pick
     * its loading path.
     */
    fun updateImgUrl(url: String, type: Int = 1) {
        MobileStorage.getInstance().setDefaultPicture(url)
        MobileStorage.getInstance().setSelectedType(type)
        imgUrl = url
        imgType = type
    }

    private fun invokeSuccessCallback(downloadSuccessCallback: () -> Unit) {
        downloadSuccessCallback.invoke()
    }

    private fun loadResourceBitmap(
        activity: Activity,
        imageUrl: String,
        callback: (Bitmap) -> Unit
    ) {
        // The cache manager may hand back null; deliverBitmap then skips the caller's callback
        // entirely.
        ResourceGetManager.getCacheManager().loadBitmap(activity, imageUrl) { resource ->
            deliverBitmap(callback, resource)
        }
    }

    private fun deliverBitmap(callback: (Bitmap) -> Unit, resource: Bitmap?) {
        resource?.let { res ->
            val newBitmap = Bitmap.createBitmap(res)
            callback(newBitmap)
        }
    }


    private fun loadNetworkBitmap(activity: Activity, imageUrl: String, callback: (Bitmap) -> Unit) {
        // If the activity is invalid, nothing is requested and the callback never runs.
        if (!MMCUtil.isContextInvalid(activity)) {
            val requestManager = Glide.with(activity)
            getNetWorkBitmap(requestManager, imageUrl, callback)
        }
    }

    private fun getNetWorkBitmap(
        requestManager: RequestManager,
        imageUrl: String,
        callback: (Bitmap) -> Unit
    ) {
        // DiskCacheStrategy.RESOURCE writes the decoded resource to disk, and submit() starts the
        // load without binding it to any view.
        requestManager.asBitmap()
            .load(imageUrl)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves failure handling to Glide, and the caller's callback
                    // is not called on failure.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?, model: Any?, target: Target<Bitmap>?,
                    dataSource: DataSource?, isFirstResource: Boolean
                ): Boolean {
                    // The callback receives a bitmap built over the full width and height of the
                    // loaded one, for example 0,0 to 1080x1920.
                    resource?.let { res ->
                        callback(
                            Bitmap.createBitmap(
                                res,
                                0,
                                0,
                                res.width,
                                res.height
                            )
                        )
                    }
                    // Returning true marks the result as handled, so Glide does not also deliver
                    // it to the submitted target.
                    return true
                }
            })
            .submit()
    }

    fun downloadImage(imgUrl: String, downloadSuccessCallback: () -> Unit) {
        // Takes its context from ContextProvider, so this works without an activity, unlike
        // loadBitmap.
        val context = ContextProvider.getInstance().context
        ResourceGetManager.getResourceListManager().downloadImage(context, imgUrl) {
            invokeSuccessCallback(downloadSuccessCallback)
        }
    }

    // 下载图片，下载成功后回调
    fun downloadImageWithCallback(imgUrl: String, downloadSuccessCallback: () -> Unit) {
        downloadImage(imgUrl, downloadSuccessCallback)
    }

    fun loadBitmap(activity: Activity, imageUrl: String, callback: (Bitmap) -> Unit) {
        // Only the stored type decides the branch, not the imageUrl argument, so the URL passed in
        // must suit that type.
        if (imgType == 3) {
            loadResourceBitmap(activity, imageUrl, callback)
            return
        }
        loadNetworkBitmap(activity, imageUrl, callback)
    }

    fun getImageUrl(): String {
        return imageUrl
    }

    fun getImgUrl(): String {
        return imgUrl
    }


    /**
     * This checks only ResourceGetManager's cache manager, not Glide's cache.
     */
    fun isImageCached(imgUrl: String): Boolean {
        return ResourceGetManager.getCacheManager().isCached(imgUrl)
    }


}
