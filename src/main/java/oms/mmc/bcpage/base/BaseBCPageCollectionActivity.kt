/*
 * A collection page that shows a row of tabs built from ad block entries, and shows the chosen
 * tab's entry in the fast list. createViewModel sends the view model's dataCallback to
 * handleAdDataCallback. That method keeps only the AdBlockModel entries in list, builds one
 * TextView tab per entry and selects the first tab. selectTab highlights the chosen child, records
 * selectedIndex and hands that single entry to currentFastListView. initView looks up
 * collectionTypeLayout, and until it does, the tab-building calls act on null and add nothing.
 */
package oms.mmc.bcpage.base

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.Dimension
import oms.mmc.bcpage.R
import oms.mmc.bcpage.config.BCPageConfig
import oms.mmc.bcpage.viewmodel.BaseBCPageCollectionViewModel
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fastlist.base.BaseFastListActivity
import oms.mmc.fastlist.config.FastListConfig
import oms.mmc.fastlist.view.TopBarView
import oms.mmc.repository.dto.model.AdBlockModel

/**
 * 合集通用页面基类
 */
abstract class BaseBCPageCollectionActivity : BaseFastListActivity() {

    /**
     * 获取页面配置
     */
    abstract val config: BCPageConfig

    /**
     * 注册额外的类型
     */
    override fun onItemRegister(mAdapter: RAdapter) {
        viewModel?.onItemRegister(this, mAdapter)
    }

    /**
     * 绑定 ViewModel
     */
    protected open fun bindViewModel(): BaseBCPageCollectionViewModel {
        val vm by viewModels<BaseBCPageCollectionViewModel>()
        vm.config = config
        return vm
    }

    /**
     * 创建 ViewModel，只能是 BaseBCPageCollectionViewModel 的子类
     */
    override fun createViewModel(): BaseBCPageCollectionViewModel {
        viewModel = bindViewModel()
        // A reference to an open method, so a subclass override of handleAdDataCallback is the one
        // the view model calls.
        viewModel!!.dataCallback = this::handleAdDataCallback
        return viewModel!!
    }

    /**
     * 保存 BaseBCPageCollectionViewModel 对象
     */
    protected open var viewModel: BaseBCPageCollectionViewModel? = null

    /**
     * 合集专辑区块
     */
    protected open var collectionTypeLayout: LinearLayout? = null

    protected open var topBar: TopBarView? = null

    /**
     * 广告位列表
     */
    protected open var list: List<Any>? = null

    /**
     * 当前选中的tab索引，-1表示未选中
     */
    private var selectedIndex = -1

    /**
     * 获取内容页对应的布局文件
     */
    override fun getLayoutId(): Int = R.layout.fast_bc_page_collection

    /**
     * 配置 FastList 组件，子类可以重写此方法来完成对 config 的自定义
     */
    override fun configFastList(config: FastListConfig) {
        config.isLoadMoreEnabled = false // 禁用加载更多
        config.isAutoLoad = true
    }

    /**
     * 处理广告数据回调
     */
    protected open fun handleAdDataCallback(list: List<Any>) {
        // selectTab indexes into this filtered field, not into the incoming list.
        this.list = list.filterIsInstance<AdBlockModel>()
        // Old tabs are removed first, so a repeated callback replaces the row instead of adding to
        // it.
        collectionTypeLayout?.removeAllViews()

        val lp: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            65.dpToPxInt(),
        )

        // 只有广告区块才计入tab索引
        var index = 0
        // Only AdBlockModel entries become tabs, and the stored list holds only those entries, so
        // tab positions and list positions match.
        for (model in list) {
            // Example: the incoming list [ad A, item X, ad B] is stored as [A, B], and it gives
            // tab 0 for A and tab 1 for B.
            if (model is AdBlockModel) {
                val tabView = createTabView(model.title, index)
                collectionTypeLayout?.addView(tabView, lp)
                index++
            }
        }

        // 默认选中第一个tab
        if (list.isNotEmpty()) {
            // Reached only when the list is not empty; the selection is cleared first so the new
            // first item is always shown.
            selectedIndex = -1
            // The check above is on the unfiltered input. If it holds no AdBlockModel, the stored
            // list is empty and selectTab returns at its bounds check, so the fast list keeps its
            // old content.
            selectTab(0)
        }
    }

    /**
     * 创建分类tab视图
     */
    protected open fun createTabView(title: String, index: Int): TextView {
        val textView = TextView(this@BaseBCPageCollectionActivity)
        textView.text = title
        textView.setTextColor(oms.mmc.fast.base.ext.getColor(R.color.bcpage_collection_color_title_color))
        textView.setTextSize(Dimension.SP, 15f)
        textView.gravity = Gravity.CENTER
        textView.setOnClickListener {
            // Captures the index given at creation, so the tab stays tied to that position until
            // handleAdDataCallback rebuilds the row.
            selectTab(index)
        }

        return textView
    }

    /**
     * 选中指定tab
     */
    protected open fun selectTab(index: Int) {
        val list = this.list
        // 如果没有数据、索引越界或该tab已经选中，不执行任何操作
        if (list == null || index < 0 || index >= list.size || index == selectedIndex) {
            // Example: with two tabs, index 2, or a second click on the tab already selected,
            // returns here without changing backgrounds or reloading data.
            return
        }

        // 更新tab视觉状态
        collectionTypeLayout?.let { layout ->
            for (i in 0 until layout.childCount) {
                // The child position is taken as the tab index, which holds because this layout
                // only receives tabs, added in list order.
                val view = layout.getChildAt(i)
                if (i == index) {
                    // 选中的tab：使用自定义背景
                    view.setBackgroundResource(R.drawable.block_title_selected)
                } else {
                    // 未选中的tab：设置透明背景
                    view.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }

        // 更新当前选中的tab
        selectedIndex = index

        // 根据索引更新数据
        val collection = list[index]
        // Only the selected entry is shown, wrapped as a one-element list.
        currentFastListView?.handleData(listOf(collection))
    }

    /**
     * 初始化 UI
     */
    override fun initView() {
        super.initView()
        // Assigned only here, so any data callback before initView finds collectionTypeLayout null
        // and builds no tabs.
        collectionTypeLayout = findViewById(R.id.vCollectionTypeView)
        topBar = findViewById(R.id.vTopBar)

        // Copies the fast list's own top-bar title into this page's top bar, or an empty string if
        // any link in the chain is null.
        topBar?.setTitle(currentFastListView?.vTopBarView?.titleView?.text?.toString().orEmpty())
    }

}
