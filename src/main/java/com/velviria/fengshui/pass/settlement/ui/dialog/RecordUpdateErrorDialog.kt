/*
 * Shows a confirm popup asking whether to repair account data after a record request failed, and
 * logs analytics events both for showing it and for choosing customer support. showDialog sets the
 * texts and buttons and displays itself through XPopup, whose lifecycle then calls onCreate, which
 * logs the stored error. Confirm goes to the supplied listener, and the cancel button is
 * relabelled to open customer support.
 */
package com.velviria.fengshui.pass.settlement.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.velviria.fengshui.lib_base.utils.EventHandler
import com.velviria.fengshui.pass.moduleinterface.R
import com.velviria.talvavan.login.core.LoginMsgHandler

/**
 * 类描述: 更新用户记录失败
 */
@SuppressLint("ViewConstructor")
class RecordUpdateErrorDialog(context: Context, error: String, listener: OnConfirmListener) :
    ConfirmPopupView(context, R.layout.dialog_request_record_error) {
    private var error: String = error
    /**
     * Assigned in the init block at the end of the class; setListener affects only later
     * showDialog calls.
     */
    private var listener: OnConfirmListener

    override fun onCreate() {
        super.onCreate()
        val bundle = Bundle()
        bundle.putString("error", error)
        EventHandler.logEventWithParams(
            context,
            "v163_gm_home_request_record_error|V163_GM_首页_请求服务项失败",
            bundle
        )
        applyTheme()
    }

    override fun showDialog() {
        setTitleContent("账号数据异常", "账号数据异常可能会导致功能解锁失败，需要同步修复吗？", "")
        setCancelText("联系客服")
        setConfirmText("同步修复")
        // Calls the library's two-argument setListener, not this class's one-argument one; the
        // cancel lambda runs contactService.
        setListener(listener) { contactService(this@RecordUpdateErrorDialog) }
        XPopup.Builder(context)
            .asCustom(this)
            .show()
    }

    fun getListener(): OnConfirmListener {
        return listener
    }

    fun setListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    fun getError(): String {
        return error
    }

    fun setError(error: String) {
        this.error = error
    }

    private fun contactService(dialog: RecordUpdateErrorDialog) {
        val bundle = Bundle()
        bundle.putString("error", "联系客服")
        EventHandler.logEventWithParams(
            context,
            "v163_gm_home_request_record_error|V163_GM_首页_请求服务项失败",
            bundle
        )
        LoginMsgHandler.getInstance().getMsgClick().openCustomerService(dialog.context)
    }

    init {
        this.listener = listener
    }
}
