/*
 * A ConstraintLayout that, on every intercepted touch, looks up the first ViewPager2 below it and
 * the nearest ViewPager2 above it. It then calls requestDisallowInterceptTouchEvent on its parent
 * to decide which pager gets the drag. ACTION_DOWN records the start point and blocks interception
 * when the touch lies between the inner pager's top and bottom. ACTION_MOVE waits until the scaled
 * drag passes touch slop. It then releases the gesture to ancestors if the drag runs across the
 * outer axis or if the inner pager cannot scroll that way. Both pagers are looked up again on each
 * event.
 */
package oms.mmc.fastpager.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * 嵌套滑动处理容器
 * 
 * 用于解决 ViewPager2 内部嵌套 ViewPager2 时的滑动冲突问题。
 * 核心功能包括：
 * 1. 判断子 View 是否可以滚动
 * 2. 根据滑动方向智能分发触摸事件
 * 3. 自动处理 ViewPager2 的水平/垂直滚动冲突
 */
open class NestedScrollableHost(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * 触摸事件初始位置 X 坐标
     */
    private var initialX = 0f
    
    /**
     * 触摸事件初始位置 Y 坐标
     */
    private var initialY = 0f
    
    /**
     * 触摸滑动阈值，用于判断是否触发滑动事件
     * 滑动距离超过此值才认为是有效滑动
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * 判断子 View 在指定方向上是否可以滚动
     * 
     * @param orientation ViewPager2 的滚动方向，ORIENTATION_HORIZONTAL 或 ORIENTATION_VERTICAL
     * @param direction 滚动方向的符号，负数表示向右或向下滚动，正数表示向左或向上滚动
     * @return 子 View 是否可以在指定方向上滚动
     */
    private fun NestedScrollableHost.canChildScroll(orientation: Int, direction: Float): Boolean {
        // The sign of the drag delta is flipped to get a scroll direction. For example, dx = +30
        // (finger moving right) gives -1, which asks whether the inner pager can still scroll
        // toward its start.
        val i1 = -Math.signum(direction).toInt()
        // Orientation values other than the two ViewPager2 constants throw
        // IllegalArgumentException.
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> this.child?.canScrollHorizontally(i1) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> this.child?.canScrollVertically(i1) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * 递归查找 ViewPager2 容器
     * 
     * @param viewGroup 要搜索的 ViewGroup
     * @return 找到的第一个 ViewPager2 实例，未找到则返回 null
     */
    private fun findViewPager(viewGroup: ViewGroup): View? {
        // Searches depth-first in child order; a ViewPager2 is returned without searching inside
        // it.
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            when {
                child is ViewPager2 -> return child
                child is ViewGroup -> {
                    val result = findViewPager(child)
                    if (result != null) return result
                }
            }
        }
        return null
    }

    /**
     * 处理触摸事件，决定父容器是否可以拦截事件
     * 
     * 核心逻辑：
     * 1. 按下时若触点在子 View 范围内，禁止父容器拦截事件
     * 2. 滑动方向与父 ViewPager2 方向垂直时，允许父容器拦截事件
     * 3. 否则子 View 能在该方向滚动时禁止父容器拦截，不能滚动时允许
     * 
     * @param ev 触摸事件
     */
    private fun handleTouchEvent(ev: MotionEvent) {
        val parentViewPager = parentViewPager ?: return
        // The inner pager is tested along the outer pager's axis, and nothing happens unless the
        // inner pager can scroll at least one way along it.
        val orientation = parentViewPager.orientation

        // 只在子 View 可以滚动时才处理
        if (canChildScroll(orientation, -1f) || canChildScroll(orientation, 1f)) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 记录初始触摸位置
                    initialX = ev.x
                    initialY = ev.y

                    // 判断触摸点是否在子View范围内
                    if (ev.y > child?.top?.toFloat() ?: 0f && ev.y < child?.bottom?.toFloat() ?: 0f) {
                        // Blocking here keeps ancestors from taking the gesture before a direction
                        // is known.
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // 计算滑动距离
                    val dx = ev.x - initialX
                    val dy = ev.y - initialY
                    val isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    // 根据滑动方向进行缩放计算
                    val scaledDx = abs(dx) * if (isHorizontal) .5f else 1f
                    // Movement along the outer pager's axis counts half. Example with a horizontal
                    // outer pager: dx 40 and dy 25 give 20 and 25, which reads as a cross drag, so
                    // ancestors may intercept. dx 60 and dy 25 give 30 and 25, so the inner pager
                    // keeps the drag if it can scroll toward dx.
                    val scaledDy = abs(dy) * if (isHorizontal) 1f else .5f

                    // 检查是否超过滑动阈值
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        // 滑动方向与父 ViewPager2 方向垂直
                        if (isHorizontal == (scaledDy > scaledDx)) {
                            // 允许父容器拦截
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // 子 View 是否可以在滚动方向上移动
                            if (canChildScroll(orientation, if (isHorizontal) dx else dy)) {
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取内部的子 ViewPager2
     */
    private val child: View?
        get() = findViewPager(this)

    /**
     * 获取父级 ViewPager2 容器
     * 
     * 向上查找父视图层级，直到找到 ViewPager2 或返回 null
     */
    private val parentViewPager: ViewPager2?
        get() {
            var v: View? = parent as? View
            while (v != null && v !is ViewPager2) {
                v = v.parent as? View
            }
            return v as? ViewPager2
        }

    /**
     * 拦截触摸事件
     * 
     * 重写父类方法，在事件分发前处理触摸事件，决定父容器是否可以拦截事件
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Only adjusts ancestors; the returned decision is the ConstraintLayout default.
        handleTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
