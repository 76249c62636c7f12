/*
 * Binds one ad block: it applies the block's margins, background and padding to the item view,
 * then rebuilds the nested RecyclerView with a fresh RAdapter that shows the block's ad list.
 * Subclasses supply the layout manager and item decoration, which sets whether the block scrolls
 * horizontally or vertically. They can also override registerAdContentBinder or getItemWidth to
 * change how each AdContentModel is bound.
 */
package oms.mmc.bcpage.viewbinder

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdContentModel

/**
 * 广告块的 ViewBinder 基类
 */
abstract class BaseAdBlockViewBinder(activity: FragmentActivity, config: BCPageConfig) : BaseAdBlockTitleViewBinder(activity, config) {

    /**
     * 创建横纵滚动的布局方式
     */
    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    /**
     * 创建横纵滚动的分隔装饰器
     */
    abstract fun createItemDecoration(item: AdBlockModel): RecyclerView.ItemDecoration

    override fun getLayoutId(): Int {
        return R.layout.item_ad_block
    }

    override fun onBindViewHolder(holder: RViewHolder, item: AdBlockModel) {
        super.onBindViewHolder(holder, item)

        val rootView = holder.itemView
        // Margins are set only when the view sits in a RecyclerView, and the dp values from the
        // block are converted to pixels.
        if (rootView.layoutParams != null && rootView.layoutParams is RecyclerView.LayoutParams) {
            (rootView.layoutParams as RecyclerView.LayoutParams).topMargin = item.top.dpToPxInt()
            (rootView.layoutParams as RecyclerView.LayoutParams).leftMargin = item.left.dpToPxInt()
            (rootView.layoutParams as RecyclerView.LayoutParams).rightMargin = item.right.dpToPxInt()
        }

        // Both branches set the background and the padding because the view is recycled. Without
        // the else branch, a block with no drawable would keep the previous block's background and
        // padding.
        if (item.blockBgDrawable != null) {
            holder.itemView.background = item.blockBgDrawable
            holder.itemView.setPadding(
                item.blockPaddingLeft.dpToPxInt(),
                item.blockPaddingTop.dpToPxInt(),
                item.blockPaddingRight.dpToPxInt(),
                item.blockPaddingBottom.dpToPxInt()
            )
        } else {
            holder.itemView.background = ColorDrawable(Color.TRANSPARENT)
            holder.itemView.setPadding(0, 0, 0, 0)
        }

        val vRecyclerView = holder.getView<RecyclerView>(R.id.vAdBlockRv)
        // Either way the list ends with exactly one decoration built for this item, so rebinding
        // never piles decorations up.
        if (vRecyclerView.itemDecorationCount == 0) {
            vRecyclerView.addItemDecoration(createItemDecoration(item))
        } else {
            // The range is fixed when the loop starts, and each pass removes index 0. For example,
            // with 2 decorations, index 0 is removed twice and the list is left empty.
            for (i in 0 until vRecyclerView.itemDecorationCount) {
                vRecyclerView.removeItemDecorationAt(0)
            }
            vRecyclerView.addItemDecoration(createItemDecoration(item))
        }
        vRecyclerView.layoutManager = createLayoutManager()
        // A new adapter is made on every bind, so the content binder gets this block's item and
        // not a stale one.
        val adapter = RAdapter()
        registerAdContentBinder(adapter, item)
        vRecyclerView.adapter = adapter
        // When adList is null the adapter keeps no items and the nested list shows empty.
        item.adList?.let {
            adapter.items = it
        }
    }

    protected open fun registerAdContentBinder(adapter: RAdapter, item: AdBlockModel) {
        // The width from getItemWidth is passed through; the default of -1 is below zero.
        adapter.register(AdContentModel::class.java, AdBlockContentViewBinder(mActivity, config, item, getItemWidth()))
    }

    /**
     * 获取 item 图片的宽度，默认小于 0
     */
    protected open fun getItemWidth():Int { return -1 }
}
