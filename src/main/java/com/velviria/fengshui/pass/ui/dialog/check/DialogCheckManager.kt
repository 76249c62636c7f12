/*
 * Builds the ordered set of startup dialog checks for an activity: the main alert check is added
 * before the HuangLi ad check. The shared instance is the entry point, and runChecks hands the
 * activity to show.
 */
package com.velviria.fengshui.pass.ui.dialog.check

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.JvmField
import oms.mmc.fastdialog.check.BaseDialogManager
import oms.mmc.fastdialog.check.BaseMultiDialogManager

class DialogCheckManager : BaseDialogManager() {

    companion object {
        @JvmField
        val instance = DialogCheckManager()
    }

    override fun createBuilder(activity: FragmentActivity?): BaseMultiDialogManager.Builder {
        val mainAlertDialogCheck = MainAlertDialogCheck(activity)
        // This is read once here, so the HuangLi check creates its dialog up front only when the
        // online config enabled it at build time.
        val hasShowed = MainHuangLiAdAlertDialogCheck.isHuangLiConfigShown(activity)
        val mainHuangLiAdAlertDialogCheck = MainHuangLiAdAlertDialogCheck(activity, hasShowed)
        return BaseMultiDialogManager.Builder()
            .addDialogCheck(mainAlertDialogCheck)
            .addDialogCheck(mainHuangLiAdAlertDialogCheck)
    }

    fun runChecks(activity: FragmentActivity?) {
        show(activity)
    }
}
