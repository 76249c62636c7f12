/*
 * Sets each entry's offsets: left, top and right come from the item values, and the bottom from
 * the type; a horizontal list gives every entry itemBottom and widens all but the last on the
 * right.
 */
package oms.mmc.fast.multitype

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between the entries of a list or grid: "linear_vertical_type", "grid_vertical_type"
 * (rows of spanCount) or "linear_horizontal_type". The last row (column) gets itemBottom, the
 * others the block margin.
 */
class ItemDecoration(
    val itemLeft: Int = 0,
    val itemTop: Int = 0,
    val itemRight: Int = 0,
    val itemBottom: Int = 0,
    val type: String = "linear_vertical_type",
    val blockHorizontalMargin: Int = 0,
    val spanCount: Int = 1,
    val blockVerticalMargin: Int = 0
) : RecyclerView.ItemDecoration() {

    constructor(itemTop: Int, itemBottom: Int, type: String, spanCount: Int, blockVerticalMargin: Int) :
        this(0, itemTop, 0, itemBottom, type, 0, spanCount, blockVerticalMargin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // A view without an adapter position (-1) gets no offsets set here.
        if (position < 0) return
        // Bottom starts at 0 and each branch below sets it.
        outRect.set(itemLeft, itemTop, itemRight, 0)
        when (type) {
            "linear_horizontal_type" -> {
                outRect.bottom = itemBottom
                if (position < count - 1) outRect.right += blockHorizontalMargin
            }
            "grid_vertical_type" -> {
                val span = spanCount.coerceAtLeast(1)
                // Start of the last row: count 7 with span 3 gives 6/3*3 = 6, so only position 6;
                // count 9 gives 8/3*3 = 6, so positions 6..8.
                val lastRowStart = (count - 1) / span * span
                outRect.bottom = if (position >= lastRowStart) itemBottom else blockVerticalMargin
            }
            else -> outRect.bottom = if (position == count - 1) itemBottom else blockVerticalMargin
        }
    }
}
