/*
 * A list-page activity base that passes its page configuration and item-type registration on to a
 * shared view model, with subclasses supplying the config. createViewModel gets the view model
 * through bindViewModel and keeps it in viewModel, and onItemRegister reads it from there.
 * onItemRegister does nothing while viewModel is still null. Screen adaptation is called before
 * super.onCreate.
 */
package oms.mmc.bcpage.base

import android.os.Bundle
import androidx.activity.viewModels
import me.jessyan.autosize.internal.CancelAdapt
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageViewModel
import oms.mmc.fast.base.util.AutoScreenAdaptUtil
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.config.FastListConfig

/**
 * 通用页面基类
 */
abstract class BaseBCPageActivity : BaseFastListActivity(), CancelAdapt {

    override fun onCreate(savedInstanceState: Bundle?) {
        AutoScreenAdaptUtil.adaptActivityUnlessCancelled(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * 获取页面配置
     */
    abstract val config: BCPageConfig

    /**
     * 注册额外的类型
     */
    override fun onItemRegister(mAdapter: RAdapter) {
        // Uses the safe call, so no extra item types are registered if this runs before
        // createViewModel has set viewModel.
        viewModel?.onItemRegister(this, mAdapter)
    }

    /**
     * 绑定 ViewModel
     */
    protected open fun bindViewModel(): BaseBCPageViewModel {
        // The viewModels delegate gives the activity-scoped instance, which is created on first
        // access and kept across configuration changes. After the activity is recreated,
        // setPageConfig is applied again to that same instance.
        val vm by viewModels<BaseBCPageViewModel>()
        vm.setPageConfig(config)
        return vm
    }

    /**
     * 创建 ViewModel，只能是 BaseBCPageViewModel 的子类
     */
    override fun createViewModel(): BaseBCPageViewModel {
        viewModel = bindViewModel()
        return viewModel!!
    }

    /**
     * 保存 BaseBCPageViewModel 对象
     */
    protected open var viewModel: BaseBCPageViewModel? = null

    override fun initView() {
        super.initView()
        currentFastListView?.setBackgroundColor(oms.mmc.fast.base.ext.getColor(android.R.color.white))
    }

    /**
     * 配置 FastList 组件，子类可以重写此方法来完成对 config 的自定义
     */
    override fun configFastList(config: FastListConfig) {
        config.isLoadMoreEnabled = false // 禁用加载更多
    }
}
