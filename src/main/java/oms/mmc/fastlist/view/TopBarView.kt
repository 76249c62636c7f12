package oms.mmc.fastlist.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import oms.mmc.fast.base.util.StatusBarUtil

/**
 * Top bar of the fast screens: back icon (finishes the activity), title, and item views on the
 * right. Each item is a list of [text or drawable id, View.OnClickListener?]. The companion
 * setters change the defaults of every bar created afterwards.
 */
open class TopBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    companion object {
        private var backBtnRes = 0
        private var backgroundRes = 0
        private var defaultTitleColor: Int? = null
        private var defaultTitleSize: Float? = null

        fun setBackBtnRes(res: Int) { backBtnRes = res }
        fun setBackgroundRes(res: Int) { backgroundRes = res }
        fun setTitleColor(color: Int) { defaultTitleColor = color }
        /** Size in pixels. */
        fun setTitleSize(size: Float) { defaultTitleSize = size }
    }

    val backView = ImageView(context)
    val titleView = TextView(context)
    private val itemsLayout = LinearLayout(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        if (backgroundRes != 0) setBackgroundResource(backgroundRes)
        if (backBtnRes != 0) backView.setImageResource(backBtnRes)
        backView.setOnClickListener { (context as? Activity)?.onBackPressed() }
        titleView.gravity = Gravity.CENTER
        defaultTitleColor?.let { titleView.setTextColor(it) }
        defaultTitleSize?.let { titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        addView(backView)
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(itemsLayout)
    }

    fun setTitle(title: CharSequence) { titleView.text = title }

    fun setTitle(resId: Int) { titleView.setText(resId) }

    fun setTitleColor(color: Int) { titleView.setTextColor(color) }

    fun setTitleSize(size: Float) { titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }

    /** Keeps the bar's content below the status bar. */
    fun enableStatus() {
        setPadding(paddingLeft, StatusBarUtil.getStatusBarHeight(context), paddingRight, paddingBottom)
    }

    fun setBackIconVisibility(visibility: Int) { backView.visibility = visibility }

    fun setItems(items: List<List<*>>) = addItems(items)

    fun setFooterItems(items: List<List<*>>) = addItems(items)

    private fun addItems(items: List<List<*>>) {
        for (item in items) {
            val first = item.getOrNull(0)
            val view: View = if (first is Int) ImageView(context).apply { setImageResource(first) }
            else TextView(context).apply {
                text = first?.toString()
                // the bar's title colour, so the words read on the bar's background
                defaultTitleColor?.let { setTextColor(it) }
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(pad, 0, pad, 0)
            }
            (item.getOrNull(1) as? View.OnClickListener)?.let { view.setOnClickListener(it) }
            itemsLayout.addView(view)
        }
    }
}
