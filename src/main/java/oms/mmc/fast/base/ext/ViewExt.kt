/*
 * Delegates click listeners to ClickUtils. The text helpers replace a TextView's text with a new
 * SpannableString styled over its whole length.
 */
package oms.mmc.fast.base.ext

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import oms.mmc.fast.base.util.ClickUtils

/** 通过 ClickUtils 设置点击监听 */
fun View.setClickListener(listener: View.OnClickListener) {
    ClickUtils.setClickListener(this, listener)
}

/** 通过 ClickUtils 设置点击回调 */
fun View.setClickAction(listener: (view: View) -> Unit) {
    // Wraps the lambda so that it goes through the same ClickUtils path as setClickListener.
    ClickUtils.setClickListener(this) { listener.invoke(it) }
}

/** 加粗 */
fun TextView.setTextBold() {
    // Rebuilding from toString drops every existing span, so earlier colours or links are lost as
    // well.
    val ss = SpannableString(text.toString())
    ss.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = ss
}

/** 取消加粗 */
fun TextView.setTextNormal() {
    val ss = SpannableString(text.toString())
    // Removal of bold comes from rebuilding from the plain string; the NORMAL span itself adds no
    // styling.
    ss.setSpan(StyleSpan(Typeface.NORMAL), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    text = ss
}
