/*
 * A view whose measured height is always the status bar height from StatusBarUtil, whatever the
 * parent requests, while its width follows the normal measure spec.
 */
package oms.mmc.fastlist.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import oms.mmc.fast.base.util.StatusBarUtil

class StatusBarHeightView(context: Context?, attrs: AttributeSet?, defStyle: Int) :
    View(context, attrs, defStyle) {
    /**
     * The constructor used when the view is inflated from XML, passing a default style of 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val statusBarHeight: Int = StatusBarUtil.getStatusBarHeight(this.context)
        setMeasuredDimension(
            getDefaultSize(this.suggestedMinimumWidth, widthMeasureSpec),
            statusBarHeight
        )
    }
}
