/*
 * Bottom popup whose content is the VB binding, inflated into and added to the bottom container.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.BottomPopupView
import oms.mmc.fastdialog.ktx.inflateViewBinding

open class RBottomPopupView<VB : ViewBinding>(context: Context) : BottomPopupView(context) {
    protected lateinit var viewBinding: VB

    override fun addInnerContent() {
        // Throws if inflation yields null, and viewBinding stays unset until this runs, so reading
        // it earlier throws.
        viewBinding = inflateViewBinding<VB>(LayoutInflater.from(context), bottomPopupContainer)!! as VB
        bottomPopupContainer.addView(viewBinding.root)
    }
}
