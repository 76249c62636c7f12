/*
 * Styles a TabLayout from a FastPagerConfig in one of two indicator modes. In the default mode,
 * the selected tab's TextView carries the indicator as a bottom compound drawable and switches
 * between per-state backgrounds. In layer mode, a LayerDrawable becomes the TabLayout's own
 * selected indicator, and the TextViews keep their drawables and backgrounds. The calls depend on
 * order: applyConfig builds the drawables, applyTabLayoutConfig installs them, configureTab gives
 * each tab a TextView, and updateTabStyles restyles those TextViews on every page change. Text
 * color follows the selected state through a ColorStateList, while size and weight are set by
 * updateTabStyles.
 */
package oms.mmc.fastpager.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.tabs.TabLayout
import oms.mmc.fast.base.ext.getDrawable
import oms.mmc.fast.base.ext.setTextBold
import oms.mmc.fast.base.ext.setTextNormal
import oms.mmc.fastpager.R
import oms.mmc.fastpager.config.FastPagerConfig

/**
 * TabLayout扩展类
 * 负责TabLayout的配置、样式更新和自定义绘制
 */
open class TabLayoutExt(private val tabLayout: TabLayout, private val config: FastPagerConfig) {
    
    // 选中和未选中状态的背景Drawable
    private var selectedTabBackground: Drawable? = null
    private var unselectedTabBackground: Drawable? = null
    
    // 指示器Drawable
    private var layerIndicator: Drawable? = null
    /**
     * Loaded from fast_tab_indicator whatever indicatorDrawableRes holds; that resource must be a
     * GradientDrawable or the cast throws.
     */
    private var gradientIndicator: GradientDrawable? = getDrawable(R.drawable.fast_tab_indicator) as GradientDrawable?
    
    /**
     * 将单个Drawable包装为底部居中的多层指示器
     * @param indicator 基础指示器Drawable
     */
    private fun createLayerIndicator(indicator: Drawable) {
        // Only a ColorDrawable gets an explicit layer size, since it has no intrinsic size; for
        // example, 60dp by 2dp in pixels, anchored at bottom centre.
        val layers = arrayOf(indicator)
        layerIndicator = LayerDrawable(layers).apply {
            // index 0: 主指示器 (indicator) 底部对齐
            setLayerInset(0, 0, 0, 0, 0)
            setLayerGravity(0, Gravity.BOTTOM or Gravity.CENTER)
            if (indicator is ColorDrawable) {
                setLayerSize(0, config.indicatorWidth, config.indicatorHeight)
            }
        }
    }
    
    /**
     * 更新Tab样式
     * 根据选中状态切换字体大小和粗细
     * 支持GradientDrawable和复杂layer-list两种指示器模式
     * @param selectedPosition 当前选中的Tab位置
     */
    fun updateTabStyles(selectedPosition: Int) {
        // Each tab's customView must be a TextView or null. Null ones are skipped, and any other
        // view type makes the cast throw.
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            tab?.let { t ->
                (t.customView as TextView?)?.let { tv ->
                    if (t.position == selectedPosition) {
                        // 选中样式
                        // 指示器（GradientDrawable模式）
                        if (!config.useLayerIndicator) {
                            // setCompoundDrawables uses the drawable's current bounds, which
                            // applyConfig sets, so applyConfig must run first. A height of zero or
                            // below removes the indicator even on the selected tab.
                            if (config.indicatorHeight > 0){
                                tv.setCompoundDrawables(null, null, null, gradientIndicator)
                            }else{
                                tv.setCompoundDrawables(null, null, null, null)
                            }
                            // 背景
                            tv.background = selectedTabBackground
                        }
                        // 字体
                        tv.setTextSize( TypedValue.COMPLEX_UNIT_PX, config.selectedTextSize)
                        tv.setTextBold()
                    } else {
                        // 未选中样式
                        // 指示器（GradientDrawable模式）
                        if (!config.useLayerIndicator) {
                            tv.setCompoundDrawables(null, null, null, null)
                            // 背景
                            tv.background = unselectedTabBackground
                        }
                        // 字体
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.unselectedTextSize)
                        tv.setTextNormal()
                    }
                }
            }
        }
    }
    
    /**
     * 应用自定义配置
     * 初始化各种Drawable资源和配置参数
     */
    fun applyConfig(): TabLayoutExt {
        if (!config.useLayerIndicator) {
            // A null resource leaves the background null, which clears the tab background on the
            // next update.
            selectedTabBackground = config.selectedTabBackgroundRes?.let { getDrawable(it) }
            unselectedTabBackground = config.unselectedTabBackgroundRes?.let { getDrawable(it) }

            // 配置Gradient指示器（默认模式）
            gradientIndicator?.apply {
                setColor(config.indicatorColor)
                setSize(config.indicatorWidth, config.indicatorHeight)
                // The bounds come from the size just set, for example indicatorWidth by
                // indicatorHeight pixels, so the compound drawable is drawn at that size.
                setBounds(0, 0, minimumWidth, minimumHeight)
            }
        } else {
            // 如果用户配置了多层指示器，尝试获取用户配置的Drawable
            getDrawable(config.indicatorDrawableRes)?.let {
                // A LayerDrawable resource is used as is, and any other drawable is wrapped. If no
                // drawable is returned, layerIndicator stays null.
                if (it is LayerDrawable) {
                    layerIndicator = it
                } else {
                    // 创建自定义的多层指示器（组合模式）
                    createLayerIndicator(it)
                }
            }
        }
        return this
    }
    
    /**
     * 配置Tab
     * 创建TextView作为Tab的自定义视图
     * @param tab 要配置的Tab对象
     * @param text Tab显示的文字
     */
    fun configureTab(tab: TabLayout.Tab, text: String) {
        // 创建TextView作为Tab的自定义视图
        val textView = TextView(tabLayout.context).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, 
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            gravity = Gravity.CENTER
        }

        // The first matching state wins, so selected tabs take selectedTextColor and the empty set
        // covers every other state.
        val state = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val color = intArrayOf(config.selectedTextColor, config.unselectedTextColor)
        val colorStateList = ColorStateList(state, color)

        // 设置基础属性
        textView.apply {
            this.text = text
            // Starts at the unselected size; updateTabStyles resizes it on each page selection.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, config.unselectedTextSize)
            setTextColor(colorStateList)
        }

        // 应用字体（如果配置了）
        config.typeface?.let { textView.typeface = it }
        tab.customView = textView
    }
    
    /**
     * 应用TabLayout配置
     * 包括选项卡模式、重力、宽度、指示器等
     */
    fun applyTabLayoutConfig() {
        // 设置Tab模式、重力和宽度
        tabLayout.apply {
            tabMode = config.tabMode
            tabGravity = config.tabGravity
            isTabIndicatorFullWidth = config.tabIndicatorFullWidth
        }

        // 配置指示器（根据配置选择指示器模式）
        if (!config.useLayerIndicator) {
            // An indicator height of zero or below installs a transparent indicator instead of the
            // resource.
            if (config.indicatorHeight > 0){
                tabLayout.setSelectedTabIndicatorColor(config.indicatorColor)
                tabLayout.setSelectedTabIndicator(config.indicatorDrawableRes)
            }else{
                tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT)
                tabLayout.setSelectedTabIndicator(ColorDrawable(Color.TRANSPARENT))
            }
        } else {
            // 清除指示器着色
            tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT)
            // Uses the drawable built in applyConfig, so applyConfig must have run first.
            tabLayout.setSelectedTabIndicator(layerIndicator)  // 多层指示器实现
        }

        tabLayout.setUnboundedRipple(config.unboundedRipple)
    }
}
