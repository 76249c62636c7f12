/*
 * Passes a Glide bitmap load to a LoadImageCallback. A failure calls onFail after Glide's own
 * failure handling, and a ready bitmap goes to onSuccess. A null callback makes both events
 * silent.
 */
package com.velviria.fengshui.lib_base.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import mmc.image.LoadImageCallback

internal class BitmapCallbackTarget(private val callback: LoadImageCallback?) : SimpleTarget<Bitmap>() {

    override fun onLoadFailed(drawable: Drawable?) {
        super.onLoadFailed(drawable)
        callback?.onFail()
    }

    override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
        callback?.onSuccess(resource)
    }


}
