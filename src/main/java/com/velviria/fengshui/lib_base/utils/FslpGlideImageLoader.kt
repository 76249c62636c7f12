/*
 * Extends GlideImageLoader with two helpers that decode an image into a Bitmap and report it
 * through LoadImageCallback. One takes a resource id, and the other takes a URL with a chosen
 * priority.
 */
package com.velviria.fengshui.lib_base.utils

import android.app.Activity
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import mmc.image.GlideImageLoader
import mmc.image.LoadImageCallback

class FslpGlideImageLoader : GlideImageLoader() {

    private fun replaceEscape(url: String?): String? {
        if (TextUtils.isEmpty(url)) {
            return url
        }
        return url?.replace("\\", "")
    }

    fun loadImageToBitmap(activity: Activity?, imageUrlRes: Int?, callback: LoadImageCallback?) {
        Glide.with(activity!!).asBitmap().load(imageUrlRes).into(BitmapCallbackTarget(callback))
    }

    fun loadImageToBitmap(activity: Activity?, imageUrl: String?, priority: Priority, callback: LoadImageCallback?) {
        var url = imageUrl
        url = replaceEscape(url)
        // A finishing Activity gets onFail at once and no Glide request is started.
        if (activity != null && activity.isFinishing) {
            callback?.onFail()
            return
        }
        Glide.with(activity!!).asBitmap().load(url).apply(RequestOptions().priority(priority)).into(BitmapRequestCallbackTarget(callback))
    }


}
