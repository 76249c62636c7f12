/*
 * Builds a fast-list page whose view model comes from bindBCPageViewModel, a fragment-scoped
 * BaseBCPageViewModel that is given the subclass's getPageConfig. createViewModel stores that
 * model in viewModel, and onItemRegister forwards adapter registration through it. Load-more is
 * disabled and the list background is white.
 */
package oms.mmc.bcpage.base

import android.view.View
import androidx.fragment.app.viewModels
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.base.ext.getColor
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListFragment
import oms.mmc.fastlist.config.FastListConfig

abstract class BaseBCPageFragment : BaseFastListFragment() {
    
    protected open var viewModel: BaseBCPageViewModel? = null

    abstract fun getPageConfig(): BCPageConfig

    override fun onItemRegister(adapter: RAdapter) {
        // Until createViewModel has run, viewModel is null and no item types are registered.
        viewModel?.onItemRegister(_mActivity, adapter)
    }

    override fun configure(config: FastListConfig) {
        config.isLoadMoreEnabled = false
    }
    
    override fun initView(rootView: View) {
        super.initView(rootView)
        // 背景设为白色
        fastListView?.setBackgroundColor(getColor(android.R.color.white))
    }

    override fun createViewModel(): BaseBCPageViewModel {
        viewModel = bindBCPageViewModel()
        // Subclasses overriding bindBCPageViewModel must not return null, or this assertion throws.
        return viewModel!!
    }
    
    protected open fun bindBCPageViewModel(): BaseBCPageViewModel {
        // The viewModels delegate scopes the model to this fragment. The page config is set again
        // on every call.
        val vm: BaseBCPageViewModel by viewModels()
        vm.setPageConfig(getPageConfig())
        return vm
    }
}
