/*
 * Binds a section header row by copying the bean's title into its single text view; it holds no
 * state and sets no click handling.
 */
package oms.mmc.fslp.compass.ui.adapter

import android.widget.TextView

import oms.mmc.fast.multitype.RItemViewBinder
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.fslp.compass.R
import oms.mmc.fslp.compass.entiy.CompassChooseTitleBean

class CompassChooseTitleItemBinder : RItemViewBinder<CompassChooseTitleBean>() {
    override fun getLayoutId(): Int = R.layout.item_compass_choose_title

    override fun onBindViewHolder(holder: RViewHolder, item: CompassChooseTitleBean) {
        val tvTitle = holder.getView<TextView>(R.id.CompassChooseTitleItem_tvTitle)
        tvTitle.text = item.title
    }
}
