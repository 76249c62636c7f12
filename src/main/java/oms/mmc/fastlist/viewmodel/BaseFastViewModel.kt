/*
 * Abstract list view model: subclasses load a page in onLoadData and pass the result to
 * dispatchData, which hands it to the handleDataCallback that the owner assigns.
 */
package oms.mmc.fastlist.viewmodel

import android.content.Context
import com.scwang.smart.refresh.layout.api.RefreshLayout
import oms.mmc.fast.vm.BaseViewModel

/**
 * 快速列表 View-Model 基类
 */
abstract class BaseFastViewModel : BaseViewModel() {

    lateinit var onRefreshStart: () -> Unit
    lateinit var onLoadStart: () -> Unit
    lateinit var onLoadEnd: () -> Unit
    lateinit var onDataLoaded: (list: List<Any>) -> Unit
    lateinit var handleDataCallback: (List<Any>?, Int) -> Unit

    abstract fun onLoadData(refreshLayout: RefreshLayout, page: Int)

    /**
     * Throws UninitializedPropertyAccessException if handleDataCallback was never assigned.
     */
    fun dispatchData(list: List<Any>?, page: Int) {
        handleDataCallback.invoke(list, page)
    }
}
