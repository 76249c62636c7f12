/*
 * Builds one grid page for each entry of pages: a four-column RecyclerView whose rows are bound by
 * AdBlockContentViewBinder. The grid is added to the pager's container and returned as the page's
 * key object. isViewFromObject relies on that identity, and destroyItem removes that same view.
 */
package oms.mmc.bcpage.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewbinder.AdBlockContentViewBinder
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * Pages of a slide-grid block: each page shows its ads (up to 8) in two rows of four.
 */
class AdSlideGridPagerAdapter(
    private val activity: Activity,
    private val config: BCPageConfig,
    private val block: AdBlockModel,
    private val pages: List<List<AdContentModel>>
) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    /**
     * The view returned by instantiateItem doubles as the key, so comparing identity is enough.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = GridLayoutManager(activity, 4)
        // spanCount 4 matches the GridLayoutManager's columns, so the spacing lines up.
        recyclerView.addItemDecoration(ItemDecoration(type = "grid_vertical_type", spanCount = 4, blockVerticalMargin = block.blockVerticalMargin.dpToPxInt()))
        val adapter = RAdapter()
        adapter.register(AdContentModel::class.java, AdBlockContentViewBinder(activity, config, block, -1))
        // Each page gets its own adapter over its chunk. For example, pages of 8, 8 and 1 ads give
        // two full grids and one grid with a single entry.
        adapter.items = pages[position]
        recyclerView.adapter = adapter
        container.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return recyclerView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
