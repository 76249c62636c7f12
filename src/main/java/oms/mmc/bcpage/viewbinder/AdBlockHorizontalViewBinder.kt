package oms.mmc.bcpage.viewbinder

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.repository.dto.model.AdBlockModel

/**
 * Lays out the block's ads in one horizontally scrolling row.
 */
class AdBlockHorizontalViewBinder(activity: FragmentActivity, config: BCPageConfig) :
    BaseAdBlockViewBinder(activity, config) {
    /**
     * Items wrap their content instead of using the base binder's item width, so each card in the
     * row can size itself.
     */
    override fun getItemWidth(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration {
        return oms.mmc.fast.multitype.ItemDecoration(0, 0, 0, item.bottom.dpToPxInt(), "linear_horizontal_type", item.blockHorizontalMargin.dpToPxInt())
    }

    /**
     * Horizontal and not reversed, so the first ad sits at the left edge.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
    }
}
