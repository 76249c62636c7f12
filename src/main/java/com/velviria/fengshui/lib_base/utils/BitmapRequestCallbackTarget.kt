/*
 * Passes the outcome of a Glide bitmap load to an optional LoadImageCallback: onFail runs after
 * the superclass handles the error drawable, and onSuccess gets the decoded bitmap.
 * FslpGlideImageLoader uses it for URL loads.
 */
package com.velviria.fengshui.lib_base.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import mmc.image.LoadImageCallback

class BitmapRequestCallbackTarget(private val mCallback: LoadImageCallback?) : SimpleTarget<Bitmap>() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        mCallback?.onFail()
    }

    override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>?) {
        mCallback?.onSuccess(resource)
    }
}
