/*
 * Fragment base that always inflates fast_pager_layout, builds a FastPagerConfig routed to
 * onItemSet, and passes it to the FastPagerView found in that layout. Pager setup happens in
 * onCreateView unless shouldSkipPagerInit returns true; in that case it waits for the first lazy
 * load. onResume and onHiddenChanged share hasLoaded, so lazyLoad fires once per view, and only
 * while the fragment is resumed and not hidden. onDestroyView detaches the view and resets the
 * flag.
 */
package oms.mmc.fastpager.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import me.yokeyword.fragmentation.SupportFragment
import oms.mmc.fastpager.FastPager
import oms.mmc.fastpager.R
import oms.mmc.fastpager.config.FastPagerConfig
import oms.mmc.fastpager.view.FastPagerView

/**
 * 快速生成FastPagerView的Fragment
 * 你需要重写 onItemSet 初始化你的pagers
 * 用法同一般的Fragment一样，只需要继承就好。
 */
abstract class BaseFastPagerFragment : SupportFragment() {

    // FastPagerView
    private var fastPagerView: FastPagerView? = null
    private var hasLoaded = false

    /**
     * 是否在创建时跳过Pager初始化
     * 重写此方法并返回true后，Pager将延迟到首次onResume时再初始化
     */
    protected open fun shouldSkipPagerInit() = false

    // 注意:当重写了此方法之后，所有的自定义配置，都需要自己去实现
    protected open fun initPager(view: View) {
        // Without an attached activity, no config is built and fastPagerView keeps its previous
        // value.
        if (activity == null) return
        val config = FastPagerConfig(_mActivity, this)
        config.setItemSetListener(onItemSet = ::onItemSet)
        configPager(config)
        fastPagerView = view.findViewById(R.id.vFastPagerView)
        fastPagerView?.initView(config)
    }

    protected open fun configPager(config: FastPagerConfig) {
    }

    // 初始化Fragment之后，实现此方法初始化pagers数据
    protected abstract fun onItemSet(pagers: List<FastPager>)

    /**
     * 视图准备，可以在此方法中进行其它的viewpager附属操作
     * 若需要添加自定义的view到pager外部等等其它操作，也可以在此中进行
     *
     * @param view View
     */
    protected open fun prepareView(view: View) {
        if (!shouldSkipPagerInit()) {
            initPager(view)
        }
    }

    /**
     * 懒加载
     * 如果你在view中设置了一个viewPager并设置其adapter，那么你就能够在此中
     * 调用viewPager的notifyDataSetChanged,进行懒加载。
     */
    protected open fun onLazyLoad() {

    }

    private fun lazyLoad() {
        if (shouldSkipPagerInit()) {
            // If the view is gone, neither initPager nor onLazyLoad runs, yet the caller still
            // sets hasLoaded.
            view?.let {
                initPager(it)
                onLazyLoad()
            }
        } else if (view != null) {
            onLazyLoad()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fast_pager_layout, container, false)
        prepareView(view)
        return view
    }

    override fun onDestroyView() {
        fastPagerView?.detach()
        super.onDestroyView()
        hasLoaded = false
    }

    override fun onResume() {
        super.onResume()
        // Hidden fragments defer loading until a later resume while visible or until shown again;
        // the flag ensures it runs once per view.
        if (!hasLoaded && !isHidden) {
            lazyLoad()
            hasLoaded = true
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Example: a fragment added hidden resumes without loading. When it is shown, hidden is
        // false, hasLoaded is false and isResumed is true, so it loads here.
        if (!hidden && !hasLoaded && isResumed) {
            lazyLoad()
            hasLoaded = true
        }
    }
}
