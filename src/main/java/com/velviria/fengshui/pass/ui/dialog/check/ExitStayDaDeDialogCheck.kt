/*
 * Picks which exit-retention popup to show, if any, from the online config
 * exit_stay_dialog_config. The JSON string is parsed into a show flag and a type, and a disabled
 * config yields no popup. The "dade" type builds an ExitStayDialog whose click is routed to
 * MainActivity before showNext runs. The "caiwei" type builds an ExitStayCaiWeiDialog only when
 * the second ad is ready. Every MainActivity call goes through a nullable cast, so in another host
 * activity those calls are skipped.
 */
package com.velviria.fengshui.pass.ui.dialog.check

import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.fengshui.pass.manager.CompassAdHelper
import com.velviria.fengshui.pass.ui.MainActivity
import com.velviria.fengshui.pass.ui.dialog.ExitStayCaiWeiDialog
import com.velviria.fengshui.pass.ui.dialog.ExitStayDialog
import oms.mmc.fastdialog.check.AbstractDialogCheck
import oms.mmc.tools.OnlineData
import org.json.JSONObject

/**
 * 根据在线配置 exit_stay_dialog_config 决定退出挽留弹窗：
 * - 未开启时不显示
 * - daDeType 类型显示 ExitStayDialog，点击后继续 showNext
 * - defaultType 类型在广告可用时显示 ExitStayCaiWeiDialog，否则直接退出
 */
class ExitStayDaDeDialogCheck protected constructor() : AbstractDialogCheck(null) {

    private val daDeType = "dade"
    private val defaultType = "caiwei"

    override fun createPopupView(activity: FragmentActivity): BasePopupView? {
        val str = OnlineData.getInstance().getStringCompat(
            activity,
            "exit_stay_dialog_config",
            "{\"isShow\":false,\"dialogType\":\"caiwei\"}"
        )
        var isShow = false
        var dialogType = defaultType
        // If the JSON is malformed, the defaults set above stay in place (isShow false), so the
        // method returns null.
        try {
            val json = JSONObject(str)
            isShow = json.optBoolean("isShow", false)
            dialogType = json.optString("dialogType", defaultType)
        } catch (e: Exception) {
        }

        if (!isShow) {
            return null
        }

        if (dialogType == daDeType) {
            return ExitStayDialog(activity).apply {
                setOnExitStayViewClickListener { isConfirm ->
                    if (isConfirm) {
                        asMainActivity(activity)?.selectZixunTab()
                    } else {
                        asMainActivity(activity)?.showExitAdIfNeeded()
                    }
                    showNext(activity)
                }
            }
        }

        if (dialogType == defaultType) {
            // When no second ad is ready, no popup is built; the host's home-exit path runs
            // instead and null is returned.
            if (!CompassAdHelper.getInstance().isSecondAdReady()) {
                asMainActivity(activity)?.onHomeExit()
                return null
            }
            return ExitStayCaiWeiDialog(activity).apply {
                exitClickCallback = { isConfirm ->
                    if (isConfirm) {
                        asMainActivity(activity)?.showExitAdIfNeeded()
                    }
                }
            }
        }

        // Any other dialogType, such as "other", matches neither branch and shows nothing.
        return null
    }

    private fun asMainActivity(activity: FragmentActivity): MainActivity? {
        return activity as? MainActivity
    }
}
