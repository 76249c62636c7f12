/*
 * Gives HorizontalAttachPopupView subclasses a data binding for implLayoutId, inflated without
 * attaching and then added to attachPopupContainer.
 */
package oms.mmc.fastdialog.core.data

import android.content.Context

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.HorizontalAttachPopupView

open class RDHorizontalAttachPopupView<DB: ViewDataBinding>(context: Context): HorizontalAttachPopupView(context) {

    /**
     * Readable only after addInnerContent has assigned it.
     */
    protected lateinit var binding: DB

    override fun addInnerContent() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, attachPopupContainer, false)
        attachPopupContainer.addView(binding.root)
    }

}
