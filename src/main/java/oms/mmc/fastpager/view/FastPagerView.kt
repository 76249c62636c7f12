/*
 * Hosts a ViewPager2 and a TabLayout inflated from the configured layout, and wires them together
 * in initView. initView adds an adapter over items, a page cache policy, a page callback and,
 * optionally, a TabLayoutMediator. items must be assigned before initView, because both the
 * adapter and the tab titles are taken from that list. On each selection the callback passes the
 * position to the config listener and restyles the tabs through TabLayoutExt. detach removes the
 * mediator and the callback again.
 */
package oms.mmc.fastpager.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import oms.mmc.fastpager.FastPager
import oms.mmc.fastpager.R
import oms.mmc.fastpager.adapter.FastPagerAdapter
import oms.mmc.fastpager.config.FastPagerConfig

/**
 * FastPager 主View
 * - 封装 ViewPager2 + TabLayout，开箱即用
 */
class FastPagerView(context: Context, attrs: AttributeSet?) :
    NestedScrollableHost(context, attrs) {

    companion object

    var vViewPager: ViewPager2? = null
    var vTabLayout: TabLayout? = null
    var adapter: FastPagerAdapter? = null

    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    var mediator: TabLayoutMediator? = null

    var items: List<FastPager> = ArrayList()

    fun initView(config: FastPagerConfig) {
        val layoutView = LayoutInflater.from(context).inflate(config.layoutRes, this, true)
        vViewPager = layoutView.findViewById(R.id.vViewPager)
        vTabLayout = layoutView.findViewById(R.id.vTabLayout)
        // Both ids must exist in the layout; if either is missing, nothing past the inflation is
        // set up.
        vViewPager?.let { vp ->
            vTabLayout?.let { tl ->
                // 创建并应用 TabLayout 扩展配置
                val tabLayoutExt = TabLayoutExt(tl, config).applyConfig()
                (vp.getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER
                
                // 通知Item设置完成
                config.onItemSetListener?.onItemsSet(items)
                
                // 创建适配器
                val fa = config.fragment
                // A given fragment hosts the pages; otherwise the activity does.
                adapter = if (fa != null)
                    FastPagerAdapter(fa, items)
                else
                    FastPagerAdapter(config.activity, items)
                vp.adapter = adapter
                
                // 根据pageLimitMode配置页面缓存策略
                when (config.pageLimitMode) {
                    // Any mode other than 0, 1 or 2 leaves the ViewPager2 defaults in place.
                    0 -> {
                        // 使用默认的离屏页面策略
                        vp.offscreenPageLimit = -1
                        // 将ViewPager2内部RecyclerView的缓存大小设置为预加载的数量
                        (vp.getChildAt(0) as? RecyclerView)?.apply {
                            // Example: five items with cacheSize -1 keep five detached page views
                            // in the RecyclerView cache.
                            setItemViewCacheSize(if (config.cacheSize != -1) config.cacheSize else items.size)
                        }
                    }
                    1 -> {
                        // 预加载当前页面两侧各1个页面
                        vp.offscreenPageLimit = 1
                    }
                    // ViewPager2 accepts only limits of 1 or more here, so cacheSize must be at
                    // least 1, and so must the item count when cacheSize is -1.
                    2 -> {
                        // 指定个数缓存：设置为指定的缓存数量
                        val limit = if (config.cacheSize != -1) config.cacheSize else items.size
                        vp.offscreenPageLimit = limit
                    }
                }
                
                // 监听页面切换，更新选中样式、回调给外部
                pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        // 回调页面变化
                        config.onPagerChangeListener?.onPageChanged(position)

                        // 更新样式
                        tabLayoutExt.updateTabStyles(position)
                    }
                }
                vp.registerOnPageChangeCallback(pageChangeCallback!!)
                // Tab text comes from items[position].tabName, so the list must still match the
                // adapter's pages.
                if (config.enableMediator) {
                    // 应用TabLayout配置
                    tabLayoutExt.applyTabLayoutConfig()

                    // 关联Tab和ViewPager
                    mediator = TabLayoutMediator(tl, vp) { tab, position ->
                        tabLayoutExt.configureTab(tab, items[position].tabName)
                    }.also { it.attach() }
                } else {
                    tl.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Undoes the two registrations made by initView and keeps the adapter and views; before
     * initView it does nothing.
     */
    fun detach() {
        // 解除 Tab 关联并注销页面回调
        mediator?.detach()
        pageChangeCallback?.let { vViewPager?.unregisterOnPageChangeCallback(it) }
    }
}
