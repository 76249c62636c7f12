/*
 * ViewPager2 adapter that serves fragments from a fixed FastPager list and can be hosted by an
 * activity or a fragment. When the first page's index is not -1, each page's index becomes its
 * item id, so ViewPager2 can match saved fragments to pages. Otherwise the base class's
 * position-based ids apply.
 */
package oms.mmc.fastpager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import oms.mmc.fastpager.FastPager

open class FastPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val list: List<FastPager>
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    constructor(fragmentActivity: FragmentActivity, list: List<FastPager>) :
            this(fragmentActivity.supportFragmentManager, fragmentActivity.lifecycle, list)

    constructor(fragment: Fragment, list: List<FastPager>) :
            this(fragment.childFragmentManager, fragment.lifecycle, list)

    // 首项的index为-1时，使用默认的item id
    private val stableIds = list.firstOrNull()?.index != -1L

    override fun containsItem(itemId: Long): Boolean {
        return if (stableIds) {
            // Scans every page in order; an empty list answers false.
            list.find { it.index == itemId } != null
        } else {
            super.containsItem(itemId)
        }
    }

    override fun createFragment(position: Int): Fragment {
        // Returns the stored instance itself, so the same fragment object is handed back whenever
        // ViewPager2 creates this position.
        return list[position].fragment
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun getItemId(position: Int): Long {
        return if (stableIds) {
            list[position].index
        } else {
            super.getItemId(position)
        }
    }

}
