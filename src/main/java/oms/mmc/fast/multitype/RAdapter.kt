/*
 * Extends the multi-type adapter with swapData, which diffs the current items against a new list,
 * sends the change events to the adapter, then stores a copy of the new list; DiffCallback is the
 * default comparison.
 */
package oms.mmc.fast.multitype

import androidx.recyclerview.widget.DiffUtil
import com.drakeet.multitype.MultiTypeAdapter
import kotlin.jvm.JvmOverloads

open class RAdapter : MultiTypeAdapter {

    constructor() : super()

    constructor(items: List<Any>) : super(items)

    @JvmOverloads
    fun swapData(newItems: List<Any>, callback: DiffUtil.Callback? = null) {
        // Moves are not detected, so old [a, b] becoming [b, a] is reported as removals and
        // insertions, not as a move.
        val diffResult = DiffUtil.calculateDiff(callback ?: DiffCallback(items, newItems), false)
        diffResult.dispatchUpdatesTo(this)
        val newList = arrayListOf<Any>().apply {
            clear()
            addAll(newItems)
        }
        // Storing a copy keeps later edits to the caller's list out of the adapter.
        items = newList
    }

    open class DiffCallback(private val oldList: List<Any>, private val newList: List<Any>) : DiffUtil.Callback() {

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity, not equality: an equal but new instance counts as a different item, so it
            // is removed and inserted rather than updated in place.
            return oldList[oldItemPosition] === newList[newItemPosition]
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun getOldListSize(): Int {
            return oldList.size
        }
    }
}
