package oms.mmc.fastdialog.core.data

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.AttachPopupView

open class RDAttachPopupView<DB: ViewDataBinding>: AttachPopupView() {

    protected lateinit var binding: DB

    override fun P() {
        // Inflating with attachToRoot false and then adding the root explicitly keeps the
        // binding's root as the child of y.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, y, false)
        y.addView(binding.root)
    }
}
