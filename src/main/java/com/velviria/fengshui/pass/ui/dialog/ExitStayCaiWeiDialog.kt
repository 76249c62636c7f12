/*
 * Shows a centered popup when the user leaves a page, offering to open the caiwei compass module
 * or to exit. onCreate wires the three buttons and adds the second native ad view into the ad
 * container if the ad helper returns one. Close and exit dismiss the popup and then report through
 * exitClickCallback. showDialog turns off dismissal by the back key and by outside touches, so
 * only the buttons can close it.
 */
package com.velviria.fengshui.pass.ui.dialog

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.fengshui.R
import com.velviria.fengshui.pass.lingji.utils.PluginAppController
import com.velviria.fengshui.pass.manager.CompassAdHelper

/**
 * 描述：退出页面停留弹窗
 */
class ExitStayCaiWeiDialog(context: FragmentActivity): CenterPopupView(context),View.OnClickListener {
    var context: FragmentActivity = context
    /**
     * Called with true after the close or exit button dismisses the popup; the go-to-caiwei button
     * dismisses without calling it, so the caller is not told to leave.
     */
    var exitClickCallback: ((isReallyClick:Boolean) -> Unit)? = null//退出点击回调

    override fun getImplLayoutId(): Int = R.layout.mobile_luopan_exit_stay_caiwei_dialog

    override fun onCreate() {
        initView()
    }

    override fun onClick(v: View?) {
        // Each branch compares the clicked view with the view looked up by the same id that
        // initView registered, so only those three views reach an action.
        when (v) {
            findViewById<ImageView>(R.id.CaiWeiExitStayDialog_ivClose) -> {
                dismiss()
                exitClickCallback?.invoke(true)
            }
            // The module is opened before the popup is dismissed, and exitClickCallback is not
            // invoked on this path.
            findViewById<ImageView>(R.id.CaiWeiExitStayDialog_ivGoCaiWei) -> {
                //跳转彩位页面
                PluginAppController.getInstance().openModule(context,"caiweiLuopan","")
                dismiss()
            }
            findViewById<TextView>(R.id.CaiWeiExitStayDialog_tvExit) -> {
                dismiss()
                exitClickCallback?.invoke(true)
            }
        }
    }

    private fun initView(){
        findViewById<ImageView>(R.id.CaiWeiExitStayDialog_ivClose).setOnClickListener(this)
        findViewById<ImageView>(R.id.CaiWeiExitStayDialog_ivGoCaiWei).setOnClickListener(this)
        findViewById<TextView>(R.id.CaiWeiExitStayDialog_tvExit).setOnClickListener(this)
        addNativeAdView()
    }

    override fun showDialog() {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }

    /**
     * When the helper returns null, the ad container keeps its layout content.
     */
    private fun addNativeAdView(){
        val nativeAdView = CompassAdHelper.getInstance().getSecondNativeAdView()
        if (nativeAdView != null) {
            val adFrame = findViewById<FrameLayout>(R.id.CaiWeiExitStayDialog_flAdContainer)
            adFrame.addView(nativeAdView)
        }
    }

}
