/*
 * Shows today's almanac in a centered popup, with a button into the "zeri" page of the "yunshi"
 * module; the almanac data covers good and bad activities, lunar date, solar day and weekday.
 * onCreate wires the buttons and posts loadDataTask on a main-thread handler 800 ms later. The
 * task fills the views only if the popup is showing at that moment. Each time the popup shows,
 * onShow adds the first native ad view, but only if that view has no parent yet. All three buttons
 * dismiss it.
 */
package com.velviria.fengshui.pass.ui.dialog

import android.os.Handler
import android.os.Looper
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
import com.velviria.huangli.util.AlmanacHelper
import com.velviria.huangli.util.DataUtilss
import oms.mmc.fast.base.ext.getFormattedString
import java.util.Calendar

class FslpHuangLiAlertDialog(context: FragmentActivity) : CenterPopupView(context), View.OnClickListener {
    var context: FragmentActivity = context
    /**
     * Bound to the main looper, so the delayed almanac load runs on the UI thread that owns the
     * views.
     */
    private val handler = Handler(Looper.getMainLooper())


    override fun getImplLayoutId(): Int = R.layout.mobile_luopan_huangli_alert_dialog

    override fun onCreate() {
        initView()
    }

    override fun onClick(v: View?) {
        // The go button opens the module first and then dismisses; close and exit only dismiss.
        if (v == findViewById<ImageView>(R.id.HuangLiDialog_tvGoHuangLi)) {
            PluginAppController.getInstance().openModule(context, "yunshi", "zeri")
            dismiss()
        } else if (v == findViewById<ImageView>(R.id.HuangLiDialog_ivClose)) {
            dismiss()
        } else if (v == findViewById<TextView>(R.id.HuangLiDialog_tvExit)) {
            dismiss()
        }
    }

    private fun initView() {
        findViewById<ImageView>(R.id.HuangLiDialog_tvGoHuangLi).setOnClickListener(this)
        findViewById<ImageView>(R.id.HuangLiDialog_ivClose).setOnClickListener(this)
        findViewById<TextView>(R.id.HuangLiDialog_tvExit).setOnClickListener(this)
        // loadDataTask is a property set up during construction, so it exists by the time onCreate
        // reaches this line. If the popup is not showing 800 ms later, the load is skipped and the
        // views keep their layout defaults.
        handler.postDelayed(loadDataTask,800)
    }

    override fun showDialog() {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(this)
            .show()
    }

    private fun getHuangLiData() {
        // Guards against filling views of a popup that was dismissed or never shown before the
        // delayed task ran.
        if (isShow()){
            val currCalendar = Calendar.getInstance()
            val nowMonth = currCalendar.get(Calendar.MONTH)
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so on a Wednesday the string
            // passed on is "4".
            val info = currCalendar[Calendar.DAY_OF_WEEK]
            val nowWeek = info.toString()
            val huang = DataUtilss.digitToChinese(nowWeek)
            //黄历加载工具
            val almanacData =
                AlmanacHelper.loadAlmanacData(context.getApplicationContext(), currCalendar, true)
            // Entries are separated by "#", so "a#b#c" becomes three items.
            val yiArr = almanacData.yidata.toString().split("#".toRegex()).toTypedArray() //宜arr
            val jiArr = almanacData.jidata.toString().split("#".toRegex()).toTypedArray() //忌arr
            val yiStr = StringBuffer()
            val jiStr = StringBuffer()
            // The break at i > 5 keeps at most six items, indices 0 to 5. Each good item is
            // followed by one space and each bad item below by two spaces.
            for (i in yiArr.indices) {
                if (i > 5) break
                yiStr.append(yiArr[i]).append(" ")
            }
            for (j in jiArr.indices) {
                if (j > 5) break
                jiStr.append(jiArr[j]).append("  ")
            }
            // Only the good-activities view is checked; the remaining views are assumed to exist
            // in the same layout.
            if (findViewById<TextView>(R.id.HuangLiDialog_tvYiContent)!=null){
                findViewById<TextView>(R.id.HuangLiDialog_tvYiContent).setText(yiStr.toString())
                findViewById<TextView>(R.id.HuangLiDialog_tvJiContent).setText(jiStr.toString())
                // Lunar month and day are joined with nothing between them; the month view below
                // repeats the month on its own.
                findViewById<TextView>(R.id.HuangLiDialog_tvLunarDate).setText(almanacData.lunarMonthStr + "" + almanacData.lunarDayStr)
                findViewById<TextView>(R.id.HuangLiDialog_tvLunarMonth).setText(almanacData.lunarMonthStr)
                findViewById<TextView>(R.id.HuangLiDialog_tvSolarDay).setText(almanacData.solarDay.toString())
                // The weekday digit's Chinese form is inserted into a format string resource.
                findViewById<TextView>(R.id.HuangLiDialog_tvWeek).setText(getFormattedString(R.string.fslp_huangli_alert_week, huang))
            }
        }
    }

    private val loadDataTask = Runnable{
        getHuangLiData()
    }

    /**
     * onShow can run on every show, so addAdView relies on its parent check to avoid adding the ad
     * twice.
     */
    override fun onShow() {
        super.onShow()
        addAdView()
    }

    /**
     * A view that already has a parent would be rejected by addView, so an ad view still attached
     * elsewhere is left where it is.
     */
    private fun addAdView() {
        val nativeAdView = CompassAdHelper.getInstance().getFirstNativeAdView()
        if (nativeAdView != null) {
            if (nativeAdView.parent == null) {
                val rlAdContainer = findViewById<FrameLayout>(R.id.HuangLiDialog_flAdContainer)
                rlAdContainer.addView(nativeAdView)
            }
        }

    }
}
