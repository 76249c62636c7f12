/*
 * Wraps FslpMainAlertDialog as a dialog check. Each dialog it creates gets an end listener that
 * calls showNext with the same activity once the dialog is dismissed.
 */
package com.velviria.fengshui.pass.ui.dialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.velviria.fengshui.pass.ui.dialog.FslpMainAlertDialog
import oms.mmc.fastdialog.check.AbstractDialogCheck

class MainAlertDialogCheck(activity: FragmentActivity?) : AbstractDialogCheck(activity) {

    override fun createPopupView(activity: FragmentActivity): BasePopupView? {
        return FslpMainAlertDialog(activity).apply {
            listener = object : FslpMainAlertDialog.OnMainAlertEndListener {
                override fun onDismiss() {
                    showNext(activity)
                }
            }
        }
    }
}
