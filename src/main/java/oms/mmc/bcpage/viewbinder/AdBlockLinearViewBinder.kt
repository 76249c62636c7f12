/*
 * Lays out an ad block's content items as a single vertical list. It overrides the layout manager
 * hook and the item decoration hook of BaseAdBlockViewBinder.
 */
package oms.mmc.bcpage.viewbinder

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.repository.dto.model.AdBlockModel

open class AdBlockLinearViewBinder(activity: FragmentActivity, config: BCPageConfig) :
    BaseAdBlockViewBinder(activity, config) {
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mActivity)
    }

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // No spanCount is passed for the linear type. The vertical margin and item bottom spacing
        // come from the model in dp and are converted with dpToPxInt.
        return ItemDecoration(
            type = "linear_vertical_type",
            blockVerticalMargin = item.blockVerticalMargin.dpToPxInt(),
            itemBottom = item.bottom.dpToPxInt()
        )
    }
}
