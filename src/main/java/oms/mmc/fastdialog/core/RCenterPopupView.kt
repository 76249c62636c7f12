/*
 * Center popup whose content is the VB binding, registered as contentView and placed in the middle
 * of the center container.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.CenterPopupView
import oms.mmc.fastdialog.ktx.inflateViewBinding

open class RCenterPopupView<VB : ViewBinding>(context: Context) : CenterPopupView(context) {
    protected lateinit var viewBinding: VB

    override fun addInnerContent() {
        viewBinding = inflateViewBinding<VB>(LayoutInflater.from(context), centerPopupContainer)!! as VB
        val root = viewBinding.root
        contentView = root
        val params = root.layoutParams
        (params as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        centerPopupContainer.addView(root, params)
    }
}
