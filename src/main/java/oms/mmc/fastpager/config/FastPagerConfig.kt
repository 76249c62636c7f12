/*
 * Holds the mutable settings that FastPagerView.initView and TabLayoutExt read. Set them before
 * initView, because most are read only there; text sizes and indicator height are read again on
 * every page change. Sizes are stored in pixels, converted from dp or sp when the object is built.
 * pageLimitMode picks the caching branch in initView, and a cacheSize of -1 there stands for the
 * page count.
 */
package oms.mmc.fastpager.config

import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import oms.mmc.fast.base.ext.dpToPxInt
import oms.mmc.fast.base.ext.spToPx
import oms.mmc.fastpager.FastPager
import oms.mmc.fastpager.R
import oms.mmc.fastpager.listener.OnItemSetListener
import oms.mmc.fastpager.listener.OnPagerChangeListener

/**
 * FastPager配置类
 * 包含所有可配置的参数
 */
class FastPagerConfig(
    val activity: FragmentActivity,
    val fragment: Fragment? = null
) {
    
    // 基础配置
    @LayoutRes
    var layoutRes: Int = R.layout.fast_pager_view
    /**
     * When false, the TabLayout is hidden and no tabs are created.
     */
    var enableMediator: Boolean = true
    
    // TabLayout配置
    var tabMode: Int = TabLayout.MODE_FIXED
    var tabGravity: Int = TabLayout.GRAVITY_FILL
    var tabIndicatorFullWidth: Boolean = false

    // 指示器配置
    var indicatorColor: Int = Color.parseColor("#333333")
    var indicatorWidth: Int = 60.dpToPxInt()
    /**
     * Zero or below hides the indicator in the default, non-layer mode.
     */
    var indicatorHeight: Int = 2.dpToPxInt()
    var indicatorDrawableRes: Int = R.drawable.fast_tab_indicator
    
    // 选中状态配置
    var useLayerIndicator: Boolean = false
    var selectedTabBackgroundRes: Int? = null
    var unselectedTabBackgroundRes: Int? = null
    var unboundedRipple: Boolean = false
    
    // 文字配置
    var selectedTextColor: Int = Color.parseColor("#333333")
    var unselectedTextColor: Int = Color.parseColor("#666666")
    var selectedTextSize: Float = 16f.spToPx()
    var unselectedTextSize: Float = 14f.spToPx()
    var typeface: Typeface? = null
    
    // 回调监听器
    var onItemSetListener: OnItemSetListener? = null

    /**
     * Replaces any earlier item listener with one that wraps the lambda.
     */
    fun setItemSetListener(onItemSet: (List<FastPager>) -> Unit) {
        onItemSetListener = object : OnItemSetListener {
            override fun onItemsSet(items: List<FastPager>) = onItemSet(items)
        }
    }
    var onPagerChangeListener: OnPagerChangeListener? = null
    
    // 页面缓存策略：0-全部缓存，1-预加载相邻页面，2-指定个数
    var pageLimitMode: Int = 0
    
    // 缓存个数（在 pageLimitMode 为 0 或 2 时有效）
    var cacheSize: Int = -1  // -1表示使用默认值（所有页面数）
}
