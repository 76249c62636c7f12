/*
 * Binds the header of an ad block in one of three forms: a text title, a text title with a "more"
 * button, or a clickable title image. All three views are hidden when the item has no title. The
 * logic lives in a companion function so that binders not extending this class, such as the slide
 * grid binder, can reuse it. Subclasses only choose, through isShowMoreBtn, whether the "more"
 * button is forced on.
 */
package oms.mmc.bcpage.viewbinder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.base.ext.setClickAction
import oms.mmc.fast.base.imageloader.FastImageLoader
import oms.mmc.fast.multitype.RItemViewBinder
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fastevent.core.EventHandle
import oms.mmc.repository.dto.model.AdBlockModel

abstract class BaseAdBlockTitleViewBinder(val mActivity: FragmentActivity, val config: BCPageConfig) : RItemViewBinder<AdBlockModel>() {
    /**
     * Block的Title的MOre操作是否显示
     * true显示；false不显示:默认
     */
    protected open fun isShowMoreBtn(): Boolean = false

    /**
     * Passes the overridable isShowMoreBtn as a function reference, so bindTitle calls the
     * subclass's choice lazily.
     */
    override fun onBindViewHolder(holder: RViewHolder, item: AdBlockModel) {
        bindTitle(mActivity, config, holder, item, this::isShowMoreBtn)
    }

    override fun getLayoutId(): Int = R.layout.item_ad_block

    companion object {
        /**
         * Every branch sets the visibility of all three title views, so a recycled holder never
         * shows stale views from an earlier block.
         */
        fun bindTitle(mActivity: FragmentActivity, config: BCPageConfig, holder: RViewHolder, item: AdBlockModel, isShowMoreBtn: () -> Boolean) {
            val vAdBlockL = holder.getView<FrameLayout>(R.id.vAdBlockL)
            val vAdBlockTitle = holder.getView<TextView>(R.id.vAdBlockTitle)
            val vAdBlockTitleMore = holder.getView<TextView>(R.id.vAdBlockTitleMore)
            val vAdBlockTitleImage = holder.getView<ImageView>(R.id.vAdBlockTitleImage)
            if (vAdBlockL.layoutParams != null && vAdBlockL.layoutParams is LinearLayout.LayoutParams) {
                (vAdBlockL.layoutParams as LinearLayout.LayoutParams).bottomMargin = item.titleMargin.dpToPxInt()
            }
            if (item.showTitle()) {
                // An empty or null img selects the text title. Any non-empty img switches to the
                // image form and hides the text and "more" views.
                if (TextUtils.isEmpty(item.img)) {
                    vAdBlockTitle.visibility = View.VISIBLE
                    vAdBlockTitle.text = item.title
                    vAdBlockTitle.layoutParams?.apply {
                        this.width = item.width.dpToPxInt()
                    }
                    vAdBlockTitle.layoutParams?.apply {
                        this.height = item.height.dpToPxInt()
                    }
                    // The "more" button appears if either the binder or the item asks for it; it
                    // is hidden only when both decline.
                    if (!isShowMoreBtn() && !item.showTitleMoreMenu()) {
                        vAdBlockTitleMore.visibility = View.GONE
                    } else {
                        vAdBlockTitleMore.visibility = View.VISIBLE
                        vAdBlockTitleMore.layoutParams?.apply {
                            this.width = item.width.dpToPxInt()
                        }
                        vAdBlockTitleMore.layoutParams?.apply {
                            this.height = item.height.dpToPxInt()
                        }
                        // The click logs an event labelled flag + "_click|" + title, then notifies
                        // the listener with position -1 and no content. This marks that the block
                        // header was tapped rather than one ad.
                        vAdBlockTitleMore.setClickAction {
                            EventHandle.onEventWithLabel(item.flag + "_click|" + item.title, item.trackPoint)
                            config.listener?.onAdContentSelected(item, -1, null)
                        }
                    }
                    vAdBlockTitleImage.visibility = View.GONE
                } else {
                    vAdBlockTitle.visibility = View.GONE
                    vAdBlockTitleMore.visibility = View.GONE
                    vAdBlockTitleImage.visibility = View.VISIBLE
                    vAdBlockTitleImage.layoutParams?.apply {
                        this.width = item.width.dpToPxInt()
                    }
                    vAdBlockTitleImage.layoutParams?.apply {
                        this.height = item.height.dpToPxInt()
                    }
                    // The title image uses the same event label and listener call as the "more"
                    // button, so both count as the same header tap.
                    vAdBlockTitleImage.setClickAction {
                        EventHandle.onEventWithLabel(item.flag + "_click|" + item.title, item.trackPoint)
                        config.listener?.onAdContentSelected(item, -1, null)
                    }
                    // If the image loader is not set, the image view stays visible at its size but
                    // no image is loaded.
                    FastImageLoader.getInstance().imageLoader?.loadImageOrGif(mActivity, item.img, vAdBlockTitleImage)
                }
            } else {
                vAdBlockTitle.visibility = View.GONE
                vAdBlockTitleMore.visibility = View.GONE
                vAdBlockTitleImage.visibility = View.GONE
            }
        }
    }
}
