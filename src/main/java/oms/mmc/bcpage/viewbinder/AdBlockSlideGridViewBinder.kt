/*
 * Binds one ad block as a horizontally paged grid with eight ads per page. It applies the block's
 * margins, background and padding to the row, then draws the shared title through
 * BaseAdBlockTitleViewBinder.bindTitle. It splits the ad list into pages of eight and hands them
 * to AdSlideGridPagerAdapter. When the global banner config is enabled, it forwards the pager's
 * scroll events to the page indicator.
 */
package oms.mmc.bcpage.viewbinder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.youth.banner.indicator.BaseIndicator
import oms.mmc.bcpage.R
import oms.mmc.bcpage.adapter.AdSlideGridPagerAdapter
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.multitype.RItemViewBinder
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

class AdBlockSlideGridViewBinder(private val mActivity: FragmentActivity, private val config: BCPageConfig): RItemViewBinder<AdBlockModel>() {
    override fun getLayoutId(): Int = R.layout.item_ad_block_slide_grid

    // 一页8个
    override fun onBindViewHolder(holder: RViewHolder, item: AdBlockModel) {
        holder.itemView.run {
            // Margins are set only when the row sits in a RecyclerView, since only
            // RecyclerView.LayoutParams is cast here.
            if (layoutParams != null && layoutParams is RecyclerView.LayoutParams) {
                (layoutParams as RecyclerView.LayoutParams).topMargin = item.top.dpToPxInt()
                (layoutParams as RecyclerView.LayoutParams).leftMargin = item.left.dpToPxInt()
                (layoutParams as RecyclerView.LayoutParams).rightMargin = item.right.dpToPxInt()
            }
            // Both branches set a background and padding, so a recycled holder never keeps the
            // previous block's drawable or padding.
            if (null != item.blockBgDrawable) {
                background = item.blockBgDrawable
                setPadding(item.blockPaddingLeft.dpToPxInt(), item.blockPaddingTop.dpToPxInt(), item.blockPaddingRight.dpToPxInt(), item.blockPaddingBottom.dpToPxInt())
            } else {
                background = ColorDrawable(Color.TRANSPARENT)
                setPadding(0, 0, 0, 0)
            }
        }
        val vAdViewPager = holder.getView<ViewPager>(R.id.vAdViewPager)
        val vAdBannerIndicator = holder.getView<BaseIndicator>(R.id.vAdBannerIndicator)
        // For this block, whether the title's "more" button shows depends only on the item's own
        // showTitleMoreMenu().
        BaseAdBlockTitleViewBinder.bindTitle(mActivity, config, holder, item, { item.showTitleMoreMenu() })

        vAdViewPager.layoutParams?.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        if (vAdViewPager.layoutParams != null && vAdViewPager.layoutParams is LinearLayout.LayoutParams) {
            (vAdViewPager.layoutParams as LinearLayout.LayoutParams).bottomMargin = item.bottom.dpToPxInt()
        }
        var pageCount = 0
        item.adList?.let { adList: List<AdContentModel> ->
            if (adList.isNotEmpty()) {
                val titleHeight = if (adList[0].showTitle()) 30.dpToPxInt() else 0.dpToPxInt()
                // Sizes the pager as two rows, each the height of the first ad plus its title
                // strip and vertical gap. For example, a 60dp ad with a title and a 10dp gap gives
                // (60+30+10)×2 = 200dp, converted to pixels.
                vAdViewPager.layoutParams.height = (adList[0].height.dpToPxInt() + titleHeight + item.blockVerticalMargin.dpToPxInt()) * 2// 高度与第1个一致
                // Rounds up, so 19 ads give 19/8 = 2, plus 1 for the remainder 3, making 3 pages.
                pageCount = adList.size / 8
                if (adList.size % 8 != 0)  pageCount += 1

                val newAdList = ArrayList<List<AdContentModel>>()
                // Chunks are subList views over adList: for 19 ads they are 0–7, 8–15 and 16–18,
                // with the last end clamped to the size.
                for(i in adList.indices step 8) {
                    newAdList.add(adList.subList(i, if(i+8 > adList.size) adList.size else i + 8))
                }
                vAdViewPager.adapter = AdSlideGridPagerAdapter(mActivity, config, item, newAdList)
                vAdViewPager.currentItem = 0
                // Keeping every page offscreen means the pager never destroys and recreates grid
                // pages while swiping.
                vAdViewPager.offscreenPageLimit = pageCount

            }
        }
        if (BCPageConfig.bannerConfig.isEnabled) {
            vAdBannerIndicator.visibility = View.VISIBLE
            vAdViewPager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    vAdBannerIndicator.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    vAdBannerIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    vAdBannerIndicator.onPageSelected(position)
                }
            })
            vAdBannerIndicator.indicatorConfig.setNormalColor(BCPageConfig.bannerConfig.normalColor)
            vAdBannerIndicator.indicatorConfig.setSelectedColor(BCPageConfig.bannerConfig.selectedColor)
            // The indicator is told the page count only when there are at least two pages, so a
            // single page sends it nothing.
            if (pageCount > 1) {
                vAdBannerIndicator.onPageChanged(pageCount, 0)
            }
        } else {
            // With banners disabled the indicator is hidden and no page listener is attached.
            vAdBannerIndicator.visibility = View.GONE
        }
    }
}
