package oms.mmc.fastdialog.core.data

import android.content.Context

import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.DrawerPopupView

open class RDDrawerPopupView<DB: ViewDataBinding>(context: Context): DrawerPopupView(context) {

    protected lateinit var binding: DB

    override fun addInnerContent() {
        // Inflating with attachToRoot false and then adding the root explicitly keeps the
        // binding's root as the child of drawerContentContainer.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), implLayoutId, drawerContentContainer, false)
        drawerContentContainer.addView(binding.root)
    }

}
