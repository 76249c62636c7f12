/*
 * Private ClickableSpan that runs the given action on click and draws with the default link
 * styling except the underline. Being private, it is only usable within this file.
 */
package oms.mmc.fast.base.ext

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** 点击按钮，回调，但是没有下划线 */
private class UUClickableSpan(private val clickAction: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        clickAction()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Must come after super, which turns the underline on.
        ds.isUnderlineText = false
    }
}
