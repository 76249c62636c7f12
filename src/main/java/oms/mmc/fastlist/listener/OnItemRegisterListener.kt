/*
 * Callback that FastListView calls once in applyConfig to register item types on its adapter.
 */
package oms.mmc.fastlist.listener

import oms.mmc.fast.multitype.RAdapter

fun interface OnItemRegisterListener {

    fun registerItems(adapter: RAdapter)

}
