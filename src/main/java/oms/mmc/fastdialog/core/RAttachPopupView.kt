/*
 * Attach popup whose content is the VB binding, inflated into and added to the attach container.
 */
package oms.mmc.fastdialog.core

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.lxj.xpopup.core.AttachPopupView
import oms.mmc.fastdialog.ktx.inflateViewBinding

open class RAttachPopupView<VB : ViewBinding>(context: Context) : AttachPopupView(context) {
    protected lateinit var viewBinding: VB

    override fun addInnerContent() {
        // Throws if inflation yields null, and viewBinding stays unset until this runs, so reading
        // it earlier throws.
        viewBinding = inflateViewBinding<VB>(LayoutInflater.from(context), attachPopupContainer)!! as VB
        attachPopupContainer.addView(viewBinding.root)
    }
}
