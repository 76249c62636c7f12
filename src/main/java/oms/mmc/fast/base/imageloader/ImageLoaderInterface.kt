/*
 * Declares the image-loading contract held by FastImageLoader; CommonBindingAdapter calls
 * loadGifOrImage with an optional Activity, an untyped source and a failure drawable.
 */
package oms.mmc.fast.base.imageloader

import android.app.Activity
import android.widget.ImageView
import androidx.annotation.DrawableRes

interface ImageLoaderInterface {
    fun loadImageOrGif(
        activity: Activity?,
        url: Any?,
        imageView: ImageView?,
        failureRes: Int = 0,
    )

    fun loadImage(
        activity: Activity?,
        url: Any?,
    )

    fun loadGifOrImage(
        activity: Activity?,
        url: Any?,
        imageView: ImageView?,
        @DrawableRes failureRes: Int,
    )
}
