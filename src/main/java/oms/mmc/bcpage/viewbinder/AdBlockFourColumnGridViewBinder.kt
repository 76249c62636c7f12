/*
 * Lays out an ad block's content items as a four-column vertical grid. It overrides the layout
 * manager hook and the item decoration hook of BaseAdBlockViewBinder.
 */
package oms.mmc.bcpage.viewbinder

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.multitype.ItemDecoration
import oms.mmc.repository.dto.model.AdBlockModel

open class AdBlockFourColumnGridViewBinder(activity: FragmentActivity, config: BCPageConfig) :
    BaseAdBlockViewBinder(activity, config) {
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(mActivity, 4)
    }

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        // spanCount 4 matches the GridLayoutManager above. The vertical margin and item bottom
        // spacing come from the model in dp and are converted with dpToPxInt on each call.
        return ItemDecoration(
            spanCount = 4,
            type = "grid_vertical_type",
            blockVerticalMargin = item.blockVerticalMargin.dpToPxInt(),
            itemBottom = item.bottom.dpToPxInt()
        )
    }
}
