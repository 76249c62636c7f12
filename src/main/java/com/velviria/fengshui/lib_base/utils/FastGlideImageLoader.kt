/*
 * Implements ImageLoaderInterface with Glide. Each public method returns early when the Activity
 * is destroyed and acts only when its arguments are non-null. It then hands off to a private
 * builder that starts a Glide request bound to that Activity. loadGifOrImage sends String models
 * ending in .gif to the GIF path and all other models to the plain image path. loadImage only
 * preloads, with no view.
 */
package com.velviria.fengshui.lib_base.utils

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import oms.mmc.fast.base.imageloader.ImageLoaderInterface
import oms.mmc.fast.base.top.runIfAllNotNull
import oms.mmc.fast.base.top.runIfBothNotNull

/** 使用 Glide 去加载图片 */
class FastGlideImageLoader : ImageLoaderInterface {

    /**
     * resId serves as both the placeholder and the error image, so the view shows it while loading
     * and again if the load fails.
     */
    private fun buildGifTarget(resId: Int, activity: Activity, model: Any, imageView: ImageView): ViewTarget<ImageView, GifDrawable> {
        val options = RequestOptions().placeholder(resId).error(resId)
        return Glide.with(activity).asGif().load(model).apply(options).into(imageView)
    }

    private fun buildImageTarget(resId: Int, activity: Activity, model: Any, imageView: ImageView): ViewTarget<ImageView, Drawable> {
        val options = RequestOptions().placeholder(resId).error(resId)
        return Glide.with(activity).load(model).apply(options).into(imageView)
    }

    /**
     * The preload fetches the resource with no target view, and IMMEDIATE priority puts it ahead
     * of lower-priority requests.
     */
    private fun buildPreloadTarget(activity: Activity, model: Any): Target<Drawable> {
        return Glide.with(activity).load(model).apply(RequestOptions().priority(Priority.IMMEDIATE)).preload()
    }

    override fun loadImageOrGif(activity: Activity?, model: Any?, imageView: ImageView?, resId: Int) {
        // Glide.with throws for a destroyed Activity, so this check runs before any request is
        // built.
        if (activity.isActivityDestroy()) return
        runIfAllNotNull(activity, model, imageView) { safeActivity, safeModel, safeView ->
            buildImageTarget(resId, safeActivity, safeModel, safeView)
        }
    }

    override fun loadImage(activity: Activity?, model: Any?) {
        if (activity.isActivityDestroy()) return
        runIfBothNotNull(activity, model) { safeActivity, safeModel ->
            buildPreloadTarget(safeActivity, safeModel)
        }
    }

    override fun loadGifOrImage(activity: Activity?, model: Any?, imageView: ImageView?, resId: Int) {
        if (activity.isActivityDestroy()) return
        (model as? String)?.let {
            if (it.endsWith(".gif")) {
                loadGifImage(activity, model, imageView, resId)
                return
            }
        }
        loadImageOrGif(activity, model, imageView, resId)
    }

    /**
     * Always decodes as a GIF, whatever the model's extension.
     */
    fun loadGifImage(activity: Activity?, model: Any?, imageView: ImageView?, resId: Int) {
        if (activity.isActivityDestroy()) return
        runIfAllNotNull(activity, model, imageView) { safeActivity, safeModel, safeView ->
            buildGifTarget(resId, safeActivity, safeModel, safeView)
        }
    }
}
