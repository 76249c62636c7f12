/*
 * Base fragment for one list screen. It inflates a fixed layout and builds a FastListConfig whose
 * item registration and paging go to the subclass, and lets configure adjust it. It then applies
 * it to the FastListView and routes the view model's callbacks to the view's reload, next-page,
 * data, error and replace methods. Setup runs at view creation, or at the first load in lazy mode.
 * The first load runs once per view, on resume or on being shown, whichever finds the fragment
 * resumed and not hidden.
 */
package oms.mmc.fastlist.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.R
import oms.mmc.fastlist.config.FastListConfig
import oms.mmc.fastlist.listener.OnItemRegisterListener
import oms.mmc.fastlist.listener.OnLoadDataListener
import oms.mmc.fastlist.view.FastListView
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

abstract class BaseFastListFragment : SupportFragment() {
    /**
     * Null until initView finds the view by id; in lazy mode it stays null until the first load.
     */
    protected var fastListView: FastListView? = null
        private set
    /**
     * Built in initView; onDestroyView reads it to detach the header and footer views.
     */
    private var fastListConfig: FastListConfig? = null

    /**
     * 是否初始化完成
     */
    private var initialized = false

    /**
     * 是否整个Item_View初始化完成
     */
    private var viewInitialized = false

    /**
     * 可重写，返回 true 则懒加载，在 onResume 时才初始化列表
     */
    protected open fun isLazyLoad(): Boolean {
        return false
    }

    /**
     * 初始化 FastListLayout的相关属性，具体定义看[FastListConfig]
     * @param config FastListConfig
     */
    protected open fun configure(config: FastListConfig) {

    }

    /**
     * 可重写，初始化当前view
     * @param view View
     */
    protected open fun prepareView(view: View) {
        if (!isLazyLoad()) {
            initView(view)
        }
    }

    /**
     * 为adapter注册item
     * @param adapter RAdapter
     */
    abstract fun onItemRegister(adapter: RAdapter)

    /**
     * 返回一个类型的ViewModel，该viewModel必须继承[BaseFastViewModel]
     * @return BaseFastViewModel
     */
    abstract fun createViewModel(): BaseFastViewModel

    /**
     * The base version only switches the view to its loading state; loadData calls it only when a
     * view exists.
     */
    protected open fun refreshList() {
        fastListView?.showLoading()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        val view = inflater.inflate(
            R.layout.fast_list_layout,
            container,
            false
        )
        prepareView(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        initialized = false
        if (viewInitialized) {
            fastListConfig?.let { fastListConfig ->
                val headerView: View = fastListConfig.header.view
                removeFromParent(headerView)
                val footerView: View = fastListConfig.footer.view
                removeFromParent(footerView)
                // Always sets false here, since this branch runs only when viewInitialized is
                // true.
                viewInitialized = !viewInitialized
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs once per view lifetime: onDestroyView clears initialized, so a recreated view loads
        // again. A hidden fragment defers loading until a later resume or until it is shown again.
        if (!initialized && !isHidden) {
            loadData()
            initialized = true
        }
        if (!isLazyLoad()) {
            // 已有数据但仍处于初始状态时，切换到数据展示状态
            if (fastListView?.vStatusView?.currentStatus == 0 && !fastListView?.items.isNullOrEmpty()) {
                fastListView?.vStatusView?.setStatus(2)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Covers a fragment resumed while hidden: onResume skipped the load, so showing it loads
        // now; when not yet resumed, onResume does it instead.
        if (!hidden && !initialized && isResumed) {
            loadData()
            initialized = true
        }
    }

    protected open fun initView(view: View) {
        // A new view model per initView call; the load listener below captures it, so each view
        // has its own.
        val viewModel = createViewModel()
        fastListConfig = FastListConfig(context).apply {
            itemRegisterListener = OnItemRegisterListener { adapter ->
                onItemRegister(adapter)
            }
            // Set before configure, so a subclass can switch load-more off again.
            isLoadMoreEnabled = true
            loadDataListener = OnLoadDataListener { refreshLayout, page ->
                viewModel.onLoadData(refreshLayout, page)
            }
        }

        fastListConfig?.apply {
            configure(this)

            fastListView = view.findViewById(R.id.vFastListView)
            // Without the list view in the layout, the callbacks stay unset and viewInitialized
            // stays false, so onDestroyView skips the detaching.
            if (fastListView == null) return
            fastListView?.applyConfig(this)
            // Falls back to the view's context when the fragment has no activity.
            viewModel.context = activity ?: view.context
            viewModel.onRefreshStart = {
                fastListView?.reload()
            }

            viewModel.onLoadStart = {
                fastListView?.loadNextPage()
            }

            viewModel.handleDataCallback = { data, _ ->
                fastListView?.handleData(data)
            }

            viewModel.onLoadEnd = {
                fastListView?.handleLoadError()
            }
            viewModel.onDataLoaded = {
                fastListView?.replaceItems(it)
            }
            viewInitialized = true
        }
    }


    private fun removeFromParent(view: View) {
        val parent = view.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    /**
     * 首次可见时加载，懒加载模式下先初始化列表
     */
    private fun loadData() {
        // Lazy mode builds the list here rather than in prepareView; a null view makes both
        // branches do nothing.
        if (isLazyLoad()) {
            view?.let {
                initView(it)
                refreshList()
            }
        } else {
            view?.let {
                refreshList()
            }
        }

    }
}
