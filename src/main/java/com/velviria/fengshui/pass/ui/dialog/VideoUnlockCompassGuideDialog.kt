package com.velviria.fengshui.pass.ui.dialog

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView
import com.velviria.fengshui.R

/**
 * 视频解锁罗盘的引导弹窗。
 * 点击解锁按钮后关闭自身并触发 onUnlockConfirmed 回调。
 */
class VideoUnlockCompassGuideDialog protected constructor() : CenterPopupView(null) {

    /**
     * Must be assigned before showDialog() runs, since showDialog() passes it to XPopup.Builder; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var context: FragmentActivity
    lateinit var onUnlockConfirmed: () -> Unit

    override fun getImplLayoutId(): Int = R.layout.dialog_video_unlock_compass_guide

    override fun onCreate() {
        findViewById<TextView>(R.id.VideoUnlockCompass_tvUnlock).setOnClickListener {
            // Dismisses this popup first, then runs the callback, so the callback can open new UI
            // without this dialog still on top.
            dismiss()
            onUnlockConfirmed.invoke()
        }
    }

    override fun showDialog() {
        XPopup.Builder(context)
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }
}
