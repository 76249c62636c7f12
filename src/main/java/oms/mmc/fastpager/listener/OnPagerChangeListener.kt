/*
 * Callback that FastPagerView calls with each newly selected page position.
 */
package oms.mmc.fastpager.listener

/**
 * 页面变化监听器
 */
interface OnPagerChangeListener {
    fun onPageChanged(position: Int)
}
