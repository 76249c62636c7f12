/*
 * Supplies the HuangLi alert popup for the dialog chain, gated by the online config
 * huangli_dialog_config. If the constructor received showAlert true and a non-null activity, the
 * dialog it built is returned first. Otherwise a new dialog is created only when the first ad is
 * ready; if no ad is ready, the home-exit path runs instead.
 */
package com.velviria.fengshui.pass.ui.dialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.velviria.fengshui.pass.manager.CompassAdHelper
import com.velviria.fengshui.pass.ui.MainActivity
import com.velviria.fengshui.pass.ui.dialog.FslpHuangLiAlertDialog
import kotlin.jvm.JvmStatic
import oms.mmc.fastdialog.check.AbstractDialogCheck
import oms.mmc.tools.OnlineData
import org.json.JSONObject

class MainHuangLiAdAlertDialogCheck(activity: FragmentActivity?, showAlert: Boolean) : AbstractDialogCheck(activity) {

    private var alertDialog: FslpHuangLiAlertDialog? = if (showAlert && activity != null) {
        FslpHuangLiAlertDialog(activity)
    } else null

    private fun asMainActivity(activity: FragmentActivity): MainActivity? {
        return activity as? MainActivity
    }

    override fun createPopupView(activity: FragmentActivity): BasePopupView? {
        // The config is read again here, so turning the flag off after construction also
        // suppresses the dialog that was built up front.
        if (!isHuangLiConfigShown(activity)) {
            return null
        }

        // 构造时已预先创建的弹窗
        alertDialog?.let {
            return it
        }

        if (!CompassAdHelper.getInstance().isFirstAdReady()) {
            asMainActivity(activity)?.onHomeExit()
            return null
        }
        return FslpHuangLiAlertDialog(activity)
    }

    companion object {
        @JvmStatic
        fun isHuangLiConfigShown(activity: FragmentActivity?): Boolean {
            val str = OnlineData.getInstance().getStringCompat(
                activity,
                "huangli_dialog_config",
                "{\"isShow\":false}"
            )
            // If the config is missing, the fallback JSON has isShow false; text that cannot be
            // parsed also yields false.
            return try {
                val json = JSONObject(str)
                json.optBoolean("isShow", false)
            } catch (e: Exception) {
                false
            }
        }
    }
}
