/*
 * Binds an AdBlockModel as a block with an optional title above an image carousel of its
 * AdContentModel items. onBindViewHolder applies the outer margins, background and padding, then
 * shows either a text title or an image title. A tag on the Banner lets it build the carousel only
 * once per position and block. That one-time setup adds the activity lifecycle observer, an
 * AdBannerImageAdapter, the indicator and a click listener. A click logs an event and calls
 * config.listener, and a page that needs login first goes through
 * BCPageConfig.privacyCheckHandler.
 */
package oms.mmc.bcpage.viewbinder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import oms.mmc.bcpage.R
import oms.mmc.bcpage.adapter.AdBannerImageAdapter
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.base.ext.setClickAction
import oms.mmc.fast.base.imageloader.FastImageLoader
import oms.mmc.fast.multitype.RItemViewBinder
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fastevent.core.EventHandle
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

open class AdBlockBannerViewBinder(private val mActivity: FragmentActivity, val config: BCPageConfig) :
    RItemViewBinder<AdBlockModel>() {


    override fun getLayoutId() = R.layout.item_ad_block_banner

    /**
     * Open hook for the corner radius passed to AdBannerImageAdapter. By default it reads
     * BCPageConfig.getBannerRadius(), and subclasses can override it for their own banners.
     */
    protected open fun getRadius(): Float {
        return BCPageConfig.getBannerRadius()
    }

    override fun onBindViewHolder(holder: RViewHolder, item: AdBlockModel) {
        // Only the top, left and right margins are set here. The bottom gap comes from the
        // banner's own bottomMargin, which is set further down from item.bottom.
        if (holder.itemView.layoutParams != null && holder.itemView.layoutParams is RecyclerView.LayoutParams) {
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin =
                item.top.dpToPxInt()
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).leftMargin =
                item.left.dpToPxInt()
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).rightMargin =
                item.right.dpToPxInt()
        }
        // Holders are recycled, so the else branch clears the background and padding. Without it,
        // a block that has no drawable would keep the background and padding of a block bound
        // earlier.
        if (item.blockBgDrawable != null) {
            holder.itemView.background = item.blockBgDrawable
            holder.itemView.setPadding(
                item.blockPaddingLeft.dpToPxInt(),
                item.blockPaddingTop.dpToPxInt(),
                item.blockPaddingRight.dpToPxInt(),
                item.blockPaddingBottom.dpToPxInt(),
            )
        } else {
            holder.itemView.background = ColorDrawable(Color.TRANSPARENT)
            holder.itemView.setPadding(0, 0, 0, 0)
        }

        val vAdBlockL = holder.getView<FrameLayout>(R.id.vAdBlockL)
        val vAdBlockTitle = holder.getView<TextView>(R.id.vAdBlockTitle)
        val vAdBlockTitleImage = holder.getView<ImageView>(R.id.vAdBlockTitleImage)
        val vAdBanner = holder.getView<Banner<AdContentModel, AdBannerImageAdapter>>(R.id.vAdBanner)
        val vAdBlockIndicator = holder.getView<CircleIndicator>(R.id.vAdBannerIndicator)

        // The title container's bottom margin comes from titleMargin and is applied even when both
        // title views are hidden.
        if (vAdBlockL.layoutParams != null && vAdBlockL.layoutParams is LinearLayout.LayoutParams) {
            (vAdBlockL.layoutParams as LinearLayout.LayoutParams).bottomMargin =
                item.titleMargin.dpToPxInt()
        }

        if (item.showTitle()) {

            // An img that is null or empty gives a text title, and any other value gives an image
            // title. Both kinds of title get a fixed 345 by 24 dp size.
            if (TextUtils.isEmpty(item.img)) {
                vAdBlockTitle.visibility = View.VISIBLE
                vAdBlockTitle.text = item.title

                vAdBlockTitle.layoutParams?.width = 345.dpToPxInt()
                vAdBlockTitle.layoutParams?.height = 24.dpToPxInt()
                vAdBlockTitleImage.visibility = View.GONE
            } else {
                vAdBlockTitle.visibility = View.GONE
                vAdBlockTitleImage.visibility = View.VISIBLE

                vAdBlockTitleImage?.layoutParams?.width = 345.dpToPxInt()
                vAdBlockTitleImage?.layoutParams?.height = 24.dpToPxInt()

                // The title image reports position -1 and null content, which tells it apart from
                // a click on a carousel page. The label is built as flag + "_click|" + title, so
                // flag "home" with title "Hot" gives "home_click|Hot".
                vAdBlockTitleImage?.setClickAction {
                    EventHandle.onEventWithLabel(
                        item.flag + "_click|" + item.title,
                        item.trackPoint
                    )
                    config.listener?.onAdContentSelected(item, -1, null)
                }
                FastImageLoader.getInstance().imageLoader?.loadImageOrGif(
                    mActivity,
                    item.img,
                    vAdBlockTitleImage
                )
            }

        } else {
            // Both title views are hidden explicitly because a recycled holder may still show the
            // title of an earlier block.
            vAdBlockTitle.visibility = View.GONE
            vAdBlockTitleImage.visibility = View.GONE
        }

        // The tag marks that the banner at this adapter position is already set up for this
        // block.
        val tag = holder.bindingAdapterPosition.toString() + "_" + item.hashCode() + "_started"

        // Rebinding the same position with the same block skips resetting the adapter and
        // restarting playback, so the carousel does not jump back to its first page.
        if (vAdBanner.tag == tag) {
            // This early return also skips the sizing, indicator and listener setup. All of them
            // keep the state from the first bind that set this tag.
            return
        }

        // The banner gets its width and height from the model. Its bottom margin is set only when
        // the parent uses LinearLayout.LayoutParams.
        vAdBanner.layoutParams?.width = item.width.dpToPxInt()
        vAdBanner.layoutParams?.height = item.height.dpToPxInt()
        if (vAdBanner.layoutParams != null && vAdBanner.layoutParams is LinearLayout.LayoutParams) {
            (vAdBanner.layoutParams as LinearLayout.LayoutParams).bottomMargin =
                item.bottom.dpToPxInt()
        }

        vAdBanner.addBannerLifecycleObserver(mActivity)
        // The adapter receives a mutable copy of adList, or null when adList is null.
        val adapter = AdBannerImageAdapter(
            item.adList?.toMutableList(),
            getRadius()
        )
        vAdBanner.setAdapter(
            adapter
        )

        // Indicator visibility and its normal and selected colors come from BCPageConfig, not from
        // the block model.
        if (BCPageConfig.isIndicatorVisible()) {
            vAdBlockIndicator.visibility = View.VISIBLE
            vAdBanner.setIndicator(vAdBlockIndicator, false)
            vAdBlockIndicator.indicatorConfig.setNormalColor(BCPageConfig.getIndicatorNormalColor())
            vAdBlockIndicator.indicatorConfig.setSelectedColor(BCPageConfig.getIndicatorSelectedColor())
        } else {
            vAdBlockIndicator.visibility = View.GONE
        }

        // data is the AdContentModel of the clicked page and position is its index. Both are
        // forwarded to onAdContentSelected.
        vAdBanner.setOnBannerListener { data, position ->

            if (data.isNeedLogin) {
                // The event and the callback run inside the handler's lambda. When
                // privacyCheckHandler is null, a click on a need-login page neither logs nor
                // notifies.
                BCPageConfig.privacyCheckHandler?.invoke {

                    //真正开始点击事件
                    EventHandle.onEventWithLabel(
                        item.flag + "_click|" + data.title,
                        item.trackPoint
                    )
                    config.listener?.onAdContentSelected(item, position, data)
                }

                // Returning here keeps the event and the callback from also firing right away,
                // before the privacy check has passed.
                return@setOnBannerListener
            }



            //真正开始点击事件
            EventHandle.onEventWithLabel(
                item.flag + "_click|" + data.title,
                item.trackPoint
            )
            config.listener?.onAdContentSelected(item, position, data)
        }
        vAdBanner.start()
        // The tag is stored only after start(), so the skip check above matches only a banner that
        // is fully set up.
        vAdBanner.tag = tag
    }
}
