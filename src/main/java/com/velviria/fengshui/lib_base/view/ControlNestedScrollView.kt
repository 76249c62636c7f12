/*
 * A NestedScrollView whose touch handling can be switched off at runtime. While the flag is false,
 * it neither intercepts nor consumes touches, so they pass to its children or its parent.
 */
package com.velviria.fengshui.lib_base.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * 可关闭触摸事件处理的 NestedScrollView
 */
class ControlNestedScrollView : NestedScrollView {

    /**
     * Starts true, so the view behaves like a plain NestedScrollView until it is told otherwise.
     */
    private var needHandleTouchEvent: Boolean = true

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!needHandleTouchEvent) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!needHandleTouchEvent) {
            return false
        }
        return super.onTouchEvent(ev)
    }

    fun setNeedHandleTouchEvent(needHandle: Boolean) {
        needHandleTouchEvent = needHandle
    }
}
