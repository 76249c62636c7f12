/*
 * A Glide request listener that passes a loaded bitmap, run through Bitmap.createBitmap over its
 * full width and height, to the callback; on failure the callback is not called.
 */
package com.velviria.fengshui.pass.ui.viewmodel

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 获取网络图片 bitmap 的监听，加载完成后回调图片的副本
 */
class CompassNetWorkBitmapListener(val callback: (bitmap: Bitmap) -> Unit) : RequestListener<Bitmap> {


    override fun onResourceReady(
        resource: Bitmap?,
        model: Any?,
        target: Target<Bitmap>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        if (resource != null) {
            val copy = Bitmap.createBitmap(resource, 0, 0, resource.width, resource.height)
            callback.invoke(copy)
        }
        // Returning true marks the load as handled, so Glide does not put the resource into the
        // target itself.
        return true
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>?,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false leaves failure handling to Glide and the target.
        return false
    }
}
