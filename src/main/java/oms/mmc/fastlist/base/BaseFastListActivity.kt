/*
 * Base activity that shows a paged list in a FastListView built from a FastListConfig and driven
 * by a subclass's view model. initView builds the config, lets configFastList adjust it, applies
 * it, then wires view model callbacks to the list view; onCreate then shows loading. Subclasses
 * supply the view model and item registration.
 */
package oms.mmc.fastlist.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fast.base.util.WindowEdgeInsetsUtil
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.R
import oms.mmc.fastlist.config.FastListConfig
import oms.mmc.fastlist.listener.OnItemRegisterListener
import oms.mmc.fastlist.listener.OnLoadDataListener
import oms.mmc.fastlist.view.FastListView
import oms.mmc.fastlist.viewmodel.BaseFastViewModel

abstract class BaseFastListActivity : SupportActivity() {

    private var fastListView: FastListView? = null
    private var fastListConfig: FastListConfig? = null

    abstract fun createViewModel(): BaseFastViewModel
    abstract fun onItemRegister(mAdapter: RAdapter)

    protected open fun configFastList(config: FastListConfig) {}

    @LayoutRes
    protected open fun getLayoutId(): Int {
        return R.layout.fast_list_layout
    }

    protected val currentFastListView: FastListView?
        get() = fastListView

    open fun shouldApplyEdgeInsets(): Boolean = true

    private fun removeFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(this).inflate(getLayoutId(), null, false))
        // initView must run first: refreshList and the edge-inset setup both use the fastListView
        // it looks up.
        initView()
        refreshList()
        if (shouldApplyEdgeInsets()) {
            WindowEdgeInsetsUtil.setupSystemBarsPadding(currentFastListView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Returns early if initView never built a config; otherwise detaches the config's header
        // and footer views from any parent they still have.
        val config = fastListConfig ?: return
        removeFromParent(config.header.view)
        removeFromParent(config.footer.view)
    }

    protected open fun initView() {
        val mViewModel = createViewModel()
        fastListConfig = FastListConfig(this).apply {
            itemRegisterListener = OnItemRegisterListener(this@BaseFastListActivity::onItemRegister)
            isLoadMoreEnabled = true
            loadDataListener = OnLoadDataListener(mViewModel::onLoadData)
        }
        // configFastList runs before applyConfig, so subclass changes to the defaults above reach
        // the list view.
        configFastList(fastListConfig!!)
        fastListView = findViewById(R.id.vFastListView)
        // Without a vFastListView in the layout, the view model callbacks are never wired and
        // refreshList shows nothing.
        if (fastListView == null) return
        fastListView?.applyConfig(fastListConfig!!)

        mViewModel.apply {
            context = this@BaseFastListActivity
            onRefreshStart = {
                fastListView?.reload()
            }
            onLoadStart = {
                fastListView?.loadNextPage()
            }
            // The second callback argument is ignored; only the list reaches the view.
            handleDataCallback = { list, _ ->
                fastListView?.handleData(list)
            }
            onLoadEnd = {
                fastListView?.handleLoadError()
            }
            onDataLoaded = {
                fastListView?.replaceItems(it)
            }
        }
    }

    protected open fun refreshList() {
        fastListView?.showLoading()
    }
}
