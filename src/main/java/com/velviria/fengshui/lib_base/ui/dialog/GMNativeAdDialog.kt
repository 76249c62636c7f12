/*
 * Shows a centered XPopup dialog with a title, a native ad slot and one exit button. Callers must
 * set title and btnDes before the dialog is shown, because onCreate reads both. The exist and
 * callback fields decide what the exit button does after it dismisses the dialog. When the banner
 * loader calls back, a hidden text view is made visible.
 */
package com.velviria.fengshui.lib_base.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.fengshui.lib_base.R
import com.velviria.fengshui.lib_base.utils.GMAdDataSourceManager
import com.velviria.fengshui.lib_base.utils.isActivityDestroy
import oms.mmc.fast.base.ext.setClickAction

/**
 * The view is created in code with the host Activity as its context, so the lint check on view
 * constructors is suppressed.
 */
@SuppressLint("ViewConstructor")
class GMNativeAdDialog(context: Context) : CenterPopupView(context) {

    /**
     * Read in onCreate, so showing the dialog before this is assigned throws
     * UninitializedPropertyAccessException; btnDes has the same rule.
     */
    lateinit var title: String
    lateinit var btnDes: String
    var callback: (() -> Unit)? = null
    /**
     * When true and the host Activity is still alive, the exit button finishes that Activity and
     * callback is not run.
     */
    var exist = false

    override fun onCreate() {
        super.onCreate()
        val vDialogTitle = findViewById<TextView>(R.id.vDialogTitle)
        val vDialogExitBtn = findViewById<Button>(R.id.vDialogExitBtn)
        val vDialogNativeL = findViewById<FrameLayout>(R.id.vDialogNativeL)
        val vDialogNativeT = findViewById<TextView>(R.id.vDialogNativeT)

        vDialogTitle.text = title

        GMAdDataSourceManager.getInstance().loadBanner(context, vDialogNativeL, callback = {
            makeViewVisibleOnAd(vDialogNativeT, it)
        })

        vDialogExitBtn.text = btnDes
        vDialogExitBtn.setClickAction {
            onExitClick()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_exit_gm_ad

    override fun showDialog() {
        XPopup.Builder(context).asCustom(this).show()
    }

    private fun makeViewVisibleOnAd(textView: TextView, adView: View?) {
        textView.visibility = View.VISIBLE
    }

    private fun onExitClick() {
        dismiss()
        // The cast needs context to be an Activity. If exist is true but the Activity is already
        // destroyed, control falls through and callback runs instead.
        if (exist && !context.isActivityDestroy()) {
            (context as Activity).finish()
            return
        }
        callback?.invoke()
    }

}
