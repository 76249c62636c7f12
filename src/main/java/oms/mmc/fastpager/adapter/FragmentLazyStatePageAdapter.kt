/*
 * Pairs fragment and title lists like FragmentLazyPagerAdapter, but on FragmentStatePagerAdapter.
 * The count follows fragments, so titles must be at least as long or getPageTitle throws.
 */
package oms.mmc.fastpager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 以Fragment列表及标题列表提供页面的[FragmentStatePagerAdapter]。
 *
 */
open class FragmentLazyStatePageAdapter protected constructor(
    fm: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int) = fragments[position]

    override fun getPageTitle(position: Int): String = titles[position]
}
