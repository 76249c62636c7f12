/*
 * Binds one AdContentModel as an image with an optional caption inside the inner list of an ad
 * block. The parent AdBlockModel is fixed in the constructor, and its flag is used for event
 * labels and passed to onAdContentSelected. A click logs an event and notifies config.listener,
 * and an item that needs login first goes through BCPageConfig.privacyCheckHandler.
 */
package oms.mmc.bcpage.viewbinder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.base.ext.setClickAction
import oms.mmc.fast.base.imageloader.FastImageLoader
import oms.mmc.fast.multitype.RItemViewBinder
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fastevent.core.EventHandle
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

open class AdBlockContentViewBinder(
    private val mActivity: Activity,
    val config: BCPageConfig,
    val adBlockModel: AdBlockModel,
    private val itemWidth: Int
) : RItemViewBinder<AdContentModel>() {
    override fun getLayoutId() = R.layout.item_ad_block_content

    override fun onBindViewHolder(holder: RViewHolder, item: AdContentModel) {
        val vAdBlockContentL = holder.getView<LinearLayout>(R.id.vAdBlockContentL)
        val vAdBlockContentImage = holder.getView<ImageView>(R.id.vAdBlockContentImage)
        val vAdBlockContentText = holder.getView<TextView>(R.id.vAdBlockContentText)

        // itemWidth is applied as a raw pixel value, while the image size comes from the item's
        // width and height converted with dpToPxInt.
        vAdBlockContentL?.layoutParams?.width = itemWidth
        vAdBlockContentImage.layoutParams?.width = item.width.dpToPxInt()
        vAdBlockContentImage.layoutParams?.height = item.height.dpToPxInt()
        FastImageLoader.getInstance().imageLoader?.loadImageOrGif(mActivity, item.img, vAdBlockContentImage)
        vAdBlockContentImage.setClickAction {
            // As in the banner binder, a need-login item logs and notifies only inside the privacy
            // handler's lambda. The click uses the holder's layoutPosition at the time of the
            // click, not at bind time.
            if (item.isNeedLogin) {
                BCPageConfig.privacyCheckHandler?.invoke {
                    EventHandle.onEventWithLabel(
                        adBlockModel.flag + "_click|" + item.title,
                        item.trackPoint
                    )
                    config.listener?.onAdContentSelected(adBlockModel, holder.layoutPosition, item)
                }
                return@setClickAction
            }
            EventHandle.onEventWithLabel(
                adBlockModel.flag + "_click|" + item.title,
                item.trackPoint
            )
            config.listener?.onAdContentSelected(adBlockModel, holder.layoutPosition, item)
        }

        // Only layoutType 5 sets the caption width to the image width. Other layout types keep the
        // width given by the layout.
        if (adBlockModel.layoutType == 5 && vAdBlockContentText != null) {
            vAdBlockContentText.layoutParams?.width = item.width.dpToPxInt()
        }

        // Visibility is set in both branches because a recycled holder may still show the caption
        // of an earlier item.
        if (item.showTitle()) {
            vAdBlockContentText.visibility = View.VISIBLE
            vAdBlockContentText.text = item.title
        } else {
            vAdBlockContentText.visibility = View.GONE
        }

    }
}
