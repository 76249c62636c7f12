/*
 * Activity base that calls AutoScreenAdaptUtil.adaptActivityToInitSize before the base onCreate
 * builds the content. It also implements the AutoSize CancelAdapt marker, which opts this activity
 * out of global adaptation.
 */
package oms.mmc.fast.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import me.jessyan.autosize.internal.CancelAdapt
import oms.mmc.fast.base.util.AutoScreenAdaptUtil

abstract class BaseLandscapeFastActivity<T : ViewBinding> : BaseFastActivity<T>(), CancelAdapt {

    override fun onCreate(savedInstanceState: Bundle?) {
        AutoScreenAdaptUtil.adaptActivityToInitSize(this)
        super.onCreate(savedInstanceState)
    }
}
