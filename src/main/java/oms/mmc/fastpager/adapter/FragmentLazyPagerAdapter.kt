package oms.mmc.fastpager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 以Fragment列表及标题列表提供页面的[FragmentPagerAdapter]
 */
open class FragmentLazyPagerAdapter protected constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * Both lists are lateinit and never assigned here, so getCount, getItem or getPageTitle throw
     * until they are set.
     */
    private lateinit var fragments: List<Fragment>
    private lateinit var titles: List<String>

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int) = fragments[position]

    /**
     * titles must be at least as long as fragments, or this index throws.
     */
    override fun getPageTitle(position: Int): String = titles[position]

}
