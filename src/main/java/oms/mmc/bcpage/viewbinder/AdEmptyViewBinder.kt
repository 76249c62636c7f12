/*
 * Binds a placeholder block that has its own layout and no data, so it shows nothing bound from
 * the item.
 */
package oms.mmc.bcpage.viewbinder

import oms.mmc.bcpage.R
import oms.mmc.fast.multitype.RItemViewBinder
import oms.mmc.fast.multitype.RViewHolder
import oms.mmc.repository.dto.model.AdEmptyModel

/**
 * 占位空遍历器（不显示位空）
 * */
class AdEmptyViewBinder : RItemViewBinder<AdEmptyModel>() {
    override fun getLayoutId(): Int = R.layout.item_ad_empty_block

    override fun onBindViewHolder(holder: RViewHolder, item: AdEmptyModel) {

    }
}
