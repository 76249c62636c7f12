/*
 * Adds a protected, typed data binding field to PositionPopupView; subclasses must assign it
 * before any read.
 */
package oms.mmc.fastdialog.core.data

import android.content.Context

import androidx.databinding.ViewDataBinding
import com.lxj.xpopup.core.PositionPopupView

open class RDPositionPopupView<DB: ViewDataBinding>(context: Context): PositionPopupView(context) {

    protected lateinit var binding: DB
}
