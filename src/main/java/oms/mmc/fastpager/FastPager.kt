/*
 * Holds one page: its fragment, its tab title and the item id that FastPagerAdapter uses.
 */
package oms.mmc.fastpager

import androidx.fragment.app.Fragment

data class FastPager(
    val fragment: Fragment,
    val tabName: String,
    val index: Long
)
