/*
 * Loads a page's ad blocks, flattens them into a display list and passes that list to
 * dataCallback. onItemRegister registers the page's view binders through BCPageCommonHelper, and
 * subclasses steer this through moreViewDelegate and moreClassLinker. config must be assigned
 * before onItemRegister or onLoadData is called. getBCData turns the callback-based load into a
 * suspend call.
 */
package oms.mmc.bcpage.viewmodel

import androidx.fragment.app.FragmentActivity
import com.drakeet.multitype.ItemViewDelegate
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.reflect.KClass
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.util.BCPageCommonHelper
import oms.mmc.bcpage.viewbinder.AdBlockLinearViewBinder
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.viewmodel.BaseFastViewModel
import oms.mmc.repository.dto.BCDataResp
import oms.mmc.repository.dto.model.AdBlockModel
import oms.mmc.repository.dto.model.AdDataModel
import oms.mmc.repository.dto.model.AdEmptyModel

/**
 * 基础的广告页集合页面数据加载基类
 */
open class BaseBCPageCollectionViewModel : BaseFastViewModel() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var config: BCPageConfig

    /**
     * 数据加载后的回调
     */
    var dataCallback: ((data: List<Any>) -> Unit)? = null

    /**
     * 具体业务中 viewbinder 的连接
     * */
    protected open fun moreClassLinker(item: AdBlockModel): KClass<out ItemViewDelegate<AdBlockModel, *>> {
        // Default linker maps every block to AdBlockLinearViewBinder; subclasses override to choose by
        // block.
        return AdBlockLinearViewBinder::class
    }

    /**
     * 具体业务中viewbinder 的注册
     * */
    protected open fun moreViewDelegate(activity: FragmentActivity, itemViewDelegateList: MutableList<ItemViewDelegate<AdBlockModel, *>>) {
    }

    /**
     * RecyclerView 中 item 布局的注册
     */
    fun onItemRegister(activity: FragmentActivity, adapter: RAdapter) {
        // Passing function references means subclass overrides of both hooks are the ones the
        // helper uses.
        BCPageCommonHelper.registerBCPageCommonViewBinder(activity, adapter, config, ::moreViewDelegate, ::moreClassLinker)
    }

    /**
     * The page argument is not passed on, so every load asks for the whole data set for
     * config.tag.
     */
    override fun onLoadData(recyclerView: RefreshLayout, page: Int) {
        doUILaunch {
            val list = getBCData()
            dataCallback?.invoke(list)
        }
    }

    /**
     * Each resume is guarded by isActive, so a callback that arrives after cancellation is dropped
     * rather than resuming a finished continuation.
     */
    protected open suspend fun getBCData() = suspendCancellableCoroutine<List<Any>> { cor ->
        BCDataResp.loadAdData(BCPageConfig.enabled, config.tag, config.tokenProvider?.invoke(), config.isShowAd, config.cacheMode) { it: AdDataModel? ->
            if (it != null) {
                val data: MutableList<Any> = mutableListOf()
                for ((index, item) in it.data.withIndex()) {
                    // Disabled blocks are skipped and order is kept. For example, [A with
                    // layoutType 3, B] with refreshable gives [AdEmptyModel, A, B]. If A is
                    // disabled, no placeholder is added, even when B is type 3, because index
                    // counts the raw list.
                    if (item.isEnableType()) {
                        // 首个块为布局类型 3 且可刷新时，前面插入一个空占位
                        if (item.layoutType == 3 && index == 0 && config.refreshable) {
                            data.add(AdEmptyModel())
                        }
                        data.add(item)
                    }
                }
                if (cor.isActive) {
                    cor.resume(data)
                }
            } else {
                if (cor.isActive) {
                    // A null model still resumes the coroutine, so dataCallback receives an empty
                    // list.
                    cor.resume(emptyList())
                }
            }
        }
    }
}
