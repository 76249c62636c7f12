/*
 * Shows the same account-data repair prompt for a failed order sync, logging analytics through the
 * application context instead of the dialog's context. It takes no constructor arguments, so the
 * error and listener are set as properties after construction.
 */
package com.velviria.fengshui.pass.settlement.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.velviria.fengshui.lib_base.utils.EventHandler
import com.velviria.talvavan.login.core.LoginMsgHandler

@SuppressLint("ViewConstructor")
class SyncOrderErrorDialog(context: Context) : ConfirmPopupView(context, 0) {
    /**
     * Must be set through setError before the popup is created, because onCreate reads it and an
     * unset lateinit throws.
     */
    private lateinit var error: String
    /**
     * Must be assigned before showDialog, which passes it as the confirm handler.
     */
    lateinit var listener: OnConfirmListener

    override fun onCreate() {
        super.onCreate()
        val bundle = Bundle()
        bundle.putString("error", error)
        EventHandler.logEventWithAppContext(
            "v163_gm_home_sync_order_error|V163_GM_首页_订单同步失败",
            bundle
        )
        applyTheme()
    }

    override fun showDialog() {
        setTitleContent("账号数据异常", "账号数据异常可能会导致功能解锁失败，需要同步修复吗？", "")
        setCancelText("联系客服")
        setConfirmText("同步修复")
        setListener(listener) { contactService(this@SyncOrderErrorDialog) }
        XPopup.Builder(context)
            .asCustom(this)
            .show()
    }

    fun getError(): String {
        return error
    }

    fun setError(error: String) {
        this.error = error
    }

    private fun contactService(dialog: SyncOrderErrorDialog) {
        val bundle = Bundle()
        bundle.putString("error", "联系客服")
        EventHandler.logEventWithAppContext(
            "v163_gm_home_sync_order_error|V163_GM_首页_订单同步失败",
            bundle
        )
        LoginMsgHandler.getInstance().getMsgClick().openCustomerService(dialog.context)
    }
}
