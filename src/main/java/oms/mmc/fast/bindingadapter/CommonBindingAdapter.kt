/*
 * Data-binding adapters for XML attributes. Image URLs go to the shared FastImageLoader, and text
 * is converted to Spanned before it is shown.
 */
package oms.mmc.fast.bindingadapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import oms.mmc.fast.base.ext.toSpanned
import oms.mmc.fast.base.imageloader.FastImageLoader

/**
 * 公用的BindingAdapter
 */
object CommonBindingAdapter {

    /**
     * With requireAll, data binding uses this adapter only when context, imageUrl and placeholder
     * are all set on the view.
     */
    @BindingAdapter("context", "imageUrl", "placeholder", requireAll = true)
    @JvmStatic
    fun bindImageUrl(view: ImageView, context: Context?, url: String?, placeholder: Int) {
        // Nothing loads while no loader is registered, and a non-Activity context is passed on as
        // null.
        FastImageLoader.getInstance().imageLoader?.loadGifOrImage(
            if (context is Activity) context else null,
            url,
            view,
            placeholder,
        )
    }

    @BindingAdapter("app:text")
    @JvmStatic
    fun bindText(textView: TextView, text: String?) {
        // A null text leaves the view's current text unchanged.
        text?.let { textView.text = it.toSpanned() }
    }
}
