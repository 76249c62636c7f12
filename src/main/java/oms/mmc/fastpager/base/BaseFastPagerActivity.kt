/*
 * Activity base that inflates a layout holding FastPagerView, builds a FastPagerConfig wired to
 * onItemSet, lets subclasses adjust it, and hands it to the view. onCreate runs the steps in
 * order: inflate, initView, onViewsReady, then system-bar padding when isEdgeToEdge returns true.
 * onDestroy detaches the view.
 */
package oms.mmc.fastpager.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import me.yokeyword.fragmentation.SupportActivity
import oms.mmc.fast.base.util.WindowEdgeInsetsUtil
import oms.mmc.fastpager.FastPager
import oms.mmc.fastpager.R
import oms.mmc.fastpager.config.FastPagerConfig
import oms.mmc.fastpager.view.FastPagerView

/**
 * 快速生成FastPagerView的Activity
 * 你需要重写 onItemSet 初始化你的pagers
 * 用法同一般的Activity一样，只需要继承就好。
 * <p>只需要注意，你的布局文件一定要包含FastPagerView</p>
 */
abstract class BaseFastPagerActivity : SupportActivity() {

    // FastPagerView
    private var fastPagerView: FastPagerView? = null

    // 获取布局文件Id
    // 一定要判断它是否包含FastPagerView
    @LayoutRes
    protected open fun getLayoutId(): Int {
        return R.layout.fast_pager_layout
    }

    // 注意:当重写了此方法之后，所有的自定义配置，都需要自己去实现
    protected open fun initView() {
        val config = FastPagerConfig(this)
        config.setItemSetListener(onItemSet = ::onItemSet)
        // configPager runs after the item listener is set and before initView, so its changes
        // reach the view.
        configPager(config)
        // This is null if the layout from getLayoutId lacks vFastPagerView; the ?. calls then skip
        // setup and detach without error.
        fastPagerView = findViewById(R.id.vFastPagerView)
        fastPagerView?.initView(config)
    }

    /**
     * 是否是EdgeToEdge模式下，默认是EdgeToEdge模式
     * 若当前界面不使用EdgeToEdge模式时,在界面内重新定义此方法并返回false
     *
     * @return Boolean
     */
    open fun isEdgeToEdge() = true

    // 接下来你能够为配置一些全局的配置信息，你可以按你的想法自定义
    // 这里提供了默认的样式，所以并不是必须的。
    protected open fun configPager(config: FastPagerConfig) {
    }


    // 初始化Fragment之后，实现此方法初始化pagers数据
    protected abstract fun onItemSet(pagers: List<FastPager>)

    /**
     * 在此方法中，进行界面事件监听设置
     */
    protected open fun onViewsReady(){}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating without a parent keeps a reference to the root, which the insets padding below
        // needs.
        val view = LayoutInflater.from(this).inflate(getLayoutId(), null, false)
        setContentView(view)
        initView()
        onViewsReady()
        if (isEdgeToEdge()) {
            WindowEdgeInsetsUtil.setupSystemBarsPadding(view)
        }
    }

    override fun onDestroy() {
        fastPagerView?.detach()
        super.onDestroy()
    }

}
