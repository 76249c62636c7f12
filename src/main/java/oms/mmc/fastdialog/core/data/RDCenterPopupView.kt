package oms.mmc.fastdialog.core.data

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.CenterPopupView

open class RDCenterPopupView<DB: ViewDataBinding> protected constructor(context: Context): CenterPopupView(context) {

    protected lateinit var binding: DB

    override fun addInnerContent() {
        binding =
            DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, centerPopupContainer, false)
        // contentView must hold the inflated root before its layout params are read, since the params come
        // from inflating against centerPopupContainer.
        contentView = binding.root
        // The cast holds only while w produces FrameLayout params when inflating.
        val layoutParams = contentView.layoutParams as FrameLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER
        centerPopupContainer.addView(contentView, layoutParams)
    }

}
