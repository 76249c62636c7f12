/*
 * Callback that receives the page list before FastPagerView builds its adapter.
 */
package oms.mmc.fastpager.listener

import oms.mmc.fastpager.FastPager

/**
 * Item设置监听器
 */
interface OnItemSetListener {
    fun onItemsSet(items: List<FastPager>)
}
