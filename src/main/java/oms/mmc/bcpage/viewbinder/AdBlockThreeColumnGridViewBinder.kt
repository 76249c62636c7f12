/*
 * Lays ad block items out in a fixed three-column vertical grid, reusing the base block binder and
 * only supplying the grid layout manager and a spacing decoration built from the item's dp values.
 */
package oms.mmc.bcpage.viewbinder

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.repository.dto.model.AdBlockModel

class AdBlockThreeColumnGridViewBinder(activity: FragmentActivity, config: BCPageConfig) :
    BaseAdBlockViewBinder(activity, config) {
    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        return oms.mmc.fast.multitype.ItemDecoration(
            0, item.bottom.dpToPxInt(), "grid_vertical_type", 3, item.blockVerticalMargin.dpToPxInt())
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        // The span count of 3 matches the 3 passed to the decoration above; they must change
        // together.
        return GridLayoutManager(mActivity, 3)
    }
}
