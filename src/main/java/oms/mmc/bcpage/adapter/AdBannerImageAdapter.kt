/*
 * Builds one full-size, center-cropped ImageView for each banner page and loads each ad's img into
 * it through the shared image loader. Rounded corners come from an outline clip that is set once,
 * when the view is created, so the radius applies to every page.
 */
package oms.mmc.bcpage.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import oms.mmc.fast.base.imageloader.FastImageLoader
import oms.mmc.repository.dto.model.AdContentModel

/**
 * Banner pages of an ad block: one image per ad, corners rounded by radius (px).
 */
class AdBannerImageAdapter(list: MutableList<AdContentModel>?, private val radius: Float) :
    BannerAdapter<AdContentModel, AdBannerImageAdapter.ImageHolder>(list) {

    class ImageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setBackgroundColor(0xFFE0E0E0.toInt())
        if (radius > 0) {
            // The outline is taken from the view's current size each time, so the rounded
            // rectangle follows layout changes. A radius of 0 or less leaves the corners square.
            imageView.outlineProvider = object : android.view.ViewOutlineProvider() {
                override fun getOutline(view: android.view.View, outline: android.graphics.Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius)
                }
            }
            imageView.clipToOutline = true
        }
        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: AdContentModel, position: Int, size: Int) {
        // The activity is passed only when the view's context is one. With no loader set, the page
        // keeps its grey background.
        FastImageLoader.getInstance().imageLoader?.loadImageOrGif(holder.imageView.context as? android.app.Activity, data.img, holder.imageView)
    }
}
