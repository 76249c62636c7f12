/*
 * Decodes an image into a Bitmap with Glide, from either a local file path or a URL. The result
 * goes to a callback: the bitmap on success, or null when the load fails.
 */
package com.velviria.sdk.resourceget.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

object GlideHelper {
    /**
     * The path is wrapped in a File so Glide reads from disk, and the Context sets the lifecycle
     * that the request follows.
     */
    fun loadBitmapFromFile(context: Context, filePath: String, callback: ((Bitmap?) -> Unit)) {
        Glide.with(context)
                .asBitmap()
                .load(File(filePath))
                .into(object : SimpleTarget<Bitmap>() {
                    // Calls super before reporting null, so the target's own failure handling runs
                    // first.
                    override fun onLoadFailed(drawable: Drawable?) {
                        super.onLoadFailed(drawable)
                        callback.invoke(null)
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        callback.invoke(resource)
                    }

                })
    }


    /**
     * Same callback contract as loadBitmapFromFile, but Glide fetches and caches the image from
     * the network URL.
     */
    fun loadBitmapFromUrl(context: Context, requestUrl: String, callback: ((Bitmap?) -> Unit)) {


        Glide.with(context)
                .asBitmap()
                .load(requestUrl).into(object : SimpleTarget<Bitmap>() {
                    override fun onLoadFailed(drawable: Drawable?) {
                        super.onLoadFailed(drawable)
                        callback.invoke(null)
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        callback.invoke(resource)
                    }

                })
    }
}
