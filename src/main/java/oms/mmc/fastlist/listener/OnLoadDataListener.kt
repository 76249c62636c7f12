/*
 * Callback that FastListView calls with the refresh layout and the page number it wants loaded.
 */
package oms.mmc.fastlist.listener

import com.scwang.smart.refresh.layout.api.RefreshLayout

fun interface OnLoadDataListener {

    fun loadData(smartRefreshLayout: RefreshLayout, page: Int)
}
