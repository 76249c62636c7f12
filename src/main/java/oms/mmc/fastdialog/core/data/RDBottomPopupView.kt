package oms.mmc.fastdialog.core.data

import android.content.Context

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.BottomPopupView

open class RDBottomPopupView<DB: ViewDataBinding>(context: Context): BottomPopupView(context) {

    protected lateinit var binding: DB

    override fun addInnerContent() {
        // Inflating with attachToRoot false and then adding the root explicitly keeps the
        // binding's root as the child of bottomPopupContainer.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, bottomPopupContainer, false)
        bottomPopupContainer.addView(binding.root)
    }

}
